package sdk;

import java.util.Date;

public final class SessionToken {
    /** The expiry of a token that never expires. */
    public static final Date DEFAULT_DATE = new Date(Long.MAX_VALUE);
}
