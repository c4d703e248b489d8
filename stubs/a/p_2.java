// Stands in for androidx.activity's edge-to-edge set-up below SDK 26.
package a;

public final class p_2 extends q0.V_2 {
}
