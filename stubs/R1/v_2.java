// Stands in for the activity result contracts, by kind: 0 QR scan, 2 start an activity for a result,
// 3 request several permissions, 4 request one permission, 5 take a picture.
package R1;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import c.a_2;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

public final class v_2 extends ActivityResultContract<Object, Object> {
    private final int kind;
    private final ActivityResultContract contract;

    public v_2(int kind) {
        this.kind = kind;
        switch (kind) {
            case 0: contract = new ScanContract(); break;
            case 2: contract = new ActivityResultContracts.StartActivityForResult(); break;
            case 3: contract = new ActivityResultContracts.RequestMultiplePermissions(); break;
            case 4: contract = new ActivityResultContracts.RequestPermission(); break;
            case 5: contract = new ActivityResultContracts.TakePicture(); break;
            default: throw new IllegalArgumentException("Unknown contract kind " + kind);
        }
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        if (kind == 0) {
            x_2 options = (x_2) input;
            ScanOptions scanOptions = new ScanOptions().setDesiredBarcodeFormats(options.b);
            options.a.forEach(scanOptions::addExtra);
            input = scanOptions;
        }
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        switch (kind) {
            case 0: return new w_2(((ScanIntentResult) contract.parseResult(resultCode, intent)).getContents());
            case 2: return new a_2(resultCode, intent);
            default: return contract.parseResult(resultCode, intent);
        }
    }
}
