package com.wellator.genome;

import J.q_2;
import J.w0_2;

import B.d_2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

// Helper for applying system bar insets as padding
public final class WindowInsetsPaddingListener implements q_2 {
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public WindowInsetsPaddingListener(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public w0_2 c(View v, w0_2 insets) {
        int i = MainActivity.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(v, "view");
        // system bars and display cutout
        d_2 bars = insets.a.f(135);
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        // The inset is added to the stored base padding, not the view's current padding, so
        // repeated dispatches do not accumulate.
        v.setPadding(paddingLeft + bars.a, paddingTop + bars.b,
                paddingRight + bars.c, paddingBottom + bars.d);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
