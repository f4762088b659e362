/*
 * Keeps a synchronized set of objects that have thrown, held weakly. isDisabled checks membership
 * by equals and hashCode, and an entry vanishes once its object is garbage-collected.
 */
package safety;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** An object that has thrown once is disabled from then on. */
public final class CrashGuard {
    private static final Set<Object> disabled = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    public static boolean isDisabled(Object o) {
        return disabled.contains(o);
    }

    public static void handleThrowable(Object o, Throwable t) {
        disabled.add(o);
        Log.e("CrashGuard", "Disabled " + o.getClass().getName(), t);
    }
}
