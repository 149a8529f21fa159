/*
 * Converts portal info JSON to and from PortalInfo with Gson. Reading makes one pass over the
 * object's keys: each recognised key fills a local, nested values go through the caller's context,
 * and every other key is stored in a leftover map. The leftovers go with a fixed name list and two
 * empty maps to PortalJsonUtil.splitUnsupportedProperties, and currentVersion is read on its own
 * before the constructor receives everything. Writing builds a reflective tree with a private
 * Gson, then lets PortalJsonUtil.addUnsupportedJson add to it.
 */
package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.convert.PrefixStrippingNamingStrategy;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Custom adapter for complex objects that need specialized handling.
 */
public final class PortalInfoAdapter implements JsonDeserializer<PortalInfo>, JsonSerializer<PortalInfo> {
  /**
   * Passed to splitUnsupportedProperties; none of these names has a branch in the read loop, so
   * whenever present they are among the leftovers.
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES = {
          "analysisLayersGroupQuery",
          "appInfo",
          "authorizedCrossOriginDomains",
          "availableCredits",
          "backgroundImage",
          "canListApps",
          "canListData",
          "canListPreProvisionedItems",
          "canProvisionDirectPurchase",
          "canSignInArcGIS",
          "canSignInIDP",
          "colorSetsGroupQuery",
          "creditAssignments",
          "defaultUserCreditAssignment",
          "galleryTemplatesGroupQuery",
          "helpBase",
          "httpPort",
          "httpsPort",
          "layerTemplatesGroupQuery",
          "livingAtlasGroupQuery",
          "maxTokenExpirationMinutes",
          "metadataEditable",
          "metadataFormats",
          "orgEmail",
          "orgPhone",
          "orgUrl",
          "portalHostname",
          "portalProperties",
          "region",
          "rotatorPanels",
          "stylesGroupQuery",
          "supportsHostedServices",
          "symbolSetsGroupQuery",
          "templatesGroupQuery",
          "units",
          "updateUserProfileDisabled",
          "useStandardizedQuery",
          "mfaAdmins",
          "contacts",
          "mfaEnabled",
          "user",
          "subscriptionInfo"
    };

  /**
   * Used only by serializePortalInfo. Of the adapters registered here, only PortalGroupAdapter
   * also implements JsonSerializer, so it alone changes the written tree; reading ignores this
   * Gson entirely.
   */
  private final Gson mGson = new GsonBuilder()
          .setFieldNamingStrategy(new PrefixStrippingNamingStrategy())
          .registerTypeAdapter(Basemap.class, new BasemapAdapter())
          .registerTypeAdapter(Geometry.class, new GeometryAdapter())
          .registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter())
          .create();

  @Override
  public PortalInfo deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
    return deserializePortalInfo(json, type, context);
  }

  @Override
  public JsonElement serialize(PortalInfo src, Type type, JsonSerializationContext context) {
    return serializePortalInfo(src, type, context);
  }

  /**
   * Every key is optional and input order does not matter; a missing key leaves the default set in
   * the locals below.
   */
  public PortalInfo deserializePortalInfo(JsonElement json, Type type, JsonDeserializationContext context) {
    Portal.Mode portalMode = null;
    String portalName = null;
    String homePageFeaturedContent = null;
    int homePageFeaturedContentCount = 0;
    // Long.MIN_VALUE marks an absent created or modified value, since a primitive long cannot be
    // null.
    long created = Long.MIN_VALUE;
    long modified = Long.MIN_VALUE;
    String id = null;
    String name = null;
    String portalThumbnail = null;
    String ipCntryCode = null;
    String culture = null;
    String thumbnail = null;
    String description = null;
    boolean supportsOAuth = false;
    boolean allSSL = false;
    String urlKey = null;
    String customBaseUrl = null;
    Basemap defaultBasemap = null;
    Geometry defaultExtent = null;
    String bingKey = null;
    // canSearchPublic, canSharePublic and commentsEnabled default to true when absent, while every
    // other boolean here defaults to false.
    boolean canSearchPublic = true;
    boolean canShareBingPublic = false;
    boolean canSharePublic = true;
    boolean commentsEnabled = true;
    String basemapGalleryGroupQuery = null;
    HelperServices helperServices = null;
    boolean showHomePageDescription = false;
    boolean isPortal = false;
    PortalInfo.Access access = null;
    // Starts empty so that a missing featuredGroups key yields an empty list, not null.
    List<PortalGroup> featuredGroups = new ArrayList<>();
    String featuredItemsGroupQuery = null;

    // getAsJsonObject throws IllegalStateException if the element is not a JSON object.
    final Set<Map.Entry<String, JsonElement>> unhandledEntrySet = json.getAsJsonObject().entrySet();
    // Holds only keys that no branch matches; it is sized to the total key count as an upper
    // bound.
    final Map<String, JsonElement> unsupportedProperties = new Hashtable<>(unhandledEntrySet.size());
    for (Map.Entry<String, JsonElement> obj : unhandledEntrySet) {
      if (obj.getKey().equals("access")) {
        // Read through the caller's context, so the value depends on the PortalInfo.Access
        // adapter, if any, registered on the caller's Gson.
        access = context.deserialize(obj.getValue(), PortalInfo.Access.class);
      }
      else if (obj.getKey().equals("allSSL")) {
        // Direct boolean and number reads like this one need a primitive; a JSON null or an object
        // here throws rather than keeping the default.
        allSSL = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("basemapGalleryGroupQuery")) {
        basemapGalleryGroupQuery = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("bingKey")) {
        bingKey = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("canSearchPublic")) {
        canSearchPublic = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("canShareBingPublic")) {
        canShareBingPublic = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("canSharePublic")) {
        canSharePublic = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("commentsEnabled")) {
        commentsEnabled = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("created")) {
        created = obj.getValue().getAsLong();
      }
      else if (obj.getKey().equals("culture")) {
        culture = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("customBaseUrl")) {
        customBaseUrl = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("defaultBasemap")) {
        // Nested objects use the caller's context, not mGson, so the caller's Gson must know how
        // to build Basemap; the BasemapAdapter on mGson plays no part in reading.
        defaultBasemap = context.deserialize(obj.getValue(), Basemap.class);
      }
      else if (obj.getKey().equals("defaultExtent")) {
        defaultExtent = context.deserialize(obj.getValue(), Geometry.class);
      }
      else if (obj.getKey().equals("description")) {
        description = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("featuredGroups")) {
        // Read as an array and copied in order, so featuredGroups keeps the JSON array's sequence;
        // each group is built by whatever the context has for PortalGroup.
        PortalGroup[] groups = context.deserialize(obj.getValue(), PortalGroup[].class);
        for (PortalGroup group : groups) {
          featuredGroups.add(group);
        }
      }
      else if (obj.getKey().equals("featuredItemsGroupQuery")) {
        featuredItemsGroupQuery = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("helperServices")) {
        helperServices = context.deserialize(obj.getValue(), HelperServices.class);
      }
      else if (obj.getKey().equals("homePageFeaturedContent")) {
        homePageFeaturedContent = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("homePageFeaturedContentCount")) {
        // getAsInt works on any primitive; a string such as "12" is parsed to 12.
        homePageFeaturedContentCount = obj.getValue().getAsInt();
      }
      else if (obj.getKey().equals("id")) {
        id = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("ipCntryCode")) {
        ipCntryCode = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("isPortal")) {
        isPortal = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("modified")) {
        modified = obj.getValue().getAsLong();
      }
      else if (obj.getKey().equals("name")) {
        name = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("portalMode")) {
        portalMode = context.deserialize(obj.getValue(), Portal.Mode.class);
      }
      else if (obj.getKey().equals("portalName")) {
        portalName = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("portalThumbnail")) {
        portalThumbnail = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("showHomePageDescription")) {
        showHomePageDescription = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("supportsOAuth")) {
        supportsOAuth = obj.getValue().getAsBoolean();
      }
      else if (obj.getKey().equals("thumbnail")) {
        thumbnail = PortalJsonUtil.getEntryString(obj);
      }
      else if (obj.getKey().equals("urlKey")) {
        urlKey = PortalJsonUtil.getEntryString(obj);
      }
      else {
        // Unmatched keys keep their raw element; currentVersion also lands here because it has no
        // branch, even though it is read again below.
        unsupportedProperties.put(obj.getKey(), obj.getValue());
      }
    }

    // Both start empty, go to splitUnsupportedProperties with the leftovers, and are handed on to
    // the constructor without further change.
    final Map<String, JsonElement> unsupportedPropertiesOut = new HashMap<>(unsupportedProperties.size());
    final Map<String, JsonElement> unsupportedJson = new HashMap<>(unsupportedProperties.size());
    PortalJsonUtil.splitUnsupportedProperties(
            UNSUPPORTED_PROPERTY_NAMES,
            unsupportedProperties,
            unsupportedPropertiesOut,
            unsupportedJson);

    // currentVersion is looked up on the original object rather than in the loop; a missing key or
    // JSON null gives a null version, and a numeric primitive gives its text.
    JsonElement portalVersionElement = json.getAsJsonObject().get("currentVersion");
    String portalVersion = portalVersionElement != null && !portalVersionElement.isJsonNull()
            ? portalVersionElement.getAsString() : null;
    // Arguments follow the same alphabetical order by key as the branch chain above, not the order
    // of the locals, so check positions when adding a value.
    return new PortalInfo(access, allSSL, basemapGalleryGroupQuery, bingKey, canSearchPublic,
            canShareBingPublic, canSharePublic, commentsEnabled, created, culture,
            customBaseUrl, defaultBasemap, defaultExtent, description,
            featuredGroups, featuredItemsGroupQuery, helperServices, homePageFeaturedContent,
            homePageFeaturedContentCount, id, ipCntryCode, isPortal, modified,
            name, portalMode, portalName, portalThumbnail, showHomePageDescription,
            supportsOAuth, thumbnail, urlKey, unsupportedPropertiesOut, unsupportedJson, portalVersion);
  }

  public JsonElement serializePortalInfo(PortalInfo src, Type type, JsonSerializationContext context) {
    // mGson reflects over PortalInfo's fields and renames them through
    // PrefixStrippingNamingStrategy; the cast assumes the tree is a JSON object.
    final JsonObject obj = (JsonObject) mGson.toJsonTree(src);
    // addUnsupportedJson gets both the source and the tree; whatever it adds becomes part of the
    // returned element.
    PortalJsonUtil.addUnsupportedJson(src, obj);
    return obj;
  }
}
