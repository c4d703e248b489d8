// Stands in for androidx.activity's edge-to-edge set-up on SDK 26 and 27.
package a;

public final class q_2 extends q0.V_2 {
}
