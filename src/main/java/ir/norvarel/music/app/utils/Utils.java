/*
 * Gives pixel heights for layout offsets: the theme's action bar size, or 0 when the theme does
 * not resolve it, and a fixed 48dp tab height.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.util.TypedValue;

public class Utils {

    public static int getToolbarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        return 0;
    }

    public static int getTabsHeight(Context context) {
        // 48dp becomes 48 times the display density in pixels, for example 144 at density 3, cut
        // to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }
}
