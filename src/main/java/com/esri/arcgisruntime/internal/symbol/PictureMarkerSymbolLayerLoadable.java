/*
 * Exposes a native picture marker symbol layer as a loadable remote resource. Loading is handed to
 * a LoadableInner, whose callback sends each native request through handleRequest. HTTP URLs go to
 * RequestDispatcher with this object as the resource, other URLs go to ImageRequestFetcher, and
 * non-URL requests fail. The URI is read from the native layer, while credential and request
 * configuration are stored here. createFromInternal maps a null native layer to null instead of
 * wrapping it.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreUrlRequest;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.internal.request.RequestDisposer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Loadable wrapper for a CorePictureMarkerSymbolLayer.
 */
public final class PictureMarkerSymbolLayerLoadable implements RemoteResource, Loadable {

  /**
   * The wrapped native layer; getImage, getUri and getInternal read from it directly.
   */
  private final CorePictureMarkerSymbolLayer mCorePictureMarkerSymbolLayer;
  private final LoadableInner mLoadableInner;
  /**
   * Returned by getCredential; it starts as null until setCredential is called.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  // Associates pending asynchronous requests with this loadable.
  final List mPendingRequests = new ArrayList();

  /**
   * createLayer null-checks url under the name "uri" before the native layer is built.
   */
  public PictureMarkerSymbolLayerLoadable(String url) {
    this(createLayer(url));
  }

  /**
   * The layer argument is given straight to LoadableInner, so building mLoadableInner before
   * assigning the field is harmless.
   */
  public PictureMarkerSymbolLayerLoadable(CorePictureMarkerSymbolLayer layer) {
    // Core calls this for each request it needs while loading. A null future means no request was
    // started, so the core request is cancelled and disposed. Otherwise the request, its future
    // and mPendingRequests go to a RequestDisposer.
    mLoadableInner = new LoadableInner(this, layer, new CoreRequestRequiredCallbackListener() {
      @Override
      public void requestRequired(CoreRequest request) {
        ListenableFuture future = handleRequest(request);
        if (future == null) {
          request.cancel();
          request.dispose();
        } else {
          new RequestDisposer(request, future, mPendingRequests).start();
        }
      }
    });
    mCorePictureMarkerSymbolLayer = layer;
  }

  /**
   * Returns the future of whichever path handles the URL. If the request is not a URL request or
   * either path throws, the exception is passed to setResponse(null, e) and null is returned, so
   * the caller cancels and disposes the request.
   */
  private ListenableFuture handleRequest(CoreRequest request) {

    ListenableFuture result = null;
    try {
      // Non-URL requests throw here only to reach the shared catch below.
      if (!(request instanceof CoreUrlRequest)) {
        throw new UnsupportedOperationException("Not implemented");
      }

      // HTTP URLs go through the request dispatcher, anything else through the image fetcher.
      if (StringUtil.isHttpUrl(request.getUrl())) {
        result = RequestDispatcher.sendRequest(request, this);
      } else {
        ImageRequestFetcher fetcher = new ImageRequestFetcher(request, null);
        // The fetcher's own future is returned, so RequestDisposer tracks it exactly like a
        // dispatcher future.
        result = fetcher.fetchAsync();
      }

    } catch (Exception e) {
      request.setResponse(null, e);
    }

    return result;
  }

  private static CorePictureMarkerSymbolLayer createLayer(String url) {
    Preconditions.checkNotNull(url, "uri");
    return new CorePictureMarkerSymbolLayer(url);
  }

  /**
   * Returns null for a null layer instead of failing. Each non-null call creates a new wrapper, so
   * two calls with the same layer give distinct objects.
   */
  public static PictureMarkerSymbolLayerLoadable createFromInternal(CorePictureMarkerSymbolLayer layer) {
    PictureMarkerSymbolLayerLoadable loadable = null;
    if (layer != null) {
      loadable = new PictureMarkerSymbolLayerLoadable(layer);
    }
    return loadable;
  }

  /**
   * Reads the image from the native layer on each call; nothing is cached here.
   */
  public CoreImage getImage() {
    return mCorePictureMarkerSymbolLayer.getImage();
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  public CorePictureMarkerSymbolLayer getInternal() {
    return mCorePictureMarkerSymbolLayer;
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Read from the native layer, so both constructors report a URI even though neither stores one.
   */
  @Override
  public String getUri() {
    return mCorePictureMarkerSymbolLayer.getUri();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfig) {
    mRequestConfiguration = requestConfig;
  }
}
