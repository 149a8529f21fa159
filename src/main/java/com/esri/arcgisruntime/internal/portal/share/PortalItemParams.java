/*
 * Turns a PortalItem's editable fields into name/value pairs appended to the caller's list. Each
 * text field is sent when it is set. When it is null, it is sent as an empty string if
 * clearEmptyFields is true and left out otherwise. The extent is sent in WGS84 as four
 * comma-separated numbers, and tags and type keywords are joined with commas.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.httpclient.param.BasicNameValuePair;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;
import java.util.Locale;

public class PortalItemParams {
	private static final String ACCESS_INFORMATION = "accessInformation";
	private static final String DESCRIPTION = "description";
	private static final String SNIPPET = "snippet";
	private static final String TITLE = "title";
	private static final String LICENSE_INFO = "licenseInfo";
	private static final String EXTENT = "extent";
	private static final String TAGS = "tags";
	private static final String TYPE_KEYWORDS = "typeKeywords";

	public static void addItemParams(List itemParams, PortalItem portalItem, boolean clearEmptyFields) {
		if (portalItem.getAccessInformation() != null) {
			itemParams.add(new BasicNameValuePair(ACCESS_INFORMATION, portalItem.getAccessInformation()));
		} else if (clearEmptyFields) {
			itemParams.add(new BasicNameValuePair(ACCESS_INFORMATION, ""));
		}
		if (portalItem.getDescription() != null) {
			itemParams.add(new BasicNameValuePair(DESCRIPTION, portalItem.getDescription()));
		} else if (clearEmptyFields) {
			itemParams.add(new BasicNameValuePair(DESCRIPTION, ""));
		}
		if (portalItem.getSnippet() != null) {
			itemParams.add(new BasicNameValuePair(SNIPPET, portalItem.getSnippet()));
		} else if (clearEmptyFields) {
			itemParams.add(new BasicNameValuePair(SNIPPET, ""));
		}
		if (portalItem.getTitle() != null) {
			itemParams.add(new BasicNameValuePair(TITLE, portalItem.getTitle()));
		} else if (clearEmptyFields) {
			itemParams.add(new BasicNameValuePair(TITLE, ""));
		}
		// The item's terms of use are sent under the licenseInfo name.
		if (portalItem.getTermsOfUse() != null) {
			itemParams.add(new BasicNameValuePair(LICENSE_INFO, portalItem.getTermsOfUse()));
		} else if (clearEmptyFields) {
			itemParams.add(new BasicNameValuePair(LICENSE_INFO, ""));
		}
		Envelope extent = portalItem.getExtent();
		if (extent != null) {
			// The spatial reference is compared by reference with the instance that getWgs84
			// returns. Any other instance is projected to WGS84 first, so the values are xmin,
			// ymin, xmax and ymax in that system.
			if (extent.getSpatialReference() != SpatialReferences.getWgs84()) {
				extent = (Envelope) GeometryEngine.project(extent, SpatialReferences.getWgs84());
			}
			// %f uses the US locale and six decimals. For example, xMin -117.5 is written as
			// -117.500000.
			String envString = String
					.format(Locale.US, "%f, %f, %f, %f", extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax());
			itemParams.add(new BasicNameValuePair(EXTENT, envString));
		}
		// The tag list must not be null. Tags are joined with a comma and a space, so a, b and c
		// give "a, b, c". An empty list gives an empty string, which is sent only when
		// clearEmptyFields is true.
		List tags = portalItem.getTags();
		StringBuilder tagBuilder = new StringBuilder();
		for (int i = 0; i < tags.size(); i++) {
			if (i > 0) {
				tagBuilder.append(", ");
			}
			tagBuilder.append((String) tags.get(i));
		}
		if (clearEmptyFields || tags.size() > 0) {
			itemParams.add(new BasicNameValuePair(TAGS, tagBuilder.toString()));
		}
		List keywords = portalItem.getTypeKeywords();
		StringBuilder keywordsBuilder = new StringBuilder();
		for (int i = 0; i < keywords.size(); i++) {
			if (i > 0) {
				keywordsBuilder.append(", ");
			}
			keywordsBuilder.append((String) keywords.get(i));
		}
		// Same rule as for tags: an empty keyword list is left out unless clearEmptyFields is
		// true.
		if (clearEmptyFields || keywords.size() > 0) {
			itemParams.add(new BasicNameValuePair(TYPE_KEYWORDS, keywordsBuilder.toString()));
		}
	}
}
