// Stands in for androidx.core's OnApplyWindowInsetsListener.
package J;

import android.view.View;

public interface q_2 {
    w0_2 c(View view, w0_2 insets);
}
