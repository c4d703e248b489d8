// Stands in for zxing-android-embedded's ScanIntentResult: a is the scanned text, null when cancelled.
package R1;

public final class w_2 {
    public final String a;

    public w_2(String a) {
        this.a = a;
    }
}
