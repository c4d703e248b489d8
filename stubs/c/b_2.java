// Stands in for androidx.activity's ActivityResultCallback.
package c;

public interface b_2 {
    void a(Object result);
}
