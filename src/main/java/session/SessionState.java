/*
 * A session counts as active only while current is set and the present time is before its expiry.
 * current is null until something assigns it.
 */
package session;

import java.util.Date;

/** The current session: none until one starts. */
public final class SessionState {
    public static SessionState current;
    public final Date expires;

    public SessionState(Date expires) {
        this.expires = expires;
    }

    public static SessionState getCurrent() {
        return current;
    }

    public static boolean isCurrentActive() {
        return current != null && new Date().before(current.expires);
    }
}
