/*
 * Maps a JSON role string to the PortalUser.Role whose toString matches it exactly, falling back
 * to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PortalUserRoleDeserializer implements JsonDeserializer<PortalUser.Role> {
  @Override
  public PortalUser.Role deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // For a string primitive, toString includes the quotes, e.g. "abc" has length 5 and becomes
    // abc. An empty string has length 2, so it skips the search.
    String serialized = json.toString();
    if (serialized.length() > 2) {
      String unquoted = serialized.substring(1, serialized.length() - 1);
      for (PortalUser.Role role : PortalUser.Role.values()) {
        if (role.toString().equals(unquoted)) {
          return role;
        }
      }
    }
    return PortalUser.Role.UNKNOWN;
  }
}
