package facebook;

import android.content.Context;
import android.net.Uri;

import device.diagnostics.DiagnosticKeys;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the install referrer's attribution values. */
public class FacebookRepository {
    public Context context;

    public FacebookRepository() {
    }

    public FacebookRepository(Context context) {
        this.context = context;
    }

    /**
     * The five UTM values from the referrer's query parameters ("" where absent, source for a missing
     * utm_source) and the instant flag; null for an empty referrer.
     */
    public static JSONObject parseReferrer(FacebookRepository repository, String referrer, String source)
            throws JSONException {
        if (referrer.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse("?" + referrer);
        JSONObject json = new JSONObject();
        for (String key : new String[]{DiagnosticKeys.KEY_UTM_CAMPAIGN, DiagnosticKeys.JSON_UTM_CONTENT,
                DiagnosticKeys.KEY_UTM_TERM, DiagnosticKeys.JSON_UTM_MEDIUM}) {
            json.put(key, Objects.toString(uri.getQueryParameter(key), DiagnosticKeys.EMPTY));
        }
        json.put(DiagnosticKeys.KEY_UTM_SOURCE, Objects.toString(uri.getQueryParameter(DiagnosticKeys.KEY_UTM_SOURCE), source));
        return json.put(DiagnosticKeys.KEY_CONFIG, Boolean.parseBoolean(uri.getQueryParameter(DiagnosticKeys.KEY_CONFIG)));
    }
}
