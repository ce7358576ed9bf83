package com.talvabex.shared.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class TextUtils {

    /**
     * Tints the first occurrence of part in text; text is returned plain when part is not in it.
     */
    public static CharSequence colorPartOfTheText(String text, String part, @ColorInt int color) {
        SpannableString spannable = new SpannableString(text);
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
