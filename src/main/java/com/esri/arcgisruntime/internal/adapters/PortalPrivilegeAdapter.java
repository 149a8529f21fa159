/*
 * Converts a privilege held as one colon-separated JSON string into a PortalPrivilege and back.
 * Reading splits the text into realm, role and type parts and matches each against its enum's
 * toString, and writing joins the three in that same order.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalPrivilegeAdapter implements JsonDeserializer<PortalPrivilege>, JsonSerializer<PortalPrivilege> {
  @Override
  public PortalPrivilege deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return deserializePortalPrivilege(json, type, context);
  }

  @Override
  public JsonElement serialize(PortalPrivilege src, Type type, JsonSerializationContext context) {
    return serializePortalPrivilege(src, type, context);
  }

  public PortalPrivilege deserializePortalPrivilege(JsonElement json, Type type, JsonDeserializationContext context) {
    PortalPrivilege.Realm realm = PortalPrivilege.Realm.UNKNOWN;
    PortalPrivilege.Type privilegeType = PortalPrivilege.Type.UNKNOWN;
    PortalPrivilege.Role role = PortalPrivilege.Role.UNKNOWN;
    String jsonString = json.toString();
    // Drops the first and last characters of json.toString(), which are the quotes, so the input
    // must be a JSON string.
    String subString = jsonString.substring(1, jsonString.length() - 1);
    // The limit of 3 keeps any further colons in the last part: a:b:c:d splits into a, b and c:d.
    String[] splitString = subString.split(":", 3);
    // With fewer than three parts, realm, role and type all stay UNKNOWN; any single part that
    // matches no constant also stays UNKNOWN.
    if (splitString.length == 3 ) {
      for (PortalPrivilege.Realm realmVal : PortalPrivilege.Realm.values()) {
        if (realmVal.toString().equals(splitString[0])) {
          realm = realmVal;
          break;
        }
      }
      for (PortalPrivilege.Role roleVal : PortalPrivilege.Role.values()) {
        if (roleVal.toString().equals(splitString[1])) {
          role = roleVal;
          break;
        }
      }
      for (PortalPrivilege.Type typeVal : PortalPrivilege.Type.values()) {
        if (typeVal.toString().equals(splitString[2])) {
          privilegeType = typeVal;
          break;
        }
      }
    }
    // The third part serves as both the type text and the name, so the input needs at least two
    // colons to reach the constructor.
    String name = splitString[2];
    return new PortalPrivilege(realm, role, privilegeType, name);
  }

  public JsonElement serializePortalPrivilege(PortalPrivilege src, Type type, JsonSerializationContext context) {
    // Writes realm:role:type from each value's toString, the order the reader expects; the name is
    // not written, since reading recovers it from the third part.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(src.getRealm().toString());
    stringBuilder.append(':');
    stringBuilder.append(src.getRole());
    stringBuilder.append(':');
    stringBuilder.append(src.getType());
    return new JsonPrimitive(stringBuilder.toString());
  }
}
