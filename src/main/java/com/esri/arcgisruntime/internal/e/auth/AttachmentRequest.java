package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

/**
 * Authenticated request whose body carries a core attachment alongside the form parameters. The
 * response is read fully as bytes.
 */
public final class AttachmentRequest extends AuthenticatedRequest {
    private final CoreRequestAttachment mCoreRequestAttachment;
    private final Map mParams;

    public AttachmentRequest(RemoteResource remoteResource, String url, Map params,
            CoreRequestAttachment coreRequestAttachment) {
        super(remoteResource, url);
        // Only the attachment is checked here. params is stored as given and converted to a
        // parameter list on each newRequest call.
        Preconditions.checkNotNull(coreRequestAttachment, "coreRequestAttachment");
        this.mCoreRequestAttachment = coreRequestAttachment;
        this.mParams = params;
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
        return createAttachedRequest(toParamList(mParams), mCoreRequestAttachment);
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
