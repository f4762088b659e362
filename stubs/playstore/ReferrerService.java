// Stand-in for the Play Store's install-referrer service: hands out the referrer it was given.
package playstore;

import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class ReferrerService extends IGetInstallReferrerService.Stub {
    private final String referrer;

    public ReferrerService(String referrer) {
        this.referrer = referrer;
    }

    @Override
    public Bundle c(Bundle request) {
        Bundle details = new Bundle();
        // Sets only this key, whereas the Play Store also sends timestamps.
        details.putString("install_referrer", referrer);
        return details;
    }
}
