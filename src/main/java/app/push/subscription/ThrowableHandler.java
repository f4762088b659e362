package app.push.subscription;

import E3qGyg6jnAKFdIuI.VS9MLo0bjeAv_2;

import IvE9kkybKSBvK8uz.gwIMQAYT92zC_2;

import iv2YWN5WUpdXNe.OQh3YNU2gCC7F_2;

import nDuQabNrRApyI1Dj72.glicaxV4HQfr4MCPPyLD_2;

/**
 * The two shared instances differ only in arity, and both branches below run the same check on the
 * throwable under the name "it".
 */
public final class ThrowableHandler extends VS9MLo0bjeAv_2 implements gwIMQAYT92zC_2 {
    public static final ThrowableHandler CALLBACK_NO_ARGS = new ThrowableHandler(0);
    public static final ThrowableHandler CALLBACK_ONE_ARG = new ThrowableHandler(1);
    public final int arity;

    public ThrowableHandler(int i) {
        super(1);
        this.arity = i;
    }

    @Override
    public final Object glicaxV4HQfr4MCPPyLD(Object obj) {
        // Any argument that is not a Throwable throws ClassCastException here.
        Throwable th = (Throwable) obj;
        switch (this.arity) {
            case 0:
                OQh3YNU2gCC7F_2.gwIMQAYT92zC(th, "it");
                break;
            default:
                OQh3YNU2gCC7F_2.gwIMQAYT92zC(th, "it");
                break;
        }
        return glicaxV4HQfr4MCPPyLD_2.RWg8Qt9TZOn8WNpFXx;
    }
}
