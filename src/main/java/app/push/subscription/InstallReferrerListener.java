/*
 * Turns the result of an install-referrer connection into a map of seven campaign keys and hands
 * it to a waiting coroutine. When setup reports OK, the raw referrer string is parsed by the
 * repository together with the source label, and its UTM fields and instant flag fill the map. Any
 * other response code, a RemoteException or a service disconnect yields the same seven keys, all
 * set to the empty value. After a setup callback resumes the continuation, the listener tears down
 * the client's service binding.
 */
package app.push.subscription;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import device.diagnostics.DiagnosticKeys;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import facebook.FacebookRepository;

import logging.DebugLog;

import referrerclient.ReferrerServiceClient;

public final class InstallReferrerListener implements InstallReferrerStateListener {
    public final InstallReferrerClient referrerClient;
    public final FacebookRepository parser;
    public final String source;
    /**
     * Both callbacks resume this with the finished map; the second argument to resume runs only if
     * the coroutine has been cancelled.
     */
    public final kotlinx.coroutines.CancellableContinuation callback;

    /**
     * The client arrives as a ReferrerServiceClient, which is why the later downcast in the setup
     * callback cannot fail.
     */
    public InstallReferrerListener(ReferrerServiceClient referrerClientImpl, FacebookRepository facebookRepository, String source, CancellableContinuationImpl continuation) {
        this.referrerClient = referrerClientImpl;
        this.parser = facebookRepository;
        this.source = source;
        this.callback = continuation;
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerSetupFinished(int responseCode) {
        String value;
        try {
            // LinkedHashMap keeps insertion order, so the success path lists the instant and
            // status keys before the UTM keys, while the empty paths list the UTM keys first.
            Map map = new LinkedHashMap();
            InstallReferrerClient client = referrerClient;
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    String referrerId = client.getInstallReferrer().getInstallReferrer();
                    FacebookRepository facebookRepository = parser;
                    Intrinsics.checkNotNullExpressionValue(referrerId, "referrerId");
                    // A null result from the parser makes every UTM field below fall back to EMPTY
                    // and leaves the instant flag as EMPTY too.
                    JSONObject referrerJson = FacebookRepository.parseReferrer(facebookRepository, referrerId, source);
                    String campaign = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_CAMPAIGN)) == null) ? DiagnosticKeys.EMPTY : value;
                    String content = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.JSON_UTM_CONTENT)) == null) ? DiagnosticKeys.EMPTY : value;
                    String term = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_TERM)) == null) ? DiagnosticKeys.EMPTY : value;
                    String medium = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.JSON_UTM_MEDIUM)) == null) ? DiagnosticKeys.EMPTY : value;
                    String utmSource = (referrerJson == null || (value = referrerJson.getString(DiagnosticKeys.KEY_UTM_SOURCE)) == null) ? DiagnosticKeys.EMPTY : value;
                    // The flag is either a Boolean read from the JSON or the EMPTY string when
                    // there is no JSON, so the three branches below cover every value it can take.
                    // For example, true puts VALUE_INSTANT under both keys, while false puts
                    // VALUE_NOT_INSTANT under the instant key but STATUS_NOT_INSTANT under the
                    // status key.
                    Object instantFlag = referrerJson != null ? Boolean.valueOf(referrerJson.getBoolean(DiagnosticKeys.KEY_CONFIG)) : DiagnosticKeys.EMPTY;
                    if (Intrinsics.areEqual(instantFlag, DiagnosticKeys.EMPTY)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.EMPTY);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.EMPTY);
                    } else if (Intrinsics.areEqual(instantFlag, Boolean.TRUE)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_INSTANT);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.VALUE_INSTANT);
                    } else if (Intrinsics.areEqual(instantFlag, Boolean.FALSE)) {
                        map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, DiagnosticKeys.VALUE_NOT_INSTANT);
                        map.put(DiagnosticKeys.KEY_REFERRER_STATUS, DiagnosticKeys.STATUS_NOT_INSTANT);
                    }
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
                // Any response code other than OK gets the same all-empty map as a failed referrer
                // read.
                String empty = DiagnosticKeys.EMPTY;
                map.put(DiagnosticKeys.KEY_UTM_SOURCE, empty);
                map.put(DiagnosticKeys.KEY_UTM_CAMPAIGN, empty);
                map.put(DiagnosticKeys.KEY_UTM_CONTENT, empty);
                map.put(DiagnosticKeys.KEY_UTM_TERM, empty);
                map.put(DiagnosticKeys.KEY_UTM_MEDIUM, empty);
                map.put(DiagnosticKeys.KEY_GOOGLE_PLAY_INSTANT, empty);
                map.put(DiagnosticKeys.KEY_REFERRER_STATUS, empty);
            }
            // The coroutine is resumed before teardown, so it receives the map even if unbinding
            // then throws; such a throw reaches the catch below.
            this.callback.resume(map, ThrowableHandler.CALLBACK_ONE_ARG);
            // Close the referrer connection and release the bound service
            ReferrerServiceClient clientImpl = (ReferrerServiceClient) client;
            // The connection is nulled after unbinding, so a later pass through this code will not
            // try to unbind it a second time.
            clientImpl.clientState = 3;
            if (clientImpl.serviceConnection != null) {
                DebugLog.log("Unbinding from service.");
                clientImpl.applicationContext.unbindService(clientImpl.serviceConnection);
                clientImpl.serviceConnection = null;
            }
            clientImpl.service = null;
        } catch (Throwable th) {
            // rethrow never returns; the throw keyword is only there for flow analysis, and the
            // throwable leaves this method unchanged whether it is checked or not.
            throw rethrow(th);
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public final void onInstallReferrerServiceDisconnected() {
        // Builds the same seven keys as the other failure paths, all empty, so the waiting
        // coroutine sees one key set on every path.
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
        this.callback.resume(linkedHashMap, ThrowableHandler.CALLBACK_NO_ARGS);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler lets a checked
        // throwable pass without a throws clause.
        throw (T) thrown;
    }
}
