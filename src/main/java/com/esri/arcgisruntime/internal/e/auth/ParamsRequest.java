package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

/**
 * Authenticated form-parameter request whose result keeps the response headers as well as the
 * body.
 */
public final class ParamsRequest extends AuthenticatedRequest {
    private final Map mParams;

    public ParamsRequest(RemoteResource remoteResource, String url, Map params) {
        super(remoteResource, url);
        this.mParams = params;
    }

    /**
     * Returns the response to this request. If the request failed, an exception will be thrown.
     * <p/>
     *
     * @return the response to this request.
     * @throws IOException if the request failed
     */
    public HttpResponse loadServerInfo() throws IOException {
        return getResponseWithHeaders();
    }

    @Override
    protected HttpRequest newRequest() throws IOException {
        // Passing false leaves the GET-or-POST choice to buildRequest rather than forcing POST.
        return buildRequest(toParamList(mParams), false);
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
