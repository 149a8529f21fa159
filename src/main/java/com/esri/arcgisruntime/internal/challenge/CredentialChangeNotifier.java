/*
 * Passes credential-changed events to a listener and, when the notifier is created on the main
 * thread, makes sure events reach the listener on that thread.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/** Propagates credential changed events.
 *
 */
public final class CredentialChangeNotifier extends CredentialChangeListenerBase {

	private Handler mHandler;

	public CredentialChangeNotifier(CredentialChangedListener listener) {
		super(listener);

		// A Handler built with no arguments is bound to the current thread's looper, so it is only
		// created here when that thread is the main thread.
		if (ThreadUtils.isMainThread()) {
			mHandler = new Handler();
		}
	}

	@Override
	public void onCredentialChanged(final CredentialChangedEvent event) {
		// Without a handler, or when already on the main thread, the listener is called directly;
		// otherwise the event is posted and delivered later.
		if (mHandler == null || ThreadUtils.isMainThread()) {
			mListener.credentialChanged(event);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.credentialChanged(event);					
				}
			});
		}
	}
}
