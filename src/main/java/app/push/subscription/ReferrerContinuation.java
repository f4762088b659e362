package app.push.subscription;

import java.util.Map;

import xEYEWCOprrzyA.cAZQn9vOUM7OBflpKO_2;

public final class ReferrerContinuation extends fkKzs7vUt1L2.r5TJM2ZNaFEO3dgf6_2 {
    public SubscriptionUrlBuilder helper;
    public int label;
    public String referrerUrl;
    public Map params;
    public Object result;
    public String referrerSource;
    public final SubscriptionUrlBuilder owner;

    public ReferrerContinuation(SubscriptionUrlBuilder subscriptionUrlBuilder, cAZQn9vOUM7OBflpKO_2 continuation) {
        super(continuation);
        this.owner = subscriptionUrlBuilder;
    }

    /**
     * Keeps the result and sets the sign bit of label, then re-enters buildUrl with null arguments
     * and this object.
     */
    @Override
    public final Object m5bDfatxWhjKpRZSQu(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.buildUrl(null, null, this);
    }
}
