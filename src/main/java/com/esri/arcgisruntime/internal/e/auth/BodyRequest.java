package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.httpcore.entity.ByteArrayEntity;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;

/**
 * Sends a caller-supplied raw body with its own Content-Type instead of form parameters.
 */
public class BodyRequest extends AuthenticatedRequest {
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private final byte[] mRequestBody;
    private final String mContentTypeHeader;

    public BodyRequest(RemoteResource remoteResource, String url, byte[] bodyContent, String contentTypeHeader) {
        super(remoteResource, url);
        this.mRequestBody = bodyContent;
        this.mContentTypeHeader = contentTypeHeader;
    }

    /**
     * Returns the response to this request. If the request failed, an exception will be thrown.
     * <p/>
     *
     * @return the response to this request.
     * @throws IOException if the request failed
     */
    public byte[] loadServerInfo() throws IOException {
        return getBytes();
    }

    @Override
    protected HttpRequest newRequest() throws IOException {
        final String token;

        // A token is fetched only when the resource has a credential. Otherwise no authorization
        // header is sent.
        if (this.remoteResource.getCredential() != null) {
            token = getToken();
        } else {
            token = null;
        }

        // Read once so the request URI and the Referer exclusion check use the same URL.
        final String requestUrl = getRequestUrl();

        final HttpRequest request = HttpRequest.create(UrlUtils.toUri(requestUrl),
                new ByteArrayEntity(this.mRequestBody));

        // set the Content-Type header
        request.setHeader(HEADER_CONTENT_TYPE, this.mContentTypeHeader);

        // send the token as a bearer header
        if (token != null && shouldSendAuthHeader()) {
            // Sent in the X-Esri-Authorization header as "Bearer <token>", and only when
            // shouldSendAuthHeader allows it.
            request.setHeader("X-Esri-Authorization", String.format("Bearer %s", token));
        }

        // attach Referer header unless the url is excluded from it
        if (!UrlUtils.isRefererExcluded(requestUrl)) {
            request.setHeader("referer", UrlUtils.getReferer(this.remoteResource.getCredential(), getRequestConfiguration()));
        }

        // All headers are set before the configuration is applied. The same configuration also
        // supplies the Referer value.
        return request.withConfiguration(getRequestConfiguration());
    }

    @Override
    protected String getRequestUrl() {
        return url;
    }

    @Override
    public Object fetchResult() throws IOException {
        return loadServerInfo();
    }
}
