package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.EditResult;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.InheritedDomain;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.data.RelationshipConstraintViolation;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.data.StatisticType;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geoanalysis.LineOfSight;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeographicTransformation;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnitId;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnitId;
import com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain;
import com.esri.arcgisruntime.internal.jni.CoreDatumTransformation;
import com.esri.arcgisruntime.internal.jni.CoreDomain;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeJob;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheJob;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionTable;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseJob;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGeographicTransformation;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingJob;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.CoreRangeDomain;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreShapefileFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreSyncGeodatabaseJob;
import com.esri.arcgisruntime.internal.jni.CoreDrawingTool;
import com.esri.arcgisruntime.internal.jni.CoreEditOperation;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode;
import com.esri.arcgisruntime.internal.jni.CoreFieldType;
import com.esri.arcgisruntime.internal.jni.CoreInheritedDomain;
import com.esri.arcgisruntime.internal.jni.CoreLineOfSightTargetVisibility;
import com.esri.arcgisruntime.internal.jni.CorePolyline;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipConstraintViolation;
import com.esri.arcgisruntime.internal.jni.CoreSortOrder;
import com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship;
import com.esri.arcgisruntime.internal.jni.CoreStatisticType;
import com.esri.arcgisruntime.internal.jni.CoreSyncModel;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingJob;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapJob;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.vectortilecache.ExportVectorTilesJob;

/**
 * Static converters from Core (JNI) values to public API values. Methods that dispatch on a Core
 * type tag cast to the matching Core subclass, so the tag and the runtime class must agree or the
 * cast throws ClassCastException. Enum converters differ on null input: some return null, some
 * throw, so check each before relying on it.
 */
public final class TypeConverter {

  /**
   * Returns null for null. Otherwise it picks the public job wrapper from getJobType(), e.g.
   * SYNCGEODATABASEJOB gives a SyncGeodatabaseJob built over the same Core object.
   */
  public static Job convertJob(CoreJob coreValue) {
    if (coreValue != null) {
      switch (coreValue.getJobType()) {
        case GENERATEGEODATABASEJOB:
          return GenerateGeodatabaseJob.createFromInternal((CoreGenerateGeodatabaseJob) coreValue);
        case SYNCGEODATABASEJOB:
          return SyncGeodatabaseJob.createFromInternal((CoreSyncGeodatabaseJob) coreValue);
        case EXPORTTILECACHEJOB:
          return ExportTileCacheJob.createFromInternal((CoreExportTileCacheJob) coreValue);
        case ESTIMATETILECACHESIZEJOB:
          return EstimateTileCacheSizeJob.createFromInternal((CoreEstimateTileCacheSizeJob) coreValue);
        case GEOPROCESSINGJOB:
          return GeoprocessingJob.createFromInternal((CoreGeoprocessingJob) coreValue);
        case GENERATEOFFLINEMAPJOB:
          return GenerateOfflineMapJob.createFromInternal((CoreGenerateOfflineMapJob) coreValue);
        case OFFLINEMAPSYNCJOB:
          return OfflineMapSyncJob.createFromInternal((CoreOfflineMapSyncJob) coreValue);
        case EXPORTVECTORTILESJOB:
          return ExportVectorTilesJob.createFromInternal((CoreExportVectorTilesJob) coreValue);
      }
      // This switch has no default, so any job type without a case falls through to here. A new
      // Core job type needs its own case, or it is treated as unsupported.
      ConversionErrors.throwCoreToPublic(Job.class, coreValue);
    }
    // Reached for a null input, or if the helper above returns without throwing.
    return null;
  }

  /**
   * Create an Runtime object for a given Core value instance.
   *
   * @param coreValue core object
   * @return output value
   */
  public static Domain convertDomain(CoreDomain coreValue) {
    // A null Core domain maps to null rather than throwing.
    if (coreValue != null) {
      // The tag decides the cast. A CODEDVALUEDOMAIN tag on an object that is not a
      // CoreCodedValueDomain fails with ClassCastException.
      switch (coreValue.getDomainType()) {
        case CODEDVALUEDOMAIN:
          return CodedValueDomain.createFromInternal((CoreCodedValueDomain) coreValue);
        case INHERITEDDOMAIN:
          return InheritedDomain.createFromInternal((CoreInheritedDomain) coreValue);
        case RANGEDOMAIN:
          return RangeDomain.createFromInternal((CoreRangeDomain) coreValue);
        default:
          throw new UnsupportedOperationException("Domain type not yet implemented: " + coreValue.getDomainType());
      }
    }
    return null;
  }

