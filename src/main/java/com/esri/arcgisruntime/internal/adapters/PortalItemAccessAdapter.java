/*
 * Gson deserializer that picks the PortalItem.Access constant whose toString equals the JSON
 * string's text, or UNKNOWN when none does.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalItemAccessAdapter implements JsonDeserializer<PortalItem.Access> {

    @Override
    public PortalItem.Access deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return deserializePortalItemAccess(json, type, context);
    }

    public PortalItem.Access deserializePortalItemAccess(JsonElement json, Type type, JsonDeserializationContext context) {
        PortalItem.Access access = null;
        String jsonString = json.toString();
        String accessString = null;
        // json.toString() includes the surrounding quotes, so they are removed: the string ab
        // prints as four characters and becomes ab. Two or fewer characters, as for an empty
        // string, leave accessString null.
        if (jsonString != null && jsonString.length() > 2) {
            accessString = jsonString.substring(1, jsonString.length() - 1);
        }
        for (PortalItem.Access accessTypes : PortalItem.Access.values()) {
            if (accessTypes.toString().equals(accessString)) {
                access = accessTypes;
                break;
            }
        }
        // Reached with null when nothing matched, so UNKNOWN is returned instead and callers never
        // get null.
        if (access == null) {
            access = PortalItem.Access.UNKNOWN;
        }
        return access;
    }
}
