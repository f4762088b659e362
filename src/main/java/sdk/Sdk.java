package sdk;

import android.content.Context;

/** The context AppContainer hands over at start. */
public final class Sdk {
    public static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationContext.getPackageName();
    }
}
