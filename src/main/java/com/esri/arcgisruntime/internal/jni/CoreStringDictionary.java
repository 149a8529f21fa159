package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreStringDictionary {

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}
	
	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native byte[] nativeAt(long handle, String key);

	private static native long nativeGetKeys(long handle);	

	public long getHandle() {
		return handle;
	}

	public CoreStringDictionary() {
		handle = nativeCreate();
	}

	/**
	 * Constructs wrapper of the native object, disposing the native one upon
	 * garbage collection.
	 * 
	 * @param handle
	 *            to the native object
	 * 
	 * @return (if 'handle' is 0, return null. Otherwise, return new instance
	 *         of CoreStringDictionary)
	 */
	public static CoreStringDictionary fromHandle(long handle) {
		CoreStringDictionary instance = null;
		if (handle != 0) {
			// This constructor creates a native dictionary. That fresh object is destroyed before
			// the given handle is adopted, or each fromHandle call would leak one.
			instance = new CoreStringDictionary();
			if (instance.handle != 0) {
				CoreStringDictionary.nativeDestroy(instance.handle);
			}
			instance.handle = handle;
		}
		return instance;
	}
	
	/**
	 * Cleans up the native component of this object
	 */
	private void disposeNative() {		
		// Shared by dispose and finalize. compareAndSet ensures only the first caller destroys the
		// native object.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	/**
	 * Retrieves the String value associated with the supplied key. If the supplied key does
	 * not exist in the dictionary a null value is returned.
	 * 
	 * @param key
	 *            key the String key
	 *            
	 * @return String the value associated with the key, if the key does not exist null is returned
	 */
	public String getString(String key) {
		// A null from native code means the key is absent. The method then returns null, not an
		// empty string.
		byte[] serializedMessage = nativeAt(getHandle(), key);
		String js = null;
		if (serializedMessage != null) {
			try {
				// UTF-8 is always available, so the catch only rewraps the checked exception.
				js = new String(serializedMessage, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}

		}
		return js;
	}
	
	/**
	 * Gets the keys from the dictionary
	 * 
	 * @return the keys
	 */
	public CoreArray getKeys() {
		long arrayHandle = nativeGetKeys(getHandle());
		return CoreArray.fromHandle(arrayHandle);
	}
	
	/**
	 * De-allocates the native object associated with this instance (if not already
	 * de-allocated)
	 */
	public void dispose() {
		// Safe to call more than once, and before finalization. Later calls and the finalizer do
		// nothing.
		disposeNative();
	}

	/**
	 * Upon garbage collection, cleans up the native component of this object
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			disposeNative();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreStringDictionary.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}
	
}
