/*
 * Wraps a native picture fill symbol layer that loads its image on demand, delegating the load
 * lifecycle to LoadableInner. When the core asks for a resource, fetchRequest sends http image
 * URLs through RequestDispatcher. It reads other image URIs on the thread pool through
 * ImageRequestFetcher and gives any other request type an error response. Running fetches are
 * tracked by RequestDisposer through the shared pending list. A failed request is disposed
 * immediately.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.RequestDisposer;
import com.esri.arcgisruntime.internal.request.RequestDispatcher;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

public final class PictureFillSymbolLayer2 implements RemoteResource, Loadable {

	private Credential mCredential;

	private final CorePictureFillSymbolLayer mCorePictureFillSymbolLayer;

	/**
	 * Holds the load status, error and listeners; all the Loadable methods below forward to it.
	 */
	private final LoadableInner mLoadableInner;

	private RequestConfiguration mRequestConfiguration;

	/**
	 * Handed to each RequestDisposer so that in-flight fetches are tracked in one list per layer.
	 */
	final List mPendingRequests = new ArrayList<>();

	public PictureFillSymbolLayer2(String url) {
		// The null check happens in a static helper because the argument to this(...) must be
		// evaluated first, so no core layer is created for a null url.
		this(createCoreLayer(url));
	}

	public PictureFillSymbolLayer2(CorePictureFillSymbolLayer corePictureFillSymbolLayer) {
		// This class has no symbol superclass, so LoadableInner is given this wrapper and the core
		// layer directly, and the core layer field is assigned afterwards.
		mLoadableInner = new LoadableInner(this, corePictureFillSymbolLayer, new CoreRequestRequiredListener() {

			@Override public void requestRequired(CoreRequest request) {
				ListenableFuture f = fetchRequest(request);
				// A null future means no fetch was started and the request already holds an error
				// response, so it is released here.
				if (f == null) {
					request.dispose();
				} else {
					// Started only for a fetch that actually began.
					new RequestDisposer(request, f, mPendingRequests).start();
				}

			}
		});
		mCorePictureFillSymbolLayer = corePictureFillSymbolLayer;
	}

	/**
	 * Chooses the transport from the request type and URI. Only image requests are served, and an
	 * http URL decides between RequestDispatcher and local reading.
	 */
	private ListenableFuture fetchRequest(CoreRequest request) {
		ListenableFuture f = null;
		try {
			if (request instanceof CoreImageRequest) {
				if (StringUtil.isHttpUrl(request.getUri())) {
					f = RequestDispatcher.sendRequest(request, this);
				} else {
					// With a null converter, the fetcher reads every non-http URI through
					// ResourceReader, including ones that start with "raw".
					f = new ImageRequestFetcher(request, null).fetchAsync();
				}
			} else {
				throw new UnsupportedOperationException("Not implemented");
			}
		} catch (Exception e) {
			// Catches the UnsupportedOperationException above as well as failures while starting a
			// fetch. The request gets a null response with the exception, and null is returned.
			request.setResponse(null, e);
		}
		return f;
	}

	public static PictureFillSymbolLayer2 fromCore(CorePictureFillSymbolLayer corePictureFillSymbolLayer) {
		return corePictureFillSymbolLayer != null ? new PictureFillSymbolLayer2(corePictureFillSymbolLayer) : null;
	}

	private static CorePictureFillSymbolLayer createCoreLayer(String url) {
		Preconditions.checkNotNull(url, "uri");
		return new CorePictureFillSymbolLayer(url);
	}

	public CoreImage getImage() {
		return mCorePictureFillSymbolLayer.getImage();
	}

	public void cancelLoad() {
		mLoadableInner.cancelLoad();
	}

	public void loadAsync() {
		mLoadableInner.loadAsync();
	}

	@Override public void retryLoadAsync() {
		mLoadableInner.retryLoadAsync();
	}

	public void addDoneLoadingListener(Runnable runnable) {
		mLoadableInner.addDoneLoadingListener(runnable);
	}

	@Override public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
	}

	/**
	 * The credential and request configuration live only in Java fields; the core layer does not
	 * store them.
	 */
	@Override public Credential getCredential() {
		return mCredential;
	}

	@Override public void setCredential(Credential credential) {
		mCredential = credential;
	}

	@Override public ArcGISRuntimeException getLoadError() {
		return mLoadableInner.getLoadError();
	}

	@Override public LoadStatus getLoadStatus() {
		return mLoadableInner.getLoadStatus();
	}

	@Override public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	@Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		mRequestConfiguration = requestConfiguration;
	}

	/**
	 * Returns the same core instance that LoadableInner and the getters use.
	 */
	public CorePictureFillSymbolLayer getCoreLayer() {
		return mCorePictureFillSymbolLayer;
	}

	public boolean removeDoneLoadingListener(Runnable runnable) {
		return mLoadableInner.removeDoneLoadingListener(runnable);
	}

	@Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
	}

	@Override public String getUri() {
		return mCorePictureFillSymbolLayer.getUri();
	}
}
