package options;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Mode 0 asks for one permission (String in, Boolean out); any other mode starts an activity for its
 * result (Intent in, ActivityResult out).
 */
public final class PreloadOptions extends ActivityResultContract<Object, Object> {
    public final ActivityResultContract contract;

    public PreloadOptions(int mode) {
        contract = mode == 0 ? new ActivityResultContracts.RequestPermission()
                : new ActivityResultContracts.StartActivityForResult();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, input);
    }
}
