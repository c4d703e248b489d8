// Stands in for androidx.core's ViewCompat insets listener set-up.
package J;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class E {

    public static void u(View view, q_2 listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> listener.c(v, new w0_2(insets)).insets);
    }
}
