/*
 * Builds a price as styled text: an optional prefix, a currency symbol, then the formatted number.
 * The prefix, symbol, integer part and decimal part each get their own absolute text size, and the
 * prefix can also get a color. Chained setters only store settings, and create() or build() reads
 * them all at once to produce the SpannableString. A price can be given as a string, or as a long
 * that is divided by 100.
 */
package com.taobao.selvodor.uihelper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.taobao.selvodor.GlobalConfig;
import com.taobao.selvodor.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import mtopsdk.common.util.StringUtils;

public class PriceStringBuilder {
    private String mPrice;
    private String mMoneyStr = "¥";
    private String mBefore;
    /**
     * Zero means no prefix color, so a color value of 0 is never applied.
     */
    private int mBeforeColor = 0;
    private int mBeforeSize = 0;
    private int mDecimalTextSize = 0;
    private int mIntTextSize = 0;
    private int mMoneySize = 0;
    private boolean mAutoDecimal = false;

    public PriceStringBuilder() {

    }

    public PriceStringBuilder(String price) {
        mPrice = price;
    }

    /**
     * If intSize is above 10, the decimal and symbol sizes default to intSize minus 4
     * density-scaled pixels. For example, 30 at density 3 gives 18. Otherwise both stay 0, and
     * build returns plain text until a decimal size is set.
     */
    public PriceStringBuilder(String price, int intSize) {
        mPrice = price;
        mIntTextSize = intSize;
        if (mIntTextSize > 10) {
            float d = GlobalConfig.getApplication().getResources().getDisplayMetrics().density;
            mDecimalTextSize = (int) (mIntTextSize - 4 * d);
            mMoneySize = mDecimalTextSize;
        }
    }

    public SpannableString create() {

        return build();
    }

    /**
     * Deprecated. Use create() to fullfill the same task.
     */
    @Deprecated
    public SpannableString build() {

        if (TextUtils.isEmpty(mPrice)) {
            return new SpannableString("");
        }
        // Both the integer and decimal sizes must be positive, or the raw price is returned
        // without prefix, symbol or formatting.
        if (mIntTextSize <= 0 || mDecimalTextSize <= 0) {
            return new SpannableString(mPrice);
        }
        StringBuffer sb = new StringBuffer();
        if (mBefore != null) {
            sb.append(mBefore);
        }
        sb.append(mMoneyStr).append(formatPrice(mPrice));
        String renstr = sb.toString();
        SpannableString priceString = new SpannableString(renstr);

        int beforeEnd = 0;
        // An empty prefix leaves beforeEnd at 0, so the symbol starts the text.
        if (!TextUtils.isEmpty(mBefore)) {
            beforeEnd = mBefore.length();
            if (mBeforeColor != 0) {
                priceString.setSpan(new ForegroundColorSpan(mBeforeColor),
                        0, mBefore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (mBeforeSize > 0) {
                priceString.setSpan(new AbsoluteSizeSpan(mBeforeSize),
                        0, mBefore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // This span covers exactly one character at beforeEnd, and the number spans below start
        // right after it.
        if (!TextUtils.isEmpty(mMoneyStr) && mMoneySize > 0) {
            priceString.setSpan(new AbsoluteSizeSpan(mMoneySize),
                    beforeEnd, beforeEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The search starts after the symbol, so a dot inside the prefix is not taken as the
        // decimal point. For "¥12.50" with no prefix, dotIdx is 3: "12" gets the integer size and
        // ".50" (dot included) gets the decimal size.
        int dotIdx = renstr.indexOf(".", beforeEnd + 1);
        if (dotIdx >= 0) {
            priceString.setSpan(new AbsoluteSizeSpan(mIntTextSize),
                    beforeEnd + 1, dotIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            priceString.setSpan(new AbsoluteSizeSpan(mDecimalTextSize),
                    dotIdx, renstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            priceString.setSpan(new AbsoluteSizeSpan(mIntTextSize),
                    beforeEnd + 1, renstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return priceString;
    }

    private String formatPrice(String price) {

        if (StringUtils.isEmpty(price)) {
            return "";
        }

        DecimalFormat decimalFormat;
        Double value = 0.0;
        try {
            // An unparsable price is shown as it is, unformatted.
            value = Double.valueOf(price);
        } catch (Exception e) {
            return price;
        }
        // The auto setting hands the value to Utils.rawPrice. Otherwise there are always exactly
        // two decimals.
        if (mAutoDecimal) {
            return Utils.rawPrice(value);
        } else {
            // Locale.US fixes '.' as the separator, which is what build searches for. For example,
            // 5 becomes "5.00" and 3.456 becomes "3.46".
            decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));//格式化
            return decimalFormat.format(value);
        }
    }

    public PriceStringBuilder setPrice(String price) {

        mPrice = price;
        return this;
    }

    public PriceStringBuilder setPrice(long priceCent) {

        mPrice = changeF2Y(priceCent);
        return this;
    }

    public PriceStringBuilder setBefore(String before) {

        mBefore = before;
        return this;
    }

    public PriceStringBuilder setBeforeColor(int color) {

        mBeforeColor = color;
        return this;
    }

    public PriceStringBuilder setIntTextSize(int size) {

        mIntTextSize = size;
        return this;
    }

    public PriceStringBuilder setDecimalTextSize(int size) {

        mDecimalTextSize = size;
        return this;
    }

    public PriceStringBuilder setDecimalAuto(boolean auto) {

        mAutoDecimal = auto;
        return this;
    }

    public PriceStringBuilder setMoneySize(int size) {

        mMoneySize = size;
        return this;
    }

    public PriceStringBuilder setMoneyStr(String money) {

        mMoneyStr = money;
        return this;
    }

    public PriceStringBuilder setBeforeSize(int size) {

        mBeforeSize = size;
        return this;
    }

    private String changeF2Y(long price) {

        // Division by 100 is exact. 1999 gives "19.99". 1200 gives "12", which becomes "12.00"
        // below. 1250 gives "12.5", which is left as is here and later padded to "12.50" by
        // formatPrice unless auto decimals are on.
        BigDecimal bc = new BigDecimal(100);
        String priceString = BigDecimal.valueOf(price).divide(bc).toString();

        if (!priceString.contains(".")) {
            priceString = priceString +".00";
        }

        return priceString;

    }
}
