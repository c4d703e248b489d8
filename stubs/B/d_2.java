// Stands in for androidx.core's Insets: a, b, c, d are left, top, right, bottom.
package B;

public final class d_2 {
    public final int a, b, c, d;

    public d_2(int left, int top, int right, int bottom) {
        a = left;
        b = top;
        c = right;
        d = bottom;
    }
}
