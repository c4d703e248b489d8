// Stands in for Kotlin's function of one argument (kotlin.jvm.functions.Function1).
package a2;

public interface l_2 {
    Object d(Object value);
}
