/*
 * Collects settings for a cloud API client through chained setters and turns them into an
 * AxxonCloudClient in build. build copies the user agent, the HTTP cache factory and each stored
 * interceptor into a fresh ApiServiceFactory, then pairs that factory with the server URL. Setters
 * may run in any order before build, and fields never set stay null.
 */
package com.pelrafen.api.common;

import com.pelrafen.api.cloud.AxxonCloudClient;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.util.ApiServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import okhttp3.Interceptor;

import org.jetbrains.annotations.Nullable;

public class CloudClientBuilder {

    private static final Logger log = Logger.getLogger(CloudClientBuilder.class.getName());

    private String cloudServerUrl;
    private String userAgent;
    /**
     * Interceptors only accumulate and are not removed, so a second build reuses every interceptor
     * added so far.
     */
    private final List<Interceptor> inteceptors = new ArrayList<>();
    private HttpCacheFactory httpCacheFactory = null;

    public IAxxonCloudClient build() {
        ApiServiceFactory factory = new ApiServiceFactory()
                .withUserAgent(userAgent)
                .withHttpCache(httpCacheFactory);
        for (Interceptor inteceptor : inteceptors) {
            factory.withHttpInteceptor(inteceptor);
        }
        return new AxxonCloudClient(factory, cloudServerUrl);
    }

    public CloudClientBuilder withHttpCache(HttpCacheFactory httpCacheFactory) {
        this.httpCacheFactory = httpCacheFactory;
        return this;
    }

    /**
     * A null interceptor is dropped rather than stored, so the loop in build never hands null to
     * the factory.
     */
    public CloudClientBuilder withInteceptor(@Nullable Interceptor inteceptor) {
        if (inteceptor != null) {
            inteceptors.add(inteceptor);
        }
        return this;
    }

    public CloudClientBuilder withUrl(String cloudServerUrl) {
        this.cloudServerUrl = cloudServerUrl;
        return this;
    }

    public CloudClientBuilder withUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

}
