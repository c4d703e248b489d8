// Stands in for Kotlin's copyOfRange(): a copy of array[from, to).
package U1;

import kotlin.collections.ArraysKt;

public final class g_2 {

    public static byte[] V(int from, byte[] array, int to) {
        return ArraysKt.copyOfRange(array, from, to);
    }
}
