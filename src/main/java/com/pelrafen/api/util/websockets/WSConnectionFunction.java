/*
 * Serves as two callbacks for a websocket channel, chosen by functionId. Id 0 appends the
 * channel's auth header value as the Authorization header of a HeadersBuilder; any other id takes
 * an HttpRequestBuilder and, only when that value is non-empty, applies a new id 0 instance to the
 * request's headers. Both paths return Unit.
 */
package com.pelrafen.api.util.websockets;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.http.HeadersBuilder;
import io.ktor.http.HttpHeaders;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WSConnectionFunction implements Function1 {
    // Selects whether this instance configures the headers or the request.
    public final int functionId;
    public final WSChannelBase channel;

    public WSConnectionFunction(WSChannelBase channel, int functionId) {
        this.functionId = functionId;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.functionId) {
            case 0:
                ((HeadersBuilder) obj).append(HttpHeaders.INSTANCE.getAuthorization(), this.channel.getAuthHeader());
                return Unit.INSTANCE;
            default:
                // Skipping an empty value keeps a request without credentials from carrying a
                // blank Authorization header.
                if (!this.channel.getAuthHeader().isEmpty()) {
                    HttpRequestKt.headers((HttpRequestBuilder) obj, new WSConnectionFunction(this.channel, 0));
                }
                return Unit.INSTANCE;
        }
    }
}
