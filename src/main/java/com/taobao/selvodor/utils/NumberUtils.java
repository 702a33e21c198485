package com.taobao.selvodor.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * True for anything at or below 1e-7, so every negative value also counts as zero.
     */
    public static boolean doubuleIsZero(double d) {
        return d <= 0.0000001;
    }

    /**
     * Splits at the first '.', and the fraction part keeps the dot. "12" gives {"12", ".00"},
     * "3.5" gives {"3", ".50"}, and "3.456" keeps ".456".
     */
    public static String[] divNumber(String str_money) {
        String[] moneystr = new String[2];
        int i = str_money.indexOf(".");
        if (i == -1) {
            moneystr[0] = str_money;
            moneystr[1] = ".00";
        } else {
            moneystr[0] = str_money.substring(0, i);
            moneystr[1] = str_money.substring(i);
            if (moneystr[1].length() < 3) {
                StringBuffer sb = new StringBuffer(moneystr[1]);
                sb.append("0");
                moneystr[1] = sb.toString();
            }
        }
        return moneystr;
    }

    /**
     * format long Price to string.
     * @param price
     * @return the string format price.
     */
    public static String formatPrice(long price) {
        // Price is in cents. 1999 gives "19.99", 150 gives "1.50", and any negative price gives "0".
        String[] moneystr = NumberUtils.divNumber(BigDecimal.valueOf(price, 2).toPlainString());
        String sb;
        if(price >= 0) {
            sb = moneystr[0] + moneystr[1];
        } else {
            sb = "0";
        }
        return sb;
    }

    /**
     * whether the str consists of digits only.
     * @param str
     */
    public static boolean isAllNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Needs at least one ASCII digit and nothing else. Null or empty input returns false
        // before this point.
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

}
