/*
 * An immutable holder of the joined message, the relogin flag and the list of invalid params, each
 * stored exactly as passed in.
 */
package errors;

import java.util.List;

import api.model.ApiInvalidParams;

/**
 * A failed V2 call as the screens show it: the dialog text, whether the session has to be renewed,
 * and the invalid params the server named (read as errors or invalidParams).
 */
public final class ApiError {
    private final boolean reloginRequired;
    private final String errorMessage;
    /**
     * Kept as the given list, not copied; getErrors and getInvalidParams both return this same
     * list.
     */
    private final List<ApiInvalidParams> errors;

    public ApiError(boolean reloginRequired, String errorMessage, List<ApiInvalidParams> errors) {
        this.reloginRequired = reloginRequired;
        this.errorMessage = errorMessage;
        this.errors = errors;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final boolean isReloginRequired() {
        return this.reloginRequired;
    }

    public final List<ApiInvalidParams> getErrors() {
        return this.errors;
    }

    public final List<ApiInvalidParams> getInvalidParams() {
        return this.errors;
    }

    @Override
    public String toString() {
        // Prints the three fields; the list's own toString formats the params.
        return "ApiError(reloginRequired=" + this.reloginRequired + ", errorMessage=" + this.errorMessage + ", errors=" + this.errors + ')';
    }
}
