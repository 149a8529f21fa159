/*
 * Gson deserializer that maps a JSON string to the PortalInfo.Access constant with matching
 * toString text, falling back to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalInfoAccessAdapter implements JsonDeserializer<PortalInfo.Access> {

  @Override
  public PortalInfo.Access deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return deserializePortalInfoAccess(json, type, context);
  }

  public PortalInfo.Access deserializePortalInfoAccess(JsonElement json, Type type, JsonDeserializationContext context) {
    PortalInfo.Access access = null;
    String jsonString = json.toString();
    String accessString = null;
    // toString keeps the JSON quotes, so they are cut off: the string x prints as three characters
    // and becomes x, while an empty string prints as two characters and leaves accessString null.
    if (jsonString != null && jsonString.length() > 2) {
      accessString = jsonString.substring(1, jsonString.length() - 1);
    }
    for (PortalInfo.Access accessTypes : PortalInfo.Access.values()) {
      if (accessTypes.toString().equals(accessString)) {
        access = accessTypes;
        break;
      }
    }
    // Reached when no constant matched, including the null case above, so UNKNOWN is returned and
    // the result is never null.
    if (access == null) {
      access = PortalInfo.Access.UNKNOWN;
    }
    return access;
  }
}
