package com.taobao.selvodor.utils;

public class PatientListUtil {
    public static  final String DIVIDER = "_";
    public static  final String PHONE = "phone";
    public static  final String CARD_NUM= "cardnum";
    public static  final String NAME = "name";

    /**
     * @param args
     * joins the given fields such as "phone", "cardnum", "name" with DIVIDER; returns null when none are given
     */
    public static String buildRequireField(String... args) {
        // ("phone", "name") gives "phone_name" and a single field is returned as is. A null or
        // empty argument list gives null, not "".
        String result = null;
        if (args != null && args.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(args[0]);
            if (args.length > 1) {
                for (int index = 1; index < args.length; index++) {
                    stringBuilder.append(DIVIDER).append(args[index]);
                }
            }
            result = stringBuilder.toString();
        }
        return result;
    }
}
