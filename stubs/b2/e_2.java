// Stands in for Kotlin's lambda base class (kotlin.jvm.internal.Lambda).
package b2;

import kotlin.jvm.internal.Lambda;

public abstract class e_2 extends Lambda<Object> {

    public e_2(int arity) {
        super(arity);
    }
}
