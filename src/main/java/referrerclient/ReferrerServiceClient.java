/*
 * Implements InstallReferrerClient by binding directly to the Play Store's referrer service.
 * startConnection binds and reports to the listener, getInstallReferrer queries the bound service
 * for this package, and endConnection unbinds. clientState and service together decide readiness,
 * and both are set from the connection callbacks.
 */
package referrerclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/** Binds to the Play Store's install-referrer service and reads this package's referrer from it. */
public final class ReferrerServiceClient extends InstallReferrerClient {
    // 0 disconnected, 1 connecting, 2 connected, 3 closed.
    public int clientState;
    public ServiceConnection serviceConnection;
    public final Context applicationContext;
    public IGetInstallReferrerService service;

    /**
     * The application context keeps the binding from being tied to a short-lived activity.
     */
    public ReferrerServiceClient(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    @Override
    public boolean isReady() {
        // A disconnect resets both conditions, so readiness drops until a reconnect.
        return clientState == 2 && service != null;
    }

    @Override
    public void startConnection(InstallReferrerStateListener listener) {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IGetInstallReferrerService.Stub.b(binder);
                clientState = 2;
                // 0 is InstallReferrerResponse.OK.
                listener.onInstallReferrerSetupFinished(0);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                clientState = 0;
                // The binding stays registered after a disconnect, so Android may reconnect and
                // call onServiceConnected again.
                listener.onInstallReferrerServiceDisconnected();
            }
        };
        // The explicit component limits the bind to the Play Store package.
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                .setComponent(new ComponentName("com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        clientState = 1;
        if (!applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            clientState = 0;
            serviceConnection = null;
            // 2 is InstallReferrerResponse.FEATURE_NOT_SUPPORTED, reported when the bind is
            // refused.
            listener.onInstallReferrerSetupFinished(2);
        }
    }

    @Override
    public void endConnection() {
        clientState = 3;
        // The connection is nulled after the first unbind, so a second call skips unbinding.
        if (serviceConnection != null) {
            applicationContext.unbindService(serviceConnection);
            serviceConnection = null;
        }
        service = null;
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        Bundle request = new Bundle();
        request.putString("package_name", applicationContext.getPackageName());
        // service is null before connection, after a disconnect and after endConnection, and this
        // line then throws NullPointerException.
        return new ReferrerDetails(service.c(request));
    }
}
