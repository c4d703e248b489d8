// Stands in for zxing-android-embedded's ScanOptions: a holds the intent extras, b the barcode formats.
package R1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class x_2 {
    public final Map<String, Object> a = new HashMap<>();
    public List<String> b;
}
