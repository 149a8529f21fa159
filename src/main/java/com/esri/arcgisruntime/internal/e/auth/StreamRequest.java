package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Authenticated request that returns the response as an open stream instead of reading it fully.
 */
public final class StreamRequest extends AuthenticatedRequest {
    private final Map mParams;
    private final ResponseListener mResponseListener;
    private final boolean mForcePost;

    public StreamRequest(RemoteResource remoteResource, String url, Map params, boolean forcePost,
            ResponseListener responseListener) {
        super(remoteResource, url);
        this.mParams = params;
        this.mForcePost = forcePost;
        this.mResponseListener = responseListener;
    }

    /**
     * Returns the response to this request. If the request failed, an exception will be thrown.
     * <p/>
     *
     * @return the response to this request.
     * @throws IOException if the request failed
     */
    public InputStream loadServerInfo() throws IOException {
        // The listener given at construction is passed to getStream unchanged.
        return getStream(mResponseListener);
    }

    @Override
    protected HttpRequest newRequest() throws IOException {
        // forcePost from the constructor decides whether POST is used regardless of request size.
        return buildRequest(toParamList(mParams), mForcePost);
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
