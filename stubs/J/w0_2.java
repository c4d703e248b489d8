// Stands in for androidx.core's WindowInsetsCompat: a.f(typeMask) gives the insets of those types.
package J;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class w0_2 {
    public final Impl a = new Impl();
    final WindowInsetsCompat insets;

    public w0_2(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public final class Impl {

        public B.d_2 f(int typeMask) {
            Insets typeInsets = insets.getInsets(typeMask);
            return new B.d_2(typeInsets.left, typeInsets.top, typeInsets.right, typeInsets.bottom);
        }
    }
}
