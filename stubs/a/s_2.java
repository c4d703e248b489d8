// Stands in for androidx.activity's edge-to-edge set-up on SDK 29.
package a;

public final class s_2 extends r_2 {
}
