package com.briretec.scan.widget;

/**
 * The kinds of scan the page offers, with the platform engine's name for each.
 */
public enum ScanType {
    SCAN_MA("MA");

    private final String bqcScanType;

    ScanType(String bqcScanType) {
        this.bqcScanType = bqcScanType;
    }

    public String toBqcScanType() {
        return bqcScanType;
    }
}
