/*
 * Value object that DdtFileUploadChain fills and posts as a Handler message's obj, describing
 * where the upload chain stands, with the result URL or error message for the current file.
 */
package com.taobao.selvodor.upload;

/**
 * 上传请求结果上传在此类中
 * 
 */

public class DdtFileUploadRecord {
    
    
    private String filePath = null;
    
    /**
     * Index reached in the chain, read against length; the completion record has position equal to
     * length.
     */
    private int position = 0;

    
    private String resultUrl = null;
    
    /**
     * Set to 100 in success and completion records and to 0 in error records.
     */
    private int process = 0;
    
    private int length = 0;
    
    private String errMsg = null;
    
    
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setResultUrl(String result) {
        this.resultUrl = result;
    }
    public String getResultUrl() {
        return resultUrl;
    }
    public int getProcess() {
        return process;
    }
    public void setProcess(int process) {
        this.process = process;
    }
    public int getLength() {
        return length;
    }
    public void setLength(int length) {
        this.length = length;
    }
    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    
    
}
