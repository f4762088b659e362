/*
 * Reports the device's model name from Build.MODEL, which SubscriptionUrlBuilder sends as
 * device_model.
 */
package phone;

import android.content.Context;
import android.os.Build;

/** The device's own data. */
public final class PhoneDataService {
    public final Context context;
    public final int mode;

    public PhoneDataService(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
