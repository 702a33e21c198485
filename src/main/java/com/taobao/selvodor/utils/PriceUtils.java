/*
 * Converts amounts in fen to yuan text. Every overload funnels into formatPriceFen2Yuan(long,
 * int), where day picks the number of decimal places. A negative day, the default, trims trailing
 * zeros as the class example shows.
 */
package com.taobao.selvodor.utils;

import com.taobao.mobile.dipei.util.StringParseUtil;

import java.math.BigDecimal;

/**
 * 统一处理所有页面的金额格式化（分转元）
 * <p/>
 * eg: 2000 => 20  2011 => 20.11  2010 => 20.1
 */
public class PriceUtils {

    public static String formatPriceFen2Yuan(double price) {
        // new BigDecimal(price).longValue() drops any fraction of a fen, so 1999.9 is treated as
        // 1999.
        return formatPriceFen2Yuan(new BigDecimal(price).longValue(), -1);
    }

    public static String formatPriceFen2Yuan(String price) {
        return formatPriceFen2Yuan(StringParseUtil.parseLong(price).longValue(), -1);
    }

    public static String formatPriceFen2Yuan(String price, int day) {
        return formatPriceFen2Yuan(StringParseUtil.parseLong(price).longValue(), day);
    }

    public static String formatPriceFen2Yuan(long price) {
        return formatPriceFen2Yuan(price, -1);
    }

    /**
     * A day above zero rounds half up to that many places: 2015 with day 1 gives "20.2". A day of
     * zero keeps the integer part: 2050 gives "20". Any exception leaves the result at "0".
     */
    public static String formatPriceFen2Yuan(long mPrice, int day) {
        String formatStr = "0";
        try {
            // Dividing by 100 always ends in at most two decimals, so no rounding mode is needed
            // here.
            BigDecimal price_whole = new BigDecimal(mPrice).divide(new BigDecimal("100"));
            if (day > 0) { //强制转换制定的小数位
                formatStr = price_whole.setScale(day, BigDecimal.ROUND_HALF_UP).toString();
            } else if (day == 0) {  // 整数
                formatStr = String.valueOf(price_whole.intValue());
            } else { // 根据值 自己处理
                BigDecimal price = new BigDecimal(mPrice);
                // A nonzero last digit keeps two places: 2011 gives "20.11". Otherwise a nonzero
                // tens digit keeps one place: 2010 gives "20.1". Anything else shows the whole
                // yuan: 2000 gives "20".
                if (price.intValue() % 10 > 0) { // 有小数位 最多2位
                    formatStr = price_whole.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                } else if (price.intValue() % 100 > 0) { //0.20  0.10 => 一位
                    formatStr = price_whole.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
                } else {// 没有小数
                    formatStr = String.valueOf(price_whole.intValue());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return formatStr;
    }
    
}
