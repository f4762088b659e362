/*
 * buildUrl is a suspending function written out as a state machine. Label 0 starts the work and
 * label 1 resumes it with the referrer map. The frame carries referrerUrl, params and the
 * installer name across the suspension. ReferrerServiceClient connects, and an
 * InstallReferrerListener, given facebookRepository, completes the continuation. The result then
 * goes to GameUrlBuilder with the install id and device model. dataAnalytic supplies the context.
 */
package app.push.subscription;

import android.content.Context;

import device.diagnostics.DiagnosticKeys;

import facebook.FacebookRepository;

import gameurl.GameUrlBuilder;

import java.util.Map;
import java.util.Objects;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import phone.PhoneDataService;

import referrerclient.ReferrerServiceClient;

import session.SessionManager;

/**
 * Builds the address the web page opens: the config's URL and params joined with the install
 * referrer's values and the collaborators' own. buildUrl is a suspending call whose state lives in
 * ReferrerContinuation.
 */
public final class SubscriptionUrlBuilder {
    public final GameUrlBuilder gameUrlBuilder;
    public final SessionManager sessionManager;
    public final FacebookRepository facebookRepository;
    public final PhoneDataService phoneDataService;
    public final FacebookRepository dataAnalytic;

    public SubscriptionUrlBuilder(GameUrlBuilder gameUrlBuilder, SessionManager sessionManager,
                                  FacebookRepository facebookRepository, PhoneDataService phoneDataService,
                                  FacebookRepository dataAnalytic) {
        this.gameUrlBuilder = gameUrlBuilder;
        this.sessionManager = sessionManager;
        this.facebookRepository = facebookRepository;
        this.phoneDataService = phoneDataService;
        this.dataAnalytic = dataAnalytic;
    }

    public final Object buildUrl(String referrerUrl, Map params, Continuation continuation) {
        ReferrerContinuation frame;
        // A ReferrerContinuation whose label has the sign bit set is this call resuming, and
        // subtracting Integer.MIN_VALUE clears the bit. For example, 1 with the bit set becomes 1
        // again. Any other continuation is a fresh call and gets a new frame.
        if (continuation instanceof ReferrerContinuation
                && (((ReferrerContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ReferrerContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ReferrerContinuation(this, continuation);
        }
        Object result = frame.result;
        switch (frame.label) {
            case 0:
                // A fresh call rethrows if it was handed a failed result.
                ResultKt.throwOnFailure(result);
                Context context = dataAnalytic.context;
                // The package that installed the app is also the referrer's source.
                String installer = Objects.toString(context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName()), DiagnosticKeys.EMPTY);
                frame.helper = this;
                frame.referrerUrl = referrerUrl;
                frame.params = params;
                frame.referrerSource = installer;
                // The label is set before waiting, so a resume after suspension takes case 1.
                frame.label = 1;
                CancellableContinuationImpl referrer =
                        new CancellableContinuationImpl(IntrinsicsKt.intercepted(frame), 1);
                referrer.initCancellability();
                ReferrerServiceClient client = new ReferrerServiceClient(context);
                client.startConnection(new InstallReferrerListener(client, facebookRepository, installer, referrer));
                // If the listener has already resumed the continuation, getResult returns the map
                // now and the code falls through. If not, COROUTINE_SUSPENDED goes up to the
                // caller and the frame is resumed later with the map as its result.
                result = referrer.getResult();
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                // On resume, result is the referrer map, or a failure that is rethrown here.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // The frame's saved fields are used because the resumed path does not carry the original
        // arguments.
        return gameUrlBuilder.build(frame.referrerUrl, frame.params, (Map) result,
                sessionManager.getInstallId(), phoneDataService.getModel(), frame.referrerSource);
    }
}
