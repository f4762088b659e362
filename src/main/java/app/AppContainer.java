package app;

import android.app.Application;
import android.provider.Settings;

import messenger.MessengerIpcClient;
import sdk.Sdk;

/** The application: hands the SDK its context and creates the crash reporter the web clients call. */
public class AppContainer extends Application {
    public static MessengerIpcClient crashlyticsLogger;

    @Override
    public void onCreate() {
        super.onCreate();
        Sdk.applicationContext = this;
        crashlyticsLogger = new MessengerIpcClient(this,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
