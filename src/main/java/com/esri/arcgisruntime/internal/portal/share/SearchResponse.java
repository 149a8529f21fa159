/*
 * Gson target for a search reply: a page of result items plus counts, with the next start index
 * for paging.
 */
package com.esri.arcgisruntime.internal.portal.share;

import java.util.ArrayList;
import java.util.List;

public final class SearchResponse {
	private final List mResults = new ArrayList();
	private int mTotal;
	private int mStart;
	private int mNum;
	private int mNextStart;
	private String mQuery;

	public int getTotal() {
		return mTotal;
	}

	public int getNextStart() {
		return mNextStart;
	}

	public List getResults() {
		return mResults;
	}
}
