// Stands in for androidx.core's SoftwareKeyboardControllerCompat of a view. Nothing here shows or hides
// the keyboard, so it keeps nothing.
package m1;

import android.view.View;

public final class e_2 {

    public e_2(View view) {
    }
}
