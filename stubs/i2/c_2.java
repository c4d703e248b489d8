// Stands in for Kotlin's Regex: d is the compiled java.util.regex.Pattern.
package i2;

import java.util.regex.Pattern;

public final class c_2 {
    public final Pattern d;

    public c_2(String pattern) {
        d = Pattern.compile(pattern);
    }
}