  /**
   * Convert a Core object to a public EditOperation value. See {@link EditResult.EditOperation}.
   *
   * @param coreEditOperation core value
   * @return public value
   */
  public static EditResult.EditOperation convertEditOperation(CoreEditOperation coreEditOperation) {
    // No null check: switching on a null enum throws NullPointerException, so callers must pass a
    // non-null value.
    switch (coreEditOperation) {
      case ADD:
        return EditResult.EditOperation.ADD;
      case DELETE:
        return EditResult.EditOperation.DELETE;
      case UPDATE:
        return EditResult.EditOperation.UPDATE;
      // UNKNOWN maps through rather than being rejected. Only constants with no case here reach
      // the default.
      case UNKNOWN:
        return EditResult.EditOperation.UNKNOWN;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreEditOperation " + coreEditOperation + " to EditOperation is not supported.");
    }
  }

  /**
   * Create an object relating to the Runtime API for a given CoreFeature instance.
   *
   * @param coreValue core object
   * @return output value
   */
  public static Feature convertFeature(CoreFeature coreValue) {
    if (coreValue != null) {
      switch (coreValue.getFeatureType()) {
        case ARCGISFEATURE:
          // ARCGISFEATURE values must be CoreArcGISFeature instances for this cast to succeed.
          return ArcGISFeature.createFromInternal((CoreArcGISFeature) coreValue);
        case FEATURE:
          // A plain FEATURE is passed on as the base CoreFeature, with no narrowing cast.
          return Feature.createFromInternal(coreValue);
        default:
          throw new UnsupportedOperationException("Feature type not yet implemented: " + coreValue.getFeatureType());
      }
    }
    return null;
  }

  /**
   * Create an object relating to the Runtime API for a given CoreFeatureTable instance.
   *
   * @param coreValue core object
   * @return output value
   */
  public static FeatureTable convertFeatureTable(CoreFeatureTable coreValue) {
    // Null maps to null. Any table type without a case throws, so a new Core table type needs a
    // case here.
    if (coreValue != null) {
      switch (coreValue.getFeatureTableType()) {
        case SERVICEFEATURETABLE:
          return ServiceFeatureTable.createFromInternal((CoreServiceFeatureTable) coreValue);
        case GEODATABASEFEATURETABLE:
          return GeodatabaseFeatureTable.createFromInternal((CoreGeodatabaseFeatureTable) coreValue);
        case FEATURECOLLECTIONTABLE:
          return FeatureCollectionTable.createFromInternal((CoreFeatureCollectionTable) coreValue);
        case SHAPEFILEFEATURETABLE:
          return ShapefileFeatureTable.createFromInternal((CoreShapefileFeatureTable) coreValue);
        case GEOPACKAGEFEATURETABLE:
          return GeoPackageFeatureTable.createFromInternal((CoreGeoPackageFeatureTable) coreValue);
        default:
          throw new UnsupportedOperationException(
              "FeatureTable type not yet implemented: " + coreValue.getFeatureTableType());
      }
    }
    return null;
  }

