/*
 * Carries the outcome of one route attempt as a success flag, plus an error message and optional
 * string extensions on failure. Instances come only from the static factories, so result is never
 * null.
 */
package com.briretec.router.core;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * @Description 路由执行结果，若路由为页面跳转，结果仅标志是否打开成功，不保证展示
 */
public class RouteResult {
    public enum Result {
        SUCCESS, FAIL
    }

    /**
     * Set once by a constructor. isSuccess compares it with SUCCESS, and toString prints it.
     */
    private Result result;
    private String errorMsg;
    private Map<String, String> errorExtensions;

    private RouteResult(Result result) {
        this.result = result;
    }

    /**
     * Used only by the fail factories. On a success result, errorMsg and errorExtensions are both
     * left null.
     */
    private RouteResult(Result result, String errorMsg, Map<String, String> errorExtensions) {
        this.result = result;
        this.errorMsg = errorMsg;
        this.errorExtensions = errorExtensions;
    }

    public static RouteResult success() {
        return new RouteResult(Result.SUCCESS);
    }

    public static RouteResult fail(String errorMsg) {
        return fail(errorMsg, null);
    }

    /**
     * The map is stored as passed, so a null map stays null and getErrorExtensions returns null
     * for it, as it does for the one-argument fail.
     */
    public static RouteResult fail(String errorMsg, @Nullable Map<String, String> errorExtensions) {
        return new RouteResult(Result.FAIL, errorMsg, errorExtensions);
    }

    public boolean isSuccess() {
        return this.result == Result.SUCCESS;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Map<String, String> getErrorExtensions() {
        return errorExtensions;
    }

    @Override
    public String toString() {
        return "RouteResult{" +
                "result=" + result +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorExtensions=" + errorExtensions +
                '}';
    }
}
