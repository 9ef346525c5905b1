/*
 * Builds styled price labels for display. A plain string is assembled from an optional prefix,
 * currency signs and amounts, and AbsoluteSizeSpans then resize parts of it. Sizes are given in dp
 * and turned into pixels using the screen density from the application's resources.
 */
package com.pridania.secretchat.framework.helper.media.load.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.TextUtils;

/**
 * 价格处理器
 */
public final class PriceHandler {

    private PriceHandler() {
    }

    public static Spannable formatPrice(String first,
                                        int currencySize, int doubleCurrencySize, int finalPriceSize,
                                        String rmbPrice, String doublePrice) {
        float screenDensity = MeTalkApplication.getInstance().getResources().getDisplayMetrics().density;
        // With first "From ", rmbPrice "12" and doublePrice "1.8" this gives "From ¥ 12($ 1.8)",
        // with the yuan sign at index 5 and the dollar sign at 10. Spans are placed at the first
        // occurrence of each sign, so first must not contain either sign.
        String viewValue = String.format("%s\u00A5 %s($ %s)", TextUtils.isEmpty(first) ? "" : first, rmbPrice, doublePrice);
        int tempIndex = viewValue.indexOf("\u00A5");
        Spannable finalPrice = new SpannableString(viewValue);
        finalPrice.setSpan(new AbsoluteSizeSpan((int) (currencySize * screenDensity)), tempIndex, tempIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempIndex = viewValue.indexOf("$");
        // Starts one character before the dollar sign, so the opening parenthesis and the whole
        // dollar part take finalPriceSize. The yuan amount between the two signs keeps the view's
        // default size.
        finalPrice.setSpan(new AbsoluteSizeSpan((int) (finalPriceSize * screenDensity)), tempIndex - 1, viewValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalPrice.setSpan(new AbsoluteSizeSpan((int) (doubleCurrencySize * screenDensity)), tempIndex, tempIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return finalPrice;
    }
    public static Spannable formatPrice(String first, String rmbPrice, String doublePrice) {
        return formatPrice(first, 10, 10, 13, rmbPrice, doublePrice);
    }

    public static Spannable formatPrice(String first,
                                        boolean isRmb, int currencySize, int finalPriceSize,
                                        String finalPrice) {
        float screenDensity = MeTalkApplication.getInstance().getResources().getDisplayMetrics().density;
        String currencyParam = isRmb ? "\u00A5" : "$";
        String viewValue = String.format("%s%s %s", TextUtils.isEmpty(first) ? "" : first, currencyParam, finalPrice);
        int tempIndex = viewValue.indexOf(currencyParam);
        Spannable finalValue = new SpannableString(viewValue);
        finalValue.setSpan(new AbsoluteSizeSpan((int) (currencySize * screenDensity)), tempIndex, tempIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the sign takes currencySize; everything after it, the space and finalPrice, takes
        // finalPriceSize.
        finalValue.setSpan(new AbsoluteSizeSpan((int) (finalPriceSize * screenDensity)), tempIndex + 1, viewValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return finalValue;
    }

}
