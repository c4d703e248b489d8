// Stands in for androidx.activity's ActivityResultLauncher: J launches the contract with its input.
package c;

import androidx.activity.result.ActivityResultLauncher;

public final class f_2 {
    private final ActivityResultLauncher<Object> launcher;

    public f_2(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    public void J(Object input) {
        launcher.launch(input);
    }
}