  /**
   * Convert object from the Core API to a value relating to the Runtime API for layer UI related properties.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static FeatureTemplate.DrawingTool convertDrawingTool(CoreDrawingTool coreValue) {
    // Null yields null here, whereas convertFieldType would throw NullPointerException for the
    // same input.
    if (coreValue == null) {
      return null;
    }
    // Core constants run words together while public constants use underscores, e.g.
    // AUTOCOMPLETEPOLYGON becomes AUTO_COMPLETE_POLYGON. Names cannot be matched by plain string
    // lookup.
    switch (coreValue) {
      case AUTOCOMPLETEPOLYGON:
        return FeatureTemplate.DrawingTool.AUTO_COMPLETE_POLYGON;
      case CIRCLE:
        return FeatureTemplate.DrawingTool.CIRCLE;
      case DOWNARROW:
        return FeatureTemplate.DrawingTool.DOWN_ARROW;
      case ELLIPSE:
        return FeatureTemplate.DrawingTool.ELLIPSE;
      case FREEHAND:
        return FeatureTemplate.DrawingTool.FREEHAND;
      case LEFTARROW:
        return FeatureTemplate.DrawingTool.LEFT_ARROW;
      case LINE:
        return FeatureTemplate.DrawingTool.LINE;
      case NONE:
        return FeatureTemplate.DrawingTool.NONE;
      case POINT:
        return FeatureTemplate.DrawingTool.POINT;
      case POLYGON:
        return FeatureTemplate.DrawingTool.POLYGON;
      case RECTANGLE:
        return FeatureTemplate.DrawingTool.RECTANGLE;
      case RIGHTARROW:
        return FeatureTemplate.DrawingTool.RIGHT_ARROW;
      case TEXT:
        return FeatureTemplate.DrawingTool.TEXT;
      case TRIANGLE:
        return FeatureTemplate.DrawingTool.TRIANGLE;
      case UPARROW:
        return FeatureTemplate.DrawingTool.UP_ARROW;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreDrawingTool " + coreValue + " to DrawingTool not supported.");
    }
  }

  /**
   * Convert object from the Core API to a value relating to the Runtime API for enumerations.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static Field.Type convertFieldType(CoreFieldType coreValue) {
    // No null check: a null argument throws NullPointerException from the switch.
    switch (coreValue) {
      case BLOB:
        return Field.Type.BLOB;
      case DATE:
        return Field.Type.DATE;
      // Core names give bit widths and public names give Java-style types: FLOAT32 to FLOAT,
      // FLOAT64 to DOUBLE, INT16 to SHORT, INT32 to INTEGER.
      case FLOAT32:
        return Field.Type.FLOAT;
      case FLOAT64:
        return Field.Type.DOUBLE;
      case GEOMETRY:
        return Field.Type.GEOMETRY;
      case GLOBALID:
        return Field.Type.GLOBALID;
      case GUID:
        return Field.Type.GUID;
      case INT16:
        return Field.Type.SHORT;
      case INT32:
        return Field.Type.INTEGER;
      case OID:
        return Field.Type.OID;
      case RASTER:
        return Field.Type.RASTER;
      case TEXT:
        return Field.Type.TEXT;
      case XML:
        return Field.Type.XML;
      case UNKNOWN:
        return Field.Type.UNKNOWN;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreFieldType " + coreValue + " to Field.Type not supported.");
    }
  }

  /**
   * Convert object from the Core API to a SortOrder relating to the Runtime API for enumerations.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static QueryParameters.SortOrder convertSortOrder(CoreSortOrder coreValue) {
    if (coreValue == null) {
      // Unlike most converters here, null is rejected with IllegalArgumentException naming
      // "sortOrder" instead of mapping to null.
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "sortOrder"));
    }
    switch (coreValue) {
      case ASCENDING:
        return QueryParameters.SortOrder.ASCENDING;
      case DESCENDING:
        return QueryParameters.SortOrder.DESCENDING;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreSortOrder " + coreValue + " to SortOrder not supported.");
    }
  }

  /**
   * Null maps to null. Every other value must have a case, or it throws
   * UnsupportedOperationException.
   */
  public static QueryParameters.SpatialRelationship convertSpatialRelationship(CoreSpatialRelationship coreValue) {
    if (coreValue == null) {
      return null;
    }
    switch (coreValue) {

      case UNKNOWN:
        return QueryParameters.SpatialRelationship.UNKNOWN;
      case RELATE:
        return QueryParameters.SpatialRelationship.RELATE;
      case EQUALS:
        return QueryParameters.SpatialRelationship.EQUALS;
      case DISJOINT:
        return QueryParameters.SpatialRelationship.DISJOINT;
      case INTERSECTS:
        return QueryParameters.SpatialRelationship.INTERSECTS;
      case TOUCHES:
        return QueryParameters.SpatialRelationship.TOUCHES;
      case CROSSES:
        return QueryParameters.SpatialRelationship.CROSSES;
      case WITHIN:
        return QueryParameters.SpatialRelationship.WITHIN;
      case CONTAINS:
        return QueryParameters.SpatialRelationship.CONTAINS;
      case OVERLAPS:
        return QueryParameters.SpatialRelationship.OVERLAPS;
      // Compound Core names gain underscores: ENVELOPEINTERSECTS becomes ENVELOPE_INTERSECTS, and
      // INDEXINTERSECTS becomes INDEX_INTERSECTS.
      case ENVELOPEINTERSECTS:
        return QueryParameters.SpatialRelationship.ENVELOPE_INTERSECTS;
      case INDEXINTERSECTS:
        return QueryParameters.SpatialRelationship.INDEX_INTERSECTS;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreSpatialRelationship " + coreValue + " to SpatialRelationship not supported.");
    }
  }

