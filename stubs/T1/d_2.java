// Stands in for Kotlin's Unit, the value a function with nothing to return gives back.
package T1;

import kotlin.Unit;

public final class d_2 {
    public static final Unit c = Unit.INSTANCE;
}
