/*
 * Stand-in for the Alipay MSP cashier SDK (outside code, a billing service): the cashier's build constants, and the properties from the app's raw "msp" file
 * (key=value lines; none ships, so the defaults stand). This build is no SDK build.
 */
package com.alipay.android.app.pay;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalConstant {
    public static boolean SDK = false;
    public static String SDK_TYPE = "";
    public static String KERNEL_VERSION = "app-and";
    public static String MSP_VERSION = "";
    public static String FROM_WHICH = "";
    private static final Properties PROPERTIES = new Properties();

    public static void loadProperties(Context context, InputStream in, boolean replace) throws IOException {
        if (replace) {
            PROPERTIES.clear();
        }
        PROPERTIES.load(in);
    }

    /** Takes the loaded values over the defaults. */
    public static void convertProperties(Context context) {
        SDK_TYPE = PROPERTIES.getProperty("sdk_type", SDK_TYPE);
        KERNEL_VERSION = PROPERTIES.getProperty("kernel_version", KERNEL_VERSION);
        MSP_VERSION = PROPERTIES.getProperty("msp_version", MSP_VERSION);
        FROM_WHICH = PROPERTIES.getProperty("from_which", FROM_WHICH);
    }
}
