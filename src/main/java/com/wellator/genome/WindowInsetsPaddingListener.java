/*
 * Sets a view's padding to fixed base values plus the current system bar and display cutout
 * insets, each time insets are dispatched to it.
 */
package com.wellator.genome;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

// Helper for applying system bar insets as padding
public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    /**
     * The base values are kept apart from the view's current padding. Because each dispatch starts
     * from the base, repeated calls do not add insets on top of each other.
     */
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public WindowInsetsPaddingListener(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Combining the two type masks gives, for each side, the larger of the two insets. For
        // example, a base top of 16 with a 24 px status bar gives a top padding of 40.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        view.setPadding(paddingLeft + bars.left, paddingTop + bars.top,
                paddingRight + bars.right, paddingBottom + bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
