/*
 * Passes the parent portal's load result to its PortalChild: a null error lets the child request
 * its pending request, otherwise the child fails with the error's failure.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreError;

class PortalChildDoneListener implements CoreDoneLoadingCallbackListener{
	final PortalChild owner;

	PortalChildDoneListener(PortalChild owner) {
		this.owner = owner;
	}

	@Override
	public void onDoneLoading(CoreError coreError) {
			// getAndSet ignores results after cancelLoad.
			if (owner.mIsParentCorePortalLoadPending.getAndSet(false)) {
				if (coreError == null) {
					owner.onParentLoaded();
				} else {
					owner.onLoadFailed((Throwable) coreError.getUserDefinedFailure());
				}
			}
	}
}
