package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native localized resource handle. The wrapper owns the handle and destroys it at most
 * once, on release or finalization.
 */
public class CoreLocalizedResource {

	protected long handle;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	// instances are normally created through fromHandle
	protected CoreLocalizedResource() {
	}

	/**
	 * return an instance of this class given the handle
	 * 
	 * @param handle
	 *            to the native object
	 * @return CoreLocalizedResource instance, or null if the handle is 0
	 */
	public static CoreLocalizedResource fromHandle(long handle) {
		CoreLocalizedResource instance = null;
		if (handle != 0) {
			instance = new CoreLocalizedResource();
			// The protected constructor never sets handle, so it is still 0 here and nothing is
			// destroyed before the given handle is adopted.
			if (instance.handle != 0) {
				nativeDestroy(instance.handle);
			}
			instance.handle = handle;
		}

		return instance;
	}

	protected static native void nativeDestroy(long handle);

	private static native void nativeSetValue(long handle, long value);

	public long getHandle() {
		return handle;
	}

	/**
	 * Sets the value of the LocalizedResource to the given element.
	 * 
	 * @param element
	 *            the element, or null
	 */
	public void setElement(CoreElement element) {
		// A null element reaches native code as handle 0.
		final long elementHandle = element != null ? element.getHandle() : 0L;
		nativeSetValue(getHandle(), elementHandle);
	}

	public void release() {
		dispose();
	}

	/**
	 * de-allocates native object
	 */
	private void dispose() {
		// compareAndSet lets release and the finalizer both call this, but the native object is
		// destroyed only once.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreLocalizedResource.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

}
