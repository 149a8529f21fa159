package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreNavigationResources {

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	// callbacks registered with the native object and their listeners
	private long mLoadAbbreviationDictionaryCallbackHandle;
	private WeakReference mLoadAbbreviationDictionaryCallbackListener;

	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native long nativeSetLoadAbbreviationDictionaryCallback(long handle, Object l);

	private static native void nativeDestroyNavigationResourcesLoadAbbreviationDictionaryCallback(long handle,
			long callback);

	public long getHandle() {
		return handle;
	}

	public CoreNavigationResources() {
		handle = nativeCreate();
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are destroyed before the object, since clearing them needs the live
			// handle.
			clearCallbacks();
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	/*
	 * need to clean up all listeners
	 */
	private void clearCallbacks() {
		clearLoadAbbreviationDictionaryCallback();
	}

	private void clearLoadAbbreviationDictionaryCallback() {
		if (mLoadAbbreviationDictionaryCallbackHandle != 0) {
			// The registration is destroyed first, and then the handle and listener are reset
			// together.
			nativeDestroyNavigationResourcesLoadAbbreviationDictionaryCallback(handle,
					mLoadAbbreviationDictionaryCallbackHandle);
			mLoadAbbreviationDictionaryCallbackHandle = 0;
			mLoadAbbreviationDictionaryCallbackListener = null;
		}
	}

	/**
	 * Any earlier listener is unregistered first. Passing null only unregisters.
	 */
	public void setLoadAbbreviationDictionaryListener(LoadAbbreviationDictionaryCallbackListener listener) {
		// clear existing listener
		clearLoadAbbreviationDictionaryCallback();

		// only a weak reference to the new listener is kept; the native callback
		// calls back into this object
		if (listener != null) {
			mLoadAbbreviationDictionaryCallbackListener = new WeakReference(listener);
			mLoadAbbreviationDictionaryCallbackHandle = nativeSetLoadAbbreviationDictionaryCallback(handle, this);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreNavigationResources.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The result handle is adopted before anything else, so it is freed even when no listener is
	 * live.
	 */
	protected void onLoadAbbreviationDictionary(byte[] language, long callbackResult) {
		// always wrap the callback result, even if there is no listener,
		// so that it can be released
		CoreLocalizedResource result = CoreLocalizedResource.fromHandle(callbackResult);

		LoadAbbreviationDictionaryCallbackListener listener = null;
		if (mLoadAbbreviationDictionaryCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (LoadAbbreviationDictionaryCallbackListener) mLoadAbbreviationDictionaryCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {

			// create String from the byte array
			String langString = null;
			try {
				// The language bytes are decoded only when a listener will receive them. UTF-8 is
				// always available in Java, so the catch only rewraps a checked exception.
				langString = new String(language, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}

			// trigger the onLoadAbbreviationDictionary callback on that listener
			listener.onLoadAbbreviationDictionary(langString, result);
		} else // if there is no listener, then make sure the result is properly
				// disposed
		{
			// With no listener the resource is released here. Otherwise the listener owns it.
			if (result != null)
				result.release();
		}
	}
}
