/*
 * Handles the install referrer service's setup result. On OK it reads the referrer string, stores
 * it in the app-event shared preferences when it matches "fb" or "facebook", and marks the
 * referrer as updated. FEATURE_NOT_SUPPORTED only marks it as updated, and any other non-OK code
 * writes nothing. Afterwards it tears down the service binding by writing directly into the
 * ReferrerServiceClient fields. Any throwable goes to CrashGuard, which then skips that teardown.
 */
package app.login;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import logging.DebugLog;
import referrer.ReferrerCallback;
import referrerclient.ReferrerServiceClient;
import safety.CrashGuard;
import sdk.Sdk;
import text.StringUtils;

import java.util.Objects;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    /**
     * Declared as the library client type but always assigned a ReferrerServiceClient by the
     * constructor, which the cast during teardown depends on.
     */
    public final InstallReferrerClient referrerClient;
    public final ReferrerCallback callback;

    public InstallReferrerListener(ReferrerServiceClient installReferrerClientWrapper, ReferrerCallback callback) {
        this.referrerClient = installReferrerClientWrapper;
        this.callback = callback;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        // When the guard reports this instance disabled, neither preferences nor the connection
        // are touched.
        if (CrashGuard.isDisabled(this)) {
            return;
        }
        InstallReferrerClient client = referrerClient;
        try {
            if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                // Only this failure code sets the updated flag, so codes such as a service error
                // leave it unset.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                    Sdk.getApplicationContext()
                            .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                            .putBoolean("is_referrer_updated", true).apply();
                }
            } else {
                ReferrerDetails details;
                try {
                    details = client.getInstallReferrer();
                } catch (RemoteException e) {
                    // A RemoteException skips the updated flag, but still closes the connection.
                    client.endConnection();
                    return;
                }
                String referrer = details.getInstallReferrer();
                // A referrer without either token is not stored, but the updated flag below is
                // still set.
                if (referrer != null && (StringUtils.contains(referrer, "fb")
                        || StringUtils.contains(referrer, "facebook"))) {
                    // A null callback throws here; the outer catch hands it to CrashGuard, so
                    // nothing is stored, the flag stays unset and the connection is left open.
                    Objects.requireNonNull(callback);
                    Sdk.getApplicationContext()
                            .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                            .putString("install_referrer", referrer).apply();
                }
                Sdk.getApplicationContext()
                        .getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_referrer_updated", true).apply();
            }
            // Close the connection to the referrer service
            try {
                ReferrerServiceClient serviceClient = (ReferrerServiceClient) client;
                serviceClient.clientState = 3;
                // The connection is unbound only once: clearing it afterwards makes a repeated
                // teardown skip the unbind.
                if (serviceClient.serviceConnection != null) {
                    DebugLog.log("Unbinding from service.");
                    serviceClient.applicationContext.unbindService(serviceClient.serviceConnection);
                    serviceClient.serviceConnection = null;
                }
                serviceClient.service = null;
            } catch (Exception e) {
                // ignored
            }
            return;
        } catch (Throwable e) {
            // Reaching here means the teardown above did not run.
            CrashGuard.handleThrowable(this, e);
            return;
        }
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
    }
}
