/*
 * Describes one alarm result for a module and monitor point, adding an error code and message that
 * AHMonitor.commitFail forwards; setters return this so calls can be chained.
 */
package com.briretec.client.monitor;

public class AHMAlarm extends AHMBaseObj{
    public String errorCode;
    public String errorMsg;

    public AHMAlarm(String module, String monitorPoint){
        super(module, monitorPoint);
    }

    public AHMAlarm(String module, String monitorPoint, String errorCode, String errorMsg){
        super(module, monitorPoint);

        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AHMAlarm setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AHMAlarm setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
