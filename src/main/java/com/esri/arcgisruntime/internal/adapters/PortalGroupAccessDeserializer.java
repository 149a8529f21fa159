/*
 * Gson deserializer that turns a JSON value into a PortalGroup.Access by comparing its unquoted
 * text with each constant's toString. Empty or unmatched values give UNKNOWN.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalGroupAccessDeserializer implements JsonDeserializer {

	public PortalGroup.Access parseAccess(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		// toString returns JSON text, so a string keeps its quotes. For example, x arrives as "x"
		// with length 3, and stripping leaves x; the empty string "" has length 2 and yields
		// UNKNOWN.
		String accessValue = jsonElement.toString();
		if (accessValue.length() > 2) {
			accessValue = accessValue.substring(1, accessValue.length() - 1); // remove leading and trailing '"'
			for (PortalGroup.Access access : PortalGroup.Access.values()) {
				if (access.toString().equals(accessValue)) {
					return access;
				}
			}
		}
		return PortalGroup.Access.UNKNOWN;
	}

	@Override
	public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
		return parseAccess(jsonElement, type, jsonDeserializationContext);
	}
}
