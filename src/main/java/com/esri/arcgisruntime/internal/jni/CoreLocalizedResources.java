package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocalizedResources {

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	// callbacks registered with the native object and their listeners
	private long mGetSupportedLanguagesCallbackHandle;
	private WeakReference mGetSupportedLanguagesCallbackListener;

	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native long nativeSetGetSupportedLanguagesCallback(long handle, Object l);

	private static native void nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(long handle, long callback);

	public long getHandle() {
		return handle;
	}

	public CoreLocalizedResources() {
		handle = nativeCreate();
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are cleared before the object is destroyed, because clearing them passes
			// the still-live handle to native code.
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
		clearGetSupportedLanguagesCallback();
	}

	private void clearGetSupportedLanguagesCallback() {
		if (mGetSupportedLanguagesCallbackHandle != 0) {
			nativeDestroyLocalizedResourcesGetSupportedLanguagesCallback(handle, mGetSupportedLanguagesCallbackHandle);
			mGetSupportedLanguagesCallbackHandle = 0;
			// The listener is dropped only when a callback handle was registered, so the handle
			// and the weak reference are set and cleared together.
			mGetSupportedLanguagesCallbackListener = null;
		}
	}

	/**
	 * Any earlier listener is unregistered first. Passing null only unregisters.
	 */
	public void setGetSupportedLanguagesListener(GetSupportedLanguagesCallbackListener listener) {
		// clear existing listener
		clearGetSupportedLanguagesCallback();

		// only a weak reference to the new listener is kept; the native callback
		// calls back into this object
		if (listener != null) {
			// The caller must keep the listener reachable. Once it is collected, callbacks find no
			// listener and the result is released.
			mGetSupportedLanguagesCallbackListener = new WeakReference(listener);
			mGetSupportedLanguagesCallbackHandle = nativeSetGetSupportedLanguagesCallback(handle, this);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreLocalizedResources.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Native code calls this with a handle that this wrapper takes ownership of. A handle of 0
	 * gives a null result.
	 */
	protected void onGetSupportedLanguages(long callbackResult) {
		// always wrap the callback result, even if there is no listener,
		// so that it can be released
		CoreLocalizedResource result = CoreLocalizedResource.fromHandle(callbackResult);

		GetSupportedLanguagesCallbackListener listener = null;
		if (mGetSupportedLanguagesCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (GetSupportedLanguagesCallbackListener) mGetSupportedLanguagesCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onGetSupportedLanguages callback on that listener
			listener.onGetSupportedLanguages(result);
		} else // if there is no listener, then make sure the result is properly
				// disposed
		{
			// With a live listener nothing here releases the result, so the listener or
			// finalization must do it.
			if (result != null)
				result.release();
		}
	}
}
