/*
 * Pairs a request id with its target as a RequestDelegate; the constructor rejects a null id or a
 * null target before storing either.
 */
package app.image.request;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import app.request.RequestDelegate;

import coil.target.Target;

/**
 * A request delegate holding the request id and its target.
 */
public final class TargetRequestDelegate extends RequestDelegate {
    private final UUID requestId;
    private final Target target;

    public TargetRequestDelegate(UUID requestId, Target target) {
        super(null);
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(target, "target");
        this.requestId = requestId;
        this.target = target;
    }
}
