/*
 * Holds the suspended state of SubscriptionUrlBuilder.buildUrl. When resumed, invokeSuspend stores
 * the incoming result, marks the label and calls buildUrl again, passing null arguments and this
 * object, whose fields carry the saved values.
 */
package app.push.subscription;

import java.util.Map;

import kotlin.coroutines.Continuation;

public final class ReferrerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SubscriptionUrlBuilder helper;
    public int label;
    public String referrerUrl;
    public Map params;
    public Object result;
    public String referrerSource;
    public final SubscriptionUrlBuilder owner;

    public ReferrerContinuation(SubscriptionUrlBuilder subscriptionUrlBuilder, Continuation continuation) {
        super(continuation);
        this.owner = subscriptionUrlBuilder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and leaves the label's low bits
        // intact.
        this.label |= Integer.MIN_VALUE;
        return owner.buildUrl(null, null, this);
    }
}
