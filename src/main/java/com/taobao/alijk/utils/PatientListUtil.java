/*
 * Joins field names with "_" into one requirement string, such as "name_phone_cardnum".
 */
package com.taobao.alijk.utils;

public class PatientListUtil {

    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String CARD_NUM = "cardnum";

    public static final String DIVIDER = "_";

    /**
     * ("name", "phone") gives "name_phone"; a null or empty argument array returns null rather
     * than an empty string.
     */
    public static String buildRequireField(String... args) {
        if (args != null && args.length > 0) {
            StringBuilder  builder = new StringBuilder(args[0]);
            if (args.length > 1) {
                for (int i = 1; i < args.length; i++) {
                    builder.append(DIVIDER).append(args[i]);
                }
            }
            return builder.toString();
        } else {
            return null;
        }
    }

}
