package com.esri.arcgisruntime.internal.adapters;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.convert.GsonNaming.PrefixStrippingNamingStrategy;
import com.esri.arcgisruntime.internal.jni.CoreErrorCode;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class PortalJsonUtil {

  public static final long CREATION_DATE_INVALID_VALUE = Long.MIN_VALUE;

  /**
   * Get the extent of the {@link com.esri.arcgisruntime.geometry.ImmutablePart}.
   *
   * @param iPart the part
   * @return an {@link com.esri.arcgisruntime.geometry.Envelope} representing the extent of the part
   */
  private static Envelope getPartExtent(ImmutablePart iPart) {
    Polygon poly = new Polygon(new PointCollection(iPart.getPoints()));
    return poly.getExtent();
  }

  /**
   * Get the extent of the widest part within a Polygon.
   *
   * @param poly the polygon
   * @return an {@link com.esri.arcgisruntime.geometry.Envelope} representing the extent of the widest part
   */
  private static Envelope getLargestPartExtent(Polygon poly) {
    Iterable<ImmutablePart> parts = poly.getParts();
    double maxPartExtentWidth = 0.0D;

    // select the widest part
    ImmutablePart largestPart = null;
    Envelope partExtentShape = null;
    for (ImmutablePart currentPart : parts) {
      Envelope currentPartExtent = getPartExtent(currentPart);

      if (currentPartExtent == null) {
        continue;
      }

      // The null test accepts the first usable part even at width 0, which "> 0.0" alone would
      // reject. Later parts must be strictly wider, so ties keep the earliest.
      if (largestPart == null || currentPartExtent.getWidth() > maxPartExtentWidth) {
        largestPart = currentPart;
        maxPartExtentWidth = currentPartExtent.getWidth();
        partExtentShape = currentPartExtent;
      }
    }

    // Reached when there are no parts or every part extent was null.
    if (largestPart == null) {
      return null;
    }

    return partExtentShape;
  }

  /**
   * Joins group IDs with commas into a "groups" request parameter.
   *
   * @param groupIds a list of Group IDs
   * @return a name/value pair holding the comma-separated group IDs
   */
  public static com.esri.arcgisruntime.internal.d.k.m toGroupsParameter(Iterable<String> groupIds) {
    Iterator<String> iter = groupIds.iterator();
    // Needs at least one ID: iter.next() throws NoSuchElementException on an empty iterable.
    // Example: ["a", "b"] becomes "groups" = "a,b".
    StringBuilder json = new StringBuilder(iter.next());
    while (iter.hasNext()) {
      json.append(',');
      json.append(iter.next());
    }
    return new com.esri.arcgisruntime.internal.d.k.m("groups", json.toString());
  }

  /**
   * Creates GSON builder with common config for a request
   *
   * @return the builder
   */
  public static GsonBuilder createGsonBuilder() {
    return createGsonBuilderForUser(null);
  }

  /**
   * Creates a GSON builder with required type adapters registered for deserialized User objects
   *
   * @param user the user for whom to create the builder, can be null
   * @return the builder
   */
  public static GsonBuilder createGsonBuilderForUser(PortalUser user) {
    // The user is captured by the PortalUserAdapter, so every PortalUser parsed with this builder
    // populates that same instance. Pass null to get a new user per parse.
    return new GsonBuilder().setFieldNamingStrategy(new PrefixStrippingNamingStrategy())
        .registerTypeAdapter(Basemap.class, new BasemapAdapter())
        .registerTypeAdapter(Geometry.class, new GeometryAdapter())
        .registerTypeAdapter(PortalGroup.class, new PortalGroupAdapter())
        .registerTypeAdapter(PortalGroup.Access.class, new PortalGroupAccessAdapter())
        .registerTypeAdapter(PortalGroup.SortField.class, new PortalGroupSortFieldAdapter())
        .registerTypeAdapter(PortalInfo.class, new PortalInfoAdapter())
        .registerTypeAdapter(PortalInfo.Access.class, new PortalInfoAccessAdapter())
        .registerTypeAdapter(PortalItem.Access.class, new PortalItemAccessAdapter())
        .registerTypeAdapter(PortalPrivilege.class, new PortalPrivilegeAdapter())
        .registerTypeAdapter(PortalUser.class, new PortalUserAdapter(user))
        .registerTypeAdapter(PortalUser.Access.class, new PortalUserAccessAdapter())
        .registerTypeAdapter(PortalUser.Role.class, new PortalUserRoleDeserializer())
        .registerTypeAdapter(UnitSystem.class, new UnitSystemAdapter());
  }

  /**
   * Returns a JsonElement representing the Map, List, String, Double or Boolean provided; anything else becomes JSON
   * null.
   */
  public static JsonElement toJsonElement(Object object) {
    // Only Double numbers are written; Integer, Long and other types become JSON null.
    // fromJsonElement returns every number as Double, so values read by it round-trip.
    JsonElement element = JsonNull.INSTANCE;
    if (object instanceof Map) {
      element = mapToJsonObject(object);
    } else if (object instanceof List) {
      element = listToJsonArray(object);
    } else if (object instanceof String) {
      element = new JsonPrimitive((String) object);
    } else if (object instanceof Double) {
      element = new JsonPrimitive((Double) object);
    } else if (object instanceof Boolean) {
      element = new JsonPrimitive((Boolean) object);
    }
    return element;
  }

  /**
   * Returns the object representation (either Map, List, String, Double, or Boolean) for a JsonElement.
   */
  public static Object fromJsonElement(JsonElement element) {
    if (element.isJsonArray()) {
      return jsonArrayToList(element);
    } else if (element.isJsonObject()) {
      return jsonObjectToMap(element);
    } else if (element.isJsonPrimitive()) {
      if (element.getAsJsonPrimitive().isBoolean()) {
        return element.getAsBoolean();
      } else if (element.getAsJsonPrimitive().isNumber()) {
        // All JSON numbers become Double, e.g. 3 becomes 3.0. JSON null falls through and returns
        // null.
        return element.getAsDouble();
      } else if (element.getAsJsonPrimitive().isString()) {
        return element.getAsString();
      }
    }
    return null;
  }

  /**
   * Converts a thumbnail name of the form "thumbnail/&lt;filename&gt;" to its file name. Returns null if the name lacks
   * that prefix or the file type is not supported.
   *
   * @return the thumbnail filename for a provided thumbnail name
   */
  public static String extractThumbnailName(String thumbnailName) {
    String filename = null;
    if (thumbnailName != null && thumbnailName.startsWith("thumbnail/")) {
      // Example: "thumbnail/photo.png" gives "photo.png". "thumbnail/photo.bmp" and "photo.png"
      // without the prefix both give null.
      filename = thumbnailName.substring("thumbnail/".length());
      ThumbnailType thumbnailType = ThumbnailType.fromFilename(filename);
      if (thumbnailType == null) {
        filename = null; // Not a thumbnail type we support setting
      }
    }
    return filename;
  }

  /**
   * Returns the String for the Map.Entry, or null if it is JSON null.
   */
  public static String getEntryString(Map.Entry<String, JsonElement> entry) {
    // A JSON null entry gives null. A number comes back as its text.
    return entry.getValue().isJsonNull() ? null : entry.getValue().getAsString();
  }

  /**
   * If thumbnailData is not null, will add thumbnail data to the provided content and return the new thumbnail name
   * when one had to be created.
   *
   * @param thumbnailData the thumbnail bytes
   * @param content       the content
   * @param item          the portal item
   * @return the new thumbnail name, or null if the item already names a supported thumbnail file or there is no data
   */
  public static String saveThumbnail(byte[] thumbnailData, com.esri.arcgisruntime.internal.e.a.a.f content,
      PortalItem item) {

    String thumbnailName = null;
    if (thumbnailData != null) {
      // If the item already names a supported file, the data goes in under that name and null is
      // returned, so the caller keeps its name. Otherwise the name comes from the data, e.g. PNG
      // bytes give "thumbnail.png" and return "thumbnail/thumbnail.png".
      String thumbnailFileName = PortalJsonUtil.extractThumbnailName(item.getThumbnailFileName());
      ThumbnailType thumbnailType = null;
      // If the item already names a supported thumbnail file, use it
      if (thumbnailFileName != null) {
        thumbnailType = ThumbnailType.fromFilename(thumbnailFileName);
      } else {
        // Otherwise detect image type and add an appropriate thumbnail/thumbnail file
        thumbnailType = ThumbnailType.fromData(thumbnailData);
        thumbnailFileName = "thumbnail." + thumbnailType.getFilenameExtension();
        thumbnailName = "thumbnail/" + thumbnailFileName;
      }
      content.a("thumbnail", thumbnailType.getMimeType(), thumbnailFileName, thumbnailData);
    }
    return thumbnailName;
  }

  /**
   * Converts a long value into a {@link Calendar}. If {@code value} is {@value CREATION_DATE_INVALID_VALUE} then null will
   * be returned.
   *  @param value the creation date
   * @return a calendar object representing the creation date, if it is valid, otherwise null
   */
  public static Calendar toCalendar(long value) {
    Calendar creationDate = null;

    // The Long.MIN_VALUE sentinel marks a missing date, so it maps to null instead of a real
    // calendar.
    if (value != PortalJsonUtil.CREATION_DATE_INVALID_VALUE) {
      creationDate = com.esri.arcgisruntime.internal.convert.Dates.toCalendar(value);
    }

    return creationDate;
  }

  public static void addUnsupportedJson(JsonSerializable serializable, JsonObject serializableJson) {
    // Entries overwrite keys of the same name already in the JSON. Values go through
    // toJsonElement, so unsupported value types become JSON null.
    for (Map.Entry<String, Object> entry : serializable.getUnsupportedJson().entrySet()) {
      JsonElement value = PortalJsonUtil.toJsonElement(entry.getValue());
      serializableJson.add(entry.getKey(), value);
    }
  }

  /**
   * Starts (or retries) loading and blocks until loading is done.
   *
   * @throws IOException if interrupted or if loading failed
   */
  public static void loadAndWait(final Loadable loadable) throws IOException {
    final CountDownLatch latch = new CountDownLatch(1);
    // A failed loadable is retried rather than loaded, so an earlier failure gets another attempt.
    if (loadable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
      loadable.retryLoadAsync();
    } else {
      loadable.loadAsync();
    }
    loadable.addDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        latch.countDown();
        // Removes itself after the single countdown so the listener does not stay registered on
        // the loadable.
        loadable.removeDoneLoadingListener(this);
      }
    });
    try {
      // Blocks the calling thread with no timeout until loading finishes.
      latch.await();
    } catch (InterruptedException e) {
      throw new IOException("Thread interrupted while waiting for dependent object to load", e);
    }
    // Load status is checked only after loading is done. A failure is wrapped together with the
    // loadable's own load error.
    if (loadable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
      throw new IOException("Loading of dependent object failed",
          com.esri.arcgisruntime.internal.errors.ErrorConverter.toThrowable(loadable.getLoadError()));
    }
  }

  /**
   * Sets the item's extent to the WGS84 extent of the widest part of the viewpoint's normalized target extent.
   */
  public static void applyViewpointExtent(Item mutableItem, Viewpoint viewpoint) {
    if (viewpoint != null) {
      Geometry targetGeometry = viewpoint.getTargetGeometry();
      if (targetGeometry != null) {
        Envelope extent = null;
        // A point target has no area, so the item's extent is left unchanged.
        if (!(targetGeometry instanceof Point)) {
          extent = targetGeometry.getExtent();
        }
        if (extent != null) {
          // Normalizing can split an extent that crosses the antimeridian into a multipart
          // polygon. Only the widest part is kept.
          Geometry normalized = GeometryEngine.normalizeCentralMeridian(extent);
          if (normalized instanceof Polygon) {
            Envelope partExtent = getLargestPartExtent((Polygon) normalized);
            if (partExtent != null) {
              Envelope wgsExtent = (Envelope)GeometryEngine.project(partExtent, SpatialReferences.getWgs84());
              // The item extent is set only when the projection gave four real numbers. A null
              // result or any NaN leaves it unchanged.
              if (wgsExtent != null && !Double.isNaN(wgsExtent.getXMin()) &&
                  !Double.isNaN(wgsExtent.getYMin()) &&
                  !Double.isNaN(wgsExtent.getXMax()) &&
                  !Double.isNaN(wgsExtent.getYMax())) {
                mutableItem.setExtent(wgsExtent);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Moves names from {@code unsupportedNames} array that are in {@code source} map into the unsupportedProperties
   * map, and all remaining entries of {@code source} into the unsupportedRootProperties map.
   */
  public static void splitUnsupportedProperties(String[] unsupportedNames, Map<String, JsonElement> source, Map<String, Object> unsupportedProperties, Map<String, Object> unsupportedRootProperties) {
    // Removing the listed names first leaves only the other keys for the second loop. The caller's
    // source map is changed.
    for (String name : unsupportedNames) {
      JsonElement value = source.remove(name);
      if (value != null) {
        unsupportedProperties.put(name, PortalJsonUtil.fromJsonElement(value));
      }
    }
    for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
      unsupportedRootProperties.put(entry.getKey(), PortalJsonUtil.fromJsonElement(entry.getValue()));
    }
  }

  public static JsonElement mapToJsonObject(Object object) {
    // Unchecked cast: keys must be Strings. Values are converted recursively by toJsonElement.
    Map<String, Object> map = (Map<String, Object>) object;
    JsonObject json = new JsonObject();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      json.add(entry.getKey(), toJsonElement(entry.getValue()));
    }
    return json;
  }

  public static Map jsonObjectToMap(JsonElement element) {
    Map<String, Object> map = new HashMap<>();
    Set<Map.Entry<String, JsonElement>> jsonEntrySet = element.getAsJsonObject().entrySet();
    for (Map.Entry<String, JsonElement> entry : jsonEntrySet) {
      map.put(entry.getKey(), fromJsonElement(entry.getValue()));
    }
    return map;
  }

  /**
   * Ensures that editing/saving of portal content is allowed given the current SDK license. If not, an exception will
   * be thrown.
   *
   * @throws com.esri.arcgisruntime.ArcGISRuntimeException thrown if editing is not allowed
   */
  public static void ensureEditingAllowed() {
    com.esri.arcgisruntime.LicenseLevel currentLicense = ArcGISRuntimeEnvironment.getLicense().getLicenseLevel();
    // Only LITE is rejected; every other license level may edit.
    if (currentLicense == LicenseLevel.LITE) {
      throw new ArcGISRuntimeException(
          CoreErrorCode.LICENSINGUNLICENSEDFEATURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          "Attempt to use functionality that is not supported for the current license level",
          "Editing portal content is not allowed with License Level LITE",
          null);
    }
  }

  public static JsonElement listToJsonArray(Object object) {
    List<Object> list = (List<Object>) object;
    JsonArray json = new JsonArray();
    for (Object i : list) {
      json.add(toJsonElement(i));
    }
    return json;
  }

  public static List jsonArrayToList(JsonElement element) {
    List<Object> list = new ArrayList<>();
    for (JsonElement elem : element.getAsJsonArray()) {
      list.add(fromJsonElement(elem));
    }
    return list;
  }

}
