/*
 * Returns a stable install id. The first call creates a random UUID and stores it under install_id
 * in preloader_prefs, and later calls read it back.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import device.diagnostics.DiagnosticKeys;

import java.util.UUID;

/** Keeps this install's id in the preloader's preferences. */
public final class SessionManager {
    public final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public String getInstallId() {
        SharedPreferences preferences = context.getSharedPreferences(DiagnosticKeys.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the id for the next call.
            preferences.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
