package app.push.subscription;

import TERVbS9NsHRM3R.cAZQn9vOUM7OBflpKO_2;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import device.diagnostics.DiagnosticKeys;

import iv2YWN5WUpdXNe.OQh3YNU2gCC7F_2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import repository.FacebookRepository;

/**
 * Hands the callback a map with the same seven keys on every completed path, filled from the
 * install referrer or left empty.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;
    public final FacebookRepository parser;
    public final String source;
    public final TERVbS9NsHRM3R.P7HhjGJKq6qlPeR_2 callback;

    public InstallReferrerListener(jNkKZfxxEpI80dFaK.m9Gxqrx3EBN6t_2 referrerClientImpl, FacebookRepository facebookRepository, String str, cAZQn9vOUM7OBflpKO_2 continuation) {
        this.referrerClient = referrerClientImpl;
        this.parser = facebookRepository;
        this.source = str;
        this.callback = continuation;
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerSetupFinished(int i) {
        String value;
        try {
            Map map = new LinkedHashMap();
            InstallReferrerClient client = referrerClient;
            // Zero is the referrer library's OK response; any other setup code takes the all-empty
            // branch below.
            if (i == 0) {
                try {
                    String referrerId = client.getInstallReferrer().RWg8Qt9TZOn8WNpFXx.getString("install_referrer");
                    FacebookRepository facebookRepository = parser;
                    OQh3YNU2gCC7F_2.uM51XHWZCSybUkI(referrerId, "referrerId");
                    // A null result leaves every UTM field and both instant keys empty.
                    JSONObject referrerJson = FacebookRepository.parseReferrer(facebookRepository, referrerId, source);
                    // On a non-null JSON object that lacks a key, getString and getBoolean throw
                    // JSONException rather than returning null. Only RemoteException is caught, so
                    // such a failure skips the callback and the unbinding below.
                    String campaign = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_CAMPAIGN)) == null) ? DiagnosticKeys.EMPTY : value;
                    String content = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.JSON_UTM_CONTENT)) == null) ? DiagnosticKeys.EMPTY : value;
                    String term = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_TERM)) == null) ? DiagnosticKeys.EMPTY : value;
                    String medium = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.JSON_UTM_MEDIUM)) == null) ? DiagnosticKeys.EMPTY : value;
                    String utmSource = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_SOURCE)) == null) ? DiagnosticKeys.EMPTY : value;
                    Object instantFlag = referrerJson != null ? Boolean.valueOf(referrerJson.getBoolean(DiagnosticKeys.KEY_CONFIG)) : DiagnosticKeys.EMPTY;
                    // True maps both keys to VALUE_INSTANT. False pairs VALUE_NOT_INSTANT with
                    // STATUS_NOT_INSTANT, and no JSON leaves both keys empty.
                    if (OQh3YNU2gCC7F_2.m9Gxqrx3EBN6t(instantFlag, DiagnosticKeys.EMPTY)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.EMPTY);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.EMPTY);
                    } else if (OQh3YNU2gCC7F_2.m9Gxqrx3EBN6t(instantFlag, Boolean.TRUE)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_INSTANT);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.VALUE_INSTANT);
                    } else if (OQh3YNU2gCC7F_2.m9Gxqrx3EBN6t(instantFlag, Boolean.FALSE)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_NOT_INSTANT);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.STATUS_NOT_INSTANT);
                    }
                    // Because the map keeps insertion order, the instant keys come before the UTM
                    // keys here, while the empty branches put the UTM keys first.
                    map.put(DiagnosticKeys.KEY_UTM_CAMPAIGN, campaign);
                    map.put(DiagnosticKeys.KEY_UTM_SOURCE, utmSource);
                    map.put(DiagnosticKeys.KEY_UTM_CONTENT, content);
                    map.put(DiagnosticKeys.KEY_UTM_TERM, term);
                    map.put(DiagnosticKeys.KEY_UTM_MEDIUM, medium);
                } catch (RemoteException unused) {
                    // Referrer unavailable: every key gets the empty value
                    String empty = DiagnosticKeys.EMPTY;
                    map.put(DiagnosticKeys.KEY_UTM_SOURCE, empty);
                    map.put(DiagnosticKeys.KEY_UTM_CAMPAIGN, empty);
                    map.put(DiagnosticKeys.KEY_UTM_CONTENT, empty);
                    map.put(DiagnosticKeys.KEY_UTM_TERM, empty);
                    map.put(DiagnosticKeys.KEY_UTM_MEDIUM, empty);
                    map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, empty);
                    map.put(DiagnosticKeys.KEY_REFERRER_STATUS, empty);
                }
            } else {
                String empty = DiagnosticKeys.EMPTY;
                map.put(DiagnosticKeys.KEY_UTM_SOURCE, empty);
                map.put(DiagnosticKeys.KEY_UTM_CAMPAIGN, empty);
                map.put(DiagnosticKeys.KEY_UTM_CONTENT, empty);
                map.put(DiagnosticKeys.KEY_UTM_TERM, empty);
                map.put(DiagnosticKeys.KEY_UTM_MEDIUM, empty);
                map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, empty);
                map.put(DiagnosticKeys.KEY_REFERRER_STATUS, empty);
            }
            // The callback runs before the client is released, so an exception thrown from it also
            // skips the unbinding.
            this.callback.mjjHD0OH5Iazj(map, ThrowableHandler.CALLBACK_ONE_ARG);
            // Close the referrer connection and release the bound service
            jNkKZfxxEpI80dFaK.m9Gxqrx3EBN6t_2 clientImpl = (jNkKZfxxEpI80dFaK.m9Gxqrx3EBN6t_2) client;
            clientImpl.RWg8Qt9TZOn8WNpFXx = 3;
            // The connection is nulled after unbinding so that a repeated close skips
            // unbindService, which throws for a connection that is no longer bound.
            if (clientImpl.htu8ZovdV4OT6hYW2xUf != null) {
                sDY5nBlNP9kwQ8WKSF.RWg8Qt9TZOn8WNpFXx_2.C6aUg9PgWID1nR7goEFM("Unbinding from service.");
                clientImpl.m9Gxqrx3EBN6t.unbindService(clientImpl.htu8ZovdV4OT6hYW2xUf);
                clientImpl.htu8ZovdV4OT6hYW2xUf = null;
            }
            clientImpl.r5TJM2ZNaFEO3dgf6 = null;
        } catch (Throwable th) {
            // Re-raises the original throwable unchanged, so checked exceptions are not wrapped.
            throw rethrow(th);
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerServiceDisconnected() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String placeholder = DiagnosticKeys.PLACEHOLDER;
        String empty = DiagnosticKeys.EMPTY;
        linkedHashMap.put(DiagnosticKeys.KEY_UTM_SOURCE, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_UTM_CAMPAIGN, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_UTM_CONTENT, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_UTM_TERM, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_UTM_MEDIUM, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, empty);
        linkedHashMap.put(DiagnosticKeys.KEY_REFERRER_STATUS, empty);
        this.callback.mjjHD0OH5Iazj(linkedHashMap, ThrowableHandler.CALLBACK_NO_ARGS);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
