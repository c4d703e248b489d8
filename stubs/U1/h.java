// Stands in for Kotlin's single(): the only element of a list, or an exception.
package U1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class h {

    public static Object L(List list) {
        return CollectionsKt.single(list);
    }
}
