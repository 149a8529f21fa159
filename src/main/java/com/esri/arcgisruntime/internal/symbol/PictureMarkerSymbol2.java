/*
 * Provides a marker symbol whose picture comes either from a URL or from an
 * ImageToRawByteConverter, with loading delegated to LoadableInner over the native core symbol.
 * The converter constructor gives the core symbol a URI starting with "raw", so that when the core
 * later requests the image, ImageRequestFetcher takes the bytes from the converter. URL-based
 * symbols are fetched through RequestDispatcher for http URLs, and other URLs are read locally.
 * Started fetches are tracked by RequestDisposer through the shared pending list. The size and
 * opacity setters check their values before writing to the core.
 */
package com.esri.arcgisruntime.internal.symbol;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageRequest;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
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
import com.esri.arcgisruntime.symbology.MarkerSymbol;

import java.util.ArrayList;
import java.util.List;

public final class PictureMarkerSymbol2 extends MarkerSymbol implements RemoteResource, Loadable {

	private Credential mCredential;

	private final CorePictureMarkerSymbol mCorePictureMarkerSymbol;

	/**
	 * Set only by the converter constructor and read by fetchRequest each time the core asks for
	 * an image. In every other case it is null, so non-http URIs are read with ResourceReader.
	 */
	private ImageToRawByteConverter mImageToRawByteConverter;

	/**
	 * Tracks the load status, error and listeners for all the Loadable methods below.
	 */
	private final LoadableInner mLoadableInner;

	private RequestConfiguration mRequestConfiguration;

	/**
	 * Shared with every RequestDisposer started for an in-flight fetch.
	 */
	final List mPendingRequests = new ArrayList<>();

	public PictureMarkerSymbol2(ImageToRawByteConverter imageToByteConverter) {
		this(createRawSymbol(imageToByteConverter));
		// The converter is stored only after delegation returns, because this(...) must come
		// first. createRawSymbol has already rejected a null converter by then.
		mImageToRawByteConverter = imageToByteConverter;
	}

	public PictureMarkerSymbol2(String url) {
		this(url, null);
	}

	public PictureMarkerSymbol2(String url, RequestConfiguration requestConfiguration) {
		this(createCoreSymbol(url));
		// When the one-argument url constructor delegates here, a null configuration is stored as
		// is.
		mRequestConfiguration = requestConfiguration;
	}

	public PictureMarkerSymbol2(CorePictureMarkerSymbol corePictureMarkerSymbol) {
		super(corePictureMarkerSymbol);
		// The listener sends every core resource request through fetchRequest.
		mLoadableInner = new LoadableInner(this, corePictureMarkerSymbol, new CoreRequestRequiredListener() {

			@Override public void requestRequired(CoreRequest request) {
				ListenableFuture f = fetchRequest(request);
				// A null future means no fetch began and the request already has an error
				// response, so it is disposed right away.
				if (f == null) {
					request.dispose();
				} else {
					new RequestDisposer(request, f, mPendingRequests).start();
				}

			}
		});
		mCorePictureMarkerSymbol = corePictureMarkerSymbol;
	}

	/**
	 * Serves only image requests. http URLs go through RequestDispatcher with this symbol as the
	 * remote resource, and other URIs go to ImageRequestFetcher with the current converter.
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
			// Both the rejection above and any failure while starting a fetch land here. The
			// request is given a null response and the exception, and null is returned.
			request.setResponse(null, e);
		}
		return f;
	}

	public static PictureMarkerSymbol2 fromCore(CorePictureMarkerSymbol corePictureMarkerSymbol) {
		return corePictureMarkerSymbol != null ? new PictureMarkerSymbol2(corePictureMarkerSymbol) : null;
	}

	// The "raw" prefix marks the symbol's image bytes as coming from the converter instead of a URI.
	private static CorePictureMarkerSymbol createRawSymbol(ImageToRawByteConverter imageToByteConverter) {
		// Checked by hand rather than through Preconditions, so the message reads "Parameter
		// imageToByteConverter must not be null".
		if (imageToByteConverter == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "imageToByteConverter"));
		}
		// Example: a converter whose hashCode is 12345 gives the URI raw12345, and a negative hash
		// such as -7 gives raw-7. Both start with raw, which is what ImageRequestFetcher tests
		// before calling toRawBytes.
		return new CorePictureMarkerSymbol("raw" + imageToByteConverter.hashCode());
	}

	private static CorePictureMarkerSymbol createCoreSymbol(String url) {
		Preconditions.checkNotNull(url, "url");
		return new CorePictureMarkerSymbol(url);
	}

	public CoreImage getImage() {
		return mCorePictureMarkerSymbol.getImage();
	}

	public float getPictureHeight() {
		return mCorePictureMarkerSymbol.getHeight();
	}

	public float getPictureOpacity() {
		return mCorePictureMarkerSymbol.getOpacity();
	}

	public float getPictureWidth() {
		return mCorePictureMarkerSymbol.getWidth();
	}

	private static void checkRange(float value, String parameterName) {
		// The bounds are inclusive: 0 and 1 pass, while 1.01 or -0.5 throw. NaN fails both
		// comparisons and so passes.
		if (value < 0 || value > 1) {
			throw new IllegalArgumentException(String.format("Parameter %s is out of range", parameterName));

		}
	}

	public void setPictureHeight(float height) {
		// Zero is accepted; only negative heights throw.
		if (height < 0) {
			throw new IllegalArgumentException("Height can't be less than 0.");
		}
		mCorePictureMarkerSymbol.setHeight(height);
	}

	public void setPictureOpacity(float opacity) {
		checkRange(opacity, "opacity");
		mCorePictureMarkerSymbol.setOpacity(opacity);
	}

	public void setPictureWidth(float width) {
		// As with height, zero is accepted and only negative widths throw.
		if (width < 0) {
			throw new IllegalArgumentException("Width can't be less than 0.");
		}
		mCorePictureMarkerSymbol.setWidth(width);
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

	/**
	 * The URI comes from the core symbol, so a converter-based symbol reports its raw URI here.
	 */
	@Override public String getUri() {
		return mCorePictureMarkerSymbol.getUri();
	}

}
