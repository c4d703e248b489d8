// Stands in for Tauri's callbacks of its own three launchers (kinds 2, 3, 4). Nothing in this app
// launches them, so no plugin waits for their results and each result is dropped.
package J;

import androidx.activity.result.ActivityResultCallback;

public final class h implements ActivityResultCallback {

    public h(int kind) {
    }

    @Override
    public void onActivityResult(Object result) {
    }
}
