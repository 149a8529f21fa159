/*
 * Provides a fill symbol whose picture is loaded by a native core symbol, with the load lifecycle
 * delegated to LoadableInner. When the core needs a resource during loading, it calls the listener
 * set up in the constructor, and fetchRequest chooses how to serve it. Image requests with http
 * URLs go through RequestDispatcher, other image requests go through ImageRequestFetcher, and any
 * other request type gets an error response. Each started fetch is handed to a RequestDisposer
 * together with the shared pending list, while failed ones are disposed at once. Size, scale,
 * angle and opacity setters write straight through to the core symbol.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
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
import com.esri.arcgisruntime.symbology.FillSymbol;

import java.util.ArrayList;
import java.util.List;

public final class PictureFillSymbol2 extends FillSymbol implements RemoteResource, Loadable {

	private Credential mCredential;

	private final CorePictureFillSymbol mCorePictureFillSymbol;

	/**
	 * Passed to ImageRequestFetcher for non-http image requests. The fetcher consults it only when
	 * it is non-null and the URI starts with "raw".
	 */
	private ImageToRawByteConverter mImageToRawByteConverter;

	/**
	 * Holds the load status, load error and listeners. Every Loadable method here delegates to it.
	 */
	private final LoadableInner mLoadableInner;

	private RequestConfiguration mRequestConfiguration;

	/**
	 * Shared with each RequestDisposer started for an in-flight fetch.
	 */
	final List mPendingRequests = new ArrayList<>();

	public PictureFillSymbol2(String url) {
		// Validation runs in a static helper because the argument to this(...) must be computed
		// before the delegating call. A null url is therefore rejected before any core symbol is
		// created.
		this(createCoreSymbol(url));
	}

	public PictureFillSymbol2(CorePictureFillSymbol corePictureFillSymbol) {
		super(corePictureFillSymbol);
		// LoadableInner receives this wrapper, the core symbol and the listener below, which the
		// core invokes whenever it needs a resource.
		mLoadableInner = new LoadableInner(this, corePictureFillSymbol, new CoreRequestRequiredListener() {

			@Override public void requestRequired(CoreRequest request) {
				ListenableFuture f = fetchRequest(request);
				// A null future means fetchRequest already gave the request an error response, so
				// the request is disposed straight away.
				if (f == null) {
					request.dispose();
				} else {
					new RequestDisposer(request, f, mPendingRequests).start();
				}
			}
		});
		mCorePictureFillSymbol = corePictureFillSymbol;
	}

	/**
	 * Sends an image request with an http URL through RequestDispatcher with this symbol as the
	 * remote resource, reads any other image request with ImageRequestFetcher, and rejects any
	 * other request type.
	 */
	private ListenableFuture fetchRequest(CoreRequest request) {
		ListenableFuture f = null;
		try {
			if (request instanceof CoreImageRequest) {
				if (StringUtil.isHttpUrl(request.getUri())) {
					f = RequestDispatcher.sendRequest(request, this);
				} else {
					f = new ImageRequestFetcher(request, mImageToRawByteConverter).fetchAsync();
				}
			} else {
				throw new UnsupportedOperationException("Not implemented");
			}
		} catch (Exception e) {
			request.setResponse(null, e);
		}
		return f;
	}

	public static PictureFillSymbol2 fromCore(CorePictureFillSymbol corePictureFillSymbol) {
		return corePictureFillSymbol != null ? new PictureFillSymbol2(corePictureFillSymbol) : null;
	}

	private static CorePictureFillSymbol createCoreSymbol(String url) {
		Preconditions.checkNotNull(url, "url");
		return new CorePictureFillSymbol(url);
	}

	public CoreImage getImage() {
		return mCorePictureFillSymbol.getImage();
	}

	public float getPictureHeight() {
		return mCorePictureFillSymbol.getHeight();
	}

	public float getPictureOpacity() {
		return mCorePictureFillSymbol.getOpacity();
	}

	public float getPictureWidth() {
		return mCorePictureFillSymbol.getWidth();
	}

	public double getOffsetX() {
		return mCorePictureFillSymbol.getOffsetX();
	}

	public double getScaleX() {
		return mCorePictureFillSymbol.getScaleX();
	}

	public double getScaleY() {
		return mCorePictureFillSymbol.getScaleY();
	}

	public void setAngle(double angle) {
		mCorePictureFillSymbol.setAngle(angle);
	}

	public void setHeight(float height) {
		// The value is validated by Preconditions.checkValue before the core symbol is changed, as
		// in the width and scale setters.
		Preconditions.checkValue(height, "height");
		mCorePictureFillSymbol.setHeight(height);
	}

	public void setPictureOpacity(float opacity) {
		// Opacity is checked against the bounds 0.0 and 1.0 before it is written.
		Preconditions.checkRange(opacity, "opacity", 0.0, 1.0);
		mCorePictureFillSymbol.setOpacity(opacity);
	}

	public void setPictureWidth(float width) {
		Preconditions.checkValue(width, "width");
		mCorePictureFillSymbol.setWidth(width);
	}

	public void setScaleX(double scaleX) {
		Preconditions.checkValue(scaleX, "scaleX");
		mCorePictureFillSymbol.setScaleX(scaleX);
	}

	public void setScaleY(double scaleY) {
		Preconditions.checkValue(scaleY, "scaleY");
		mCorePictureFillSymbol.setScaleY(scaleY);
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
	 * The credential and request configuration are held only in these Java fields, not in the core
	 * symbol.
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

	public boolean removeDoneLoadingListener(Runnable runnable) {
		return mLoadableInner.removeDoneLoadingListener(runnable);
	}

	@Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
	}

	@Override public String getUri() {
		return mCorePictureFillSymbol.getUri();
	}
}
