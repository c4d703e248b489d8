// Stands in for Kotlin's null and equality checks (kotlin.jvm.internal.Intrinsics).
package b2;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
