/*
 * Supplies the cancellation handlers passed with each continuation resume in the referrer
 * listener; invoking either one only null-checks the throwable and returns Unit.
 */
package app.push.subscription;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class ThrowableHandler extends Lambda implements Function1 {
    public static final ThrowableHandler CALLBACK_NO_ARGS = new ThrowableHandler(0);
    public static final ThrowableHandler CALLBACK_ONE_ARG = new ThrowableHandler(1);
    public final int arity;

    public ThrowableHandler(int i) {
        // super(1) fixes the function's arity at one argument for both instances; the arity field
        // only selects a switch branch, and both branches run the same check.
        super(1);
        this.arity = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        switch (this.arity) {
            case 0:
                Intrinsics.checkNotNullParameter(th, "it");
                break;
            default:
                Intrinsics.checkNotNullParameter(th, "it");
                break;
        }
        return Unit.INSTANCE;
    }
}
