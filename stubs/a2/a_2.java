// Stands in for Kotlin's function of no argument (kotlin.jvm.functions.Function0).
package a2;

public interface a_2 {
    Object a();
}
