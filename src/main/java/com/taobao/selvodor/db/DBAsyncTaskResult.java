/*
 * Result holder passed from DBAsyncTask to its listener, carrying data, a code string and a
 * message. Instances come from the static factories: success ones set the code "SUCCESS" and
 * optional data, while error ones set the caller's code, or "ERROR", with a message and no data.
 * The data, code and message setters return this so calls can be chained.
 */
package com.taobao.selvodor.db;

class DBAsyncTaskResult<T> {
    private T data;
    private String code;
    private String message;

    public T getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DBAsyncTaskResult<T> data(T data) {
        this.data = data;
        return this;
    }

    public DBAsyncTaskResult<T> code(String code) {
        this.code = code;
        return this;
    }

    public DBAsyncTaskResult<T> message(String message) {
        this.message = message;
        return this;
    }

    public static <T> DBAsyncTaskResult<T> error(String message) {
        return error("ERROR", message);
    }

    /**
     * Leaves data null, so a listener that dispatches on the data type sees such a result like any
     * null result.
     */
    public static <T> DBAsyncTaskResult<T> error(String code, String message) {
        DBAsyncTaskResult<T> result = new DBAsyncTaskResult<T>();
        result.message = message;
        result.code(code);
        return result;
    }

    public static <T> DBAsyncTaskResult<T> success() {
        return success(null);
    }

    public static <T> DBAsyncTaskResult<T> success(T data) {
        return new DBAsyncTaskResult<T>().data(data).code("SUCCESS");
    }

    /**
     * For an int argument, success(5) picks this overload over the generic one without boxing
     * first, then stores 5 as Integer data. An Object argument, as in DBAsyncTask, goes to the
     * generic overload.
     */
    public static DBAsyncTaskResult<Integer> success(int code) {
        return new DBAsyncTaskResult<Integer>().data(code).code("SUCCESS");
    }
}
