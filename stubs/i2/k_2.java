// Stands in for Kotlin's string helpers (kotlin.text.StringsKt).
package i2;

import kotlin.text.StringsKt;

public final class k_2 {

    public static boolean d0(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** The text after the last '.', or missing when there is none. */
    public static String j0(String name, String missing) {
        return StringsKt.substringAfterLast(name, '.', missing);
    }
}
