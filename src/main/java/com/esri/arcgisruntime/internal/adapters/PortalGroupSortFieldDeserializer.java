/*
 * Gson deserializer that maps a JSON value to a PortalGroup.SortField by matching its unquoted
 * text against each constant's toString. An empty or unmatched value gives UNKNOWN.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalGroupSortFieldDeserializer implements JsonDeserializer{
	public PortalGroup.SortField parseSortField(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		String sortFieldValue = jsonElement.toString();
		// The length check skips the empty JSON string, whose text "" is only the two quotes. A
		// one-character value such as "a" has length 3 and gets stripped to a.
		if (sortFieldValue.length() > 2) {
			sortFieldValue = sortFieldValue.substring(1, sortFieldValue.length() - 1); // remove leading and trailing '"'
			for (PortalGroup.SortField sortField : PortalGroup.SortField.values()) {
				if (sortField.toString().equals(sortFieldValue)) {
					return sortField;
				}
			}
		}
		return PortalGroup.SortField.UNKNOWN;
	}

	@Override
	public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		return this.parseSortField(jsonElement, type, jsonDeserializationContext);
	}
}