  /**
   * Convert object from the core API to a value from the Runtime API for the relationship constraint violation.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static RelationshipConstraintViolation convertRelationshipConstraintViolation(
      CoreRelationshipConstraintViolation coreValue) {
    // No null check: a null argument throws NullPointerException from the switch.
    switch (coreValue) {
      case NONE:
        return RelationshipConstraintViolation.NONE;
      case CARDINALITY:
        return RelationshipConstraintViolation.CARDINALITY;
      case ORPHANED:
        return RelationshipConstraintViolation.ORPHANED;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipConstraintViolation.class, coreValue);
        // Java needs a return on this path because the helper call does not end the method. A
        // caller sees null only if the helper returns.
        return null;
    }
  }

  /**
   * Convert from the Core API to a value relating to the Runtime API for enumerations.
   *
   * @param coreValue core object reference
   * @return converted value
   */
  public static ServiceFeatureTable.FeatureRequestMode convertFeatureRequestMode(
      CoreFeatureRequestMode coreValue) {
    // No null check: a null argument throws NullPointerException from the switch.
    switch (coreValue) {
      case UNDEFINED:
        return ServiceFeatureTable.FeatureRequestMode.UNDEFINED;
      case ONINTERACTIONCACHE:
        return ServiceFeatureTable.FeatureRequestMode.ON_INTERACTION_CACHE;
      case ONINTERACTIONNOCACHE:
        return ServiceFeatureTable.FeatureRequestMode.ON_INTERACTION_NO_CACHE;
      case MANUALCACHE:
        return ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreFeatureRequestMode", coreValue, "FeatureRequestMode");
        // Needed for compilation; a caller sees null only if the helper returns.
        return null;
    }
  }

  /**
   * Convert from the Core API to a value from the Runtime API for enumerations.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static StatisticType convertStatisticType(CoreStatisticType coreValue) {
    // No null check: a null argument throws NullPointerException from the switch.
    switch (coreValue) {
      case AVERAGE:
        return StatisticType.AVERAGE;
      case COUNT:
        return StatisticType.COUNT;
      case MAXIMUM:
        return StatisticType.MAXIMUM;
      case MINIMUM:
        return StatisticType.MINIMUM;
      case STANDARDDEVIATION:
        return StatisticType.STANDARD_DEVIATION;
      case SUM:
        return StatisticType.SUM;
      case VARIANCE:
        return StatisticType.VARIANCE;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreStatisticType " + coreValue + " to StatisticDefinition.Type not supported.");
    }
  }

  /**
   * Null maps to null. Other values must have a case, or they throw.
   */
  public static SyncModel convertSyncModel(CoreSyncModel coreValue) {
    if (coreValue != null) {
      switch (coreValue) {
        // Core names the scope (LAYER, GEODATABASE) while public names add a PER_ prefix. NONE
        // keeps its name.
        case LAYER:
          return SyncModel.PER_LAYER;
        case GEODATABASE:
          return SyncModel.PER_GEODATABASE;
        case NONE:
          return SyncModel.NONE;
        default:
          throw new UnsupportedOperationException(
              "Conversion from CoreSyncModel " + coreValue + " to SyncModel not supported.");
      }
    }
    return null;
  }

  /**
   * Convert from the Core API to a value from the Runtime API for enumerations.
   *
   * @param coreValue core object
   * @return converted value
   */
  public static LineOfSight.TargetVisibility convertLineOfSightTargetVisibility(CoreLineOfSightTargetVisibility coreValue) {
    // No null check: a null argument throws NullPointerException from the switch.
    switch(coreValue){
      case UNKNOWN:
        return LineOfSight.TargetVisibility.UNKNOWN;
      case OBSTRUCTED:
        return LineOfSight.TargetVisibility.OBSTRUCTED;
      case VISIBLE:
        return LineOfSight.TargetVisibility.VISIBLE;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreLineOfSightTargetVisibility", coreValue, "LineOfSight.TargetVisibility");
        // Needed for compilation; a caller sees null only if the helper returns.
        return null;
    }
  }

