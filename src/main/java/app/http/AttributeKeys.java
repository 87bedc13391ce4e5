/*
 * Creates five event definitions once, when the class loads, and hands them out through static
 * getters, so every caller that raises or subscribes to an event gets the very same object each
 * time. Four carry a request builder or a response, and one carries a ResponseError.
 */
package app.http;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.statement.HttpResponse;
import io.ktor.events.EventDefinition;

public final class AttributeKeys {
    private static final EventDefinition<HttpRequestBuilder> requestKey = new EventDefinition<>();
    private static final EventDefinition<HttpRequestBuilder> responseKey = new EventDefinition<>();
    private static final EventDefinition<HttpResponse> eventKey = new EventDefinition<>();
    /**
     * Error events carry the response together with the failure that came with it.
     */
    private static final EventDefinition<ResponseError> errorKey = new EventDefinition<>();
    private static final EventDefinition<HttpResponse> dataKey = new EventDefinition<>();

    public static final EventDefinition<HttpRequestBuilder> getRequestKey() {
        return requestKey;
    }

    public static final EventDefinition<HttpRequestBuilder> getResponseKey() {
        return responseKey;
    }

    public static final EventDefinition<HttpResponse> getEventKey() {
        return dataKey;
    }

    public static final EventDefinition<ResponseError> getErrorKey() {
        return errorKey;
    }

    public static final EventDefinition<HttpResponse> getDataKey() {
        return eventKey;
    }
}
