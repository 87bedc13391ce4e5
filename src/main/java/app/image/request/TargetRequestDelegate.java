package app.image.request;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import app.image.target.Target2;

/**
 * A request delegate holding the request id and its target.
 */
public final class TargetRequestDelegate implements RequestDelegate {
    private final UUID requestId;
    private final Target2<?> target;

    /**
     * Both the id and the target are required; a null fails at construction.
     */
    public TargetRequestDelegate(UUID requestId, Target2<?> target) {
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(target, "target");
        this.requestId = requestId;
        this.target = target;
    }
}
