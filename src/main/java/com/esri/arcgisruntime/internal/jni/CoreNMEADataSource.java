package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreNMEADataSource {

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	// callbacks registered with the native object and their listeners
	private long mOnLocationChangedCallbackHandle;
	private WeakReference mOnLocationChangedCallbackListener;

	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native long nativeSetOnLocationChangedCallback(long handle, Object l);

	private static native void nativeDestroyNMEADataSourceOnLocationChangedCallback(long handle, long callback);

	private static native void nativeParseData(long handle, byte[] data);

	public long getHandle() {
		return handle;
	}

	public CoreNMEADataSource() {
		handle = nativeCreate();
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are destroyed while the handle is still valid, then the object itself.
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
		clearOnLocationChangedCallback();
	}

	private void clearOnLocationChangedCallback() {
		if (mOnLocationChangedCallbackHandle != 0) {
			nativeDestroyNMEADataSourceOnLocationChangedCallback(handle, mOnLocationChangedCallbackHandle);
			mOnLocationChangedCallbackHandle = 0;
			// The handle and the weak listener are cleared together, so a handle of 0 means no
			// listener is registered.
			mOnLocationChangedCallbackListener = null;
		}
	}

	/**
	 * Replaces any earlier listener. Null only unregisters it.
	 */
	public void setOnLocationChangedListener(LocationChangedCallbackListener listener) {
		// clear existing listener
		clearOnLocationChangedCallback();

		// only a weak reference to the new listener is kept; the native callback
		// calls back into this object
		if (listener != null) {
			// Only weakly held. If the listener is collected, location results are disposed
			// unseen.
			mOnLocationChangedCallbackListener = new WeakReference(listener);
			mOnLocationChangedCallbackHandle = nativeSetOnLocationChangedCallback(handle, this);
		}
	}

	public void parseData(byte[] data) {
		// After dispose the handle is 0, and that 0 is still passed to native code.
		nativeParseData(getHandle(), data);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreNMEADataSource.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Native code calls this with a location handle that the wrapper adopts. A handle of 0 gives a
	 * null result, which still reaches a live listener.
	 */
	protected void onOnLocationChangedFn(long callbackResult) {
		// always wrap the callback result, even if there is no listener,
		// so that it can be released
		CoreNMEALocation result = CoreNMEALocation.fromHandle(callbackResult);

		LocationChangedCallbackListener listener = null;
		if (mOnLocationChangedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (LocationChangedCallbackListener) mOnLocationChangedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnLocationChangedFn callback on that listener
			listener.onLocationChanged(result);
		} else // if there is no listener, then make sure the result is properly
				// disposed
		{
			// With no listener the location is disposed at once. Otherwise the listener holds it.
			if (result != null)
				result.dispose();
		}
	}
}
