/*
 * Holds the outcome of a device risk check: an integer result code, where zero is success and a
 * negative value names a failure kind, plus three string payloads set once by the constructor,
 * with risk-level constants alongside.
 */
package com.ali.money.shield.mssdk.api;

public class CheckResult {
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_TIMEOUT = -1;
    public static final int RESULT_EXCEPTION = -2;
    public static final int RESULT_NO_NETWORK = -3;
    public static final int VIRUS_RISK_LEVEL_HIGH = 1;
    public static final int VIRUS_RISK_LEVEL_LOW = 2;
    public static final int VIRUS_RISK_LEVEL_WEAK = 3;
    private int resultCode;
    private String localData;
    private String syncData;
    private String urlData;

    public CheckResult(int resultCode, String localData, String syncData, String urlData) {
        this.resultCode = resultCode;
        this.localData = localData;
        this.syncData = syncData;
        this.urlData = urlData;
    }

    @Override
    public String toString() {
        return "CheckResult{" +
                "result=" + resultCode +
                ", syncData='" + syncData + '\'' +
                ", urlData='" + urlData + '\'' +
                '}';
    }

    /**
     * Returns the URL payload, which DeviceRiskCheckRunnable parses as a JSON object.
     */
    public String getDetailData() {
        return urlData;
    }
}
