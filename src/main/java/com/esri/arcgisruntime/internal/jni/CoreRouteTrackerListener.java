package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * The purpose of this class is to listen the C/C++ CoreRouteTrackerListener interface functions and redirect to the Java
 * DestinationStatusChangedCallbackListener, NewTextGuidanceCallbackListener, RerouteFailedCallbackListener,
 * TrackingStatusChangedCallbackListener, RerouteFinishedCallbackListener and RerouteStartedCallbackListener
 */
 
public class CoreRouteTrackerListener {

	/**
	 * Guards dispose so that an explicit call and the finalizer destroy the native object at most
	 * once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);
	protected long handle;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	// callbacks registered with the native object and their listeners
	private long mOnDestinationStatusChangedCallbackHandle;
	/**
	 * Each callback kind keeps a native handle and a weak listener. The handle is non-zero exactly
	 * while a listener is registered, and the listener is never held strongly.
	 */
	private WeakReference mOnDestinationStatusChangedCallbackListener;
	private long mOnNewTextGuidanceCallbackHandle;
	private WeakReference mOnNewTextGuidanceCallbackListener;
	private long mOnRerouteFailedCallbackHandle;
	private WeakReference mOnRerouteFailedCallbackListener;
	private long mOnRerouteFinishedCallbackHandle;
	private WeakReference mOnRerouteFinishedCallbackListener;
	private long mOnRerouteStartedCallbackHandle;
	private WeakReference mOnRerouteStartedCallbackListener;
	private long mOnTrackingStatusChangedCallbackHandle;
	private WeakReference mOnTrackingStatusChangedCallbackListener;

	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native void nativeDestroyRouteTrackerListenerOnDestinationStatusChangedCallback(long handle,
			long callback);

	private static native void nativeDestroyRouteTrackerListenerOnNewTextGuidanceCallback(long handle, long callback);

	private static native void nativeDestroyRouteTrackerListenerOnRerouteFailedCallback(long handle, long callback);

	private static native void nativeDestroyRouteTrackerListenerOnRerouteFinishedCallback(long handle, long callback);

	private static native void nativeDestroyRouteTrackerListenerOnRerouteStartedCallback(long handle, long callback);

	private static native void nativeDestroyRouteTrackerListenerOnTrackingStatusChangedCallback(long handle,
			long callback);

	public long getHandle() {
		return handle;
	}

	public CoreRouteTrackerListener() {
		handle = nativeCreate();
	}

	
	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			// All six callback registrations are destroyed while the handle is still valid. Only
			// then is the object itself destroyed and the handle zeroed.
			clearCallbacks();
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	/* need to clean up all listeners */
	private void clearCallbacks() {
		// Each clear does nothing when its handle is 0, so all six can be called no matter which
		// ones were registered.
		clearDestinationStatusChangedCallback();
		clearNewTextGuidanceCallback();
		clearRerouteFailedCallback();
		clearRerouteFinishedCallback();
		clearRerouteStartedCallback();
		clearTrackingStatusChangedCallback();
	}

	private void clearDestinationStatusChangedCallback() {
		if (mOnDestinationStatusChangedCallbackHandle != 0) {
			// The registration is destroyed natively before the fields are reset, so a failure
			// there leaves the handle set.
			nativeDestroyRouteTrackerListenerOnDestinationStatusChangedCallback(handle,
					mOnDestinationStatusChangedCallbackHandle);
			mOnDestinationStatusChangedCallbackHandle = 0;
			mOnDestinationStatusChangedCallbackListener = null;
		}
	}

	private void clearNewTextGuidanceCallback() {
		if (mOnNewTextGuidanceCallbackHandle != 0) {
			nativeDestroyRouteTrackerListenerOnNewTextGuidanceCallback(handle, mOnNewTextGuidanceCallbackHandle);
			mOnNewTextGuidanceCallbackHandle = 0;
			mOnNewTextGuidanceCallbackListener = null;
		}
	}

	private void clearRerouteFailedCallback() {
		if (mOnRerouteFailedCallbackHandle != 0) {
			nativeDestroyRouteTrackerListenerOnRerouteFailedCallback(handle, mOnRerouteFailedCallbackHandle);
			mOnRerouteFailedCallbackHandle = 0;
			mOnRerouteFailedCallbackListener = null;
		}
	}

	private void clearRerouteFinishedCallback() {
		if (mOnRerouteFinishedCallbackHandle != 0) {
			nativeDestroyRouteTrackerListenerOnRerouteFinishedCallback(handle, mOnRerouteFinishedCallbackHandle);
			mOnRerouteFinishedCallbackHandle = 0;
			mOnRerouteFinishedCallbackListener = null;
		}
	}

