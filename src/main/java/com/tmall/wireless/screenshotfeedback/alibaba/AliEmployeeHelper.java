/*
 * Keeps a private list of SSID strings, empty when each instance is created.
 */
package com.tmall.wireless.screenshotfeedback.alibaba;

import java.util.ArrayList;

public class AliEmployeeHelper {
    private ArrayList<String> aliNetSsidList = new ArrayList<String>();
}
