// Stands in for Kotlin's empty list.
package U1;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class p_2 {
    public static final List d = CollectionsKt.emptyList();
}