	private void clearRerouteStartedCallback() {
		if (mOnRerouteStartedCallbackHandle != 0) {
			nativeDestroyRouteTrackerListenerOnRerouteStartedCallback(handle, mOnRerouteStartedCallbackHandle);
			mOnRerouteStartedCallbackHandle = 0;
			mOnRerouteStartedCallbackListener = null;
		}
	}

	private void clearTrackingStatusChangedCallback() {
		if (mOnTrackingStatusChangedCallbackHandle != 0) {
			nativeDestroyRouteTrackerListenerOnTrackingStatusChangedCallback(handle,
					mOnTrackingStatusChangedCallbackHandle);
			mOnTrackingStatusChangedCallbackHandle = 0;
			mOnTrackingStatusChangedCallbackListener = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreRouteTrackerListener.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The status arrives as a native int and is converted with DestinationStatus.fromValue. No
	 * native object is involved, so nothing needs releasing when no listener is live.
	 */
	protected void onOnDestinationStatusChanged(int currentDestinationStatus) {
		DestinationStatusChangedCallbackListener listener = null;
		if (mOnDestinationStatusChangedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (DestinationStatusChangedCallbackListener) mOnDestinationStatusChangedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnDestinationStatusChanged callback on that listener
			listener.onDestinationStatusChanged(DestinationStatus.fromValue(currentDestinationStatus));
		}
	}

	/**
	 * The guidance handle is adopted immediately, so the native notification is freed even if no
	 * listener takes it.
	 */
	protected void onOnNewTextGuidance(long guidance) {
		// always wrap the callback result, even if there is no listener,
		// so that it can be released
		CoreTextGuidanceNotification result = CoreTextGuidanceNotification.fromHandle(guidance);

		NewTextGuidanceCallbackListener listener = null;
		if (mOnNewTextGuidanceCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (NewTextGuidanceCallbackListener) mOnNewTextGuidanceCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnNewTextGuidance callback on that listener
			listener.onNewTextGuidance(result);
		} else // if there is no listener, then make sure the result is properly
				// disposed
		{
			// With no listener the notification is disposed here. Otherwise the listener becomes
			// responsible for it.
			if (result != null)
				result.dispose();
		}
	}

	/**
	 * The reason arrives as bytes and is decoded only for a live listener, so nothing is converted
	 * when nobody listens.
	 */
	protected void onOnRerouteFailed(byte[] reason) {
		RerouteFailedCallbackListener listener = null;
		if (mOnRerouteFailedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (RerouteFailedCallbackListener) mOnRerouteFailedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {

			// create String from the byte array
			String reasonString = null;
			try {
				// UTF-8 is always supported by the JVM, so this catch only turns the checked
				// exception into a runtime one.
				reasonString = new String(reason, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}

			// trigger the onOnRerouteFailed callback on that listener
			listener.onRerouteFailed(reasonString);
		}
	}

	/**
	 * The parameter is the raw result handle. result_ is its Java wrapper, and the wrapper owns
	 * the native route result from here on.
	 */
	protected void onOnRerouteFinished(long result) {
		// always wrap the callback result, even if there is no listener,
		// so that it can be released
		CoreRouteResult result_ = CoreRouteResult.fromHandle(result);

		RerouteFinishedCallbackListener listener = null;
		if (mOnRerouteFinishedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (RerouteFinishedCallbackListener) mOnRerouteFinishedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnRerouteFinished callback on that listener
			listener.onRerouteFinished(result_);
		} else // if there is no listener, then make sure the result is properly
				// disposed
		{
			// Disposed only when no listener exists. A live listener receives ownership.
			if (result_ != null)
				result_.dispose();
		}
	}

	/**
	 * This callback has no payload, so there is no wrapper to create or release.
	 */
	protected void onOnRerouteStarted() {
		RerouteStartedCallbackListener listener = null;
		if (mOnRerouteStartedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (RerouteStartedCallbackListener) mOnRerouteStartedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnRerouteStarted callback on that listener
			listener.onRerouteStarted();
		}
	}

	/**
	 * The tracking status is an int converted with TrackingStatus.fromValue. It carries no native
	 * object to free.
	 */
	protected void onOnTrackingStatusChanged(int trackingStatus) {
		TrackingStatusChangedCallbackListener listener = null;
		if (mOnTrackingStatusChangedCallbackListener != null) {
			// retrieve actual strong-reference listener from the weak ref
			listener = (TrackingStatusChangedCallbackListener) mOnTrackingStatusChangedCallbackListener.get();
		}

		// if listener is still alive
		if (listener != null) {
			// trigger the onOnTrackingStatusChanged callback on that listener
			listener.onTrackingStatusChanged(TrackingStatus.fromValue(trackingStatus));
		}
	}
}
