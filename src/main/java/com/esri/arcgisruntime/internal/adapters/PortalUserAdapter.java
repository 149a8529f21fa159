/*
 * Converts portal user JSON to and from a PortalUser for Gson. Deserialization walks each
 * top-level entry, turns known keys into typed locals (handing access, role, privileges, units,
 * tags and groups to the context's registered adapters), and sets the other keys aside. Those
 * leftovers are split into listed unsupported properties and root properties, and everything goes
 * to populateProperties on either the user given at construction or a new one. Serialization uses
 * a private Gson built in the constructor, then appends the user's unsupported JSON. That private
 * Gson registers no PortalUser adapter, so toJsonTree serializes reflectively instead of calling
 * back into this serializer.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.internal.convert.GsonNaming.PrefixStrippingNamingStrategy;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PortalUserAdapter implements JsonDeserializer<PortalUser>, JsonSerializer<PortalUser> {

  /**
   * When non-null, every deserialize call fills this same instance instead of creating a new
   * PortalUser.
   */
  private final PortalUser mPortalUser;
  private final Gson mGson;
  /**
   * Leftover keys named here go to the unknownProperties map. Any other unmatched key goes to the
   * root map.
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES = { "availableCredits", "assignedCredits", "firstName",
      "lastName", "preferredView", "idpUsername", "lastLogin", "mfaEnabled", "storageUsage", "storageQuota", "roleId",
      "disabled", "culture", "region", "provider" };

  public PortalUserAdapter(PortalUser user) {
    // Used only by serialize. It uses the same prefix-stripping field naming as PortalJsonUtil's
    // builders, with just the adapters the user's nested fields need.
    mGson = new GsonBuilder().setFieldNamingStrategy(new PrefixStrippingNamingStrategy())
        .registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter())
        .registerTypeAdapter(PortalPrivilege.class, new PortalPrivilegeAdapter())
        .registerTypeAdapter(UnitSystem.class, new UnitSystemAdapter()).create();
    mPortalUser = user;
  }

  @Override
  public PortalUser deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
    String user = null;
    String fullName = null;
    String description = null;
    String email = null;
    String favGroupId = null;
    String orgId = null;
    String thumbnailFileName = null;
    PortalUser.Access access = null;
    PortalUser.Role role = null;
    UnitSystem unitSystem = null;
    List<PortalPrivilege> privileges = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    List<PortalGroup> groups = new ArrayList<>();
    // Absent dates keep the sentinel, which PortalJsonUtil.toCalendar turns into null.
    long created = PortalJsonUtil.CREATION_DATE_INVALID_VALUE;
    long modified = PortalJsonUtil.CREATION_DATE_INVALID_VALUE;
    JsonObject userJson = jsonElement.getAsJsonObject();
    Set<Map.Entry<String, JsonElement>> entries = userJson.entrySet();
    // Unmatched entries go into a separate map because splitUnsupportedProperties removes keys
    // from its source, and userJson must stay unchanged.
    Map<String, JsonElement> unknownEntries = new Hashtable<>(entries.size());
    Iterator<Map.Entry<String, JsonElement>> iterator = entries.iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, JsonElement> entry = iterator.next();
      // getEntryString maps a JSON null value to a Java null and reads any other value as a
      // string.
      if (entry.getKey().equals("username")) {
        user = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("fullName")) {
        fullName = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("description")) {
        description = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("email")) {
        email = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("favGroupId")) {
        favGroupId = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("access")) {
        access = context.deserialize(entry.getValue(), PortalUser.Access.class);
      } else if (entry.getKey().equals("orgId")) {
        orgId = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("role")) {
        role = context.deserialize(entry.getValue(), PortalUser.Role.class);
      } else if (entry.getKey().equals("privileges")) {
        PortalPrivilege[] privilegesArray = context.deserialize(entry.getValue(), PortalPrivilege[].class);
        for (PortalPrivilege p : privilegesArray) {
          privileges.add(p);
        }
      } else if (entry.getKey().equals("units")) {
        unitSystem = context.deserialize(entry.getValue(), UnitSystem.class);
      } else if (entry.getKey().equals("tags")) {
        // Replaces the empty default list with whatever Gson's plain List deserialization
        // produces.
        tags = (List<String>) context.deserialize(entry.getValue(), List.class);
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnailFileName = PortalJsonUtil.getEntryString(entry);
      } else if (entry.getKey().equals("created")) {
        // Kept as the raw long. A missing key leaves the sentinel in place.
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("modified")) {
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("groups")) {
        PortalGroup[] groupsArray = context.deserialize(entry.getValue(), PortalGroup[].class);
        for (PortalGroup group : groupsArray) {
          groups.add(group);
        }
      } else {
        unknownEntries.put(entry.getKey(), entry.getValue());
      }
    }

    Map<String, Object> unknownProperties = new HashMap<>(unknownEntries.size());
    Map<String, Object> unknownRootProperties = new HashMap<>(unknownEntries.size());
    // For example, leftovers {"firstName":"A","foo":1} become unknownProperties {firstName:"A"}
    // and unknownRootProperties {foo:1.0}, because fromJsonElement turns numbers into Double.
    PortalJsonUtil.splitUnsupportedProperties(UNSUPPORTED_PROPERTY_NAMES, unknownEntries, unknownProperties, unknownRootProperties);
    // Filling the supplied user lets a caller reload JSON into an existing object.
    PortalUser portalUser = mPortalUser != null ? mPortalUser : new PortalUser();
    portalUser.populateProperties(user, fullName, description, email, favGroupId, orgId, thumbnailFileName, access, role,
          unitSystem, privileges, tags, created, modified, groups, unknownProperties, unknownRootProperties);

    return portalUser;
  }

  @Override
  public JsonElement serialize(PortalUser portalUser, Type type, JsonSerializationContext context) {
    // The cast relies on the reflective tree of a PortalUser being a JSON object.
    JsonObject jsonObject = (JsonObject) mGson.toJsonTree(portalUser);
    // Re-adds the stored unsupported properties so they round-trip with the known fields.
    PortalJsonUtil.addUnsupportedJson(portalUser, jsonObject);
    return jsonObject;
  }
}
