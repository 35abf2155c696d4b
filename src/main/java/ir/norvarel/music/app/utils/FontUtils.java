/*
 * Wraps the text in a SpannableString with a TypefaceSpan over its whole length, so a chosen
 * Typeface can be shown wherever only a CharSequence is taken, such as alert titles and messages.
 */
package ir.norvarel.music.app.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

public class FontUtils {

    public static CharSequence typeface(Typeface typeface, String text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new TypefaceSpan(typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
