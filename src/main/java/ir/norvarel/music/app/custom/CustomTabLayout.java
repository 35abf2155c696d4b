/*
 * A TabLayout with no added behaviour; its two constructors allow creating it in code or inflating
 * it from a layout.
 */
package ir.norvarel.music.app.custom;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
