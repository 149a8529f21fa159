/*
 * Runs a portal item search. The caller's search parameters are appended to the default ones, and
 * the JSON response is parsed into a SearchResponse.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalItemAdapter;
import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ItemSearchRequest extends SharingRequest {
	private static final String ITEM_SEARCH_ENDPOINT = "%s/sharing/rest/search";
	private final Map mSearchParams;

	public ItemSearchRequest(Portal portal, Map searchParams) {
		super(portal, SearchResponse.class);
		Preconditions.checkNotNull(portal, "portal");
		mSearchParams = searchParams;
		initSearchGson();
	}

	private void initSearchGson() {
		// PortalItemAdapter is given the portal, so each PortalItem in the results is built
		// against it.
		setGson(PortalJsonUtil.createGsonBuilder().registerTypeAdapter(PortalItem.class, new PortalItemAdapter(portal))
				.create());
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		List params = getDefaultParams();
		// addParams skips entries with an empty key or a null value.
		addParams(mSearchParams, params);
		return buildRequest(params, false);
	}

	@Override
	protected String getRequestUrl() {
		// For a base URL U, the endpoint is U/sharing/rest/search.
		return String.format(ITEM_SEARCH_ENDPOINT, url);
	}
}
