/*
 * Data holder with an item id and a list, starting empty, that getNotUnsharedFrom returns.
 */
package com.esri.arcgisruntime.internal.portal.share;

import java.util.ArrayList;
import java.util.List;

public final class UnshareInfo {
	private String mItemId;
	private List mNotUnsharedFrom = new ArrayList();

	public List getNotUnsharedFrom() {
		return mNotUnsharedFrom;
	}
}
