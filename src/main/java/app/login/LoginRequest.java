/*
 * Carries a request's inputs in loosely typed fields whose meaning depends on which constructor
 * ran. The mode field records this: 1 for the constructor that stores injected collaborators, and
 * 0 for the two FragmentActivity constructors, which finish through initialize.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import license.License;
import market.MarketManager;
import prefs.SharedPreferenceManager;
import sdk.Sdk;
import session.SessionState;
import settings.Settings;
import ui.HostActivity;

public class LoginRequest {
    public int requestCode;
    public Context context;
    public Object extra;
    public Object parameters;
    public Object applicationId;
    public Object action;
    public Object handler;
    public final int mode;

    /**
     * Reuses the general-purpose fields to hold collaborators, and always fixes requestCode at
     * 100.
     */
    public LoginRequest(Context ctx, HostActivity activity, MarketManager marketManager, SharedPreferenceManager sharePreferenceManager, Settings settings, License license) {
        this.mode = 1;
        this.context = ctx;
        this.applicationId = activity;
        this.action = marketManager;
        this.handler = sharePreferenceManager;
        this.parameters = settings;
        this.requestCode = 100;
        this.extra = license;
    }

    /**
     * Afterwards parameters is never null, because a null bundle is replaced by an empty one.
     */
    public final void initialize(FragmentActivity activity, String url, Bundle params) {
        this.context = activity;
        this.action = url;
        if (params != null) {
            this.parameters = params;
        } else {
            this.parameters = new Bundle();
        }
    }

    /**
     * Rejects a null or empty url before storing it, and forces the action to "oauth" instead of
     * using the url.
     */
    public LoginRequest(FragmentActivity fragmentActivity, String url, Bundle params) {
        this.mode = 0;
        ArgumentChecks.notNullOrEmpty(url, "applicationId");
        this.applicationId = url;
        initialize(fragmentActivity, "oauth", params);
    }

    public LoginRequest(FragmentActivity fragmentActivity, String url, Bundle params, int timeout) {
        this.mode = 0;
        this.extra = SessionState.getCurrent();
        // While a session is active, applicationId is left null.
        if (!SessionState.isCurrentActive()) {
            this.applicationId = Sdk.getApplicationId();
        }
        initialize(fragmentActivity, url, params);
    }
}