  /**
   * Convert a Core object to a public angularUnitId value. See {@link AngularUnitId}.
   *
   * @param coreValue core value
   * @return public value
   */
  public static AngularUnitId convertAngularUnitId(CoreAngularUnitId coreValue) {
    // No null check: a null argument throws NullPointerException. OTHER passes through as a valid
    // value.
    switch (coreValue) {
      case DEGREES:
        return AngularUnitId.DEGREES;
      case MINUTES:
        return AngularUnitId.MINUTES;
      case SECONDS:
        return AngularUnitId.SECONDS;
      case GRADS:
        return AngularUnitId.GRADS;
      case RADIANS:
        return AngularUnitId.RADIANS;
      case OTHER:
        return AngularUnitId.OTHER;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreAngularUnitId " + coreValue + " to AngularUnitId not supported.");
    }
  }

  /**
   * Convert a Core object to a public areaUnitId value. See {@link AreaUnitId}.
   *
   * @param coreValue core value
   * @return public value
   */
  public static AreaUnitId convertAreaUnitId(CoreAreaUnitId coreValue) {
    // No null check: a null argument throws NullPointerException. OTHER passes through as a valid
    // value.
    switch (coreValue) {
      case HECTARES:
        return AreaUnitId.HECTARES;
      case ACRES:
        return AreaUnitId.ACRES;
      case SQUAREMETERS:
        return AreaUnitId.SQUARE_METERS;
      case SQUAREFEET:
        return AreaUnitId.SQUARE_FEET;
      case SQUAREKILOMETERS:
        return AreaUnitId.SQUARE_KILOMETERS;
      case SQUAREMILES:
        return AreaUnitId.SQUARE_MILES;
      case SQUAREYARDS:
        return AreaUnitId.SQUARE_YARDS;
      case SQUAREDECIMETERS:
        return AreaUnitId.SQUARE_DECIMETERS;
      case SQUARECENTIMETERS:
        return AreaUnitId.SQUARE_CENTIMETERS;
      case SQUAREMILLIMETERS:
        return AreaUnitId.SQUARE_MILLIMETERS;
      case OTHER:
        return AreaUnitId.OTHER;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreAreaUnitId " + coreValue + " to AreaUnitId not supported.");
    }
  }

  /**
   * Create a Runtime API DatumTransformation from a core object.
   *
   * @param coreTransform Runtime API datum transformation core API
   * @return Converted DatumTransformation
   */
  public static DatumTransformation convertDatumTransformation(CoreDatumTransformation coreTransform) {
    // Null maps to null. Only geographic transformations are converted here.
    if (coreTransform != null) {
      // Any other transformation type goes to the helper. The break then leads to the final return
      // null if the helper returns.
      switch (coreTransform.getDatumTransformationType()) {
        case GEOGRAPHICTRANSFORMATION:
          return GeographicTransformation.createFromInternal((CoreGeographicTransformation) coreTransform);
        default:
          ConversionErrors.throwCoreToPublic(DatumTransformation.class, coreTransform);
          break;
      }
    }
    return null;
  }

  /**
   * Converts the internal object to public Geometry.
   *
   * @param coreGeometry internal geometry object
   * @return public geometry object
   */
  public static Geometry convertGeometry(CoreGeometry coreGeometry) {
    // Null maps to null. Each geometry tag must match its Core subclass for the cast to succeed.
    if (coreGeometry != null) {
      switch (coreGeometry.getGeometryType()) {
        case ENVELOPE:
          return Envelope.createFromInternal((CoreEnvelope) coreGeometry);
        case MULTIPOINT:
          return Multipoint.createFromInternal((CoreMultipoint) coreGeometry);
        case POINT:
          return Point.createFromInternal((CorePoint) coreGeometry);
        case POLYGON:
          return Polygon.createFromInternal((CorePolygon) coreGeometry);
        case POLYLINE:
          return Polyline.createFromInternal((CorePolyline) coreGeometry);
        default:
          // The message does not say which geometry type was met. To diagnose, read
          // getGeometryType() on the input.
          throw new UnsupportedOperationException("Not implemented");
      }
    }
    else {
      return null;
    }
  }
}
