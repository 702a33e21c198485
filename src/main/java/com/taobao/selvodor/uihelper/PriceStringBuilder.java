package com.taobao.selvodor.uihelper;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.pnf.dex2jar0;
import com.taobao.selvodor.GlobalConfig;

import java.text.DecimalFormat;

import mtopsdk.common.util.StringUtils;

/**
 * Builds "before + currency symbol + amount" as one SpannableString, with separate color and text
 * sizes for the leading text, the symbol, the integer part and the decimal part.
 */
public class PriceStringBuilder {
    private String mBefore;
    private String mMoneyStr;
    private int mBeforeColor;
    private int mBeforeSize;
    private int mIntTextSize;
    private int mDecimalTextSize;
    private int mMoneySize;
    private String mPrice;

    public PriceStringBuilder(String price) {
        mMoneyStr = "¥";
        mBeforeColor = 0;
        mBeforeSize = 0;
        mIntTextSize = 0;
        mDecimalTextSize = 0;
        mMoneySize = 0;
        mPrice = price;
    }

    public PriceStringBuilder(String price, int intTextSize) {
        this.mMoneyStr = "¥";
        this.mBeforeColor = 0;
        this.mBeforeSize = 0;
        this.mIntTextSize = 0;
        this.mDecimalTextSize = 0;
        this.mMoneySize = 0;
        this.mPrice = price;
        this.mIntTextSize = intTextSize;
        // Above 10 px the decimal and symbol sizes are 4 dp smaller than the integer size. For
        // example, size 40 at density 3 gives 40 - 12 = 28.
        if(this.mIntTextSize > 10) {
            this.mDecimalTextSize = (int)((float)this.mIntTextSize - 4.0F * (float) GlobalConfig.getApplication().getResources().getDisplayMetrics().density);
            this.mMoneySize = this.mDecimalTextSize;
        }

    }

    public SpannableString build() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        SpannableString span;
        // An empty price yields an empty span, even when a leading text is set.
        if(TextUtils.isEmpty(this.mPrice)) {
            span = new SpannableString("");
        } else {
            StringBuffer priceStrBuffer = new StringBuffer();
            if(this.mBefore != null) {
                priceStrBuffer.append(this.mBefore);
            }

            priceStrBuffer.append(this.mMoneyStr);
            priceStrBuffer.append(this.formatPrice(this.mPrice));
            String priceStr = priceStrBuffer.toString();
            // titleLen is where the currency symbol starts. All later spans treat the symbol as
            // exactly one char, so the amount starts at titleLen + 1.
            int titleLen = TextUtils.isEmpty(this.mBefore) ? 0 : this.mBefore.length();
            span = new SpannableString(priceStr);
            if(!TextUtils.isEmpty(this.mBefore) && this.mBeforeColor != 0) {
                titleLen = this.mBefore.length();
                // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                span.setSpan(new ForegroundColorSpan(this.mBeforeColor), 0, titleLen, 17);
            }

            if(!TextUtils.isEmpty(this.mBefore) && this.mBeforeSize > 0) {
                titleLen = this.mBefore.length();
                span.setSpan(new AbsoluteSizeSpan(this.mBeforeSize), 0, titleLen, 17);
            }

            if(this.mMoneySize > 0) {
                span.setSpan(new AbsoluteSizeSpan(this.mMoneySize), titleLen, titleLen + 1, 17);
            }

            // The search starts after the symbol, so a dot in the leading text is not matched. For
            // "¥12.50", "12" gets the integer size and ".50" the decimal size. If the locale's
            // decimal separator is not a dot, the whole amount gets the integer size.
            int dotIndex = priceStr.indexOf(".", titleLen + 1);
            if(dotIndex >= 0) {
                span.setSpan(new AbsoluteSizeSpan(this.mIntTextSize), titleLen + 1, dotIndex, 17);
                span.setSpan(new AbsoluteSizeSpan(this.mDecimalTextSize), dotIndex, priceStr.length(), 17);
            } else {
                span.setSpan(new AbsoluteSizeSpan(this.mIntTextSize), titleLen + 1, priceStr.length(), 17);
            }
        }

        return span;
    }

    private String formatPrice(String price) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Unparsable input falls back to 0. The "##0.00" pattern always gives at least one integer
        // digit and exactly two decimals, so "5" becomes "5.00" and "1234.567" becomes "1234.57".
        if(StringUtils.isEmpty(price)) {
            return "";
        } else {
            Double pp = Double.valueOf(0.0D);

            try {
                pp = Double.valueOf(price);
            } catch (Exception e) {
            }

            DecimalFormat fnum = new DecimalFormat("##0.00");
            return fnum.format(pp);
        }
    }

    public PriceStringBuilder setBefore(String title) {
        this.mBefore = title;
        return this;
    }

    public PriceStringBuilder setBeforeColor(int titleColor) {
        this.mBeforeColor = titleColor;
        return this;
    }

    public PriceStringBuilder setIntTextSize(int intTextSize) {
        this.mIntTextSize = intTextSize;
        return this;
    }

    public PriceStringBuilder setDecimalTextSize(int decimalTextSize) {
        this.mDecimalTextSize = decimalTextSize;
        return this;
    }

    public PriceStringBuilder setMoneySize(int moneySize) {
        this.mMoneySize = moneySize;
        return this;
    }

    public PriceStringBuilder setMoneyStr(String moneyStr) {
        this.mMoneyStr = moneyStr;
        return this;
    }

    public PriceStringBuilder setBeforeSize(int beforeSize) {
        this.mBeforeSize = beforeSize;
        return this;
    }
}
