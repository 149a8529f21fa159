/*
 * Translates values between the public ArcGIS Runtime API types and their internal Core
 * counterparts from the jni package, in both directions, through one final class of static methods
 * with no fields. Most methods are switch tables between matching enum constants whose names
 * usually differ only by underscores. The object converters read a type tag from the Core object,
 * downcast it to the matching Core subclass and call that public class's createFromInternal
 * factory. Null input is handled per method: some return null, some return a default, some throw
 * IllegalArgumentException, and the rest fail with NullPointerException when the switch reads the
 * value. A few methods also fold or unfold bit masks, reorder colour bytes, convert dates, and
 * unpack a Core dictionary while releasing its native handles.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseLevel;
import com.esri.arcgisruntime.LicenseStatus;
import com.esri.arcgisruntime.LicenseType;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.arcgisservices.AntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureLayerInfo;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.arcgisservices.IdInfo;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LabelingPlacement;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.MapServiceLayerIdInfo;
import com.esri.arcgisruntime.arcgisservices.PixelType;
import com.esri.arcgisruntime.arcgisservices.RelationshipCardinality;
import com.esri.arcgisruntime.arcgisservices.RelationshipRole;
import com.esri.arcgisruntime.arcgisservices.ServiceSourceType;
import com.esri.arcgisruntime.arcgisservices.ServiceTimeInfo;
import com.esri.arcgisruntime.arcgisservices.TextAntiAliasingMode;
import com.esri.arcgisruntime.arcgisservices.TileInfo.ImageFormat;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.arcgisservices.TimeUnit;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Domain;
import com.esri.arcgisruntime.data.EditResult;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.InheritedDomain;
import com.esri.arcgisruntime.data.QueryParameters.SortOrder;
import com.esri.arcgisruntime.data.QueryParameters.SpatialRelationship;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult;
import com.esri.arcgisruntime.data.RelationshipConstraintViolation;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.data.StatisticDefinition;
import com.esri.arcgisruntime.data.StatisticRecord;
import com.esri.arcgisruntime.data.StatisticType;
import com.esri.arcgisruntime.data.StatisticsQueryResult;
import com.esri.arcgisruntime.data.SyncModel;
import com.esri.arcgisruntime.geoanalysis.LineOfSight;
import com.esri.arcgisruntime.geometry.AngularUnit;
import com.esri.arcgisruntime.geometry.AngularUnitId;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.CoordinateFormatter.UtmConversionMode;
import com.esri.arcgisruntime.geometry.CoordinateFormatter;
import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.ExtendOptions;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeographicTransformation;
import com.esri.arcgisruntime.geometry.GeographicTransformationStep;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryBuilder;
import com.esri.arcgisruntime.geometry.GeometryBuilderType;
import com.esri.arcgisruntime.geometry.GeometryDimension;
import com.esri.arcgisruntime.geometry.GeometryOffsetType;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.LineSegment;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.MultipointBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointBuilder;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.Segment;
import com.esri.arcgisruntime.geometry.Unit;
import com.esri.arcgisruntime.geometry.UnitType;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings.DisplaySettings.MarinerSettings.PointSymbolizationType;
import com.esri.arcgisruntime.hydrography.EncEnvironmentSettings;
import com.esri.arcgisruntime.internal.jni.CoreAnchorPlacementMode;
import com.esri.arcgisruntime.internal.jni.CoreAnchorPosition;
import com.esri.arcgisruntime.internal.jni.CoreAngleAlignment;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnitId;
import com.esri.arcgisruntime.internal.jni.CoreAnimationCurve;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationLayer;
import com.esri.arcgisruntime.internal.jni.CoreAntialiasingMode;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSceneLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledSublayer;
import com.esri.arcgisruntime.internal.jni.CoreArcGISVectorTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnitId;
import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreAtmosphereEffect;
import com.esri.arcgisruntime.internal.jni.CoreAttachmentSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreAxisOrder;
import com.esri.arcgisruntime.internal.jni.CoreBasemapType;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayer;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayerStyle;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreCameraController;
import com.esri.arcgisruntime.internal.jni.CoreCapStyle;
import com.esri.arcgisruntime.internal.jni.CoreClassBreaksRenderer;
import com.esri.arcgisruntime.internal.jni.CoreClassificationMethod;
import com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreColorRampPreset;
import com.esri.arcgisruntime.internal.jni.CoreCompositeSymbol;
import com.esri.arcgisruntime.internal.jni.CoreDashGeometricEffect;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreDateFormat;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDatumTransformation;
import com.esri.arcgisruntime.internal.jni.CoreDestinationTableRowFilter;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreDistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreDomain;
import com.esri.arcgisruntime.internal.jni.CoreDrawStatus;
import com.esri.arcgisruntime.internal.jni.CoreDrawingTool;
import com.esri.arcgisruntime.internal.jni.CoreENCLayer;
import com.esri.arcgisruntime.internal.jni.CoreEditOperation;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreEncAreaSymbolizationType;
import com.esri.arcgisruntime.internal.jni.CoreEncColorScheme;
import com.esri.arcgisruntime.internal.jni.CoreEncDisplayDepthUnits;
import com.esri.arcgisruntime.internal.jni.CoreEncPointSymbolizationType;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CoreEnvelopeBuilder;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeJob;
import com.esri.arcgisruntime.internal.jni.CoreExpirationType;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheJob;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesJob;
import com.esri.arcgisruntime.internal.jni.CoreExpressionReturnType;
import com.esri.arcgisruntime.internal.jni.CoreExtrusionMode;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionLayer;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollectionTable;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayerServiceType;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreFeatureRequestMode;
import com.esri.arcgisruntime.internal.jni.CoreFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreFieldType;
import com.esri.arcgisruntime.internal.jni.CoreFontDecoration;
import com.esri.arcgisruntime.internal.jni.CoreFontStyle;
import com.esri.arcgisruntime.internal.jni.CoreFontWeight;
import com.esri.arcgisruntime.internal.jni.CoreGarsConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseJob;
import com.esri.arcgisruntime.internal.jni.CoreGenerateLayerQueryOption;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageRaster;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreGeodeticCurveType;
import com.esri.arcgisruntime.internal.jni.CoreGeographicTransformation;
import com.esri.arcgisruntime.internal.jni.CoreGeometricEffect;
import com.esri.arcgisruntime.internal.jni.CoreGeometry;
import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder;
import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilderType;
import com.esri.arcgisruntime.internal.jni.CoreGeometryDimension;
import com.esri.arcgisruntime.internal.jni.CoreGeometryOffsetType;
import com.esri.arcgisruntime.internal.jni.CoreGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingBoolean;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDataFile;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDate;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDouble;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingExecutionType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingFeatures;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingJob;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnit2;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLinearUnits;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingLong;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingMultiValue;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameter;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterDirection;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameterType;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingRaster;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingString;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingUnknownParameter;
import com.esri.arcgisruntime.internal.jni.CoreGlobeCameraController;
import com.esri.arcgisruntime.internal.jni.CoreGraphicType;
import com.esri.arcgisruntime.internal.jni.CoreGraphicsRenderingMode;
import com.esri.arcgisruntime.internal.jni.CoreGridLabelPosition;
import com.esri.arcgisruntime.internal.jni.CoreGroupLayer;
import com.esri.arcgisruntime.internal.jni.CoreHatchFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreHeatmapRenderer;
import com.esri.arcgisruntime.internal.jni.CoreHorizontalAlignment;
import com.esri.arcgisruntime.internal.jni.CoreIdInfo;
import com.esri.arcgisruntime.internal.jni.CoreImageServiceRaster;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreInheritedDomain;
import com.esri.arcgisruntime.internal.jni.CoreIntegratedMeshLayer;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreJoinType;
import com.esri.arcgisruntime.internal.jni.CoreKMLAltitudeMode;
import com.esri.arcgisruntime.internal.jni.CoreKMLDocument;
import com.esri.arcgisruntime.internal.jni.CoreKMLFolder;
import com.esri.arcgisruntime.internal.jni.CoreKMLGeometryType;
import com.esri.arcgisruntime.internal.jni.CoreKMLGroundOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLLayer;
import com.esri.arcgisruntime.internal.jni.CoreKMLListItemType;
import com.esri.arcgisruntime.internal.jni.CoreKMLNetworkLink;
import com.esri.arcgisruntime.internal.jni.CoreKMLNode;
import com.esri.arcgisruntime.internal.jni.CoreKMLPhotoOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLPlacemark;
import com.esri.arcgisruntime.internal.jni.CoreKMLRefreshStatus;
import com.esri.arcgisruntime.internal.jni.CoreKMLScreenOverlay;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.CoreKMLViewpointType;
import com.esri.arcgisruntime.internal.jni.CoreLabelingPlacement;
import com.esri.arcgisruntime.internal.jni.CoreLatitudeLongitudeFormat;
import com.esri.arcgisruntime.internal.jni.CoreLatitudeLongitudeGridLabelFormat;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreLicenseLevel;
import com.esri.arcgisruntime.internal.jni.CoreLicenseStatus;
import com.esri.arcgisruntime.internal.jni.CoreLicenseType;
import com.esri.arcgisruntime.internal.jni.CoreLightingMode;
import com.esri.arcgisruntime.internal.jni.CoreLineOfSightTargetVisibility;
import com.esri.arcgisruntime.internal.jni.CoreLineSegment;
import com.esri.arcgisruntime.internal.jni.CoreLineStyle3D;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnitId;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import com.esri.arcgisruntime.internal.jni.CoreLocalItemType;
import com.esri.arcgisruntime.internal.jni.CoreLocatorInfo;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceLayerIdInfo;
import com.esri.arcgisruntime.internal.jni.CoreMapServiceSublayerType;
import com.esri.arcgisruntime.internal.jni.CoreMapSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreMediaType;
import com.esri.arcgisruntime.internal.jni.CoreMgrsConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreMgrsGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreMobileBasemapLayer;
import com.esri.arcgisruntime.internal.jni.CoreModelSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMosaicDatasetRaster;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPointSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolygonSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolylineSymbol;
import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CoreMultipointBuilder;
import com.esri.arcgisruntime.internal.jni.CoreNavigationConstraint;
import com.esri.arcgisruntime.internal.jni.CoreNoDataTileBehavior;
import com.esri.arcgisruntime.internal.jni.CoreNormalizationType;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapParametersKeyType;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.CoreOpenStreetMapLayer;
import com.esri.arcgisruntime.internal.jni.CoreOrbitGeoElementCameraController;
import com.esri.arcgisruntime.internal.jni.CoreOrbitLocationCameraController;
import com.esri.arcgisruntime.internal.jni.CorePansharpenType;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CorePixelType;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePointBuilder;
import com.esri.arcgisruntime.internal.jni.CorePointCloudLayer;
import com.esri.arcgisruntime.internal.jni.CorePolygon;
import com.esri.arcgisruntime.internal.jni.CorePolygonBuilder;
import com.esri.arcgisruntime.internal.jni.CorePolyline;
import com.esri.arcgisruntime.internal.jni.CorePolylineBuilder;
import com.esri.arcgisruntime.internal.jni.CorePopupStringFieldOption;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CorePortalItemType;
import com.esri.arcgisruntime.internal.jni.CoreQueryFeatureFields;
import com.esri.arcgisruntime.internal.jni.CoreRGBColor;
import com.esri.arcgisruntime.internal.jni.CoreRangeDomain;
import com.esri.arcgisruntime.internal.jni.CoreRaster;
import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRasterLayer;
import com.esri.arcgisruntime.internal.jni.CoreRasterSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipCardinality;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipConstraintViolation;
import com.esri.arcgisruntime.internal.jni.CoreRelationshipRole;
import com.esri.arcgisruntime.internal.jni.CoreRenderer;
import com.esri.arcgisruntime.internal.jni.CoreReturnLayerAttachmentOption;
import com.esri.arcgisruntime.internal.jni.CoreRotationType;
import com.esri.arcgisruntime.internal.jni.CoreSceneLocationVisibility;
import com.esri.arcgisruntime.internal.jni.CoreSceneViewTilingScheme;
import com.esri.arcgisruntime.internal.jni.CoreSegment;
import com.esri.arcgisruntime.internal.jni.CoreSelectionMode;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreServiceImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreServiceType;
import com.esri.arcgisruntime.internal.jni.CoreShapefileFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerPlacement;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolMarkerStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSceneSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.internal.jni.CoreSlopeType;
import com.esri.arcgisruntime.internal.jni.CoreSolidFillSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreSolidStrokeSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreSortOrder;
import com.esri.arcgisruntime.internal.jni.CoreSpatialRelationship;
import com.esri.arcgisruntime.internal.jni.CoreStatisticType;
import com.esri.arcgisruntime.internal.jni.CoreStrokeCapStyle;
import com.esri.arcgisruntime.internal.jni.CoreSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreSurfacePlacement;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSymbolAnchorPlacementMode;
import com.esri.arcgisruntime.internal.jni.CoreSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreSymbolSizeUnits;
import com.esri.arcgisruntime.internal.jni.CoreSyncDirection;
import com.esri.arcgisruntime.internal.jni.CoreSyncGeodatabaseJob;
import com.esri.arcgisruntime.internal.jni.CoreSyncModel;
import com.esri.arcgisruntime.internal.jni.CoreTableJoinSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTableQuerySublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTableSublayerSource;
import com.esri.arcgisruntime.internal.jni.CoreTextAntialiasingMode;
import com.esri.arcgisruntime.internal.jni.CoreTextSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTileImageFormat;
import com.esri.arcgisruntime.internal.jni.CoreTimeRelation;
import com.esri.arcgisruntime.internal.jni.CoreTimeUnit;
import com.esri.arcgisruntime.internal.jni.CoreTourStatus;
import com.esri.arcgisruntime.internal.jni.CoreUniqueValueRenderer;
import com.esri.arcgisruntime.internal.jni.CoreUnit;
import com.esri.arcgisruntime.internal.jni.CoreUnitSystem;
import com.esri.arcgisruntime.internal.jni.CoreUnitType;
import com.esri.arcgisruntime.internal.jni.CoreUnknownLayer;
import com.esri.arcgisruntime.internal.jni.CoreUnsupportedRenderer;
import com.esri.arcgisruntime.internal.jni.CoreUsngGridLabelUnit;
import com.esri.arcgisruntime.internal.jni.CoreUtmConversionMode;
import com.esri.arcgisruntime.internal.jni.CoreVectorMarkerSymbolLayer;
import com.esri.arcgisruntime.internal.jni.CoreVerticalAlignment;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.jni.CoreViewpointType;
import com.esri.arcgisruntime.internal.jni.CoreWMSLayer;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayer;
import com.esri.arcgisruntime.internal.jni.CoreWebTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreWmsVersion;
import com.esri.arcgisruntime.internal.jni.CoreWrapAroundMode;
import com.esri.arcgisruntime.layers.AnnotationLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer;
import com.esri.arcgisruntime.layers.ArcGISSceneLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledSublayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.BingMapsLayer;
import com.esri.arcgisruntime.layers.EncLayer;
import com.esri.arcgisruntime.layers.FeatureCollectionLayer;
import com.esri.arcgisruntime.layers.FeatureLayer.SelectionMode;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer.NoDataTileBehavior;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.IntegratedMeshLayer;
import com.esri.arcgisruntime.layers.KmlLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.MapSublayerSource;
import com.esri.arcgisruntime.layers.MobileBasemapLayer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import com.esri.arcgisruntime.layers.PointCloudLayer;
import com.esri.arcgisruntime.layers.RasterLayer;
import com.esri.arcgisruntime.layers.RasterSublayerSource;
import com.esri.arcgisruntime.layers.SublayerSource;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource.JoinType;
import com.esri.arcgisruntime.layers.TableJoinSublayerSource;
import com.esri.arcgisruntime.layers.TableQuerySublayerSource;
import com.esri.arcgisruntime.layers.TableSublayerSource;
import com.esri.arcgisruntime.layers.UnknownLayer;
import com.esri.arcgisruntime.layers.UnsupportedLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.layers.WmsLayer;
import com.esri.arcgisruntime.layers.WmtsLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISScene.SceneViewTilingScheme;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.ExpirationType;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.mapping.LocalItem;
import com.esri.arcgisruntime.mapping.NavigationConstraint;
import com.esri.arcgisruntime.mapping.RasterElevationSource;
import com.esri.arcgisruntime.mapping.Viewpoint.Type;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.popup.PopupExpression;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupFieldFormat;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.AtmosphereEffect;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.CameraController;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.GlobeCameraController;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.LatitudeLongitudeGrid;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties.SurfacePlacement;
import com.esri.arcgisruntime.mapping.view.LayerViewStatus;
import com.esri.arcgisruntime.mapping.view.LightingMode;
import com.esri.arcgisruntime.mapping.view.LocationToScreenResult;
import com.esri.arcgisruntime.mapping.view.MgrsGrid;
import com.esri.arcgisruntime.mapping.view.OrbitGeoElementCameraController;
import com.esri.arcgisruntime.mapping.view.OrbitLocationCameraController;
import com.esri.arcgisruntime.mapping.view.UsngGrid.LabelUnit;
import com.esri.arcgisruntime.mapping.view.UsngGrid;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;
import com.esri.arcgisruntime.ogc.kml.KmlAltitudeMode;
import com.esri.arcgisruntime.ogc.kml.KmlContainer;
import com.esri.arcgisruntime.ogc.kml.KmlDocument;
import com.esri.arcgisruntime.ogc.kml.KmlFolder;
import com.esri.arcgisruntime.ogc.kml.KmlGeometry;
import com.esri.arcgisruntime.ogc.kml.KmlGroundOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlNetworkLink;
import com.esri.arcgisruntime.ogc.kml.KmlNode;
import com.esri.arcgisruntime.ogc.kml.KmlPhotoOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlPlacemark;
import com.esri.arcgisruntime.ogc.kml.KmlScreenOverlay;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;
import com.esri.arcgisruntime.ogc.kml.KmlViewpoint;
import com.esri.arcgisruntime.ogc.wfs.OgcAxisOrder;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsVersion;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.raster.ColorRamp;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.raster.ImageServiceRaster;
import com.esri.arcgisruntime.raster.MosaicDatasetRaster;
import com.esri.arcgisruntime.raster.RGBRenderer;
import com.esri.arcgisruntime.raster.Raster;
import com.esri.arcgisruntime.raster.SlopeType;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer.ClassBreak;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.DashGeometricEffect;
import com.esri.arcgisruntime.symbology.DistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.symbology.GeometricEffect;
import com.esri.arcgisruntime.symbology.HatchFillSymbolLayer;
import com.esri.arcgisruntime.symbology.HeatmapRenderer;
import com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment;
import com.esri.arcgisruntime.symbology.ModelSceneSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPointSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPolylineSymbol;
import com.esri.arcgisruntime.symbology.PictureFillSymbol;
import com.esri.arcgisruntime.symbology.PictureFillSymbolLayer;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbolLayer;
import com.esri.arcgisruntime.symbology.Renderer.SceneProperties.ExtrusionMode;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.RotationType;
import com.esri.arcgisruntime.symbology.SceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.SolidFillSymbolLayer;
import com.esri.arcgisruntime.symbology.SolidStrokeSymbolLayer;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.CapStyle;
import com.esri.arcgisruntime.symbology.StrokeSymbolLayer.LineStyle3D;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolAnchor.PlacementMode;
import com.esri.arcgisruntime.symbology.SymbolAnchor;
import com.esri.arcgisruntime.symbology.SymbolLayer;
import com.esri.arcgisruntime.symbology.SymbolSizeUnits;
import com.esri.arcgisruntime.symbology.TextSymbol.VerticalAlignment;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer.UniqueValue;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.esri.arcgisruntime.symbology.UnsupportedRenderer;
import com.esri.arcgisruntime.symbology.VectorMarkerSymbolElement;
import com.esri.arcgisruntime.symbology.VectorMarkerSymbolLayer;
import com.esri.arcgisruntime.tasks.geocode.LocatorInfo;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters.AttachmentSyncDirection;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters.SyncDirection;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingBoolean;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDataFile;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDate;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingDouble;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatureSet;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatures;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingJob;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLinearUnit;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingLong;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingMultiValue;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameters;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingRaster;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingString;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingUnknownParameter;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapJob;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters.DestinationTableRowFilter;
import com.esri.arcgisruntime.tasks.offlinemap.GenerateOfflineMapParameters;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncJob;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeJob;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheJob;
import com.esri.arcgisruntime.tasks.vectortilecache.ExportVectorTilesJob;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static methods and no fields, so no call depends on an earlier one and conversions can
 * be made in any order. Many enum pairs appear twice, once in each direction, so a constant added
 * to either enum needs a case in both halves of the pair.
 */
public final class TypeConverter {
  /**
   * Gives each ExtendOptions constant its Core flag value. DEFAULT is 0 and the others are
   * distinct powers of two (1, 2, 4, 8, 16), so toExtendOptionsFlags can OR several together
   * without their bits colliding. A null argument makes the switch throw NullPointerException.
   */
  public static int toCoreExtendOptions(ExtendOptions extendOptions){
    switch (extendOptions){
      case DEFAULT:
        return 0;
      case RELOCATE_ENDS:
        return 1;
      case KEEP_END_ATTRIBUTES:
        return 2;
      case NO_END_ATTRIBUTES:
        return 4;
      case DO_NOT_EXTEND_FROM_START_POINT:
        return 8;
      case DO_NOT_EXTEND_FROM_END_POINT:
        return 16;
      // Reached only by an ExtendOptions constant that has no case above, so a new option needs a
      // flag value here before it can be sent to the Core layer.
      default:
        throw new UnsupportedOperationException("Conversion from ExtendOptions "+extendOptions+" to CoreGeometryExtendOptions not supported.");
    }
  }

  /**
   * Produces an ARGB int from a Core colour. Only the CoreRGBColor subclass is understood; any
   * other CoreColor subclass leads to UnsupportedOperationException, and null goes to
   * Preconditions.checkNotNull before any other use.
   */
  public static int toArgb(CoreColor color) {
    Preconditions.checkNotNull(color, "color");
    if (color instanceof CoreRGBColor) {
      // Worked example for the swap below: a packed value of 0xFF0000FF gives 0x00 from bits 16-23
      // moved down, 0xFF000000 kept as alpha and green, and 0xFF from bits 0-7 moved up to bits
      // 16-23, so the result is 0xFFFF0000.
      int rgb = (int)((CoreRGBColor) color).getColor();
      // swap the red and blue channels, keep alpha and green
      return ((rgb & 0xff0000) >> 16) | (rgb & 0xff00ff00) | ((rgb & 0xff) << 16);
    } else {
      // The message uses getSimpleName, so it names the concrete colour class that was passed in
      // rather than CoreColor.
      throw new UnsupportedOperationException("Cannot convert " + color.getClass().getSimpleName() + " to argb");
    }
  }
  
  /**
   * Folds a set of options into one int by OR-ing each option's code from toCoreExtendOptions.
   * Example: {RELOCATE_ENDS, DO_NOT_EXTEND_FROM_END_POINT} gives 1 | 16 = 17. An empty set gives
   * 0, the same as a set holding only DEFAULT, because DEFAULT adds no bit. A null set throws
   * NullPointerException in the for-each.
   */
  public static int toExtendOptionsFlags(EnumSet<ExtendOptions> extendOptionsEnumSet){
   int result = 0;
    for (ExtendOptions extendOptions : extendOptionsEnumSet){
      result |= toCoreExtendOptions(extendOptions);
    }
    return result;
  }


  /**
   * Never throws and never returns null: a null Core domain and any Core domain other than the two
   * listed both come back as ErrorDomain.UNKNOWN.
   */
  public static ArcGISRuntimeException.ErrorDomain toErrorDomain(CoreErrorDomain coreErrorDomain) {

    // Starts at UNKNOWN so the null case needs no branch of its own; the default below sets the
    // same value again.
    ArcGISRuntimeException.ErrorDomain domain = ArcGISRuntimeException.ErrorDomain.UNKNOWN;
    if (coreErrorDomain != null) {
      switch (coreErrorDomain) {
        case ARCGISRUNTIME:
          domain = ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME;
          break;
        case ARCGISSERVER:
          domain = ArcGISRuntimeException.ErrorDomain.ARCGIS_SERVER;
          break;
        default:
          domain = ArcGISRuntimeException.ErrorDomain.UNKNOWN;
          break;
      }
    }

    return domain;
  }

  /**
   * Maps the five Core license levels one to one by name. Null throws NullPointerException from
   * the switch, and an unlisted level throws UnsupportedOperationException rather than returning
   * null.
   */
  public static LicenseLevel toLicenseLevel(CoreLicenseLevel coreLicenseLevel) {
    switch (coreLicenseLevel) {
      case LITE:
        return LicenseLevel.LITE;
      case BASIC:
        return LicenseLevel.BASIC;
      case DEVELOPER:
        return LicenseLevel.DEVELOPER;
      case STANDARD:
        return LicenseLevel.STANDARD;
      case ADVANCED:
        return LicenseLevel.ADVANCED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLicenseLevel " + coreLicenseLevel + " to LicenseLevel is not supported.");
    }
  }

  /**
   * Maps four license states; the only name change is LOGINREQUIRED to LOGIN_REQUIRED. Null and
   * unlisted states end the same way as in toLicenseLevel.
   */
  public static LicenseStatus toLicenseStatus(CoreLicenseStatus coreLicenseStatus) {
    switch (coreLicenseStatus) {
      case EXPIRED:
        return LicenseStatus.EXPIRED;
      case INVALID:
        return LicenseStatus.INVALID;
      case LOGINREQUIRED:
        return LicenseStatus.LOGIN_REQUIRED;
      case VALID:
        return LicenseStatus.VALID;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLicenseStatus " + coreLicenseStatus + " to LicenseStatus is not supported.");
    }
  }

  /**
   * NAMEDUSER and LICENSEKEY gain underscores in the public names. An unlisted type goes to
   * ConversionErrors.throwCoreToPublic; the return null after it is reached only if that helper
   * returns.
   */
  public static LicenseType toLicenseType(CoreLicenseType coreLicenseType) {
    switch (coreLicenseType) {
      case DEVELOPER:
        return LicenseType.DEVELOPER;
      case NAMEDUSER:
        return LicenseType.NAMED_USER;
      case LICENSEKEY:
        return LicenseType.LICENSE_KEY;
      default:
        ConversionErrors.throwCoreToPublic(LicenseType.class, coreLicenseType);
        return null;
    }
  }

  /**
   * Passes the argument to Preconditions.checkNotNull before switching. The result starts as null
   * and is set only for IMPERIAL or METRIC, so if the helper in the default branch returns, null
   * is what the caller gets.
   */
  public static UnitSystem toUnitSystem(CoreUnitSystem coreUnitSystem) {
    Preconditions.checkNotNull(coreUnitSystem, "coreUnitSystem");
    UnitSystem unitSystem = null;
    switch (coreUnitSystem) {
      case IMPERIAL:
        unitSystem = UnitSystem.IMPERIAL;
        break;
      case METRIC:
        unitSystem = UnitSystem.METRIC;
        break;
      default:
        ConversionErrors.throwCoreToPublic(UnitSystem.class, coreUnitSystem);
        break;
    }
    return unitSystem;
  }

  /**
   * A null Core mode returns null without entering the switch. Each of the five listed modes maps
   * by the same name, and any other value throws UnsupportedOperationException.
   */
  public static AntiAliasingMode toAntiAliasingMode(CoreAntialiasingMode coreAntialiasingMode) {
    AntiAliasingMode antiAliasingMode = null;
    if (coreAntialiasingMode != null) {
      switch (coreAntialiasingMode) {
        case BEST:
          antiAliasingMode = AntiAliasingMode.BEST;
          break;
        case FAST:
          antiAliasingMode = AntiAliasingMode.FAST;
          break;
        case FASTEST:
          antiAliasingMode = AntiAliasingMode.FASTEST;
          break;
        case NONE:
          antiAliasingMode = AntiAliasingMode.NONE;
          break;
        case NORMAL:
          antiAliasingMode = AntiAliasingMode.NORMAL;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreAntialiasingMode " + coreAntialiasingMode + " to AntialiasingMode is not supported.");
      }
    }
    return antiAliasingMode;
  }

  /**
   * Has no null check, so null throws NullPointerException from the switch. GROUPLAYER becomes
   * GROUP_LAYER; for an unlisted value the variable stays null if the ConversionErrors helper
   * returns.
   */
  public static ArcGISFeatureLayerInfo.ServiceType toFeatureLayerServiceType(CoreFeatureLayerServiceType coreFeatureLayerServiceType){
   ArcGISFeatureLayerInfo.ServiceType serviceType = null;
    switch (coreFeatureLayerServiceType) {
      case LAYER:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.LAYER;
        break;
      case TABLE:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.TABLE;
        break;
      case GROUPLAYER:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.GROUP_LAYER;
        break;
      case UNKNOWN:
        serviceType = ArcGISFeatureLayerInfo.ServiceType.UNKNOWN;
        break;
      default:
        ConversionErrors.throwCoreToPublic(ArcGISFeatureLayerInfo.ServiceType.class, coreFeatureLayerServiceType);
    }
    return serviceType;
  }

  /**
   * Six sublayer kinds including UNKNOWN map one to one, with underscores added, e.g.
   * NETWORKANALYSISLAYER to NETWORK_ANALYSIS_LAYER. Null fails in the switch with
   * NullPointerException.
   */
  public static ArcGISMapServiceSublayerInfo.ServiceType toSublayerServiceType(CoreMapServiceSublayerType coreMapServiceSubLayerType) {
    switch (coreMapServiceSubLayerType) {
      case FEATURELAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.FEATURE_LAYER;
      case TABLE:
        return ArcGISMapServiceSublayerInfo.ServiceType.TABLE;
      case GROUPLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.GROUP_LAYER;
      case RASTERLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.RASTER_LAYER;
      case NETWORKANALYSISLAYER:
        return ArcGISMapServiceSublayerInfo.ServiceType.NETWORK_ANALYSIS_LAYER;
      case UNKNOWN:
        return ArcGISMapServiceSublayerInfo.ServiceType.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(ArcGISMapServiceSublayerInfo.ServiceType.class, coreMapServiceSubLayerType);
        return null;
    }
  }

  /**
   * Chooses the public class from the Core object's own type tag rather than its Java class.
   * IDINFO passes the object uncast to IdInfo's factory; MAPSERVICELAYERIDINFO casts to
   * CoreMapServiceLayerIdInfo, which throws ClassCastException if the tag and the real class
   * disagree. Null returns null.
   */
  public static IdInfo toIdInfo(CoreIdInfo coreIdInfo) {
    IdInfo idInfo = null;
    if (coreIdInfo != null) {
      switch (coreIdInfo.getIdInfoType()) {
        case IDINFO:
          idInfo = IdInfo.createFromInternal(coreIdInfo);
          break;
        case MAPSERVICELAYERIDINFO:
          idInfo = MapServiceLayerIdInfo.createFromInternal((CoreMapServiceLayerIdInfo) coreIdInfo);
          break;
        default:
          ConversionErrors.throwCoreToPublic(IdInfo.class, coreIdInfo);
      }
    }
    return idInfo;
  }


  /**
   * Null returns null. The 25 listed placements each map to the public constant with the same
   * words split by underscores, for example POINTCENTERLEFT to POINT_CENTER_LEFT and
   * POLYGONALWAYSHORIZONTAL to POLYGON_ALWAYS_HORIZONTAL; any other value throws
   * UnsupportedOperationException.
   */
  public static LabelingPlacement toLabelingPlacement(CoreLabelingPlacement placement) {

    LabelingPlacement labelingPlacement = null;
    if (placement != null) {
      switch (placement) {
        case LINEABOVEAFTER:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_AFTER;
          break;
        case LINEABOVEALONG:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_ALONG;
          break;
        case LINEABOVEBEFORE:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_BEFORE;
          break;
        case LINEABOVEEND:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_END;
          break;
        case LINEABOVESTART:
          labelingPlacement = LabelingPlacement.LINE_ABOVE_START;
          break;
        case LINEBELOWAFTER:
          labelingPlacement = LabelingPlacement.LINE_BELOW_AFTER;
          break;
        case LINEBELOWALONG:
          labelingPlacement = LabelingPlacement.LINE_BELOW_ALONG;
          break;
        case LINEBELOWBEFORE:
          labelingPlacement = LabelingPlacement.LINE_BELOW_BEFORE;
          break;
        case LINEBELOWEND:
          labelingPlacement = LabelingPlacement.LINE_BELOW_END;
          break;
        case LINEBELOWSTART:
          labelingPlacement = LabelingPlacement.LINE_BELOW_START;
          break;
        case LINECENTERAFTER:
          labelingPlacement = LabelingPlacement.LINE_CENTER_AFTER;
          break;
        case LINECENTERALONG:
          labelingPlacement = LabelingPlacement.LINE_CENTER_ALONG;
          break;
        case LINECENTERBEFORE:
          labelingPlacement = LabelingPlacement.LINE_CENTER_BEFORE;
          break;
        case LINECENTEREND:
          labelingPlacement = LabelingPlacement.LINE_CENTER_END;
          break;
        case LINECENTERSTART:
          labelingPlacement = LabelingPlacement.LINE_CENTER_START;
          break;
        case POINTABOVECENTER:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_CENTER;
          break;
        case POINTABOVELEFT:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_LEFT;
          break;
        case POINTABOVERIGHT:
          labelingPlacement = LabelingPlacement.POINT_ABOVE_RIGHT;
          break;
        case POINTBELOWCENTER:
          labelingPlacement = LabelingPlacement.POINT_BELOW_CENTER;
          break;
        case POINTBELOWLEFT:
          labelingPlacement = LabelingPlacement.POINT_BELOW_LEFT;
          break;
        case POINTBELOWRIGHT:
          labelingPlacement = LabelingPlacement.POINT_BELOW_RIGHT;
          break;
        case POINTCENTERCENTER:
          labelingPlacement = LabelingPlacement.POINT_CENTER_CENTER;
          break;
        case POINTCENTERLEFT:
          labelingPlacement = LabelingPlacement.POINT_CENTER_LEFT;
          break;
        case POINTCENTERRIGHT:
          labelingPlacement = LabelingPlacement.POINT_CENTER_RIGHT;
          break;
        case POLYGONALWAYSHORIZONTAL:
          labelingPlacement = LabelingPlacement.POLYGON_ALWAYS_HORIZONTAL;
          break;
        default:
          throw new UnsupportedOperationException(
              "Conversion from CoreLabelingPlacement " + placement + " to LabelingPlacement is not supported.");
      }
    }
    return labelingPlacement;
  }

  /**
   * Maps twelve Core pixel types, spelling out the bit width: INT16 becomes INTEGER_16_BIT, UINT1
   * becomes UNSIGNED_1_BIT and FLOAT64 becomes FLOAT_64_BIT. Null throws NullPointerException from
   * the switch.
   */
  public static PixelType toPixelType(CorePixelType corePixelType) {
    switch (corePixelType) {
      case FLOAT32:
        return PixelType.FLOAT_32_BIT;
      case FLOAT64:
        return PixelType.FLOAT_64_BIT;
      case INT8:
        return PixelType.INTEGER_8_BIT;
      case INT16:
        return PixelType.INTEGER_16_BIT;
      case INT32:
        return PixelType.INTEGER_32_BIT;
      case UINT1:
        return PixelType.UNSIGNED_1_BIT;
      case UINT2:
        return PixelType.UNSIGNED_2_BIT;
      case UINT4:
        return PixelType.UNSIGNED_4_BIT;
      case UINT8:
        return PixelType.UNSIGNED_8_BIT;
      case UINT16:
        return PixelType.UNSIGNED_16_BIT;
      case UINT32:
        return PixelType.UNSIGNED_32_BIT;
      case UNKNOWN:
        return PixelType.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(PixelType.class, corePixelType);
        return null;
    }
  }

  /**
   * Three cardinalities map by name with underscores added, e.g. ONETOMANY to ONE_TO_MANY. Null
   * throws NullPointerException; an unlisted value goes to the ConversionErrors helper, and null
   * follows only if that helper returns.
   */
  public static RelationshipCardinality toRelationshipCardinality(CoreRelationshipCardinality cardinality) {
    switch (cardinality) {
      case ONETOONE:
        return RelationshipCardinality.ONE_TO_ONE;
      case ONETOMANY:
        return RelationshipCardinality.ONE_TO_MANY;
      case MANYTOMANY:
        return RelationshipCardinality.MANY_TO_MANY;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipCardinality.class, cardinality);
        return null;
    }
  }

  /**
   * ORIGIN and DESTINATION map by identical names; null and unlisted values are handled as in
   * toRelationshipCardinality.
   */
  public static RelationshipRole toRelationshipRole(CoreRelationshipRole role) {
    switch (role) {
      case ORIGIN:
        return RelationshipRole.ORIGIN;
      case DESTINATION:
        return RelationshipRole.DESTINATION;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipRole.class, role);
        return null;
    }
  }

  /**
   * Null returns null. The four listed Core service kinds map with underscores added, e.g.
   * FEATURESERVICE to FEATURE_SERVICE; any other kind throws UnsupportedOperationException.
   */
  public static ServiceSourceType toServiceSourceType(CoreServiceType coreServiceSourceType) {
    ServiceSourceType serviceSourceType = null;
    if (coreServiceSourceType != null) {
      switch (coreServiceSourceType) {
        case FEATURESERVICE:
          serviceSourceType = ServiceSourceType.FEATURE_SERVICE;
          break;
        case IMAGESERVICE:
          serviceSourceType = ServiceSourceType.IMAGE_SERVICE;
          break;
        case MAPSERVICE:
          serviceSourceType = ServiceSourceType.MAP_SERVICE;
          break;
        case UNKNOWN:
          serviceSourceType = ServiceSourceType.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreServiceType " + coreServiceSourceType + " to ServiceSourceType is not supported.");
      }
    }
    return serviceSourceType;
  }

  /**
   * Null returns null. Four time relations map by name, e.g. AFTERSTARTOVERLAPSEND to
   * AFTER_START_OVERLAPS_END; others throw UnsupportedOperationException.
   */
  public static ServiceTimeInfo.TimeRelation toTimeRelation(CoreTimeRelation timeRelation) {
    ServiceTimeInfo.TimeRelation relation = null;
    if (timeRelation != null) {
      switch (timeRelation) {
        case OVERLAPS:
          relation = ServiceTimeInfo.TimeRelation.OVERLAPS;
          break;
        case AFTERSTARTOVERLAPSEND:
          relation = ServiceTimeInfo.TimeRelation.AFTER_START_OVERLAPS_END;
          break;
        case OVERLAPSSTARTWITHINEND:
          relation = ServiceTimeInfo.TimeRelation.OVERLAPS_START_WITHIN_END;
          break;
        case UNKNOWN:
          relation = ServiceTimeInfo.TimeRelation.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTimeRelation " + timeRelation + " to TimeRelation is not supported.");
      }
    }
    return relation;
  }

  /**
   * Unlike most converters here, null does not yield null: the variable starts at
   * TextAntiAliasingMode.NONE and is returned unchanged when the Core value is null. FORCE, NONE
   * and NORMAL map by name.
   */
  public static TextAntiAliasingMode toTextAntiAliasingMode(CoreTextAntialiasingMode coreTextAntialiasingMode) {
    TextAntiAliasingMode textAntiAliasingMode = TextAntiAliasingMode.NONE;
    if (coreTextAntialiasingMode != null) {
      switch (coreTextAntialiasingMode) {
        case FORCE:
          textAntiAliasingMode = TextAntiAliasingMode.FORCE;
          break;
        case NONE:
          textAntiAliasingMode = TextAntiAliasingMode.NONE;
          break;
        case NORMAL:
          textAntiAliasingMode = TextAntiAliasingMode.NORMAL;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTextAntialiasingMode " + coreTextAntialiasingMode + " to TextAntialiasingMode is not supported.");
      }
    }
    return textAntiAliasingMode;
  }

  /**
   * Maps eight tile image formats by identical names, UNKNOWN included. It is the reverse of
   * toCoreImageFormat(ImageFormat), so a format added to one needs adding to the other. Null
   * throws NullPointerException.
   */
  public static TileInfo.ImageFormat toTileImageFormat(CoreTileImageFormat coreTileImageFormat) {
    switch (coreTileImageFormat) {
      case JPG:
        return TileInfo.ImageFormat.JPG;
      case LERC:
        return TileInfo.ImageFormat.LERC;
      case MIXED:
        return TileInfo.ImageFormat.MIXED;
      case PNG:
        return TileInfo.ImageFormat.PNG;
      case PNG8:
        return TileInfo.ImageFormat.PNG8;
      case PNG24:
        return TileInfo.ImageFormat.PNG24;
      case PNG32:
        return TileInfo.ImageFormat.PNG32;
      case UNKNOWN:
        return TileInfo.ImageFormat.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CoreTileImageFormat " + coreTileImageFormat + " to TileInfo.ImageFormat not supported.");
    }
  }

  /**
   * Null returns null. Ten units from MILLISECONDS up to CENTURIES, plus UNKNOWN, map by identical
   * names; anything else throws UnsupportedOperationException. Its reverse, toCoreTimeUnit, does
   * not accept null.
   */
  public static TimeUnit toTimeUnit(CoreTimeUnit timeUnit) {
    TimeUnit time = null;
    if (timeUnit != null) {
      switch (timeUnit) {
        case CENTURIES:
          time = TimeUnit.CENTURIES;
          break;
        case DAYS:
          time = TimeUnit.DAYS;
          break;
        case DECADES:
          time = TimeUnit.DECADES;
          break;
        case HOURS:
          time = TimeUnit.HOURS;
          break;
        case MILLISECONDS:
          time = TimeUnit.MILLISECONDS;
          break;
        case MINUTES:
          time = TimeUnit.MINUTES;
          break;
        case MONTHS:
          time = TimeUnit.MONTHS;
          break;
        case SECONDS:
          time = TimeUnit.SECONDS;
          break;
        case WEEKS:
          time = TimeUnit.WEEKS;
          break;
        case YEARS:
          time = TimeUnit.YEARS;
          break;
        case UNKNOWN:
          time = TimeUnit.UNKNOWN;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from CoreTimeUnit " + timeUnit + " to TimeUnit is not supported.");
      }
    }
    return time;
  }

  /**
   * Passes the argument to Preconditions.checkNotNull, then maps five job states, NOTSTARTED to
   * NOT_STARTED and the rest by name. An unlisted state throws UnsupportedOperationException.
   */
  public static Job.Status toJobStatus(CoreJobStatus coreJobStatus) {
    Preconditions.checkNotNull(coreJobStatus, "coreJobStatus");
    switch (coreJobStatus) {
      case NOTSTARTED:
        return Job.Status.NOT_STARTED;
      case STARTED:
        return Job.Status.STARTED;
      case PAUSED:
        return Job.Status.PAUSED;
      case SUCCEEDED:
        return Job.Status.SUCCEEDED;
      case FAILED:
        return Job.Status.FAILED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreJobStatus " + coreJobStatus + " to Job.Status not supported.");
    }
  }

  /**
   * Builds the public Job subclass for a Core job by reading getJobType and casting to the
   * matching Core job class before calling that class's factory. The switch has no default, so a
   * job type without a case drops out of it and reaches the ConversionErrors call. Null returns
   * null without touching the helper.
   */
  public static Job convertJob(CoreJob coreValue) {
    if (coreValue != null) {
      // The cast in each case relies on the type tag matching the object's real class; if they
      // disagree the cast throws ClassCastException.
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
      // Reached only for a non-null job whose type has no case; null follows only if the helper
      // returns.
      ConversionErrors.throwCoreToPublic(Job.class, coreValue);
    }
    return null;
  }

  /**
   * Create an Runtime object for a given Core value instance.
   *
   * @param coreValue core object
   * @return output value
   */
  public static Domain convertDomain(CoreDomain coreValue) {
    // Reads getDomainType and casts to the matching Core domain subclass for the coded-value,
    // inherited and range domains. Null returns null; any other domain type throws
    // UnsupportedOperationException quoting the type.
    if (coreValue != null) {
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
    // Four operations map by identical names. There is no null check, so null throws
    // NullPointerException from the switch.
    switch (coreEditOperation) {
      case ADD:
        return EditResult.EditOperation.ADD;
      case DELETE:
        return EditResult.EditOperation.DELETE;
      case UPDATE:
        return EditResult.EditOperation.UPDATE;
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
    // ARCGISFEATURE is cast to CoreArcGISFeature so the public ArcGISFeature is built; FEATURE
    // goes uncast to Feature's own factory. Null returns null and any other feature type throws
    // UnsupportedOperationException.
    if (coreValue != null) {
      switch (coreValue.getFeatureType()) {
        case ARCGISFEATURE:
          return ArcGISFeature.createFromInternal((CoreArcGISFeature) coreValue);
        case FEATURE:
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
    // Dispatches on getFeatureTableType across five table kinds (service, geodatabase, feature
    // collection, shapefile and GeoPackage), casting each to its Core class first. Null returns
    // null; a further kind throws UnsupportedOperationException with the type in the message.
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
    // Null returns null before the switch. The fifteen tools map by name with underscores added
    // for the compound ones, e.g. AUTOCOMPLETEPOLYGON to AUTO_COMPLETE_POLYGON and DOWNARROW to
    // DOWN_ARROW.
    if (coreValue == null) {
      return null;
    }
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
    // Renames the width-based Core field types to the public ones: FLOAT32 becomes FLOAT, FLOAT64
    // becomes DOUBLE, INT16 becomes SHORT and INT32 becomes INTEGER; the other ten map by name.
    // Null throws NullPointerException.
    switch (coreValue) {
      case BLOB:
        return Field.Type.BLOB;
      case DATE:
        return Field.Type.DATE;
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
    // Rejects null with IllegalArgumentException whose message is "Parameter sortOrder must not be
    // null", unlike toCoreSortOrder, which lets the switch throw NullPointerException.
    if (coreValue == null) {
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
   * Null returns null. Twelve relationships map by identical names except ENVELOPEINTERSECTS and
   * INDEXINTERSECTS, which gain underscores; toCoreSpatialRelationship is the reverse with the
   * same null rule.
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
    // NONE, CARDINALITY and ORPHANED map by name. Null throws NullPointerException; any other
    // value goes to the ConversionErrors helper, and null follows only if it returns.
    switch (coreValue) {
      case NONE:
        return RelationshipConstraintViolation.NONE;
      case CARDINALITY:
        return RelationshipConstraintViolation.CARDINALITY;
      case ORPHANED:
        return RelationshipConstraintViolation.ORPHANED;
      default:
        ConversionErrors.throwCoreToPublic(RelationshipConstraintViolation.class, coreValue);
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
    // Four request modes map with underscores added, e.g. ONINTERACTIONNOCACHE to
    // ON_INTERACTION_NO_CACHE. Unlisted values go to throwUnsupportedConversion, which is given
    // the two type names as strings rather than class objects.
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
    // Seven statistic types map by name, STANDARDDEVIATION gaining an underscore. Null throws
    // NullPointerException and any other value throws UnsupportedOperationException;
    // toCoreStatisticType is the reverse.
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
   * Renames the sync granularity: LAYER becomes PER_LAYER and GEODATABASE becomes PER_GEODATABASE,
   * while NONE stays. Null returns null; toCoreSyncModel reverses this with the same null rule.
   */
  public static SyncModel convertSyncModel(CoreSyncModel coreValue) {
    if (coreValue != null) {
      switch (coreValue) {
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
    // UNKNOWN, OBSTRUCTED and VISIBLE map by name. Null throws NullPointerException; other values
    // go to throwUnsupportedConversion.
    switch(coreValue){
      case UNKNOWN:
        return LineOfSight.TargetVisibility.UNKNOWN;
      case OBSTRUCTED:
        return LineOfSight.TargetVisibility.OBSTRUCTED;
      case VISIBLE:
        return LineOfSight.TargetVisibility.VISIBLE;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreLineOfSightTargetVisibility", coreValue, "LineOfSight.TargetVisibility");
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
    // Six angular units including OTHER map by name. The reverse, toCoreAngularUnitId, has no case
    // for OTHER, so an OTHER obtained here cannot be converted back.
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
    // Eleven area units including OTHER map with underscores added, e.g. SQUAREKILOMETERS to
    // SQUARE_KILOMETERS. The reverse, toCoreAreaUnitId, lists the ten named units only.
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
    // Only geographic transformations have a public class here: the value is cast to
    // CoreGeographicTransformation and wrapped. Any other transformation type goes to the
    // ConversionErrors helper, after which the break leads to return null if the helper returns.
    // Null input returns null.
    if (coreTransform != null) {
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
    // Dispatches on getGeometryType to envelope, multipoint, point, polygon and polyline, casting
    // to the matching Core class. Null returns null; another type, such as UNKNOWN, throws
    // UnsupportedOperationException("Not implemented").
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
          throw new UnsupportedOperationException("Not implemented");
      }
    }
    else {
      return null;
    }
  }

  /**
   * Same dispatch as convertGeometry but for builders, read from getGeometryBuilderType. Null
   * returns null; an unlisted builder type goes to the helper and then returns null if the helper
   * returns.
   */
  public static GeometryBuilder toGeometryBuilder(CoreGeometryBuilder internal) {
    if (internal == null)
      return null;

    switch (internal.getGeometryBuilderType()) {
    case ENVELOPEBUILDER:
      return EnvelopeBuilder.createFromInternal((CoreEnvelopeBuilder) internal);
    case MULTIPOINTBUILDER:
      return MultipointBuilder.createFromInternal((CoreMultipointBuilder) internal);
    case POINTBUILDER:
      return PointBuilder.createFromInternal((CorePointBuilder) internal);
    case POLYGONBUILDER:
      return PolygonBuilder.createFromInternal((CorePolygonBuilder) internal);
    case POLYLINEBUILDER:
      return PolylineBuilder.createFromInternal((CorePolylineBuilder) internal);
    default:
      ConversionErrors.throwCoreToPublic(GeometryBuilder.class, internal);
      return null;
    }
  }

  /**
   * Five builder types map with an underscore before BUILDER, e.g. POLYLINEBUILDER to
   * POLYLINE_BUILDER. Null throws NullPointerException.
   */
  public static GeometryBuilderType toGeometryBuilderType(CoreGeometryBuilderType type) {
    switch (type) {
    case ENVELOPEBUILDER:
      return GeometryBuilderType.ENVELOPE_BUILDER;
    case MULTIPOINTBUILDER:
      return GeometryBuilderType.MULTIPOINT_BUILDER;
    case POINTBUILDER:
      return GeometryBuilderType.POINT_BUILDER;
    case POLYGONBUILDER:
      return GeometryBuilderType.POLYGON_BUILDER;
    case POLYLINEBUILDER:
      return GeometryBuilderType.POLYLINE_BUILDER;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryBuilderType " + type + " to GeometryBuilderType not supported.");
    }
  }

  /**
   * AREA, CURVE, POINT and VOLUME map by name; null throws NullPointerException and anything else
   * UnsupportedOperationException.
   */
  public static GeometryDimension toGeometryDimension(CoreGeometryDimension dim) {
    switch (dim) {
    case AREA:
      return GeometryDimension.AREA;
    case CURVE:
      return GeometryDimension.CURVE;
    case POINT:
      return GeometryDimension.POINT;
    case VOLUME:
      return GeometryDimension.VOLUME;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryDimension " + dim + " to GeometryDimension not supported.");
    }
  }

  /**
   * Six geometry types including UNKNOWN map by name. This is the reverse of toCoreGeometryType,
   * and both throw NullPointerException on null.
   */
  public static GeometryType toGeometryType(CoreGeometryType type) {
    switch (type) {
    case ENVELOPE:
      return GeometryType.ENVELOPE;
    case MULTIPOINT:
      return GeometryType.MULTIPOINT;
    case POINT:
      return GeometryType.POINT;
    case POLYGON:
      return GeometryType.POLYGON;
    case POLYLINE:
      return GeometryType.POLYLINE;
    case UNKNOWN:
      return GeometryType.UNKNOWN;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreGeometryType " + type + " to GeometryType not supported.");
    }
  }

  /**
   * Ten linear units including OTHER; only NAUTICALMILES changes spelling, to NAUTICAL_MILES. The
   * reverse, toCoreLinearUnitId, has cases for the nine named units only.
   */
  public static LinearUnitId toLinearUnitId(CoreLinearUnitId coreLinearUnitId) {

    switch (coreLinearUnitId) {
    case FEET:
      return LinearUnitId.FEET;
    case INCHES:
      return LinearUnitId.INCHES;
    case KILOMETERS:
      return LinearUnitId.KILOMETERS;
    case METERS:
      return LinearUnitId.METERS;
    case MILLIMETERS:
      return LinearUnitId.MILLIMETERS;
    case MILES:
      return LinearUnitId.MILES;
    case NAUTICALMILES:
      return LinearUnitId.NAUTICAL_MILES;
    case YARDS:
      return LinearUnitId.YARDS;
    case CENTIMETERS:
      return LinearUnitId.CENTIMETERS;
    case OTHER:
      return LinearUnitId.OTHER;
    default:
      throw new UnsupportedOperationException(
        "Conversion from CoreLinearUnitId " + coreLinearUnitId + " to LinearUnitId not supported.");
    }
  }

  /**
   * Only line segments have a public counterpart; any other segment type throws
   * UnsupportedOperationException("Not implemented"). Null returns null.
   */
  public static Segment toSegment(CoreSegment core) {
    if (core != null) {
      switch (core.getSegmentType()) {
      case LINESEGMENT:
        return LineSegment.createFromInternal((CoreLineSegment) core);
      default:
        throw new UnsupportedOperationException("Not implemented");
      }
    }
    return null;
  }

  /**
   * Reads getUnitType and wraps linear, angular and area units in their public classes after
   * casting. Null returns null; another unit type throws UnsupportedOperationException.
   */
  public static Unit toUnit(CoreUnit unit) {
    if (unit != null) {
      switch (unit.getUnitType()) {
      case LINEARUNIT:
        return LinearUnit.createFromInternal((CoreLinearUnit) unit);
      case ANGULARUNIT:
        return AngularUnit.createFromInternal((CoreAngularUnit) unit);
      case AREAUNIT:
        return AreaUnit.createFromInternal((CoreAreaUnit) unit);
      default:
        throw new UnsupportedOperationException("Not implemented");
      }
    }
    return null;
  }

  /**
   * Three unit kinds map with an underscore before UNIT, e.g. ANGULARUNIT to ANGULAR_UNIT. Null
   * throws NullPointerException.
   */
  public static UnitType toUnitType(CoreUnitType unitType) {

    switch (unitType) {
    case LINEARUNIT:
      return UnitType.LINEAR_UNIT;
    case ANGULARUNIT:
      return UnitType.ANGULAR_UNIT;
    case AREAUNIT:
      return UnitType.AREA_UNIT;
    default:
      throw new UnsupportedOperationException("Conversion from CoreUnitType " + unitType + " to UnitType not supported.");
    }
  }

  /**
   * PLAIN and SYMBOLIZED map by name. Null throws NullPointerException; other values go to
   * throwUnsupportedConversion, and the throw null after it would throw NullPointerException
   * should that helper return.
   */
  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType toEncAreaSymbolizationType(
    CoreEncAreaSymbolizationType coreSymbolizationType) {
    switch (coreSymbolizationType) {
    case PLAIN:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType.PLAIN;
    case SYMBOLIZED:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.AreaSymbolizationType.SYMBOLIZED;
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCAreaSymbolizationType", coreSymbolizationType,
          "ENCDisplayProperties.AreaSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * DAY, DUSK and NIGHT map by name; toCoreEncColorScheme is the reverse. Null throws
   * NullPointerException from the switch.
   */
  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme toEncColorScheme(CoreEncColorScheme coreColorScheme) {
    switch (coreColorScheme) {
    case DAY:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.DAY;
    case DUSK:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.DUSK;
    case NIGHT:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.ColorScheme.NIGHT;
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCColorScheme", coreColorScheme, "ENCDisplayProperties.ColorScheme");
      // the call above always throws
      throw null;
    }
  }

  /**
   * METERS, FEET and FATHOMS map by name; toCoreEncDisplayDepthUnits is the reverse.
   */
  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits toEncDisplayDepthUnits(CoreEncDisplayDepthUnits coreDepthUnits) {
    switch (coreDepthUnits) {
    case METERS:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.METERS;
    case FEET:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.FEET;
    case FATHOMS:
      return EncEnvironmentSettings.DisplaySettings.MarinerSettings.DisplayDepthUnits.FATHOMS;
    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCDisplayDepthUnits", coreDepthUnits, "ENCDisplayProperties.DisplayDepthUnits");
      // the call above always throws
      throw null;
    }
  }

  /**
   * SIMPLIFIED maps by name and PAPERCHART becomes PAPER_CHART. The returns use the imported
   * nested PointSymbolizationType, which is the declared return type.
   */
  public static EncEnvironmentSettings.DisplaySettings.MarinerSettings.PointSymbolizationType toEncPointSymbolizationType(CoreEncPointSymbolizationType coreSymbolizationType) {
    switch (coreSymbolizationType) {
    case SIMPLIFIED:
      return PointSymbolizationType.SIMPLIFIED;

    case PAPERCHART:
      return PointSymbolizationType.PAPER_CHART;

    default:
      ConversionErrors
        .throwUnsupportedConversion("CoreENCPointSymbolizationType", coreSymbolizationType, "ENCDisplayProperties.PointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Passes only the instant: getTimeInMillis gives milliseconds since the Unix epoch, so the
   * Calendar's time zone and locale do not reach the Core value. Null returns null; toCalendar is
   * the reverse.
   */
  public static CoreDateTime toCoreDateTime(Calendar cal) {
    return cal != null ? CoreDateTime.fromMilliseconds(cal.getTimeInMillis()) : null;
  }

  /**
   * Null returns null. Otherwise picks the concrete FeatureSet class by instanceof and wraps its
   * getInternal result with CoreElement.fromFeatureSet.
   */
  public static CoreElement toCoreElement(FeatureSet featSet) {
    if (featSet == null)
      return null;
    CoreElement coreElem = null;
    // Four FeatureSet implementations are recognised: feature query results, feature collection
    // tables, geoprocessing feature sets and related-feature query results. Any other
    // implementation throws UnsupportedOperationException, so a new FeatureSet class needs a
    // branch here before it can be passed to the Core layer.
    if (featSet instanceof FeatureQueryResult)
      coreElem = CoreElement.fromFeatureSet(((FeatureQueryResult) featSet).getInternal());
    else if (featSet instanceof FeatureCollectionTable)
      coreElem = CoreElement.fromFeatureSet(((FeatureCollectionTable) featSet).getInternal());
    else if (featSet instanceof GeoprocessingFeatureSet)
      coreElem = CoreElement.fromFeatureSet(((GeoprocessingFeatureSet) featSet).getInternal());
    else if (featSet instanceof RelatedFeatureQueryResult)
      coreElem = CoreElement.fromFeatureSet(((RelatedFeatureQueryResult) featSet).getInternal());
    else
      throw new UnsupportedOperationException("Conversion from FeatureSet to CoreElement not supported.");
    return coreElem;
  }

  /**
   * Five named angular units map by name. AngularUnitId.OTHER has no case, so it reaches the
   * default and throws UnsupportedOperationException; null throws NullPointerException from the
   * switch.
   */
  public static CoreAngularUnitId toCoreAngularUnitId(AngularUnitId id) {
    switch (id) {
    case DEGREES:
      return CoreAngularUnitId.DEGREES;
    case MINUTES:
      return CoreAngularUnitId.MINUTES;
    case SECONDS:
      return CoreAngularUnitId.SECONDS;
    case GRADS:
      return CoreAngularUnitId.GRADS;
    case RADIANS:
      return CoreAngularUnitId.RADIANS;
    default:
      throw new UnsupportedOperationException(
        "Conversion from AngularUnitId " + id + " to CoreAngularUnitId not supported.");
    }
  }

  /**
   * ALL maps by name and RELATED_ONLY becomes RELATEDONLY; toDestinationTableRowFilter is the
   * reverse. Null throws NullPointerException.
   */
  public static CoreDestinationTableRowFilter toCoreDestinationTableRowFilter(DestinationTableRowFilter enumValue) {
    switch (enumValue) {
    case ALL:
      return CoreDestinationTableRowFilter.ALL;
    case RELATED_ONLY:
      return CoreDestinationTableRowFilter.RELATEDONLY;
    default:
      ConversionErrors.throwUnsupportedConversion(
        "GenerateOfflineMapParameters.DestinationTableRowFilter", enumValue, "CoreDestinationTableRowFilter");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Maps the ENC area symbolization types PLAIN and SYMBOLIZED to their Core values; the reverse
   * of toEncAreaSymbolizationType. Null throws NullPointerException from the switch.
   */
  public static CoreEncAreaSymbolizationType toCoreEncAreaSymbolizationType(AreaSymbolizationType pointSymbolizationType) {
    switch (pointSymbolizationType) {
    case PLAIN:
      return CoreEncAreaSymbolizationType.PLAIN;
    case SYMBOLIZED:
      return CoreEncAreaSymbolizationType.SYMBOLIZED;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.AreaSymbolizationType", pointSymbolizationType,
          "CoreENCPointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * DAY, DUSK and NIGHT map by name; the reverse of toEncColorScheme.
   */
  public static CoreEncColorScheme toCoreEncColorScheme(ColorScheme colorScheme) {
    switch (colorScheme) {
    case DAY:
      return CoreEncColorScheme.DAY;
    case DUSK:
      return CoreEncColorScheme.DUSK;
    case NIGHT:
      return CoreEncColorScheme.NIGHT;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.ColorScheme", colorScheme, "CoreENCColorScheme");
      // the call above always throws
      throw null;
    }
  }

  /**
   * METERS, FEET and FATHOMS map by name; the reverse of toEncDisplayDepthUnits.
   */
  public static CoreEncDisplayDepthUnits toCoreEncDisplayDepthUnits(DisplayDepthUnits depthUnits) {
    switch (depthUnits) {
    case METERS:
      return CoreEncDisplayDepthUnits.METERS;
    case FEET:
      return CoreEncDisplayDepthUnits.FEET;
    case FATHOMS:
      return CoreEncDisplayDepthUnits.FATHOMS;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.DepthUnits", depthUnits, "CoreENCDisplayDepthUnits");
      // the call above always throws
      throw null;
    }
  }

  /**
   * SIMPLIFIED maps by name and PAPER_CHART becomes PAPERCHART; the reverse of
   * toEncPointSymbolizationType.
   */
  public static CoreEncPointSymbolizationType toCoreEncPointSymbolizationType(PointSymbolizationType pointSymbolizationType) {
    switch (pointSymbolizationType) {
    case SIMPLIFIED:
      return CoreEncPointSymbolizationType.SIMPLIFIED;
    case PAPER_CHART:
      return CoreEncPointSymbolizationType.PAPERCHART;
    default:
      ConversionErrors
        .throwUnsupportedConversion("ENCDisplayProperties.PointSymbolizationType", pointSymbolizationType,
          "CoreENCPointSymbolizationType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Chooses the Core element data type for a Java class token. Matching uses Class.equals, so only
   * the exact listed classes match: a subclass such as ArcGISFeature is not treated as Feature and
   * throws. Every matching branch sets a non-NONE value and the final else throws, so the NONE
   * starting value is never returned. A null class throws NullPointerException.
   */
  public static CoreDataType toCoreValueKind(Class<?> clazz) {

    CoreDataType coreKind = CoreDataType.NONE;
    if (clazz.equals(Attachment.class)) {
      coreKind = CoreDataType.ATTACHMENT;
    } else if (clazz.equals(Double.class)) {
      coreKind = CoreDataType.FLOAT64;
    } else if (clazz.equals(Field.class)) {
      coreKind = CoreDataType.FIELD;
    } else if (clazz.equals(Integer.class)) {
      coreKind = CoreDataType.INT32;
    } else if (clazz.equals(String.class)) {
      coreKind = CoreDataType.STRING;
    } else if (clazz.equals(ClassBreak.class)) {
      coreKind = CoreDataType.CLASSBREAK;
    } else if (clazz.equals(LevelOfDetail.class)) {
      coreKind = CoreDataType.LEVELOFDETAIL;
    } else if (clazz.equals(UniqueValue.class)) {
      coreKind = CoreDataType.UNIQUEVALUE;
    } else if (clazz.equals(Object.class)) {
      // Only Object.class itself selects VARIANT; a class not listed does not fall back to it.
      coreKind = CoreDataType.VARIANT;
    } else if (clazz.equals(Feature.class)) {
      coreKind = CoreDataType.FEATURE;
    } else if (clazz.equals(Stop.class)) {
      coreKind = CoreDataType.STOP;
    } else if (clazz.equals(Facility.class)) {
      coreKind = CoreDataType.FACILITY;
    } else if (clazz.equals(Incident.class)) {
      coreKind = CoreDataType.INCIDENT;
    } else if (clazz.equals(ServiceAreaFacility.class)) {
      coreKind = CoreDataType.SERVICEAREAFACILITY;
    } else if (clazz.equals(PointBarrier.class)) {
      coreKind = CoreDataType.POINTBARRIER;
    } else if (clazz.equals(PolylineBarrier.class)) {
      coreKind = CoreDataType.POLYLINEBARRIER;
    } else if (clazz.equals(PolygonBarrier.class)) {
      coreKind = CoreDataType.POLYGONBARRIER;
    } else if (clazz.equals(PopupField.class)) {
      coreKind = CoreDataType.POPUPFIELD;
    } else if (clazz.equals(PopupMedia.class)) {
      coreKind = CoreDataType.POPUPMEDIA;
    } else if (clazz.equals(Point.class)) {
      // Point is tested on its own but yields the same GEOMETRY kind as the other geometry classes
      // below.
      coreKind = CoreDataType.GEOMETRY;
    } else if (clazz.equals(Symbol.class)) {
      coreKind = CoreDataType.SYMBOL;
    } else if (clazz.equals(Polyline.class) ||
      clazz.equals(Polygon.class) ||
      clazz.equals(Envelope.class) ||
      clazz.equals(Multipoint.class) ||
      clazz.equals(Geometry.class)) {
      // The base Geometry class and each concrete geometry class share GEOMETRY, so the Core side
      // sees one kind for all of them.
      coreKind = CoreDataType.GEOMETRY;
    } else if (clazz.equals(FeatureCollectionTable.class)) {
      coreKind = CoreDataType.FEATURECOLLECTIONTABLE;
    } else if (clazz.equals(LevelOfDetail.class)) {
      coreKind = CoreDataType.LEVELOFDETAIL;
    } else if (clazz.equals(LabelDefinition.class)) {
      coreKind = CoreDataType.LABELDEFINITION;
    } else if (clazz.equals(GeographicTransformationStep.class)) {
      coreKind = CoreDataType.GEOGRAPHICTRANSFORMATIONSTEP;
    } else if (clazz.equals(DatumTransformation.class)) {
      coreKind = CoreDataType.DATUMTRANSFORMATION;
    } else if (clazz.equals(WmsLayerInfo.class)) {
      coreKind = CoreDataType.WMSLAYERINFO;
    } else if (clazz.equals(StatisticDefinition.class)) {
      coreKind = CoreDataType.STATISTICDEFINITION;
    } else if (clazz.equals(StatisticRecord.class)) {
      coreKind = CoreDataType.STATISTICRECORD;
    } else if (clazz.equals(StatisticsQueryResult.class)) {
      coreKind = CoreDataType.STATISTICSQUERYRESULT;
    } else if (clazz.equals(VectorMarkerSymbolElement.class)) {
      coreKind = CoreDataType.VECTORMARKERSYMBOLELEMENT;
    } else if (clazz.equals(GeometricEffect.class)) {
      coreKind = CoreDataType.GEOMETRICEFFECT;
    } else if (clazz.equals(SymbolLayer.class)) {
      coreKind = CoreDataType.SYMBOLLAYER;
    } else if (clazz.equals(Graphic.class)) {
      coreKind = CoreDataType.GRAPHIC;
    } else if (clazz.equals(Layer.class)) {
      coreKind = CoreDataType.LAYER;
    } else {
      // The message carries the fully qualified class name from getName.
      throw new UnsupportedOperationException("Not implemented " + clazz.getName());
    }

    return coreKind;
  }

  // Conversion methods that map public enum values to their core equivalents.
  /**
   * Converts from a public {@link AnimationCurve} to {@link CoreAnimationCurve}.
   * 
   * @param curve {@code AnimationCurve}
   * @return {@link CoreAnimationCurve} equivalent
   */
  public static CoreAnimationCurve toCoreAnimationCurve(AnimationCurve curve) {
    // Maps 22 curves: LINEAR plus ease-in, ease-out and ease-in-out for each of quad, cubic,
    // quart, quint, sine, expo and circ, with underscores removed. The switch has no default, so
    // an unlisted constant leaves it and reaches throwPublicToCore; null throws
    // NullPointerException.
    switch (curve) {
      case LINEAR:
        return CoreAnimationCurve.LINEAR;
      case EASE_IN_QUAD:
        return CoreAnimationCurve.EASEINQUAD;
      case EASE_OUT_QUAD:
        return CoreAnimationCurve.EASEOUTQUAD;
      case EASE_IN_OUT_QUAD:
        return CoreAnimationCurve.EASEINOUTQUAD;
      case EASE_IN_CUBIC:
        return CoreAnimationCurve.EASEINCUBIC;
      case EASE_OUT_CUBIC:
        return CoreAnimationCurve.EASEOUTCUBIC;
      case EASE_IN_OUT_CUBIC:
        return CoreAnimationCurve.EASEINOUTCUBIC;
      case EASE_IN_QUART:
        return CoreAnimationCurve.EASEINQUART;
      case EASE_OUT_QUART:
        return CoreAnimationCurve.EASEOUTQUART;
      case EASE_IN_OUT_QUART:
        return CoreAnimationCurve.EASEINOUTQUART;
      case EASE_IN_QUINT:
        return CoreAnimationCurve.EASEINQUINT;
      case EASE_OUT_QUINT:
        return CoreAnimationCurve.EASEOUTQUINT;
      case EASE_IN_OUT_QUINT:
        return CoreAnimationCurve.EASEINOUTQUINT;
      case EASE_IN_SINE:
        return CoreAnimationCurve.EASEINSINE;
      case EASE_OUT_SINE:
        return CoreAnimationCurve.EASEOUTSINE;
      case EASE_IN_OUT_SINE:
        return CoreAnimationCurve.EASEINOUTSINE;
      case EASE_IN_EXPO:
        return CoreAnimationCurve.EASEINEXPO;
      case EASE_OUT_EXPO:
        return CoreAnimationCurve.EASEOUTEXPO;
      case EASE_IN_OUT_EXPO:
        return CoreAnimationCurve.EASEINOUTEXPO;
      case EASE_IN_CIRC:
        return CoreAnimationCurve.EASEINCIRC;
      case EASE_OUT_CIRC:
        return CoreAnimationCurve.EASEOUTCIRC;
      case EASE_IN_OUT_CIRC:
        return CoreAnimationCurve.EASEINOUTCIRC;
    }
    ConversionErrors.throwPublicToCore(AnimationCurve.class, curve);
    return null;
  }

  /**
   * Converts from a public {@link Renderer.SceneProperties.ExtrusionMode} to {@link CoreExtrusionMode}
   * 
   * @param extrusionMode {@code Renderer.SceneProperties.ExtrusionMode}
   * @return {@link CoreExtrusionMode} equivalent
   */
  public static CoreExtrusionMode toCoreExtrusionMode(Renderer.SceneProperties.ExtrusionMode extrusionMode) {
    // Null returns null. Five modes map with underscores removed, e.g. ABSOLUTE_HEIGHT to
    // ABSOLUTEHEIGHT; the reverse is toExtrusionMode with the same null rule.
    if (extrusionMode == null) {
      return null;
    }
    switch (extrusionMode) {
      case ABSOLUTE_HEIGHT:
        return CoreExtrusionMode.ABSOLUTEHEIGHT;
      case BASE_HEIGHT:
        return CoreExtrusionMode.BASEHEIGHT;
      case MAXIMUM:
        return CoreExtrusionMode.MAXIMUM;
      case MINIMUM:
        return CoreExtrusionMode.MINIMUM;
      case NONE:
        return CoreExtrusionMode.NONE;
    }
    ConversionErrors.throwPublicToCore(Renderer.SceneProperties.ExtrusionMode.class, extrusionMode);
    return null;
  }

  /**
   * Converts from {@link FeatureLayer.RenderingMode} to {@link CoreFeatureRenderingMode}.
   * 
   * @param mode the {@link FeatureLayer.RenderingMode} to convert
   * @return a {@link CoreFeatureRenderingMode}
   */
  public static CoreFeatureRenderingMode toCoreFeatureRenderingMode(FeatureLayer.RenderingMode mode) {
    // AUTOMATIC, STATIC and DYNAMIC map by name; an unlisted mode falls out of the switch to the
    // UnsupportedOperationException below. Null throws NullPointerException.
    switch (mode) {
      case AUTOMATIC:
        return CoreFeatureRenderingMode.AUTOMATIC;
      case STATIC:
        return CoreFeatureRenderingMode.STATIC;
      case DYNAMIC:
        return CoreFeatureRenderingMode.DYNAMIC;
    }
    throw new UnsupportedOperationException(
        "Conversion from FeatureLayer.RenderingMode " + mode + " to CoreFeatureRenderingMode not supported.");
  }

  /**
   * Converts from a public {@link ServiceFeatureTable.FeatureRequestMode} to a {@link CoreFeatureRequestMode}.
   * 
   * @param mode {@code ServiceFeatureTable.FeatureRequestMode}
   * @return {@link CoreFeatureRequestMode} equivalent
   */
  public static CoreFeatureRequestMode toCoreFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode mode) {
    // Reverse of convertFeatureRequestMode for the same four modes, with underscores removed.
    // Unlisted values fall out of the switch and throw UnsupportedOperationException.
    switch (mode) {
      case UNDEFINED:
        return CoreFeatureRequestMode.UNDEFINED;
      case MANUAL_CACHE:
        return CoreFeatureRequestMode.MANUALCACHE;
      case ON_INTERACTION_CACHE:
        return CoreFeatureRequestMode.ONINTERACTIONCACHE;
      case ON_INTERACTION_NO_CACHE:
        return CoreFeatureRequestMode.ONINTERACTIONNOCACHE;
    }
    throw new UnsupportedOperationException(
        "Conversion from FeatureRequestMode " + mode + " to CoreFeatureRequestMode not supported.");
  }

  /**
   * Converts a public {@link TextSymbol.FontDecoration} to its core equivalent.
   * 
   * @param fontDecoration text symbol font decoration
   * @return font decoration as a {@link CoreFontDecoration}
   */
  public static CoreFontDecoration toCoreFontDecoration(TextSymbol.FontDecoration fontDecoration) {
    // Null is rejected with IllegalArgumentException naming fontDecoration. LINE_THROUGH becomes
    // LINETHROUGH; NONE and UNDERLINE keep their names. retval stays null if the default's helper
    // returns.
    if (fontDecoration == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontDecoration"));
    }
    CoreFontDecoration retval = null;
    switch (fontDecoration) {
      case LINE_THROUGH:
        retval = CoreFontDecoration.LINETHROUGH;
        break;
      case NONE:
        retval = CoreFontDecoration.NONE;
        break;
      case UNDERLINE:
        retval = CoreFontDecoration.UNDERLINE;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontDecoration.class, fontDecoration);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.FontStyle} to its core equivalent.
   * 
   * @param fontStyle text symbol font style
   * @return font style as a {@link CoreFontStyle}
   */
  public static CoreFontStyle toCoreFontStyle(TextSymbol.FontStyle fontStyle) {
    // Null is rejected with IllegalArgumentException naming fontStyle; ITALIC, NORMAL and OBLIQUE
    // map by name, with retval left null if the default's helper returns.
    if (fontStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontStyle"));
    }
    CoreFontStyle retval = null;
    switch (fontStyle) {
      case ITALIC:
        retval = CoreFontStyle.ITALIC;
        break;
      case NORMAL:
        retval = CoreFontStyle.NORMAL;
        break;
      case OBLIQUE:
        retval = CoreFontStyle.OBLIQUE;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontStyle.class, fontStyle);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.FontWeight} to its core equivalent.
   * 
   * @param fontWeight text symbol font weight
   * @return font weight as a {@link CoreFontWeight}
   */
  public static CoreFontWeight toCoreFontWeight(TextSymbol.FontWeight fontWeight) {
    // Same pattern as toCoreFontStyle for the two weights, BOLD and NORMAL, with null rejected
    // under the name fontWeight.
    if (fontWeight == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontWeight"));
    }
    CoreFontWeight retval = null;
    switch (fontWeight) {
      case BOLD:
        retval = CoreFontWeight.BOLD;
        break;
      case NORMAL:
        retval = CoreFontWeight.NORMAL;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.FontWeight.class, fontWeight);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link CoordinateFormatter.GarsConversionMode} to a {@link CoreGarsConversionMode}.
   * 
   * @param conversionMode {@code CoordinateFormatter.GarsConversionMode}
   * @return {@link CoreGarsConversionMode} equivalent
   */
  public static CoreGarsConversionMode toCoreGarsConversionMode(CoordinateFormatter.GarsConversionMode conversionMode) {
    // CENTER and LOWER_LEFT map to Core names without underscores. Null throws
    // NullPointerException; unlisted values leave the switch and reach throwPublicToCore.
    switch (conversionMode) {
      case CENTER:
        return CoreGarsConversionMode.CENTER;
      case LOWER_LEFT:
        return CoreGarsConversionMode.LOWERLEFT;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.GarsConversionMode.class, conversionMode);
    return null;
  }

  /**
   * Converts from {@link GenerateLayerOption.QueryOption} to {@link CoreGenerateLayerQueryOption}.
   * 
   * @param option the {@link GenerateLayerOption.QueryOption} to convert
   * @return a {@link CoreGenerateLayerQueryOption}
   */
  public static CoreGenerateLayerQueryOption toCoreGenerateLayerOption(GenerateLayerOption.QueryOption option) {
    // ALL, NONE and USE_FILTER map, the last as USEFILTER. Unlisted values fall through to the
    // UnsupportedOperationException; toGenerateLayerQueryOption is the reverse.
    switch (option) {
      case ALL:
        return CoreGenerateLayerQueryOption.ALL;
      case NONE:
        return CoreGenerateLayerQueryOption.NONE;
      case USE_FILTER:
        return CoreGenerateLayerQueryOption.USEFILTER;
    }
    throw new UnsupportedOperationException(
        "Conversion from GenerateLayerOption.Query " + option + " to CoreGenerateLayerOption not supported.");
  }

  /**
   * Converts a public {@link GeodeticCurveType} to {@link CoreGeodeticCurveType}.
   * 
   * @param curveType {@code GeodeticCurveType}
   * @return {@link CoreGeodeticCurveType} equivalent
   */
  public static CoreGeodeticCurveType toCoreGeodeticCurveType(GeodeticCurveType curveType) {
    // Null returns null. Five curve types map with underscores removed, e.g. GREAT_ELLIPTIC to
    // GREATELLIPTIC; a non-null unlisted type reaches throwPublicToCore and then null if that
    // helper returns.
    if (curveType != null) {
      switch (curveType) {
        case GEODESIC:
          return CoreGeodeticCurveType.GEODESIC;
        case GREAT_ELLIPTIC:
          return CoreGeodeticCurveType.GREATELLIPTIC;
        case LOXODROME:
          return CoreGeodeticCurveType.LOXODROME;
        case NORMAL_SECTION:
          return CoreGeodeticCurveType.NORMALSECTION;
        case SHAPE_PRESERVING:
          return CoreGeodeticCurveType.SHAPEPRESERVING;
      }
      ConversionErrors.throwPublicToCore(GeodeticCurveType.class, curveType);
    }
    return null;
  }

  /**
   * Converts a public {@link GeometryOffsetType} to a {@link CoreGeometryOffsetType}.
   * 
   * @param geometryOffsetType {@link GeometryOffsetType}
   * @return {@link CoreGeometryOffsetType} equivalent
   */
  public static CoreGeometryOffsetType toCoreGeometryOffsetType(GeometryOffsetType geometryOffsetType) {
    // Null returns null; MITERED, BEVELLED, ROUNDED and SQUARED map by name, and unlisted values
    // leave the switch for throwPublicToCore.
    if (geometryOffsetType == null) {
      return null;
    }
    switch (geometryOffsetType) {
      case MITERED:
        return CoreGeometryOffsetType.MITERED;
      case BEVELLED:
        return CoreGeometryOffsetType.BEVELLED;
      case ROUNDED:
        return CoreGeometryOffsetType.ROUNDED;
      case SQUARED:
        return CoreGeometryOffsetType.SQUARED;
    }
    ConversionErrors.throwPublicToCore(GeometryOffsetType.class, geometryOffsetType);
    return null;
  }

  /**
   * Converts from a {@link GeometryType} to a {@link CoreGeometryType}.
   * 
   * @param geometryType the {@link GeometryType} to convert
   * @return a {@link CoreGeometryType}
   */
  public static CoreGeometryType toCoreGeometryType(GeometryType geometryType) {
    // Reverse of toGeometryType; any unlisted constant leaves the switch and throws
    // UnsupportedOperationException, and null throws NullPointerException.
    switch (geometryType) {
      case MULTIPOINT:
        return CoreGeometryType.MULTIPOINT;
      case ENVELOPE:
        return CoreGeometryType.ENVELOPE;
      case POINT:
        return CoreGeometryType.POINT;
      case POLYGON:
        return CoreGeometryType.POLYGON;
      case POLYLINE:
        return CoreGeometryType.POLYLINE;
      case UNKNOWN:
        return CoreGeometryType.UNKNOWN;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeometryType " + geometryType + " to CoreGeometryType not supported.");
  }

  /**
   * Converts from {@link GeoprocessingParameters.ExecutionType} to {@link CoreGeoprocessingExecutionType}.
   * 
   * @param type the {@link GeoprocessingParameters.ExecutionType} to convert
   * @return a {@link CoreGeoprocessingExecutionType}
   */
  public static CoreGeoprocessingExecutionType toCoreExecutionType(GeoprocessingParameters.ExecutionType type) {
    // Null returns null; SYNCHRONOUS_EXECUTE and ASYNCHRONOUS_SUBMIT lose their underscores.
    // toExecutionType is the reverse.
    if (type == null) {
      return null;
    }
    switch (type) {
      case SYNCHRONOUS_EXECUTE:
        return CoreGeoprocessingExecutionType.SYNCHRONOUSEXECUTE;
      case ASYNCHRONOUS_SUBMIT:
        return CoreGeoprocessingExecutionType.ASYNCHRONOUSSUBMIT;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeoprocessingParameters.ExecutionType " + type + " to CoreGeoprocessingExecutionType not supported.");
  }

  /**
   * Converts from {@link GeoprocessingLinearUnit.Unit} to {@link CoreGeoprocessingLinearUnit2}.
   * 
   * @param unit {@link GeoprocessingLinearUnit.Unit} as input
   * @return a {@link CoreGeoprocessingLinearUnit2}
   */
  public static CoreGeoprocessingLinearUnit2 toCoreLinearUnit(GeoprocessingLinearUnit.Unit unit) {
    // Null returns null. Eleven units map with underscores removed, e.g. US_SURVEY_FOOT to
    // USSURVEYFOOT. The target is CoreGeoprocessingLinearUnit2, whereas the reverse, toLinearUnit,
    // reads the separate CoreGeoprocessingLinearUnits type.
    if (unit == null) {
      return null;
    }
    CoreGeoprocessingLinearUnit2 retval;
    switch (unit) {
      case CENTIMETER:
        retval = CoreGeoprocessingLinearUnit2.CENTIMETER;
        break;
      case DECIMETER:
        retval = CoreGeoprocessingLinearUnit2.DECIMETER;
        break;
      case KILOMETER:
        retval = CoreGeoprocessingLinearUnit2.KILOMETER;
        break;
      case METER:
        retval = CoreGeoprocessingLinearUnit2.METER;
        break;
      case MILLIMETER:
        retval = CoreGeoprocessingLinearUnit2.MILLIMETER;
        break;
      case POINT:
        retval = CoreGeoprocessingLinearUnit2.POINT;
        break;
      case US_NAUTICAL_MILE:
        retval = CoreGeoprocessingLinearUnit2.USNAUTICALMILE;
        break;
      case US_SURVEY_FOOT:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYFOOT;
        break;
      case US_SURVEY_INCH:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYINCH;
        break;
      case US_SURVEY_MILE:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYMILE;
        break;
      case US_SURVEY_YARD:
        retval = CoreGeoprocessingLinearUnit2.USSURVEYYARD;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from GeoprocessingLinearUnit.Units " + unit + " to CoreGeoprocessingLinearUnits not supported.");
    }
    return retval;
  }

  /**
   * Convert from {@link GeoprocessingParameter.Type} to {@link CoreGeoprocessingParameterType}.
   * 
   * @param type {@link GeoprocessingParameter.Type} to convert.
   * @return equivalent to {@link CoreGeoprocessingParameterType}
   */
  public static CoreGeoprocessingParameterType toCoreGeoprocessingParameterType(GeoprocessingParameter.Type type) {
    // Eleven parameter types map by dropping the underscores, e.g. GEOPROCESSING_MULTI_VALUE to
    // GEOPROCESSINGMULTIVALUE; toParameterType is the reverse. Null throws NullPointerException.
    switch (type) {
      case GEOPROCESSING_BOOLEAN:
        return CoreGeoprocessingParameterType.GEOPROCESSINGBOOLEAN;
      case GEOPROCESSING_DOUBLE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDOUBLE;
      case GEOPROCESSING_LINEAR_UNIT:
        return CoreGeoprocessingParameterType.GEOPROCESSINGLINEARUNIT;
      case GEOPROCESSING_LONG:
        return CoreGeoprocessingParameterType.GEOPROCESSINGLONG;
      case GEOPROCESSING_MULTI_VALUE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGMULTIVALUE;
      case GEOPROCESSING_DATA_FILE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDATAFILE;
      case GEOPROCESSING_STRING:
        return CoreGeoprocessingParameterType.GEOPROCESSINGSTRING;
      case GEOPROCESSING_DATE:
        return CoreGeoprocessingParameterType.GEOPROCESSINGDATE;
      case GEOPROCESSING_FEATURES:
        return CoreGeoprocessingParameterType.GEOPROCESSINGFEATURES;
      case GEOPROCESSING_RASTER:
        return CoreGeoprocessingParameterType.GEOPROCESSINGRASTER;
      case GEOPROCESSING_UNKNOWN_PARAMETER:
        return CoreGeoprocessingParameterType.GEOPROCESSINGUNKNOWNPARAMETER;
    }
    throw new UnsupportedOperationException(
        "Conversion from GeoprocesingParameter.Type " + type + " to CoreGeoprocessingParameterType not supported.");
  }

  /**
   * Converts from {@link GraphicsOverlay.RenderingMode} to {@link CoreGraphicsRenderingMode}.
   * 
   * @param mode the GraphicsOverlay.RenderingMode to convert
   * @return a {@link CoreGraphicsRenderingMode}
   */
  public static CoreGraphicsRenderingMode toCoreGraphicsRenderingMode(GraphicsOverlay.RenderingMode mode) {
    // DYNAMIC and STATIC map by name; toGraphicsRenderingMode is the reverse.
    switch (mode) {
      case DYNAMIC:
        return CoreGraphicsRenderingMode.DYNAMIC;
      case STATIC:
        return CoreGraphicsRenderingMode.STATIC;
    }
    throw new UnsupportedOperationException(
        "Conversion from RenderingMode " + mode + " to CoreGraphicsRenderingMode not supported.");
  }

  /**
   * Converts a public {@link Grid.LabelPosition} to its core equivalent.
   * 
   * @param labelPosition Grid label position
   * @return {@link CoreGridLabelPosition}
   */
  public static CoreGridLabelPosition toCoreGridLabelPosition(Grid.LabelPosition labelPosition) {
    // Null returns the still-null retval. Seven positions map with underscores removed, e.g.
    // ALL_SIDES to ALLSIDES; toGridLabelPosition is the reverse.
    CoreGridLabelPosition retval = null;
    if (labelPosition == null) {
      return retval;
    }
    switch (labelPosition) {
      case GEOGRAPHIC:
        retval = CoreGridLabelPosition.GEOGRAPHIC;
        break;
      case BOTTOM_LEFT:
        retval = CoreGridLabelPosition.BOTTOMLEFT;
        break;
      case TOP_LEFT:
        retval = CoreGridLabelPosition.TOPLEFT;
        break;
      case BOTTOM_RIGHT:
        retval = CoreGridLabelPosition.BOTTOMRIGHT;
        break;
      case TOP_RIGHT:
        retval = CoreGridLabelPosition.TOPRIGHT;
        break;
      case CENTER:
        retval = CoreGridLabelPosition.CENTER;
        break;
      case ALL_SIDES:
        retval = CoreGridLabelPosition.ALLSIDES;
        break;
      default:
        ConversionErrors.throwPublicToCore(Grid.LabelPosition.class, labelPosition);
        break;
    }
    return retval;
  }

  /**
   * Converts a public {@link TextSymbol.HorizontalAlignment} to its core equivalent.
   * 
   * @param hAlign text symbol horizontal style
   * @return horizontal alignment as a {@link CoreHorizontalAlignment}
   */
  public static CoreHorizontalAlignment toCoreHorizontalAlignment(TextSymbol.HorizontalAlignment hAlign) {
    // Null is rejected with IllegalArgumentException naming hAlign; CENTER, LEFT and RIGHT map by
    // name.
    if (hAlign == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "hAlign"));
    }
    CoreHorizontalAlignment retval = null;
    switch (hAlign) {
      case CENTER:
        retval = CoreHorizontalAlignment.CENTER;
        break;
      case LEFT:
        retval = CoreHorizontalAlignment.LEFT;
        break;
      case RIGHT:
        retval = CoreHorizontalAlignment.RIGHT;
        break;
      default:
        ConversionErrors.throwPublicToCore(TextSymbol.HorizontalAlignment.class, hAlign);
        break;
    }
    return retval;
  }

  /**
   * Converts from public {@link TableJoinSublayerSource.JoinType} to a {@link CoreJoinType}.
   * 
   * @param type the {@code TableJoinSublayerSource.JoinType} to convert
   * @return a {@link CoreJoinType}
   */
  public static CoreJoinType toCoreJoinType(TableJoinSublayerSource.JoinType type) {
    // INNER_JOIN and LEFT_OUTER_JOIN lose their underscores; toJoinType is the reverse. Null
    // throws NullPointerException.
    switch (type) {
      case INNER_JOIN:
        return CoreJoinType.INNERJOIN;
      case LEFT_OUTER_JOIN:
        return CoreJoinType.LEFTOUTERJOIN;
    }
    ConversionErrors.throwPublicToCore(TableJoinSublayerSource.JoinType.class, type);
    return null;
  }

  /**
   * Converts a public {@link CoordinateFormatter.LatitudeLongitudeFormat} to its core equivalent.
   *
   * @param format format for latitude and longitude coordinates
   * @return {@link CoreLatitudeLongitudeFormat}
   */
  public static CoreLatitudeLongitudeFormat toCoreLatitudeLongitudeFormat(CoordinateFormatter.LatitudeLongitudeFormat format) {
    // Three coordinate notations map with underscores removed; null throws NullPointerException
    // and unlisted values reach throwPublicToCore.
    switch (format) {
      case DEGREES_DECIMAL_MINUTES:
        return CoreLatitudeLongitudeFormat.DEGREESDECIMALMINUTES;
      case DEGREES_MINUTES_SECONDS:
        return CoreLatitudeLongitudeFormat.DEGREESMINUTESSECONDS;
      case DECIMAL_DEGREES:
        return CoreLatitudeLongitudeFormat.DECIMALDEGREES;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.LatitudeLongitudeFormat.class, format);
    return null;
  }

  /**
   * Converts a public {@link LatitudeLongitudeGrid.LabelFormat} to its core equivalent.
   * 
   * @param labelFormat latitude / longitude grid coordinate format
   * @return {@link CoreLatitudeLongitudeGridLabelFormat} equivalent
   */
  public static CoreLatitudeLongitudeGridLabelFormat toCoreLatitudeLongitudeLabelFormat(LatitudeLongitudeGrid.LabelFormat labelFormat) {
    // Null returns null before the switch; DECIMAL_DEGREES and DEGREES_MINUTES_SECONDS map with
    // underscores removed. toLatitudeLongitudeGridLabelFormat is the reverse.
    CoreLatitudeLongitudeGridLabelFormat coreLabelFormat = null;
    if (labelFormat == null) {
      return null;
    }
    switch (labelFormat) {
      case DECIMAL_DEGREES:
        coreLabelFormat = CoreLatitudeLongitudeGridLabelFormat.DECIMALDEGREES;
        break;
      case DEGREES_MINUTES_SECONDS:
        coreLabelFormat = CoreLatitudeLongitudeGridLabelFormat.DEGREESMINUTESSECONDS;
        break;
      default:
        ConversionErrors.throwPublicToCore(LatitudeLongitudeGrid.LabelFormat.class, labelFormat);
        break;
    }
    return coreLabelFormat;
  }

  /**
   * Converts from a public {@link LightingMode} to a {@link CoreLightingMode}.
   *
   * @param lightingMode public {@link LightingMode} to use
   * @return {@link CoreLightingMode}
   */
  public static CoreLightingMode toCoreLightingMode(LightingMode lightingMode) {
    // NO_LIGHT and LIGHT_AND_SHADOWS lose underscores and LIGHT keeps its name; toLightingMode is
    // the reverse.
    switch (lightingMode) {
      case LIGHT:
        return CoreLightingMode.LIGHT;
      case NO_LIGHT:
        return CoreLightingMode.NOLIGHT;
      case LIGHT_AND_SHADOWS:
        return CoreLightingMode.LIGHTANDSHADOWS;
    }
    ConversionErrors.throwPublicToCore(LightingMode.class, lightingMode);
    return null;
  }

  /**
   * Converts from a public {@link LinearUnitId} to {@link CoreLinearUnitId}.
   * 
   * @param linearUnitId {@code LinearUnitId}
   * @return {@link CoreLinearUnitId} equivalent
   */
  public static CoreLinearUnitId toCoreLinearUnitId(LinearUnitId linearUnitId) {
    // Null returns null. The nine named units map, with NAUTICAL_MILES becoming NAUTICALMILES;
    // LinearUnitId.OTHER has no case and leads to UnsupportedOperationException.
    if (linearUnitId == null) {
      return null;
    }
    switch (linearUnitId) {
      case CENTIMETERS:
        return CoreLinearUnitId.CENTIMETERS;
      case FEET:
        return CoreLinearUnitId.FEET;
      case INCHES:
        return CoreLinearUnitId.INCHES;
      case KILOMETERS:
        return CoreLinearUnitId.KILOMETERS;
      case METERS:
        return CoreLinearUnitId.METERS;
      case MILES:
        return CoreLinearUnitId.MILES;
      case MILLIMETERS:
        return CoreLinearUnitId.MILLIMETERS;
      case NAUTICAL_MILES:
        return CoreLinearUnitId.NAUTICALMILES;
      case YARDS:
        return CoreLinearUnitId.YARDS;
    }
    throw new UnsupportedOperationException(
        "Conversion from LinearUnitId " + linearUnitId + " to CoreLinearUnitId not supported.");
  }

  /**
   * Converts a public {@link CoordinateFormatter.MgrsConversionMode} to an {@link CoreMgrsConversionMode}.
   * 
   * @param conversionMode {@code CoordinateFormatter.MgrsConversionMode}
   * @return {@link CoreMgrsConversionMode} equivalent
   */
  public static CoreMgrsConversionMode toCoreMgrsConversionMode(CoordinateFormatter.MgrsConversionMode conversionMode) {
    // Five MGRS modes map with underscores removed, e.g. NEW_180_IN_ZONE_01 to NEW180INZONE01.
    // Null throws NullPointerException.
    switch (conversionMode) {
      case AUTOMATIC:
        return CoreMgrsConversionMode.AUTOMATIC;
      case NEW_180_IN_ZONE_01:
        return CoreMgrsConversionMode.NEW180INZONE01;
      case NEW_180_IN_ZONE_60:
        return CoreMgrsConversionMode.NEW180INZONE60;
      case OLD_180_IN_ZONE_01:
        return CoreMgrsConversionMode.OLD180INZONE01;
      case OLD_180_IN_ZONE_60:
        return CoreMgrsConversionMode.OLD180INZONE60;
    }
    ConversionErrors.throwPublicToCore(CoordinateFormatter.MgrsConversionMode.class, conversionMode);
    return null;
  }

  /**
   * Converts a public {@link MgrsGrid.LabelUnit} to its core equivalent.
   * 
   * @param labelUnit MGRS grid label units
   * @return {@link CoreMgrsGridLabelUnit} equivalent
   */
  public static CoreMgrsGridLabelUnit toCoreMgrsLabelUnit(MgrsGrid.LabelUnit labelUnit) {
    // Null returns null. KILOMETERS_METERS becomes KILOMETERSMETERS and METERS stays;
    // toMgrsGridLabelUnit is the reverse.
    CoreMgrsGridLabelUnit coreLabelUnit = null;
    if (labelUnit == null) {
      return coreLabelUnit;
    }
    switch (labelUnit) {
      case KILOMETERS_METERS:
        coreLabelUnit = CoreMgrsGridLabelUnit.KILOMETERSMETERS;
        break;
      case METERS:
        coreLabelUnit = CoreMgrsGridLabelUnit.METERS;
        break;
      default:
        ConversionErrors.throwPublicToCore(MgrsGrid.LabelUnit.class, labelUnit);
        break;
    }
    return coreLabelUnit;
  }

  /**
   * Converts from public {@link ArcGISMapImageLayer.ImageFormat} to a {@link CoreMapServiceImageFormat}.
   * @param format {@code ArcGISMapImageLayer.ImageFormat} to convert
   * @return a {@link CoreMapServiceImageFormat}
   */
  public static CoreMapServiceImageFormat toCoreImageFormat(ArcGISMapImageLayer.ImageFormat format) {
    // Eleven map-image formats; only JPG_PNG changes spelling, to JPGPNG. This overloads
    // toCoreImageFormat(ImageFormat), which handles tile image formats instead; toImageFormat is
    // the reverse of this one.
    switch (format) {
      case BMP:
        return CoreMapServiceImageFormat.BMP;
      case DEFAULT:
        return CoreMapServiceImageFormat.DEFAULT;
      case GIF:
        return CoreMapServiceImageFormat.GIF;
      case JPG:
        return CoreMapServiceImageFormat.JPG;
      case JPG_PNG:
        return CoreMapServiceImageFormat.JPGPNG;
      case PNG:
        return CoreMapServiceImageFormat.PNG;
      case PNG24:
        return CoreMapServiceImageFormat.PNG24;
      case PNG32:
        return CoreMapServiceImageFormat.PNG32;
      case PNG8:
        return CoreMapServiceImageFormat.PNG8;
      case TIFF:
        return CoreMapServiceImageFormat.TIFF;
      case UNKNOWN:
        return CoreMapServiceImageFormat.UNKNOWN;
    }
    throw new UnsupportedOperationException(
        "Conversion from ArcGISMapImageLayer.ImageFormat " + format + " to CoreMapServiceImageFormat not supported.");
  }

  /*
   * Converts public API enums to their "Core" counterparts.
   */
  public static CoreNavigationConstraint toCoreNavigationConstraint(NavigationConstraint navigationConstraint) {
    // NONE and STAY_ABOVE map; an unlisted value reaches throwPublicToCore and then falls out of
    // the switch to return null if the helper returns. Null throws NullPointerException.
    switch (navigationConstraint) {
      case NONE:
        return CoreNavigationConstraint.NONE;
      case STAY_ABOVE:
        return CoreNavigationConstraint.STAYABOVE;
      default:
        ConversionErrors.throwPublicToCore(NavigationConstraint.class, navigationConstraint);
    }
    return null;
  }

  /**
   * UPSAMPLE, BLANK, SHOW and UNKNOWN map by name; toNoDataTileBehavior is the reverse.
   */
  public static CoreNoDataTileBehavior toCoreNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior noDataTileBehavior) {
    switch (noDataTileBehavior) {
      case UPSAMPLE:
        return CoreNoDataTileBehavior.UPSAMPLE;
      case BLANK:
        return CoreNoDataTileBehavior.BLANK;
      case SHOW:
        return CoreNoDataTileBehavior.SHOW;
      case UNKNOWN:
        return CoreNoDataTileBehavior.UNKNOWN;
      default:
        ConversionErrors.throwPublicToCore(ImageTiledLayer.NoDataTileBehavior.class, noDataTileBehavior);
    }
    return null;
  }

  /**
   * AUTO, SWAP and NO_SWAP map, the last as NOSWAP; convertAxisOrder is the reverse.
   */
  public static CoreAxisOrder toCoreAxisOrder(OgcAxisOrder ogcAxisOrder) {
    CoreAxisOrder coreAxisOrder;
    switch (ogcAxisOrder) {
      case AUTO:
        coreAxisOrder = CoreAxisOrder.AUTO;
        break;
      case SWAP:
        coreAxisOrder = CoreAxisOrder.SWAP;
        break;
      case NO_SWAP:
        coreAxisOrder = CoreAxisOrder.NOSWAP;
        break;
      default:
        // Assigned before the helper call so the local is definitely assigned on every path to the
        // return, which Java requires.
        coreAxisOrder = null;
        ConversionErrors.throwPublicToCore(OgcAxisOrder.class, ogcAxisOrder);
    }
    return coreAxisOrder;
  }

  /**
   * Null returns null. Six sharpening types map by name, GRAM_SCHMIDT becoming GRAMSCHMIDT;
   * convertPansharpenType is the reverse.
   */
  public static CorePansharpenType toCorePansharpenType(RGBRenderer.PansharpenType pansharpenType) {
    if (pansharpenType == null) {
      return null;
    }
    CorePansharpenType corePansharpenType = null;
    switch (pansharpenType) {
      case NONE:
        corePansharpenType = CorePansharpenType.NONE;
        break;
      case IHS:
        corePansharpenType = CorePansharpenType.IHS;
        break;
      case BROVEY:
        corePansharpenType = CorePansharpenType.BROVEY;
        break;
      case MEAN:
        corePansharpenType = CorePansharpenType.MEAN;
        break;
      case ESRI:
        corePansharpenType = CorePansharpenType.ESRI;
        break;
      case GRAM_SCHMIDT:
        corePansharpenType = CorePansharpenType.GRAMSCHMIDT;
        break;
      default:
        ConversionErrors.throwPublicToCore(RGBRenderer.PansharpenType.class, pansharpenType);
    }
    return corePansharpenType;
  }

  /**
   * Seventeen popup date formats map with underscores removed, e.g. SHORT_DATE_LE_LONG_TIME_24 to
   * SHORTDATELELONGTIME24. The local has no initializer; the default throws, so every path that
   * reaches the return has assigned it. toPopupDateFormat is the reverse.
   */
  public static CoreDateFormat toCoreDateFormat(PopupFieldFormat.DateFormat dateFormat) {
    CoreDateFormat coreDateFormat;
    switch (dateFormat) {
      case DAY_SHORT_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.DAYSHORTMONTHYEAR;
        break;
      case LONG_DATE:
        coreDateFormat = CoreDateFormat.LONGDATE;
        break;
      case LONG_MONTH_DAY_YEAR:
        coreDateFormat = CoreDateFormat.LONGMONTHDAYYEAR;
        break;
      case LONG_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.LONGMONTHYEAR;
        break;
      case SHORT_DATE:
        coreDateFormat = CoreDateFormat.SHORTDATE;
        break;
      case SHORT_DATE_LE:
        coreDateFormat = CoreDateFormat.SHORTDATELE;
        break;
      case SHORT_DATE_LE_LONG_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELELONGTIME;
        break;
      case SHORT_DATE_LE_LONG_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELELONGTIME24;
        break;
      case SHORT_DATE_LE_SHORT_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELESHORTTIME;
        break;
      case SHORT_DATE_LE_SHORT_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELESHORTTIME24;
        break;
      case SHORT_DATE_LONG_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATELONGTIME;
        break;
      case SHORT_DATE_LONG_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATELONGTIME24;
        break;
      case SHORT_DATE_SHORT_TIME:
        coreDateFormat = CoreDateFormat.SHORTDATESHORTTIME;
        break;
      case SHORT_DATE_SHORT_TIME_24:
        coreDateFormat = CoreDateFormat.SHORTDATESHORTTIME24;
        break;
      case SHORT_MONTH_YEAR:
        coreDateFormat = CoreDateFormat.SHORTMONTHYEAR;
        break;
      case YEAR:
        coreDateFormat = CoreDateFormat.YEAR;
        break;
      case UNKNOWN:
        coreDateFormat = CoreDateFormat.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from dateFormat " + dateFormat + " to CorePopupDateFormat not supported.");
    }
    return coreDateFormat;
  }

  /**
   * STRING and NUMBER map by name; toPopupExpressionReturnType is the reverse. Null throws
   * NullPointerException.
   */
  public static CoreExpressionReturnType toCoreExpressionReturnType(PopupExpression.ReturnType returnType) {
    switch (returnType) {
      case STRING:
        return CoreExpressionReturnType.STRING;
      case NUMBER:
        return CoreExpressionReturnType.NUMBER;
      default:
        ConversionErrors.throwUnsupportedConversion("PopupExpression.ReturnType", returnType,
                "CorePopupExpressionReturnType");
        return null;
    }
  }

  /**
   * Six media types map with underscores removed, e.g. BAR_CHART to BARCHART; toPopupMediaType is
   * the reverse.
   */
  public static CoreMediaType toCoreMediaType(PopupMedia.Type mediaType) {
    CoreMediaType coreMediaType;
    switch (mediaType) {
      case IMAGE:
        coreMediaType = CoreMediaType.IMAGE;
        break;
      case BAR_CHART:
        coreMediaType = CoreMediaType.BARCHART;
        break;
      case COLUMN_CHART:
        coreMediaType = CoreMediaType.COLUMNCHART;
        break;
      case LINE_CHART:
        coreMediaType = CoreMediaType.LINECHART;
        break;
      case PIE_CHART:
        coreMediaType = CoreMediaType.PIECHART;
        break;
      case UNKNOWN:
        coreMediaType = CoreMediaType.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from popupMediaType " + mediaType + " to CorePopupMediaType not supported.");
    }
    return coreMediaType;
  }

  /**
   * SINGLE_LINE, MULTI_LINE, RICH_TEXT and UNKNOWN map with underscores removed;
   * toPopupStringFieldOption is the reverse.
   */
  public static CorePopupStringFieldOption toCoreStringFieldOption(PopupField.StringFieldOption stringFieldOption) {
    CorePopupStringFieldOption coreStringFieldOption;
    switch (stringFieldOption) {
      case SINGLE_LINE:
        coreStringFieldOption = CorePopupStringFieldOption.SINGLELINE;
        break;
      case MULTI_LINE:
        coreStringFieldOption = CorePopupStringFieldOption.MULTILINE;
        break;
      case RICH_TEXT:
        coreStringFieldOption = CorePopupStringFieldOption.RICHTEXT;
        break;
      case UNKNOWN:
        coreStringFieldOption = CorePopupStringFieldOption.UNKNOWN;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from stringFieldOption " + stringFieldOption
            + " to CorePopupStringFieldOption not supported.");
    }
    return coreStringFieldOption;
  }

  /**
   * Null returns null. Five access levels map by name; convertPortalItemAccess is the reverse with
   * the same null rule.
   */
  public static CorePortalItemAccess toCorePortalItemAccess(PortalItem.Access portalItemAccess) {
    CorePortalItemAccess corePortalItemAccess = null;
    if (portalItemAccess != null) {
      switch (portalItemAccess) {
        case ORGANIZATION:
          corePortalItemAccess = CorePortalItemAccess.ORGANIZATION;
          break;
        case PRIVATE:
          corePortalItemAccess = CorePortalItemAccess.PRIVATE;
          break;
        case PUBLIC:
          corePortalItemAccess = CorePortalItemAccess.PUBLIC;
          break;
        case SHARED:
          corePortalItemAccess = CorePortalItemAccess.SHARED;
          break;
        case UNKNOWN:
          corePortalItemAccess = CorePortalItemAccess.UNKNOWN;
          break;
        default:
          ConversionErrors.throwPublicToCore(PortalItem.Access.class, portalItemAccess);
      }
    }
    return corePortalItemAccess;
  }

  /**
   * Convert from public PortalItem.Type enum to core PortalItemType enum.
   */
  public static CorePortalItemType toCorePortalItemType(PortalItem.Type portalItemType) {
    // Null returns null. Each listed public item type maps to the Core constant spelt without
    // underscores, e.g. VR_360_EXPERIENCE to VR360EXPERIENCE and NET_CDF to NETCDF.
    // convertPortalItemType is the reverse, so a type added to the public enum needs a case in
    // both methods.
    if (portalItemType != null) {
      switch (portalItemType) {
        case ARCGIS_PRO_ADD_IN:
          return CorePortalItemType.ARCGISPROADDIN;
        case ARCPAD_PACKAGE:
          return CorePortalItemType.ARCPADPACKAGE;
        case CAD_DRAWING:
          return CorePortalItemType.CADDRAWING;
        case CSV:
          return CorePortalItemType.CSV;
        case CITY_ENGINE_WEB_SCENE:
          return CorePortalItemType.CITYENGINEWEBSCENE;
        case CODE_ATTACHMENT:
          return CorePortalItemType.CODEATTACHMENT;
        case CODE_SAMPLE:
          return CorePortalItemType.CODESAMPLE;
        case COLOR_SET:
          return CorePortalItemType.COLORSET;
        case DESKTOP_ADD_IN:
          return CorePortalItemType.DESKTOPADDIN;
        case DESKTOP_APPLICATION:
          return CorePortalItemType.DESKTOPAPPLICATION;
        case DESKTOP_APPLICATION_TEMPLATE:
          return CorePortalItemType.DESKTOPAPPLICATIONTEMPLATE;
        case DESKTOP_STYLE:
          return CorePortalItemType.DESKTOPSTYLE;
        case DOCUMENT_LINK:
          return CorePortalItemType.DOCUMENTLINK;
        case EXPLORER_ADD_IN:
          return CorePortalItemType.EXPLORERADDIN;
        case EXPLORER_LAYER:
          return CorePortalItemType.EXPLORERLAYER;
        case EXPLORER_MAP:
          return CorePortalItemType.EXPLORERMAP;
        case FEATURE_COLLECTION:
          return CorePortalItemType.FEATURECOLLECTION;
        case FEATURE_COLLECTION_TEMPLATE:
          return CorePortalItemType.FEATURECOLLECTIONTEMPLATE;
        case FEATURE_SERVICE:
          return CorePortalItemType.FEATURESERVICE;
        case FILE_GEODATABASE:
          return CorePortalItemType.FILEGEODATABASE;
        case FORM:
          return CorePortalItemType.FORM;
        case GEOCODING_SERVICE:
          return CorePortalItemType.GEOCODINGSERVICE;
        case GEODATA_SERVICE:
          return CorePortalItemType.GEODATASERVICE;
        case GEOMETRY_SERVICE:
          return CorePortalItemType.GEOMETRYSERVICE;
        case GEOPROCESSING_PACKAGE:
          return CorePortalItemType.GEOPROCESSINGPACKAGE;
        case GEOPROCESSING_PACKAGE_PRO_VERSION:
          return CorePortalItemType.GEOPROCESSINGPACKAGEPROVERSION;
        case GEOPROCESSING_SAMPLE:
          return CorePortalItemType.GEOPROCESSINGSAMPLE;
        case GEOPROCESSING_SERVICE:
          return CorePortalItemType.GEOPROCESSINGSERVICE;
        case GLOBE_DOCUMENT:
          return CorePortalItemType.GLOBEDOCUMENT;
        case GLOBE_SERVICE:
          return CorePortalItemType.GLOBESERVICE;
        case IMAGE:
          return CorePortalItemType.IMAGE;
        case IMAGE_COLLECTION:
          return CorePortalItemType.IMAGECOLLECTION;
        case IMAGE_SERVICE:
          return CorePortalItemType.IMAGESERVICE;
        case INSIGHTS_MODEL:
          return CorePortalItemType.INSIGHTSMODEL;
        case INSIGHTS_PAGE:
          return CorePortalItemType.INSIGHTSPAGE;
        case INSIGHTS_WORKBOOK:
          return CorePortalItemType.INSIGHTSWORKBOOK;
        case IWORK_KEYNOTE:
          return CorePortalItemType.IWORKKEYNOTE;
        case IWORK_NUMBERS:
          return CorePortalItemType.IWORKNUMBERS;
        case IWORK_PAGES:
          return CorePortalItemType.IWORKPAGES;
        case KML:
          return CorePortalItemType.KML;
        case KML_COLLECTION:
          return CorePortalItemType.KMLCOLLECTION;
        case LAYER:
          return CorePortalItemType.LAYER;
        case LAYER_PACKAGE:
          return CorePortalItemType.LAYERPACKAGE;
        case LAYOUT:
          return CorePortalItemType.LAYOUT;
        case LOCATOR_PACKAGE:
          return CorePortalItemType.LOCATORPACKAGE;
        case MAP_DOCUMENT:
          return CorePortalItemType.MAPDOCUMENT;
        case MAP_PACKAGE:
          return CorePortalItemType.MAPPACKAGE;
        case MAP_SERVICE:
          return CorePortalItemType.MAPSERVICE;
        case MAP_TEMPLATE:
          return CorePortalItemType.MAPTEMPLATE;
        case MICROSOFT_EXCEL:
          return CorePortalItemType.MICROSOFTEXCEL;
        case MICROSOFT_POWERPOINT:
          return CorePortalItemType.MICROSOFTPOWERPOINT;
        case MICROSOFT_WORD:
          return CorePortalItemType.MICROSOFTWORD;
        case MOBILE_APPLICATION:
          return CorePortalItemType.MOBILEAPPLICATION;
        case MOBILE_BASEMAP_PACKAGE:
          return CorePortalItemType.MOBILEBASEMAPPACKAGE;
        case MOBILE_MAP_PACKAGE:
          return CorePortalItemType.MOBILEMAPPACKAGE;
        case NATIVE_APPLICATION:
          return CorePortalItemType.NATIVEAPPLICATION;
        case NATIVE_APPLICATION_INSTALLER:
          return CorePortalItemType.NATIVEAPPLICATIONINSTALLER;
        case NATIVE_APPLICATION_TEMPLATE:
          return CorePortalItemType.NATIVEAPPLICATIONTEMPLATE;
        case NET_CDF:
          return CorePortalItemType.NETCDF;
        case NETWORK_ANALYSIS_SERVICE:
          return CorePortalItemType.NETWORKANALYSISSERVICE;
        case OPERATION_VIEW:
          return CorePortalItemType.OPERATIONVIEW;
        case OPERATIONS_DASHBOARD_ADDIN:
          return CorePortalItemType.OPERATIONSDASHBOARDADDIN;
        case OPERATIONS_DASHBOARD_EXTENSION:
          return CorePortalItemType.OPERATIONSDASHBOARDEXTENSION;
        case PDF:
          return CorePortalItemType.PDF;
        case PROJECT_PACKAGE:
          return CorePortalItemType.PROJECTPACKAGE;
        case PROJECT_TEMPLATE:
          return CorePortalItemType.PROJECTTEMPLATE;
        case PRO_MAP:
          return CorePortalItemType.PROMAP;
        case PUBLISHED_MAP:
          return CorePortalItemType.PUBLISHEDMAP;
        case RASTER_FUNCTION_TEMPLATE:
          return CorePortalItemType.RASTERFUNCTIONTEMPLATE;
        case RELATIONAL_DATABASE_CONNECTION:
          return CorePortalItemType.RELATIONALDATABASECONNECTION;
        case REPORT_TEMPLATE:
          return CorePortalItemType.REPORTTEMPLATE;
        case RULE_PACKAGE:
          return CorePortalItemType.RULEPACKAGE;
        case SCENE_DOCUMENT:
          return CorePortalItemType.SCENEDOCUMENT;
        case SCENE_PACKAGE:
          return CorePortalItemType.SCENEPACKAGE;
        case SCENE_SERVICE:
          return CorePortalItemType.SCENESERVICE;
        case SERVICE_DEFINITION:
          return CorePortalItemType.SERVICEDEFINITION;
        case SHAPEFILE:
          return CorePortalItemType.SHAPEFILE;
        case STATISTICAL_DATA_COLLECTION:
          return CorePortalItemType.STATISTICALDATACOLLECTION;
        case SYMBOL_SET:
          return CorePortalItemType.SYMBOLSET;
        case TASK_FILE:
          return CorePortalItemType.TASKFILE;
        case TILE_PACKAGE:
          return CorePortalItemType.TILEPACKAGE;
        case VECTOR_TILE_PACKAGE:
          return CorePortalItemType.VECTORTILEPACKAGE;
        case VECTOR_TILE_SERVICE:
          return CorePortalItemType.VECTORTILESERVICE;
        case VISIO_DOCUMENT:
          return CorePortalItemType.VISIODOCUMENT;
        case VR_360_EXPERIENCE:
          return CorePortalItemType.VR360EXPERIENCE;
        case WFS:
          return CorePortalItemType.WFS;
        case WMS:
          return CorePortalItemType.WMS;
        case WMTS:
          return CorePortalItemType.WMTS;
        case WEBMAP:
          return CorePortalItemType.WEBMAP;
        case WEB_MAPPING_APPLICATION:
          return CorePortalItemType.WEBMAPPINGAPPLICATION;
        case WEB_SCENE:
          return CorePortalItemType.WEBSCENE;
        case WINDOWS_MOBILE_PACKAGE:
          return CorePortalItemType.WINDOWSMOBILEPACKAGE;
        case WORKFLOW_MANAGER_PACKAGE:
          return CorePortalItemType.WORKFLOWMANAGERPACKAGE;
        case WORKFLOW_MANAGER_SERVICE:
          return CorePortalItemType.WORKFLOWMANAGERSERVICE;
        case WORKFORCE_PROJECT:
          return CorePortalItemType.WORKFORCEPROJECT;
        // From SQLITE_GEODATABASE on the cases are not in alphabetical order, so search the whole
        // list before adding one.
        case SQLITE_GEODATABASE:
          return CorePortalItemType.SQLITEGEODATABASE;
        case MAP_AREA:
          return CorePortalItemType.MAPAREA;
        case HUB_INITIATIVE:
          return CorePortalItemType.HUBINITIATIVE;
        case HUB_SITE_APPLICATION:
          return CorePortalItemType.HUBSITEAPPLICATION;
        case HUB_PAGE:
          return CorePortalItemType.HUBPAGE;
        case APP_BUILDER_EXTENSION:
          return CorePortalItemType.APPBUILDEREXTENSION;
        case APP_BUILDER_WIDGET_PACKAGE:
          return CorePortalItemType.APPBUILDERWIDGETPACKAGE;
        case DASHBOARD:
          return CorePortalItemType.DASHBOARD;
        case ARCGIS_PRO_CONFIGURATION:
          return CorePortalItemType.ARCGISPROCONFIGURATION;
        case CONTENT_CATEGORY_SET:
          return CorePortalItemType.CONTENTCATEGORYSET;
        case INSIGHTS_THEME:
          return CorePortalItemType.INSIGHTSTHEME;
        case MOBILE_SCENE_PACKAGE:
          return CorePortalItemType.MOBILESCENEPACKAGE;
        case ORIENTED_IMAGERY_CATALOG:
          return CorePortalItemType.ORIENTEDIMAGERYCATALOG;
        case ORTHO_MAPPING_PROJECT:
          return CorePortalItemType.ORTHOMAPPINGPROJECT;
        case ORTHO_MAPPING_TEMPLATE:
          return CorePortalItemType.ORTHOMAPPINGTEMPLATE;
        case SOLUTION:
          return CorePortalItemType.SOLUTION;
        case BUILDING_SCENE_LAYER:
          return CorePortalItemType.BUILDINGSCENELAYER;
        case COMPACT_TILE_PACKAGE:
          return CorePortalItemType.COMPACTTILEPACKAGE;
        case DATA_STORE:
          return CorePortalItemType.DATASTORE;
        case DEEP_LEARNING_PACKAGE:
          return CorePortalItemType.DEEPLEARNINGPACKAGE;
        case EXCALIBUR_IMAGERY_PROJECT:
          return CorePortalItemType.EXCALIBURIMAGERYPROJECT;
        case GEOPACKAGE:
          return CorePortalItemType.GEOPACKAGE;
        case MISSION:
          return CorePortalItemType.MISSION;
        case SITE_APPLICATION:
          return CorePortalItemType.SITEAPPLICATION;
        case SITE_PAGE:
          return CorePortalItemType.SITEPAGE;
        // Any value without a case goes to throwUnsupportedConversion, and null follows only if
        // that helper returns.
        case UNKNOWN:
          return CorePortalItemType.UNKNOWN;
        default:
          ConversionErrors.throwUnsupportedConversion("PortalItem.Type", portalItemType, "CorePortalItemType");
          return null;
      }
    }
    return null;
  }

  /**
   * Null returns null. NONE and ELEVATION keep their names; DEM_LIGHT and DEM_SCREEN lose the
   * underscore.
   */
  public static CoreColorRampPreset toCoreColorRampPreset(ColorRamp.PresetType presetType) {
    if (presetType == null) {
      return null;
    }

    CoreColorRampPreset coreColorRampPreset = null;

    switch (presetType) {
      case NONE:
        coreColorRampPreset = CoreColorRampPreset.NONE;
        break;
      case ELEVATION:
        coreColorRampPreset = CoreColorRampPreset.ELEVATION;
        break;
      case DEM_LIGHT:
        coreColorRampPreset = CoreColorRampPreset.DEMLIGHT;
        break;
      case DEM_SCREEN:
        coreColorRampPreset = CoreColorRampPreset.DEMSCREEN;
        break;
      default:
        ConversionErrors.throwPublicToCore(ColorRamp.PresetType.class, presetType);
    }

    return coreColorRampPreset;
  }

  /**
   * IDS_ONLY, MINIMUM and LOAD_ALL map with underscores removed; null throws NullPointerException
   * and an unlisted value throws UnsupportedOperationException.
   */
  public static CoreQueryFeatureFields toCoreQueryFeatureFields(ServiceFeatureTable.QueryFeatureFields queryFeaturesFields) {
    CoreQueryFeatureFields coreFields;
    switch (queryFeaturesFields) {
      case IDS_ONLY:
        coreFields = CoreQueryFeatureFields.IDSONLY;
        break;
      case MINIMUM:
        coreFields =  CoreQueryFeatureFields.MINIMUM;
        break;
      case LOAD_ALL:
        coreFields =  CoreQueryFeatureFields.LOADALL;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from QueryFeatureFields " + queryFeaturesFields + " to CoreQueryFeatureFields not supported.");
    }
    return coreFields;
  }

  /**
   * Null is rejected with IllegalArgumentException naming normalizationType; four types map with
   * underscores removed. convertNormalizationType is the reverse and rejects null the same way.
   */
  public static CoreNormalizationType toCoreNormalizationType(ClassBreaksRenderer.NormalizationType normalizationType) {
    if (normalizationType == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "normalizationType"));
    }
    CoreNormalizationType coreNormalizationType = null;
    switch (normalizationType) {
      case BY_FIELD:
        coreNormalizationType = CoreNormalizationType.BYFIELD;
        break;
      case BY_LOG:
        coreNormalizationType = CoreNormalizationType.BYLOG;
        break;
      case BY_PERCENT_OF_TOTAL:
        coreNormalizationType = CoreNormalizationType.BYPERCENTOFTOTAL;
        break;
      case NONE:
        coreNormalizationType = CoreNormalizationType.NONE;
        break;
      default:
        ConversionErrors.throwPublicToCore(ClassBreaksRenderer.NormalizationType.class, normalizationType);
    }
    return coreNormalizationType;
  }

  /**
   * Four attachment options map with underscores removed; toReturnLayerAttachmentOption is the
   * reverse.
   */
  public static CoreReturnLayerAttachmentOption toCoreReturnLayerAttachmentOption(
      GenerateOfflineMapParameters.ReturnLayerAttachmentOption returnLayerAttachmentOption) {
    switch (returnLayerAttachmentOption) {
      case ALL_LAYERS:
        return CoreReturnLayerAttachmentOption.ALLLAYERS;
      case READ_ONLY_LAYERS:
        return CoreReturnLayerAttachmentOption.READONLYLAYERS;
      case EDITABLE_LAYERS:
        return CoreReturnLayerAttachmentOption.EDITABLELAYERS;
      case NONE:
        return CoreReturnLayerAttachmentOption.NONE;
      default:
        throw new UnsupportedOperationException(
            "Conversion from GenerateOfflineMapParameters.ReturnLayerAttachmentOption " + returnLayerAttachmentOption
                + " to CoreReturnLayerAttachmentOption not supported.");
    }
  }

  /**
   * Null returns null; ARITHMETIC and GEOGRAPHIC map by name. An unlisted value reaches
   * throwPublicToCore and then the final return null if it returns.
   */
  public static CoreRotationType toCoreRotationType(RotationType rotationType) {
    if (rotationType != null) {
      switch (rotationType) {
        case ARITHMETIC:
          return CoreRotationType.ARITHMETIC;
        case GEOGRAPHIC:
          return CoreRotationType.GEOGRAPHIC;
        default:
          ConversionErrors.throwPublicToCore(RotationType.class, rotationType);
      }
    }
    return null;
  }

  /**
   * BOTTOM, CENTER, TOP and ORIGIN map by name; toAnchorPosition is the reverse. Null throws
   * NullPointerException.
   */
  public static CoreAnchorPosition toCoreAnchorPosition(SceneSymbol.AnchorPosition anchorPosition) {
    switch (anchorPosition) {
      case BOTTOM:
        return CoreAnchorPosition.BOTTOM;
      case CENTER:
        return CoreAnchorPosition.CENTER;
      case TOP:
        return CoreAnchorPosition.TOP;
      case ORIGIN:
        return CoreAnchorPosition.ORIGIN;
      default:
        ConversionErrors.throwPublicToCore(SceneSymbol.AnchorPosition.class, anchorPosition);
    }
    return null;
  }

  /*
   * Converts enums and objects between the public API layer and the internal
   * native layer.
   */
  /**
   * Performs type conversion from public type ArcGISScene.SceneViewTilingScheme
   * to native CoreSceneViewTilingScheme.
   */
  public static CoreSceneViewTilingScheme toCoreTilingScheme(SceneViewTilingScheme sceneViewTilingScheme) {

    // GEOGRAPHIC keeps its name and WEB_MERCATOR becomes WEBMERCATOR; unlisted values drop out of
    // the switch to throwUnsupportedConversion.
    switch (sceneViewTilingScheme) {
      case GEOGRAPHIC:
        return CoreSceneViewTilingScheme.GEOGRAPHIC;
      case WEB_MERCATOR:
        return CoreSceneViewTilingScheme.WEBMERCATOR;
    }

    ConversionErrors.throwUnsupportedConversion("ArcGISScene.SceneViewTilingScheme", sceneViewTilingScheme,
        "CoreSceneViewTilingScheme");
    return null;
  }

  /**
   * Performs type conversion from public type FeatureLayer.SelectionMode to
   * native CoreSelectionMode.
   */
  public static CoreSelectionMode toCoreSelectionMode(final SelectionMode selectionMode) {

    // ADD, NEW and SUBTRACT map by name; anything else leaves the switch and throws
    // UnsupportedOperationException.
    switch (selectionMode) {

      case ADD:
        return CoreSelectionMode.ADD;

      case NEW:
        return CoreSelectionMode.NEW;

      case SUBTRACT:
        return CoreSelectionMode.SUBTRACT;
    }

    throw new UnsupportedOperationException(
        "Conversion from selectionMode " + selectionMode + " to CoreSelectionMode not supported.");
  }

  /**
   * Null is rejected with IllegalArgumentException naming style. Eight fill styles map with
   * underscores removed; toSimpleFillSymbolStyle is the reverse.
   */
  public static CoreSimpleFillSymbolStyle toCoreSimpleFillSymbolStyle(SimpleFillSymbol.Style pubStyle) {
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case BACKWARD_DIAGONAL:
        return CoreSimpleFillSymbolStyle.BACKWARDDIAGONAL;

      case CROSS:
        return CoreSimpleFillSymbolStyle.CROSS;

      case DIAGONAL_CROSS:
        return CoreSimpleFillSymbolStyle.DIAGONALCROSS;

      case FORWARD_DIAGONAL:
        return CoreSimpleFillSymbolStyle.FORWARDDIAGONAL;

      case HORIZONTAL:
        return CoreSimpleFillSymbolStyle.HORIZONTAL;

      case NULL:
        return CoreSimpleFillSymbolStyle.NULL;

      case SOLID:
        return CoreSimpleFillSymbolStyle.SOLID;

      case VERTICAL:
        return CoreSimpleFillSymbolStyle.VERTICAL;

      default:
        throw new UnsupportedOperationException(
            "Conversion from SimpleFillSymbol.Style " + pubStyle + " to CoreSimpleFillSymbolStyle not supported.");
    }

  }

  /**
   * Performs type conversion from public type SimpleLineSymbol.MarkerPlacement
   * to native CoreSimpleLineSymbolMarkerPlacement.
   *
   * @param pubPlacement
   *          the MarkerPlacement to convert from
   * @return the value of the CoreSimpleLineSymbolMarkerPlacement
   */
  public static CoreSimpleLineSymbolMarkerPlacement toCoreLineMarkerPlacement(
      MarkerPlacement pubPlacement) {

    // BEGIN, END and BEGIN_AND_END map, the last as BEGINANDEND; toSimpleLineSymbolMarkerPlacement
    // is the reverse.
    switch (pubPlacement) {

      case BEGIN:
        return CoreSimpleLineSymbolMarkerPlacement.BEGIN;

      case END:
        return CoreSimpleLineSymbolMarkerPlacement.END;

      case BEGIN_AND_END:
        return CoreSimpleLineSymbolMarkerPlacement.BEGINANDEND;
    }

    throw new UnsupportedOperationException("Conversion from SimpleLineSymbol.MarkerPlacement " + pubPlacement
        + " to CoreSimpleLineSymbolMarkerPlacement not supported.");

  }

  /**
   * Performs type conversion from public type SimpleLineSymbol.MarkerStyle to
   * native CoreSimpleLineSymbolMarkerStyle.
   *
   * @param pubStyle
   *          the MarkerStyle to convert from
   * @return the value of the CoreSimpleLineSymbolMarkerStyle
   */
  public static CoreSimpleLineSymbolMarkerStyle toCoreLineMarkerStyle(MarkerStyle pubStyle) {

    // NONE and ARROW map by name; toSimpleLineSymbolMarkerStyle is the reverse.
    switch (pubStyle) {

      case NONE:
        return CoreSimpleLineSymbolMarkerStyle.NONE;

      case ARROW:
        return CoreSimpleLineSymbolMarkerStyle.ARROW;
    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleLineSymbol.MarkerStyle " + pubStyle + " to CoreSimpleLineSymbolMarkerStyle not supported.");

  }

  /**
   * Performs type conversion from public type AreaUnitId to native
   * CoreAreaUnitId.
   */
  public static CoreAreaUnitId toCoreAreaUnitId(AreaUnitId unitId) {
    // Ten named area units map with underscores removed. AreaUnitId.OTHER has no case here, so it
    // leaves the switch and throws UnsupportedOperationException.
    switch (unitId) {
      case HECTARES:
        return CoreAreaUnitId.HECTARES;
      case ACRES:
        return CoreAreaUnitId.ACRES;
      case SQUARE_METERS:
        return CoreAreaUnitId.SQUAREMETERS;
      case SQUARE_FEET:
        return CoreAreaUnitId.SQUAREFEET;
      case SQUARE_KILOMETERS:
        return CoreAreaUnitId.SQUAREKILOMETERS;
      case SQUARE_MILES:
        return CoreAreaUnitId.SQUAREMILES;
      case SQUARE_YARDS:
        return CoreAreaUnitId.SQUAREYARDS;
      case SQUARE_DECIMETERS:
        return CoreAreaUnitId.SQUAREDECIMETERS;
      case SQUARE_CENTIMETERS:
        return CoreAreaUnitId.SQUARECENTIMETERS;
      case SQUARE_MILLIMETERS:
        return CoreAreaUnitId.SQUAREMILLIMETERS;
    }
    throw new UnsupportedOperationException("Conversion from AreaUnitId " + unitId + " to CoreAreaUnitId not supported.");
  }

  /**
   * Performs type conversion from public type Style to native
   * CoreSimpleLineSymbolStyle.
   *
   * @param pubStyle
   *          the Style to convert from
   * @return the value of the CoreSimpleLineSymbolStyle
   */
  public static CoreSimpleLineSymbolStyle toCoreSimpleLineSymbolStyle(SimpleLineSymbol.Style pubStyle) {

    // Null is rejected with IllegalArgumentException naming style; six line styles map, DASH_DOT
    // becoming DASHDOT and DASH_DOT_DOT becoming DASHDOTDOT.
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case DASH:
        return CoreSimpleLineSymbolStyle.DASH;

      case DASH_DOT:
        return CoreSimpleLineSymbolStyle.DASHDOT;

      case DASH_DOT_DOT:
        return CoreSimpleLineSymbolStyle.DASHDOTDOT;

      case DOT:
        return CoreSimpleLineSymbolStyle.DOT;

      case NULL:
        return CoreSimpleLineSymbolStyle.NULL;

      case SOLID:
        return CoreSimpleLineSymbolStyle.SOLID;

    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleLineSymbol.Style " + pubStyle + " to CoreSimpleLineSymbolStyle not supported.");

  }

  /**
   * Converts the public simple marker scene symbol style to native type.
   *
   * @param pubStyle the style to convert.
   * @return native simple marker scene symbol style.
   */
  public static CoreSimpleMarkerSceneSymbolStyle toCoreSimpleMarkerSceneSymbolStyle(
      SimpleMarkerSceneSymbol.Style pubStyle) {

    // The style goes to ArgumentChecks.checkNotNull first; six shapes map by name and unlisted
    // values reach throwPublicToCore.
    ArgumentChecks.checkNotNull(pubStyle, "style");

    switch (pubStyle) {
      case CUBE:
        return CoreSimpleMarkerSceneSymbolStyle.CUBE;
      case CONE:
        return CoreSimpleMarkerSceneSymbolStyle.CONE;
      case CYLINDER:
        return CoreSimpleMarkerSceneSymbolStyle.CYLINDER;
      case DIAMOND:
        return CoreSimpleMarkerSceneSymbolStyle.DIAMOND;
      case SPHERE:
        return CoreSimpleMarkerSceneSymbolStyle.SPHERE;
      case TETRAHEDRON:
        return CoreSimpleMarkerSceneSymbolStyle.TETRAHEDRON;
    }

    ConversionErrors.throwPublicToCore(SimpleMarkerSceneSymbol.Style.class, pubStyle);
    return null;
  }

  /**
   * Performs type conversion from public type SimpleMarkerSymbol.Style to native
   * CoreSimpleMarkerSymbolStyle.
   *
   * @param pubStyle
   *          the SimpleMarkerSymbol.Style to convert from
   * @return the value of the CoreSimpleMarkerSymbolStyle
   */
  public static CoreSimpleMarkerSymbolStyle toCoreSimpleMarkerSymbolStyle(SimpleMarkerSymbol.Style pubStyle) {

    // Null is rejected with IllegalArgumentException naming style; six marker shapes map by name
    // and toSimpleMarkerSymbolStyle is the reverse.
    if (pubStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }

    switch (pubStyle) {

      case CIRCLE:
        return CoreSimpleMarkerSymbolStyle.CIRCLE;

      case CROSS:
        return CoreSimpleMarkerSymbolStyle.CROSS;

      case DIAMOND:
        return CoreSimpleMarkerSymbolStyle.DIAMOND;

      case SQUARE:
        return CoreSimpleMarkerSymbolStyle.SQUARE;

      case TRIANGLE:
        return CoreSimpleMarkerSymbolStyle.TRIANGLE;

      case X:
        return CoreSimpleMarkerSymbolStyle.X;
    }

    throw new UnsupportedOperationException(
        "Conversion from SimpleMarkerSymbol.Style " + pubStyle + " to CoreSimpleMarkerSymbolStyle not supported.");

  }

  /**
   * Converts the slope type to a corresponding native type equivalent.
   *
   * @param slopeType the SlopeType value to convert
   * @return the native layer SlopeType equivalent
   */
  public static CoreSlopeType toCoreSlopeType(SlopeType slopeType) {

    // Null returns null; PERCENT_RISE becomes PERCENTRISE and the other three keep their names.
    // convertSlopeType is the reverse.
    if (slopeType == null) {
      return null;
    }

    CoreSlopeType coreSlopeType = null;
    switch (slopeType) {
      case NONE:
        coreSlopeType = CoreSlopeType.NONE;
        break;
      case DEGREE:
        coreSlopeType = CoreSlopeType.DEGREE;
        break;
      case PERCENT_RISE:
        coreSlopeType = CoreSlopeType.PERCENTRISE;
        break;
      case SCALED:
        coreSlopeType = CoreSlopeType.SCALED;
        break;
      default:
        ConversionErrors.throwPublicToCore(SlopeType.class, slopeType);
        break;
    }

    return coreSlopeType;
  }

  /**
   * Performs type conversion from public type SortOrder to native CoreSortOrder.
   *
   * @param order the SortOrder to convert from
   * @return the value of the CoreSortOrder
   */
  public static CoreSortOrder toCoreSortOrder(final SortOrder order) {

    // ASCENDING and DESCENDING map by name. There is no null check, so null throws
    // NullPointerException here, while convertSortOrder throws IllegalArgumentException for null.
    switch (order) {
      case ASCENDING:
        return CoreSortOrder.ASCENDING;

      case DESCENDING:
        return CoreSortOrder.DESCENDING;
    }

    throw new UnsupportedOperationException(
        "Conversion from SortOrder " + order + " to CoreSortOrder not supported.");

  }

  /**
   * Performs type conversion from public type SpatialRelationship to native
   * CoreSpatialRelationship.
   *
   * @param r the SpatialRelationship to convert from, may be null
   * @return the value of the CoreSpatialRelationship, or null if r is null
   */
  public static CoreSpatialRelationship toCoreSpatialRelationship(final SpatialRelationship r) {

    // Twelve relationships map by name, with ENVELOPE_INTERSECTS and INDEX_INTERSECTS losing their
    // underscores; convertSpatialRelationship is the reverse.
    if (r == null) {
      return null;
    }

    switch (r) {
      case UNKNOWN:
        return CoreSpatialRelationship.UNKNOWN;

      case RELATE:
        return CoreSpatialRelationship.RELATE;

      case EQUALS:
        return CoreSpatialRelationship.EQUALS;

      case DISJOINT:
        return CoreSpatialRelationship.DISJOINT;

      case INTERSECTS:
        return CoreSpatialRelationship.INTERSECTS;

      case TOUCHES:
        return CoreSpatialRelationship.TOUCHES;

      case CROSSES:
        return CoreSpatialRelationship.CROSSES;

      case WITHIN:
        return CoreSpatialRelationship.WITHIN;

      case CONTAINS:
        return CoreSpatialRelationship.CONTAINS;

      case OVERLAPS:
        return CoreSpatialRelationship.OVERLAPS;

      case ENVELOPE_INTERSECTS:
        return CoreSpatialRelationship.ENVELOPEINTERSECTS;

      case INDEX_INTERSECTS:
        return CoreSpatialRelationship.INDEXINTERSECTS;
    }

    throw new UnsupportedOperationException(
        "Conversion from CoreSpatialRelationship " + r + " to CoreSpatialRelationship not supported.");

  }

  /**
   * Performs type conversion from public type StatisticType to native CoreStatisticType.
   *
   * @param type the StatisticType to convert from
   * @return the value of the CoreStatisticType
   */
  public static CoreStatisticType toCoreStatisticType(final StatisticType type) {

    // Seven statistics map with underscores removed; the reverse of convertStatisticType. Null
    // throws NullPointerException.
    switch (type) {
      case AVERAGE:
        return CoreStatisticType.AVERAGE;

      case COUNT:
        return CoreStatisticType.COUNT;

      case MAXIMUM:
        return CoreStatisticType.MAXIMUM;

      case MINIMUM:
        return CoreStatisticType.MINIMUM;

      case STANDARD_DEVIATION:
        return CoreStatisticType.STANDARDDEVIATION;

      case SUM:
        return CoreStatisticType.SUM;

      case VARIANCE:
        return CoreStatisticType.VARIANCE;
    }

    throw new UnsupportedOperationException(
        "Conversion from StatisticType " + type + " to CoreStatisticType not supported.");

  }

  /**
   * Converts the public StrokeSymbolLayer.CapStyle to the native code equivalent.
   *
   * @param capStyle the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreCapStyle toCoreCapStyle(CapStyle capStyle) {

    // BUTT, ROUND and SQUARE map to CoreCapStyle. The reverse, toStrokeCapStyle, reads the
    // separate CoreStrokeCapStyle type.
    switch (capStyle) {
      case BUTT:
        return CoreCapStyle.BUTT;
      case ROUND:
        return CoreCapStyle.ROUND;
      case SQUARE:
        return CoreCapStyle.SQUARE;
    }

    ConversionErrors.throwPublicToCore(CapStyle.class, capStyle);
    return null;
  }

  /**
   * Converts the public line style 3D to the native code equivalent.
   *
   * @param lineStyle3D the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreLineStyle3D toCoreLineStyle3D(LineStyle3D lineStyle3D) {

    // TUBE and STRIP map by name; toLineStyle3D is the reverse.
    switch (lineStyle3D) {
      case TUBE:
        return CoreLineStyle3D.TUBE;
      case STRIP:
        return CoreLineStyle3D.STRIP;
    }

    ConversionErrors.throwPublicToCore(LineStyle3D.class, lineStyle3D);
    return null;
  }

  /**
   * Converts the public LayerSceneProperties surface placement to native type.
   *
   * @param pubSurfacePlacement public type to convert to native type.
   * @return native type equivalent of public enum type.
   */
  public static CoreSurfacePlacement toCoreSurfacePlacement(SurfacePlacement pubSurfacePlacement) {

    // Null returns null; ABSOLUTE, DRAPED and RELATIVE map by name and toSurfacePlacement is the
    // reverse.
    CoreSurfacePlacement coreSurfacePlacement;
    if (pubSurfacePlacement != null) {
      switch (pubSurfacePlacement) {
        case ABSOLUTE:
          coreSurfacePlacement = CoreSurfacePlacement.ABSOLUTE;
          break;
        case DRAPED:
          coreSurfacePlacement = CoreSurfacePlacement.DRAPED;
          break;
        case RELATIVE:
          coreSurfacePlacement = CoreSurfacePlacement.RELATIVE;
          break;
        default:
          throw new UnsupportedOperationException(
              "Conversion from SurfacePlacement " + pubSurfacePlacement + " to CoreSurfacePlacement not supported.");
      }
    } else {
      coreSurfacePlacement = null;
    }

    return coreSurfacePlacement;
  }

  /**
   * Converts the public SymbolAnchor.PlacementMode to the native code equivalent.
   *
   * @param mode the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreAnchorPlacementMode toCoreAnchorPlacementMode(PlacementMode mode) {

    // RELATIVE and ABSOLUTE map to CoreAnchorPlacementMode, while the reverse,
    // toSymbolAnchorPlacementMode, reads CoreSymbolAnchorPlacementMode.
    switch (mode) {
      case RELATIVE:
        return CoreAnchorPlacementMode.RELATIVE;
      case ABSOLUTE:
        return CoreAnchorPlacementMode.ABSOLUTE;
    }

    ConversionErrors.throwPublicToCore(PlacementMode.class, mode);
    return null;
  }

  /**
   * Converts the public MarkerSymbol.AngleAlignment to the native code equivalent.
   *
   * @param pubAngleAlignment the public enum to convert, must not be null.
   * @return the native code equivalent.
   */
  public static CoreAngleAlignment toCoreAngleAlignment(AngleAlignment pubAngleAlignment) {

    // Null is rejected with IllegalArgumentException naming angleAlignment; MAP and SCREEN map by
    // name.
    if (pubAngleAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "angleAlignment"));
    }

    CoreAngleAlignment coreAngleAlignment = null;
    switch (pubAngleAlignment) {
      case MAP:
        coreAngleAlignment = CoreAngleAlignment.MAP;
        break;
      case SCREEN:
        coreAngleAlignment = CoreAngleAlignment.SCREEN;
        break;
      default:
        ConversionErrors.throwPublicToCore(AngleAlignment.class, pubAngleAlignment);
        break;
    }

    return coreAngleAlignment;
  }

  /**
   * Converts the public SymbolSizeUnits to the native code equivalent.
   *
   * @param pubSymbolSizeUnits the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreSymbolSizeUnits toCoreSymbolSizeUnits(SymbolSizeUnits pubSymbolSizeUnits) {

    // DIPS and METERS map by name; toSymbolSizeUnits is the reverse.
    switch (pubSymbolSizeUnits) {
      case DIPS:
        return CoreSymbolSizeUnits.DIPS;
      case METERS:
        return CoreSymbolSizeUnits.METERS;
    }

    ConversionErrors.throwPublicToCore(SymbolSizeUnits.class, pubSymbolSizeUnits);
    return null;
  }

  /**
   * Converts the public SyncGeodatabaseParameters.SyncDirection to native CoreSyncDirection.
   *
   * @param pubDirection the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreSyncDirection toCoreSyncDirection(SyncDirection pubDirection) {

    // Four directions map by name. The attachment direction handled by
    // toCoreAttachmentSyncDirection has no DOWNLOAD, so the two enums are not interchangeable.
    CoreSyncDirection coreDirection;
    switch (pubDirection) {
      case BIDIRECTIONAL:
        coreDirection = CoreSyncDirection.BIDIRECTIONAL;
        break;
      case UPLOAD:
        coreDirection = CoreSyncDirection.UPLOAD;
        break;
      case DOWNLOAD:
        coreDirection = CoreSyncDirection.DOWNLOAD;
        break;
      case NONE:
        coreDirection = CoreSyncDirection.NONE;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from SyncGeodatabaseParameters.SyncDirection " + pubDirection + " to CoreSyncDirection not supported.");
    }

    return coreDirection;

  }

  /**
   * Converts the public SyncModel to native CoreSyncModel.
   *
   * @param pubModel the public enum to convert, may be null.
   * @return the native code equivalent, or null if pubModel is null.
   */
  public static CoreSyncModel toCoreSyncModel(SyncModel pubModel) {

    // PER_GEODATABASE becomes GEODATABASE and PER_LAYER becomes LAYER; an unlisted value throws
    // UnsupportedOperationException.
    CoreSyncModel coreModel;
    if (pubModel != null) {
      switch (pubModel) {
        case PER_GEODATABASE:
          coreModel = CoreSyncModel.GEODATABASE;
          break;
        case PER_LAYER:
          coreModel = CoreSyncModel.LAYER;
          break;
        case NONE:
          coreModel = CoreSyncModel.NONE;
          break;
        default:
          throw new UnsupportedOperationException("Conversion from SyncModel " + pubModel + " to CoreSyncModel not supported.");
      }
    } else {
      coreModel = null;
    }

    return coreModel;

  }

  /**
   * Converts the public TileInfo.ImageFormat to CoreTileImageFormat.
   *
   * @param pubImageFormat the ImageFormat to convert.
   * @return the CoreTileImageFormat.
   */
  public static CoreTileImageFormat toCoreImageFormat(ImageFormat pubImageFormat) {

    // Eight tile formats map by name; the reverse of toTileImageFormat. Null throws
    // NullPointerException.
    switch (pubImageFormat) {
      case JPG:
        return CoreTileImageFormat.JPG;
      case LERC:
        return CoreTileImageFormat.LERC;
      case MIXED:
        return CoreTileImageFormat.MIXED;
      case PNG:
        return CoreTileImageFormat.PNG;
      case PNG8:
        return CoreTileImageFormat.PNG8;
      case PNG24:
        return CoreTileImageFormat.PNG24;
      case PNG32:
        return CoreTileImageFormat.PNG32;
      case UNKNOWN:
        return CoreTileImageFormat.UNKNOWN;
    }

    throw new UnsupportedOperationException(
        "Conversion from TileInfo.ImageFormat " + pubImageFormat + " to CoreTileImageFormat not supported.");
  }

  /**
   * Converts the public unit enum to the native type equivalent.
   *
   * @param pubTimeUnit the public time unit to convert.
   * @return the native time unit equivalent.
   */
  public static CoreTimeUnit toCoreTimeUnit(TimeUnit pubTimeUnit) {

    // Eleven constants map by name. Null throws NullPointerException, whereas toTimeUnit returns
    // null for a null Core unit.
    switch (pubTimeUnit) {
      case UNKNOWN:
        return CoreTimeUnit.UNKNOWN;
      case CENTURIES:
        return CoreTimeUnit.CENTURIES;
      case DAYS:
        return CoreTimeUnit.DAYS;
      case DECADES:
        return CoreTimeUnit.DECADES;
      case HOURS:
        return CoreTimeUnit.HOURS;
      case MILLISECONDS:
        return CoreTimeUnit.MILLISECONDS;
      case MINUTES:
        return CoreTimeUnit.MINUTES;
      case MONTHS:
        return CoreTimeUnit.MONTHS;
      case SECONDS:
        return CoreTimeUnit.SECONDS;
      case WEEKS:
        return CoreTimeUnit.WEEKS;
      case YEARS:
        return CoreTimeUnit.YEARS;
    }

    ConversionErrors.throwUnsupportedConversion("TimeUnit", pubTimeUnit, "CoreTimeUnit");
    return null;
  }

  /**
   * Null returns null; KILOMETERS_METERS and METERS map to the USNG Core units, and
   * toUsngGridLabelUnit is the reverse.
   */
  public static CoreUsngGridLabelUnit toCoreUsngGridLabelUnit(LabelUnit pubValue) {

    CoreUsngGridLabelUnit coreValue = null;

    if (pubValue == null) {
      return null;
    }

    switch (pubValue) {

      case KILOMETERS_METERS:
        coreValue = CoreUsngGridLabelUnit.KILOMETERSMETERS;
        break;
      case METERS:
        coreValue = CoreUsngGridLabelUnit.METERS;
        break;
      default:
        ConversionErrors.throwPublicToCore(LabelUnit.class, pubValue);
        break;
    }

    return coreValue;
  }

  /**
   * Converts the public CoordinateFormatter.UtmConversionMode to the native code equivalent.
   *
   * @param pubMode the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreUtmConversionMode toCoreUtmConversionMode(final UtmConversionMode pubMode) {

    // LATITUDE_BAND_INDICATORS and NORTH_SOUTH_INDICATORS map with underscores removed; null
    // throws NullPointerException.
    switch (pubMode) {
      case LATITUDE_BAND_INDICATORS:
        return CoreUtmConversionMode.LATITUDEBANDINDICATORS;
      case NORTH_SOUTH_INDICATORS:
        return CoreUtmConversionMode.NORTHSOUTHINDICATORS;
    }

    ConversionErrors.throwPublicToCore(UtmConversionMode.class, pubMode);
    return null;
  }

  /**
   * The value goes to ArgumentChecks.checkNotNull first; IMPERIAL and METRIC map by name and
   * toUnitSystem is the reverse.
   */
  public static CoreUnitSystem toCoreUnitSystem(UnitSystem value) {

    ArgumentChecks.checkNotNull(value, "unitSystem");
    switch (value) {
      case IMPERIAL:
        return CoreUnitSystem.IMPERIAL;
      case METRIC:
        return CoreUnitSystem.METRIC;
    }
    ConversionErrors.throwPublicToCore(UnitSystem.class, value);
    return null;
  }

  /**
   * Performs type conversion from public type VerticalAlignment to native CoreVerticalAlignment.
   *
   * @param pubVAlign
   *          the VerticalAlignment to convert from
   * @return the value of the CoreVerticalAlignment
   */
  public static CoreVerticalAlignment toCoreVerticalAlignment(VerticalAlignment pubVAlign) {

    // Null is rejected with IllegalArgumentException naming vAlign; BOTTOM, MIDDLE and TOP map by
    // name.
    if (pubVAlign == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "vAlign"));
    }

    CoreVerticalAlignment coreVAlign = null;
    switch (pubVAlign) {
      case BOTTOM:
        coreVAlign = CoreVerticalAlignment.BOTTOM;
        break;
      case MIDDLE:
        coreVAlign = CoreVerticalAlignment.MIDDLE;
        break;
      case TOP:
        coreVAlign = CoreVerticalAlignment.TOP;
        break;
      default:
        ConversionErrors.throwPublicToCore(VerticalAlignment.class, pubVAlign);
        break;
    }

    return coreVAlign;

  }

  /**
   * Performs type conversion from public type Viewpoint.Type to native
   * CoreViewpointType.
   *
   * @param t
   *          the Viewpoint.Type to convert from
   * @return the value of the CoreViewpointType
   */
  public static CoreViewpointType toCoreViewpointType(final Type t) {

    // CENTER_AND_SCALE and BOUNDING_GEOMETRY lose their underscores; toViewpointType is the
    // reverse.
    switch (t) {
      case CENTER_AND_SCALE:
        return CoreViewpointType.CENTERANDSCALE;

      case BOUNDING_GEOMETRY:
        return CoreViewpointType.BOUNDINGGEOMETRY;
    }

    throw new UnsupportedOperationException(
        "Conversion from Viewpoint.Type " + t + " to CoreViewpointType not supported.");

  }

  /**
   * Converts the AtmosphereEffect to a corresponding core type.
   * @param atmosphereEffect to convert to core type.
   * @return the native code equivalent.
   */
  public static CoreAtmosphereEffect toCoreAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
    // NONE, HORIZON_ONLY and REALISTIC map, HORIZON_ONLY as HORIZONONLY; toAtmosphereEffect is the
    // reverse.
    switch (atmosphereEffect) {
      case NONE:
        return CoreAtmosphereEffect.NONE;
      case HORIZON_ONLY:
        return CoreAtmosphereEffect.HORIZONONLY;
      case REALISTIC:
        return CoreAtmosphereEffect.REALISTIC;
    }
    ConversionErrors.throwPublicToCore(AtmosphereEffect.class, atmosphereEffect);
    return null;
  }

  /**
   * Performs type conversion from public type WrapAroundMode to native
   * CoreWrapAroundMode.
   *
   * @param m
   *          the WrapAroundMode to convert from
   * @return the value of the CoreWrapAroundMode
   */
  public static CoreWrapAroundMode toCoreWrapAroundMode(final WrapAroundMode m) {

    // The names differ by more than underscores: ENABLE_WHEN_SUPPORTED becomes
    // ENABLEDWHENSUPPORTED. toWrapAroundMode is the reverse.
    switch (m) {
      case ENABLE_WHEN_SUPPORTED:
        return CoreWrapAroundMode.ENABLEDWHENSUPPORTED;

      case DISABLED:
        return CoreWrapAroundMode.DISABLED;
    }

    throw new UnsupportedOperationException(
        "Conversion from WrapAroundMode " + m + " to CoreWrapAroundMode not supported.");

  }

  /**
   * Converts the public GenerateGeodatabaseParameters.AttachmentSyncDirection to
   * native CoreAttachmentSyncDirection.
   *
   * @param pubDirection the public enum to convert.
   * @return the native code equivalent.
   */
  public static CoreAttachmentSyncDirection toCoreAttachmentSyncDirection(AttachmentSyncDirection pubDirection) {

    // BIDIRECTIONAL, UPLOAD and NONE map by name; toAttachmentSyncDirection is the reverse.
    CoreAttachmentSyncDirection coreDirection;
    switch (pubDirection) {
      case BIDIRECTIONAL:
        coreDirection = CoreAttachmentSyncDirection.BIDIRECTIONAL;
        break;
      case UPLOAD:
        coreDirection = CoreAttachmentSyncDirection.UPLOAD;
        break;
      case NONE:
        coreDirection = CoreAttachmentSyncDirection.NONE;
        break;
      default:
        throw new UnsupportedOperationException("Conversion from GenerateGeodatabaseParameters.AttachmentSyncDirection " + pubDirection + " to CoreAttachmentSyncDirection not supported.");
    }

    return coreDirection;

  }

  /* Helper class to easily convert between internal and external types. */
  /**
   * Converts the given Basemap.Type to CoreBasemapType.
   * 
   * @param basemapType Basemap.Type to convert.
   * @return Corresponding core basemap type, or null if basemapType is null.
   */
  public static CoreBasemapType toCoreBasemapType(Basemap.Type basemapType) {

    // Null returns null. Eighteen basemap types map with underscores removed, e.g.
    // STREETS_WITH_RELIEF_VECTOR to STREETSWITHRELIEFVECTOR; a type without a case reaches
    // throwPublicToCore and null comes back if that helper returns.
    CoreBasemapType internalBasemapType = null;

    if (basemapType != null) {
      switch (basemapType) {
      case DARK_GRAY_CANVAS_VECTOR:
        internalBasemapType = CoreBasemapType.DARKGRAYCANVASVECTOR;
        break;
      case IMAGERY:
        internalBasemapType = CoreBasemapType.IMAGERY;
        break;
      case IMAGERY_WITH_LABELS:
        internalBasemapType = CoreBasemapType.IMAGERYWITHLABELS;
        break;
      case IMAGERY_WITH_LABELS_VECTOR:
        internalBasemapType = CoreBasemapType.IMAGERYWITHLABELSVECTOR;
        break;
      case LIGHT_GRAY_CANVAS:
        internalBasemapType = CoreBasemapType.LIGHTGRAYCANVAS;
        break;
      case LIGHT_GRAY_CANVAS_VECTOR:
        internalBasemapType = CoreBasemapType.LIGHTGRAYCANVASVECTOR;
        break;
      case NATIONAL_GEOGRAPHIC:
        internalBasemapType = CoreBasemapType.NATIONALGEOGRAPHIC;
        break;
      case NAVIGATION_VECTOR:
        internalBasemapType = CoreBasemapType.NAVIGATIONVECTOR;
        break;
      case OCEANS:
        internalBasemapType = CoreBasemapType.OCEANS;
        break;
      case OPEN_STREET_MAP:
        internalBasemapType = CoreBasemapType.OPENSTREETMAP;
        break;
      case STREETS:
        internalBasemapType = CoreBasemapType.STREETS;
        break;
      case STREETS_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSVECTOR;
        break;
      case STREETS_NIGHT_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSNIGHTVECTOR;
        break;
      case STREETS_WITH_RELIEF_VECTOR:
        internalBasemapType = CoreBasemapType.STREETSWITHRELIEFVECTOR;
        break;
      case TERRAIN_WITH_LABELS:
        internalBasemapType = CoreBasemapType.TERRAINWITHLABELS;
        break;
      case TERRAIN_WITH_LABELS_VECTOR:
        internalBasemapType = CoreBasemapType.TERRAINWITHLABELSVECTOR;
        break;
      case TOPOGRAPHIC:
        internalBasemapType = CoreBasemapType.TOPOGRAPHIC;
        break;
      case TOPOGRAPHIC_VECTOR:
        internalBasemapType = CoreBasemapType.TOPOGRAPHICVECTOR;
        break;
      default:
        ConversionErrors.throwPublicToCore(Basemap.Type.class, basemapType);
        break;
      }
    }
    return internalBasemapType;
  }

  /**
   * AERIAL, HYBRID and ROAD map by name. The final local is assigned once in each case and the
   * default throws, so the compiler sees it assigned before the return.
   */
  public static CoreBingMapsLayerStyle toCoreBingMapsLayerStyle(BingMapsLayer.Style style) {
    final CoreBingMapsLayerStyle internalStyle;
    switch (style) {
    case AERIAL:
      internalStyle = CoreBingMapsLayerStyle.AERIAL;
      break;
    case HYBRID:
      internalStyle = CoreBingMapsLayerStyle.HYBRID;
      break;
    case ROAD:
      internalStyle = CoreBingMapsLayerStyle.ROAD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from BingMapsLayer.Style " + style + " to CoreBingMapsLayerStyle is not supported.");
    }
    return internalStyle;
  }

  /**
   * Converts the given CoreFeatureRenderingMode to FeatureLayer.RenderingMode
   * @param coreMode CoreFeatureRenderingMode to convert
   * @return corresponding FeatureLayer.RenderingMode
   */
  public static FeatureLayer.RenderingMode toFeatureRenderingMode(CoreFeatureRenderingMode coreMode) {
    // AUTOMATIC, DYNAMIC and STATIC map by name; the reverse of toCoreFeatureRenderingMode.
    final FeatureLayer.RenderingMode mode;

    switch (coreMode) {
    case AUTOMATIC:
      mode = FeatureLayer.RenderingMode.AUTOMATIC;
      break;
    case DYNAMIC:
      mode = FeatureLayer.RenderingMode.DYNAMIC;
      break;
    case STATIC:
      mode = FeatureLayer.RenderingMode.STATIC;
      break;
    default:
      throw new UnsupportedOperationException("Conversion from CoreFeatureRenderingMode " + coreMode + " to FeatureLayer.RendereringMode not supported.");
    }

    return mode;
  }

  /**
   * Converts the given CoreMapServiceImageFormat to ArcGISMapImageLayer.ImageFormat.
   * 
   * @param imageFormat to convert.
   * @return Corresponding image format.
   */
  public static ArcGISMapImageLayer.ImageFormat toImageFormat(CoreMapServiceImageFormat imageFormat) {
    // Reverse of toCoreImageFormat(ArcGISMapImageLayer.ImageFormat); JPGPNG becomes JPG_PNG and
    // the other ten keep their names. Null throws NullPointerException.
    ArcGISMapImageLayer.ImageFormat internalImageFormat = null;
    switch (imageFormat) {
    case BMP:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.BMP;
      break;
    case DEFAULT:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.DEFAULT;
      break;
    case GIF:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.GIF;
      break;
    case JPG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.JPG;
      break;
    case JPGPNG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.JPG_PNG;
      break;
    case PNG:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG;
      break;
    case PNG24:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG24;
      break;
    case PNG32:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG32;
      break;
    case PNG8:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.PNG8;
      break;
    case TIFF:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.TIFF;
      break;
    case UNKNOWN:
      internalImageFormat = ArcGISMapImageLayer.ImageFormat.UNKNOWN;
      break;
    default:
      throw new UnsupportedOperationException("Conversion from CoreMapServiceImageFormat " + imageFormat + " to ArcGISMapImageLayer.ImageFormat not supported.");
    }
    return internalImageFormat;
  }

  /**
   * Converts the given CoreArcGISSublayer to ArcGISSublayer.
   * 
   * @param internalArcGISSublayer CoreArcGISSublayer to convert.
   * @return ArcGISSublayer the public ArcGISSublayer.
   */
  public static ArcGISSublayer toArcGISSublayer(CoreArcGISSublayer internalArcGISSublayer) {

    // Null returns null. Map image sublayers and tiled sublayers are cast and wrapped; any other
    // sublayer type throws UnsupportedOperationException quoting it.
    ArcGISSublayer publicArcGISSublayer = null;
    if (null != internalArcGISSublayer) {
      switch (internalArcGISSublayer.getSublayerType()) {
      case ARCGISMAPIMAGESUBLAYER:
        publicArcGISSublayer = ArcGISMapImageSublayer.createFromInternal((CoreArcGISMapImageSublayer) internalArcGISSublayer);
        break;
      case ARCGISTILEDSUBLAYER:
        publicArcGISSublayer = ArcGISTiledSublayer
            .createFromInternal((CoreArcGISTiledSublayer) internalArcGISSublayer);
        break;
      default:
        throw new UnsupportedOperationException(
            "Sublayer type not yet implemented: " + internalArcGISSublayer.getSublayerType());
      }
    }

    return publicArcGISSublayer;
  }

  /**
   * Converts the given CoreNoDataTileBehavior to ImageTiledLayer.NoDataTileBehavior.
   * 
   * @param noDataTileBehaviour to convert.
   * @return Corresponding no-data tile behavior.
   */
  public static NoDataTileBehavior toNoDataTileBehavior(CoreNoDataTileBehavior noDataTileBehaviour) {
    // Reverse of toCoreNoDataTileBehavior; the final local is set to null in the default before
    // the helper call so it is assigned on every path.
    final NoDataTileBehavior publicNoDataTileBehaviour;
    switch (noDataTileBehaviour) {
    case BLANK:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.BLANK;
      break;
    case SHOW:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.SHOW;
      break;
    case UPSAMPLE:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.UPSAMPLE;
      break;
    case UNKNOWN:
      publicNoDataTileBehaviour = ImageTiledLayer.NoDataTileBehavior.UNKNOWN;
      break;
    default:
      publicNoDataTileBehaviour = null;
      ConversionErrors.throwCoreToPublic(ImageTiledLayer.NoDataTileBehavior.class, noDataTileBehaviour);
      break;
    }
    return publicNoDataTileBehaviour;
  }

  /**
   * Wraps a Core layer in its public class, chosen by getLayerType with a cast to the matching
   * Core class. Null returns null. Unlike most dispatchers here, an unrecognised layer type does
   * not throw: the default wraps it as an UnsupportedLayer.
   */
  public static Layer toLayer(CoreLayer internalLayer) {
    Layer layer = null;
    if (internalLayer != null) {
      // As in the other dispatchers, each cast trusts the type tag; an object whose tag and real
      // class disagree throws ClassCastException.
      switch (internalLayer.getLayerType()) {
        case ANNOTATIONLAYER:
          layer = AnnotationLayer.createFromInternal((CoreAnnotationLayer) internalLayer);
          break;
        case ARCGISMAPIMAGELAYER:
          layer = ArcGISMapImageLayer.createFromInternal((CoreArcGISMapImageLayer) internalLayer);
          break;
        case ARCGISSCENELAYER:
          layer = ArcGISSceneLayer.createFromInternal((CoreArcGISSceneLayer) internalLayer);
          break;
        case ARCGISTILEDLAYER:
          layer = ArcGISTiledLayer.createFromInternal((CoreArcGISTiledLayer) internalLayer);
          break;
        case ARCGISVECTORTILEDLAYER:
          layer = ArcGISVectorTiledLayer.createFromInternal((CoreArcGISVectorTiledLayer) internalLayer);
          break;
        case BINGMAPSLAYER:
          layer = BingMapsLayer.createFromInternal((CoreBingMapsLayer) internalLayer);
          break;
        case ENCLAYER:
          layer = EncLayer.createFromInternal((CoreENCLayer) internalLayer);
          break;
        case FEATURECOLLECTIONLAYER:
          layer = FeatureCollectionLayer.createFromInternal((CoreFeatureCollectionLayer) internalLayer);
          break;
        case FEATURELAYER:
          layer = FeatureLayer.createFromInternal((CoreFeatureLayer) internalLayer);
          break;
        case GROUPLAYER:
          layer = GroupLayer.createFromInternal((CoreGroupLayer) internalLayer);
          break;
        case IMAGETILEDLAYER:
          layer = ImageTiledLayer.createFromInternal((CoreImageTiledLayer) internalLayer);
          break;
        case INTEGRATEDMESHLAYER:
          layer = IntegratedMeshLayer.createFromInternal((CoreIntegratedMeshLayer) internalLayer);
          break;
        case KMLLAYER:
          layer = KmlLayer.createFromInternal((CoreKMLLayer) internalLayer);
          break;
        case MOBILEBASEMAPLAYER:
          layer = MobileBasemapLayer.createFromInternal((CoreMobileBasemapLayer) internalLayer);
          break;
        case OPENSTREETMAPLAYER:
          layer = OpenStreetMapLayer.createFromInternal((CoreOpenStreetMapLayer) internalLayer);
          break;
        case POINTCLOUDLAYER:
          layer = PointCloudLayer.createFromInternal((CorePointCloudLayer) internalLayer);
          break;
        case RASTERLAYER:
          layer = RasterLayer.createFromInternal((CoreRasterLayer) internalLayer);
          break;
        case SERVICEIMAGETILEDLAYER:
          // A service image tiled layer also goes through ImageTiledLayer's factory, but with the
          // value cast to CoreServiceImageTiledLayer instead of CoreImageTiledLayer.
          layer = ImageTiledLayer.createFromInternal((CoreServiceImageTiledLayer) internalLayer);
          break;
        case UNKNOWNLAYER:
          layer = UnknownLayer.createFromInternal((CoreUnknownLayer) internalLayer);
          break;
        case WEBTILEDLAYER:
          layer = WebTiledLayer.createFromInternal((CoreWebTiledLayer) internalLayer);
          break;
        case WMSLAYER:
          layer = WmsLayer.createFromInternal((CoreWMSLayer) internalLayer);
          break;
        case WMTSLAYER:
          layer = WmtsLayer.createFromInternal((CoreWMTSLayer) internalLayer);
          break;
        default:
          // Any layer type not listed comes back as an UnsupportedLayer built from the uncast Core
          // layer rather than as an exception.
          layer = UnsupportedLayer.createFromInternal(internalLayer);
          break;
      }
    }
    return layer;
  }

  /**
   * Converts the given CoreDictionary to DictionaryImpl.
   *
   * @param internalDictionary CoreDictionary to convert.
   * @return the DictionaryImpl wrapping the given CoreDictionary.
   */
  public static CoreDictionaryMap toDictionaryImpl(CoreDictionary internalDictionary) {
    // if this dictionary is null, return a null DictionaryImpl
    if (internalDictionary == null) {
      return null;
    }

    // Reads the key type first; anything but STRING throws UnsupportedOperationException before
    // the value type is checked, so a dictionary is wrapped only when its keys are strings.
    final CoreDataType keyType = internalDictionary.getKeyType();
    if (keyType != CoreDataType.STRING) {
      throw new UnsupportedOperationException("Not implemented, in DictionaryImpl, key of type " + keyType);
    }

    // STRING and VARIANT values both produce the same CoreDictionaryMap wrapper; any other value
    // type throws UnsupportedOperationException.
    final CoreDataType valueType = internalDictionary.getValueType();
    if (valueType == CoreDataType.STRING) {
      return new CoreDictionaryMap(internalDictionary);
    } else if (valueType == CoreDataType.VARIANT) {
      return new CoreDictionaryMap(internalDictionary);
    } else {
      throw new UnsupportedOperationException("Not implemented, in DictionaryImpl, value of type " + valueType);
    }
  }

  /**
   * Converts the given CoreSceneViewTilingScheme to ArcGISScene.SceneViewTilingScheme.
   * 
   * @param tilingScheme to convert.
   * @return Corresponding tiling scheme.
   */
  public static ArcGISScene.SceneViewTilingScheme toSceneViewTilingScheme(CoreSceneViewTilingScheme tilingScheme) {
    // GEOGRAPHIC keeps its name and WEBMERCATOR becomes WEB_MERCATOR; the reverse of
    // toCoreTilingScheme.
    switch (tilingScheme) {
      case GEOGRAPHIC:
        return ArcGISScene.SceneViewTilingScheme.GEOGRAPHIC;
      case WEBMERCATOR:
        return ArcGISScene.SceneViewTilingScheme.WEB_MERCATOR;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreSceneViewTilingScheme", tilingScheme,
            "ArcGISScene.SceneViewTilingScheme");
        return null;
    }
  }

  /**
   * Converts the given CoreBingMapsLayerStyle to BingMapsLayer.Style.
   * 
   * @param style to convert.
   * @return Corresponding Bing Maps layer style.
   */
  public static BingMapsLayer.Style toBingMapsLayerStyle(CoreBingMapsLayerStyle style) {
    // Reverse of toCoreBingMapsLayerStyle for AERIAL, HYBRID and ROAD; null throws
    // NullPointerException.
    final BingMapsLayer.Style publicStyle;
    switch (style) {
    case AERIAL:
      publicStyle = BingMapsLayer.Style.AERIAL;
      break;
    case HYBRID:
      publicStyle = BingMapsLayer.Style.HYBRID;
      break;
    case ROAD:
      publicStyle = BingMapsLayer.Style.ROAD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreBingMapsLayerStyle " + style + " to BingMapsLayer.Style is not supported.");
    }
    return publicStyle;
  }

  /**
   * Null returns null. Five sublayer source kinds are cast and wrapped. UNKNOWN has its own branch
   * that throws UnsupportedOperationException("Not implemented"), while any other kind throws one
   * quoting the type.
   */
  public static SublayerSource toSublayerSource(CoreSublayerSource internalSubLayerSource) {
    SublayerSource publicSublayerSource = null;

    if (null != internalSubLayerSource) {
      switch (internalSubLayerSource.getSublayerSourceType()) {
        case MAPSUBLAYERSOURCE:
          publicSublayerSource = MapSublayerSource.createFromInternal((CoreMapSublayerSource) internalSubLayerSource);
          break;
        case RASTERSUBLAYERSOURCE:
          publicSublayerSource = RasterSublayerSource.createFromInternal((CoreRasterSublayerSource) internalSubLayerSource);
          break;
        case TABLEJOINSUBLAYERSOURCE:
          publicSublayerSource = TableJoinSublayerSource.createFromInternal((CoreTableJoinSublayerSource) internalSubLayerSource);
          break;
        case TABLEQUERYSUBLAYERSOURCE:
          publicSublayerSource = TableQuerySublayerSource.createFromInternal((CoreTableQuerySublayerSource) internalSubLayerSource);
          break;
        case TABLESUBLAYERSOURCE:
          publicSublayerSource = TableSublayerSource.createFromInternal((CoreTableSublayerSource) internalSubLayerSource);
          break;
        case UNKNOWN:
          throw new UnsupportedOperationException("Not implemented");
        default:
          throw new UnsupportedOperationException(
              "Sublayer source type not yet implemented: " + internalSubLayerSource.getSublayerSourceType());
      }
    }

    return publicSublayerSource;
  }

  /**
   * INNERJOIN and LEFTOUTERJOIN gain underscores; the reverse of toCoreJoinType.
   */
  public static JoinType toJoinType(CoreJoinType internalJoinType) {
    switch (internalJoinType) {
      case INNERJOIN:
        return JoinType.INNER_JOIN;
      case LEFTOUTERJOIN:
        return JoinType.LEFT_OUTER_JOIN;
      default:
        ConversionErrors.throwCoreToPublic(JoinType.class, internalJoinType);
        return null;
    }
  }

  /**
   * Converts the given CoreLoadStatus to LoadStatus.
   * 
   * @param internalMapLoadStatus to convert.
   * @return Corresponding LoadStatus.
   */
  public static LoadStatus toLoadStatus(CoreLoadStatus internalMapLoadStatus) {
    // FAILEDTOLOAD and NOTLOADED gain underscores while LOADED and LOADING keep their names. Null
    // throws NullPointerException.
    switch (internalMapLoadStatus) {
      case FAILEDTOLOAD:
        return LoadStatus.FAILED_TO_LOAD;
      case LOADED:
        return LoadStatus.LOADED;
      case LOADING:
        return LoadStatus.LOADING;
      case NOTLOADED:
        return LoadStatus.NOT_LOADED;
      default:
        throw new UnsupportedOperationException("Conversion from CoreLoadStatus " + internalMapLoadStatus
            + " to LoadStatus not supported.");
    }
  }

  /**
   * Converts the given CoreExpirationType to ExpirationType.
   *
   * @param coreExpirationType to convert.
   * @return Corresponding expiration type.
   */
  public static ExpirationType toExpirationType(CoreExpirationType coreExpirationType) {
    // PREVENTEXPIREDACCESS and ALLOWEXPIREDACCESS gain underscores; the default sets the final
    // local to null before the helper call so the return sees it assigned.
    final ExpirationType expirationType;
    switch (coreExpirationType) {
      case PREVENTEXPIREDACCESS:
        expirationType = ExpirationType.PREVENT_EXPIRED_ACCESS;
        break;
      case ALLOWEXPIREDACCESS:
        expirationType = ExpirationType.ALLOW_EXPIRED_ACCESS;
        break;
      default:
        expirationType = null;
        ConversionErrors.throwCoreToPublic(ExpirationType.class, coreExpirationType);
        break;
    }
    return expirationType;
  }

  /**
   * Null returns null. Raster and ArcGIS tiled elevation sources are cast and wrapped; another
   * type reaches throwUnsupportedConversion and then returns null if that helper returns.
   */
  public static ElevationSource toElevationSource(CoreElevationSource internalElevationSource) {
    ElevationSource publicElevationSource = null;

    if (null != internalElevationSource) {
      switch (internalElevationSource.getElevationSourceType()) {
        case RASTERELEVATIONSOURCE:
          publicElevationSource = RasterElevationSource.createFromInternal((CoreRasterElevationSource) internalElevationSource);
          break;
        case ARCGISTILEDELEVATIONSOURCE:
          publicElevationSource = ArcGISTiledElevationSource.createFromInternal((CoreArcGISTiledElevationSource) internalElevationSource);
          break;
        default:
          ConversionErrors.throwUnsupportedConversion("CoreElevationSource", internalElevationSource, "ElevationSource");
      }
    }

    return publicElevationSource;
  }

  /**
   * Converts the given CoreItem to Item.
   *
   * @param internalItem CoreItem to convert.
   * @return Item the public Item.
   */
  public static Item toItem(CoreItem internalItem) {
    // convert CoreItem/Item
    Item publicItem = null;
    // Local items and portal items are cast and wrapped; null returns null and any other item type
    // throws UnsupportedOperationException.
    if (internalItem != null) {
      switch (internalItem.getItemType()) {
        case LOCALITEM:
          publicItem = LocalItem.createFromInternal((CoreLocalItem) internalItem);
          break;

        case PORTALITEM:
          publicItem = PortalItem.createFromInternal((CorePortalItem) internalItem);
          break;

        default:
          throw new UnsupportedOperationException("Item type not yet implemented: " + internalItem.getItemType());
      }
    }
    return publicItem;
  }

  /**
   * Reverse of toCoreAtmosphereEffect; HORIZONONLY becomes HORIZON_ONLY.
   */
  public static AtmosphereEffect toAtmosphereEffect(CoreAtmosphereEffect atmosphereEffect) {
    switch (atmosphereEffect) {
      case NONE:
        return AtmosphereEffect.NONE;
      case HORIZONONLY:
        return AtmosphereEffect.HORIZON_ONLY;
      case REALISTIC:
        return AtmosphereEffect.REALISTIC;
      default:
        ConversionErrors.throwCoreToPublic(AtmosphereEffect.class, atmosphereEffect);
        return null;
    }
  }

  /**
   * Delegates to Camera.createFromInternal with no null check of its own.
   */
  public static Camera toCamera(CoreCamera camera) {
    return Camera.createFromInternal(camera);
  }

  /**
   * There is no null check: a null controller throws NullPointerException when
   * getCameraControllerType is called. Orbit-geoelement, orbit-location and globe controllers are
   * cast and wrapped.
   */
  public static CameraController toCameraController(CoreCameraController controller) {
    switch (controller.getCameraControllerType()) {
      case ORBITGEOELEMENTCAMERACONTROLLER:
        return OrbitGeoElementCameraController.createFromInternal((CoreOrbitGeoElementCameraController) controller);
      case ORBITLOCATIONCAMERACONTROLLER:
        return OrbitLocationCameraController.createFromInternal((CoreOrbitLocationCameraController) controller);
      case GLOBECAMERACONTROLLER:
        return GlobeCameraController.createFromInternal((CoreGlobeCameraController) controller);
      default:
        ConversionErrors.throwCoreToPublic(CoreCameraController.class, controller);
        return null;
    }
  }

  /**
   * INPROGRESS becomes IN_PROGRESS and COMPLETED keeps its name; other values throw
   * UnsupportedOperationException.
   */
  public static DrawStatus toDrawStatus(CoreDrawStatus drawStatus) {
    switch (drawStatus) {
      case INPROGRESS:
        return DrawStatus.IN_PROGRESS;
      case COMPLETED:
        return DrawStatus.COMPLETED;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreDrawStatus " + drawStatus + " to DrawStatus not supported.");
    }
  }

  /**
   * Reverse of toCoreGraphicsRenderingMode for DYNAMIC and STATIC.
   */
  public static GraphicsOverlay.RenderingMode toGraphicsRenderingMode(CoreGraphicsRenderingMode renderingMode) {
    switch (renderingMode) {
      case DYNAMIC:
        return GraphicsOverlay.RenderingMode.DYNAMIC;
      case STATIC:
        return GraphicsOverlay.RenderingMode.STATIC;
      default:
        throw new UnsupportedOperationException("Conversion from CoreGraphicsRenderingMode " + renderingMode
            + " to GraphicsOverlay.RenderingMode not supported.");
    }
  }

  /**
   * Null returns null; the reverse of toCoreGridLabelPosition for the seven positions.
   */
  public static Grid.LabelPosition toGridLabelPosition(CoreGridLabelPosition labelPosition) {
    if (labelPosition == null) {
      return null;
    }
    Grid.LabelPosition retVal = null;
    switch (labelPosition) {
      case GEOGRAPHIC:
        retVal = Grid.LabelPosition.GEOGRAPHIC;
        break;
      case BOTTOMLEFT:
        retVal = Grid.LabelPosition.BOTTOM_LEFT;
        break;
      case TOPLEFT:
        retVal = Grid.LabelPosition.TOP_LEFT;
        break;
      case BOTTOMRIGHT:
        retVal = Grid.LabelPosition.BOTTOM_RIGHT;
        break;
      case TOPRIGHT:
        retVal = Grid.LabelPosition.TOP_RIGHT;
        break;
      case CENTER:
        retVal = Grid.LabelPosition.CENTER;
        break;
      case ALLSIDES:
        retVal = Grid.LabelPosition.ALL_SIDES;
        break;
      default:
        ConversionErrors.throwCoreToPublic(Grid.LabelPosition.class, labelPosition);
    }
    return retVal;
  }

  /**
   * Null returns null; the reverse of toCoreLatitudeLongitudeLabelFormat.
   */
  public static LatitudeLongitudeGrid.LabelFormat toLatitudeLongitudeGridLabelFormat(
      CoreLatitudeLongitudeGridLabelFormat labelFormat) {
    if (labelFormat == null) {
      return null;
    }
    LatitudeLongitudeGrid.LabelFormat retVal = null;
    switch (labelFormat) {
      case DECIMALDEGREES:
        retVal = LatitudeLongitudeGrid.LabelFormat.DECIMAL_DEGREES;
        break;
      case DEGREESMINUTESSECONDS:
        retVal = LatitudeLongitudeGrid.LabelFormat.DEGREES_MINUTES_SECONDS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(LatitudeLongitudeGrid.LabelFormat.class, labelFormat);
    }
    return retVal;
  }

  /**
   * Null returns null; the reverse of toCoreSurfacePlacement.
   */
  public static SurfacePlacement toSurfacePlacement(CoreSurfacePlacement placement) {
    if (placement != null) {
      switch (placement) {
        case ABSOLUTE:
          return SurfacePlacement.ABSOLUTE;
        case DRAPED:
          return SurfacePlacement.DRAPED;
        case RELATIVE:
          return SurfacePlacement.RELATIVE;
        default:
          throw new UnsupportedOperationException(
              "Conversion from CoreSurfacePlacement " + placement + " to SurfacePlacement not supported.");
      }
    } else {
      return null;
    }
  }

  /**
   * NOLIGHT becomes NO_LIGHT and LIGHTANDSHADOWS becomes LIGHT_AND_SHADOWS. An unlisted value
   * reaches the helper and then falls out to return null.
   */
  public static LightingMode toLightingMode(CoreLightingMode lightingMode) {
    switch (lightingMode) {
      case NOLIGHT:
        return LightingMode.NO_LIGHT;
      case LIGHT:
        return LightingMode.LIGHT;
      case LIGHTANDSHADOWS:
        return LightingMode.LIGHT_AND_SHADOWS;
      default:
        ConversionErrors.throwCoreToPublic(LightingMode.class, lightingMode);
    }
    return null;
  }

  /**
   * Five visibility states map with underscores added, e.g. HIDDENBYBASESURFACE to
   * HIDDEN_BY_BASE_SURFACE. Null throws NullPointerException.
   */
  public static LocationToScreenResult.SceneLocationVisibility toSceneLocationVisibility(
      CoreSceneLocationVisibility visibility) {
    switch (visibility) {
      case VISIBLE:
        return LocationToScreenResult.SceneLocationVisibility.VISIBLE;
      case HIDDENBYBASESURFACE:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_BASE_SURFACE;
      case HIDDENBYEARTH:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_EARTH;
      case HIDDENBYELEVATION:
        return LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_ELEVATION;
      case NOTONSCREEN:
        return LocationToScreenResult.SceneLocationVisibility.NOT_ON_SCREEN;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSceneLocationVisibility " + visibility
            + " to LocationToScreenResult.SceneLocationVisibility not supported.");
    }
  }

  /**
   * Null returns null; the reverse of toCoreMgrsLabelUnit.
   */
  public static MgrsGrid.LabelUnit toMgrsGridLabelUnit(CoreMgrsGridLabelUnit labelUnit) {
    if (labelUnit == null) {
      return null;
    }
    MgrsGrid.LabelUnit retVal = null;
    switch (labelUnit) {
      case METERS:
        retVal = MgrsGrid.LabelUnit.METERS;
        break;
      case KILOMETERSMETERS:
        retVal = MgrsGrid.LabelUnit.KILOMETERS_METERS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(MgrsGrid.LabelUnit.class, labelUnit);
    }
    return retVal;
  }

  /**
   * Null returns null; the reverse of toCoreUsngGridLabelUnit, returning UsngGrid.LabelUnit.
   */
  public static UsngGrid.LabelUnit toUsngGridLabelUnit(CoreUsngGridLabelUnit labelUnit) {
    if (labelUnit == null) {
      return null;
    }
    UsngGrid.LabelUnit retVal = null;
    switch (labelUnit) {
      case METERS:
        retVal = UsngGrid.LabelUnit.METERS;
        break;
      case KILOMETERSMETERS:
        retVal = UsngGrid.LabelUnit.KILOMETERS_METERS;
        break;
      default:
        ConversionErrors.throwCoreToPublic(UsngGrid.LabelUnit.class, labelUnit);
    }
    return retVal;
  }

  /**
   * Reverse of toCoreWrapAroundMode; ENABLEDWHENSUPPORTED becomes ENABLE_WHEN_SUPPORTED.
   */
  public static WrapAroundMode toWrapAroundMode(CoreWrapAroundMode wrapAroundMode) {
    switch (wrapAroundMode) {
      case DISABLED:
        return WrapAroundMode.DISABLED;
      case ENABLEDWHENSUPPORTED:
        return WrapAroundMode.ENABLE_WHEN_SUPPORTED;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreWrapAroundMode " + wrapAroundMode + " to WrapAroundMode not supported.");
    }
  }

  /**
   * CLAMPTOGROUND and RELATIVETOGROUND gain underscores while ABSOLUTE keeps its name.
   */
  public static KmlAltitudeMode toKmlAltitudeMode(CoreKMLAltitudeMode altitudeMode) {
    switch (altitudeMode) {
      case ABSOLUTE:
        return KmlAltitudeMode.ABSOLUTE;
      case CLAMPTOGROUND:
        return KmlAltitudeMode.CLAMP_TO_GROUND;
      case RELATIVETOGROUND:
        return KmlAltitudeMode.RELATIVE_TO_GROUND;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreKMLAltitudeMode", altitudeMode, "KmlAltitudeMode");
        // throw null throws NullPointerException if reached, giving the default branch an ending
        // the compiler accepts after the helper call.
        throw null;
    }
  }

  /**
   * CHECK maps by name; RADIOFOLDER and CHECKHIDECHILDREN gain underscores.
   */
  public static KmlContainer.ListItemType toKmlListItemType(CoreKMLListItemType itemType) {
    switch (itemType) {
      case CHECK:
        return KmlContainer.ListItemType.CHECK;
      case RADIOFOLDER:
        return KmlContainer.ListItemType.RADIO_FOLDER;
      case CHECKHIDECHILDREN:
        return KmlContainer.ListItemType.CHECK_HIDE_CHILDREN;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreKMLListItemType", itemType, "KmlContainer.ListItemType");
        throw null;
    }
  }

  /**
   * MODEL, POINT, POLYGON and POLYLINE map by name; null throws NullPointerException.
   */
  public static KmlGeometry.Type toKmlGeometryType(CoreKMLGeometryType geometryType) {
    switch (geometryType) {
      case MODEL:
        return KmlGeometry.Type.MODEL;
      case POINT:
        return KmlGeometry.Type.POINT;
      case POLYGON:
        return KmlGeometry.Type.POLYGON;
      case POLYLINE:
        return KmlGeometry.Type.POLYLINE;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreKMLGeometryType", geometryType, "KmlGeometry.Type");
        throw null;
    }
  }

  /**
   * INPROGRESS becomes IN_PROGRESS; NONE, COMPLETED and FAILED keep their names.
   */
  public static KmlNode.RefreshStatus toKmlRefreshStatus(CoreKMLRefreshStatus refreshStatus) {
    switch (refreshStatus) {
      case NONE:
        return KmlNode.RefreshStatus.NONE;
      case INPROGRESS:
        return KmlNode.RefreshStatus.IN_PROGRESS;
      case COMPLETED:
        return KmlNode.RefreshStatus.COMPLETED;
      case FAILED:
        return KmlNode.RefreshStatus.FAILED;
      default:
        ConversionErrors.throwUnsupportedConversion("CoreKMLRefreshStatus", refreshStatus, "KmlNode.RefreshStatus");
        throw null;
    }
  }

  /**
   * Dispatches on getKmlNodeType over eight node kinds, casting each to its Core class. Null
   * returns null; another kind reaches throwUnsupportedConversion.
   */
  public static KmlNode toKmlNode(CoreKMLNode node) {
    if (node != null) {
      switch (node.getKmlNodeType()) {
        case KMLDOCUMENT:
          return KmlDocument.createFromInternal((CoreKMLDocument) node);
        case KMLPLACEMARK:
          return KmlPlacemark.createFromInternal((CoreKMLPlacemark) node);
        case KMLFOLDER:
          return KmlFolder.createFromInternal((CoreKMLFolder) node);
        case KMLPHOTOOVERLAY:
          return KmlPhotoOverlay.createFromInternal((CoreKMLPhotoOverlay) node);
        case KMLNETWORKLINK:
          return KmlNetworkLink.createFromInternal((CoreKMLNetworkLink) node);
        case KMLGROUNDOVERLAY:
          return KmlGroundOverlay.createFromInternal((CoreKMLGroundOverlay) node);
        case KMLSCREENOVERLAY:
          return KmlScreenOverlay.createFromInternal((CoreKMLScreenOverlay) node);
        case KMLTOUR:
          return KmlTour.createFromInternal((CoreKMLTour) node);
        default:
          ConversionErrors.throwUnsupportedConversion("CoreKMLNode", node, "KmlNode");
          throw null;
      }
    } else {
      return null;
    }
  }

  /**
   * Five local item types map with underscores added, e.g. MOBILESCENEPACKAGE to
   * MOBILE_SCENE_PACKAGE; an unlisted value reaches the helper and then the final return null.
   */
  public static LocalItem.Type toLocalItemType(CoreLocalItemType itemType) {
    switch (itemType) {
      case MOBILEMAP:
        return LocalItem.Type.MOBILE_MAP;
      case MOBILESCENE:
        return LocalItem.Type.MOBILE_SCENE;
      case MOBILEMAPPACKAGE:
        return LocalItem.Type.MOBILE_MAP_PACKAGE;
      case MOBILESCENEPACKAGE:
        return LocalItem.Type.MOBILE_SCENE_PACKAGE;
      case UNKNOWN:
        return LocalItem.Type.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(LocalItem.Type.class, itemType);
    }
    return null;
  }

  /**
   * Reverse of toCoreNavigationConstraint; STAYABOVE becomes STAY_ABOVE.
   */
  public static NavigationConstraint toNavigationConstraint(CoreNavigationConstraint navigationConstraint) {
    switch (navigationConstraint) {
      case NONE:
        return NavigationConstraint.NONE;
      case STAYABOVE:
        return NavigationConstraint.STAY_ABOVE;
      default:
        ConversionErrors.throwCoreToPublic(NavigationConstraint.class, navigationConstraint);
        return null;
    }
  }


  /**
   * Reverse of toCoreViewpointType; null throws NullPointerException.
   */
  public static Viewpoint.Type toViewpointType(CoreViewpointType viewpointType) {
    switch (viewpointType) {
      case CENTERANDSCALE:
        return Viewpoint.Type.CENTER_AND_SCALE;
      case BOUNDINGGEOMETRY:
        return Viewpoint.Type.BOUNDING_GEOMETRY;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreViewpointType " + viewpointType + " to Viewpoint.Type not supported.");
    }
  }

  /**
   * Delegates to Viewpoint.createFromInternal without a null check of its own.
   */
  public static Viewpoint toViewpoint(CoreViewpoint coreViewpoint) {
    return Viewpoint.createFromInternal(coreViewpoint);
  }

  /**
   * Reverse of toCoreStringFieldOption for the four options.
   */
  public static PopupField.StringFieldOption toPopupStringFieldOption(CorePopupStringFieldOption stringFieldOption) {
    switch (stringFieldOption) {
      case SINGLELINE:
        return PopupField.StringFieldOption.SINGLE_LINE;
      case MULTILINE:
        return PopupField.StringFieldOption.MULTI_LINE;
      case RICHTEXT:
        return PopupField.StringFieldOption.RICH_TEXT;
      case UNKNOWN:
        return PopupField.StringFieldOption.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupStringFieldOption " + stringFieldOption
            + " to PopupField.StringFieldOption is not supported.");
    }
  }

  /**
   * Reverse of toCoreDateFormat for all seventeen formats.
   */
  public static PopupFieldFormat.DateFormat toPopupDateFormat(CoreDateFormat dateFormat) {
    switch (dateFormat) {
      case DAYSHORTMONTHYEAR:
        return PopupFieldFormat.DateFormat.DAY_SHORT_MONTH_YEAR;
      case LONGDATE:
        return PopupFieldFormat.DateFormat.LONG_DATE;
      case LONGMONTHDAYYEAR:
        return PopupFieldFormat.DateFormat.LONG_MONTH_DAY_YEAR;
      case LONGMONTHYEAR:
        return PopupFieldFormat.DateFormat.LONG_MONTH_YEAR;
      case SHORTDATE:
        return PopupFieldFormat.DateFormat.SHORT_DATE;
      case SHORTDATELE:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE;
      case SHORTDATELELONGTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME;
      case SHORTDATELELONGTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_LONG_TIME_24;
      case SHORTDATELESHORTTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME;
      case SHORTDATELESHORTTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LE_SHORT_TIME_24;
      case SHORTDATELONGTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME;
      case SHORTDATELONGTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_LONG_TIME_24;
      case SHORTDATESHORTTIME:
        return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME;
      case SHORTDATESHORTTIME24:
        return PopupFieldFormat.DateFormat.SHORT_DATE_SHORT_TIME_24;
      case SHORTMONTHYEAR:
        return PopupFieldFormat.DateFormat.SHORT_MONTH_YEAR;
      case YEAR:
        return PopupFieldFormat.DateFormat.YEAR;
      case UNKNOWN:
        return PopupFieldFormat.DateFormat.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupDateFormat " + dateFormat
            + " to PopupFieldFormat.DateFormat is not supported.");
    }
  }

  /**
   * Reverse of toCoreMediaType for the six media types.
   */
  public static PopupMedia.Type toPopupMediaType(CoreMediaType mediaType) {
    switch (mediaType) {
      case IMAGE:
        return PopupMedia.Type.IMAGE;
      case BARCHART:
        return PopupMedia.Type.BAR_CHART;
      case COLUMNCHART:
        return PopupMedia.Type.COLUMN_CHART;
      case LINECHART:
        return PopupMedia.Type.LINE_CHART;
      case PIECHART:
        return PopupMedia.Type.PIE_CHART;
      case UNKNOWN:
        return PopupMedia.Type.UNKNOWN;
      default:
        throw new UnsupportedOperationException("Conversion from CorePopupMediaType " + mediaType
            + " to PopupMedia.Type is not supported.");
    }
  }

  /**
   * Reverse of toCoreExpressionReturnType; null throws NullPointerException.
   */
  public static PopupExpression.ReturnType toPopupExpressionReturnType(
      CoreExpressionReturnType returnType) {
    switch (returnType) {
      case STRING:
        return PopupExpression.ReturnType.STRING;
      case NUMBER:
        return PopupExpression.ReturnType.NUMBER;
      default:
        ConversionErrors.throwUnsupportedConversion("CorePopupExpressionReturnType", returnType,
            "PopupExpression.ReturnType");
        throw null;
    }
  }

  /*
   * Class that handles generic type conversions from core enums and objects to their public counterparts.
   */
  /**
   * Converts the core "KMLGraphicType" to a public "KmlPlacemark.GraphicType".
   *
   * @param graphicType the "KMLGraphicType" to convert to "KmlPlacemark.GraphicType"
   * @return a "KmlPlacemark.GraphicType" translated from "KMLGraphicType"
   */
  public static KmlPlacemark.GraphicType convertGraphicType(CoreGraphicType graphicType) {
    // Nine graphic types; the extruded ones and MULTIGEOMETRY gain underscores, e.g.
    // EXTRUDEDPOLYLINE to EXTRUDED_POLYLINE.
    switch (graphicType) {
    case NONE:
      return KmlPlacemark.GraphicType.NONE;
    case POINT:
      return KmlPlacemark.GraphicType.POINT;
    case POLYLINE:
      return KmlPlacemark.GraphicType.POLYLINE;
    case POLYGON:
      return KmlPlacemark.GraphicType.POLYGON;
    case EXTRUDEDPOINT:
      return KmlPlacemark.GraphicType.EXTRUDED_POINT;
    case EXTRUDEDPOLYLINE:
      return KmlPlacemark.GraphicType.EXTRUDED_POLYLINE;
    case EXTRUDEDPOLYGON:
      return KmlPlacemark.GraphicType.EXTRUDED_POLYGON;
    case MULTIGEOMETRY:
      return KmlPlacemark.GraphicType.MULTI_GEOMETRY;
    case MODEL:
      return KmlPlacemark.GraphicType.MODEL;
    default:
      ConversionErrors.throwUnsupportedConversion("CoreKMLGraphicType", graphicType, "KmlPlacemark.GraphicType");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Converts the core "KMLTourStatus" to a public "KmlTourStatus".
   *
   * @param tourStatus the "KMLTourStatus" to convert to "KmlTourStatus"
   * @return a "KmlTourStatus" translated from "KMLTourStatus"
   */
  public static KmlTourStatus convertTourStatus(CoreTourStatus tourStatus) {
    // Six tour states; only NOTINITIALIZED changes spelling, to NOT_INITIALIZED.
    switch (tourStatus) {
    case NOTINITIALIZED:
      return KmlTourStatus.NOT_INITIALIZED;
    case INITIALIZING:
      return KmlTourStatus.INITIALIZING;
    case INITIALIZED:
      return KmlTourStatus.INITIALIZED;
    case PAUSED:
      return KmlTourStatus.PAUSED;
    case PLAYING:
      return KmlTourStatus.PLAYING;
    case COMPLETED:
      return KmlTourStatus.COMPLETED;
    default:
      ConversionErrors.throwCoreToPublic(KmlTourStatus.class, tourStatus);
      return null;
    }
  }

  /**
   * Converts the core "KMLViewpointType" to a public "KmlViewpoint.Type".
   *
   * @param viewpointType the "KMLViewpointType" to convert to "KmlViewpoint.Type"
   * @return a "KmlViewpoint.Type" translated from "KMLViewpointType"
   */
  public static KmlViewpoint.Type convertViewpointType(CoreKMLViewpointType viewpointType) {
    // CAMERA keeps its name and LOOKAT becomes LOOK_AT.
    switch (viewpointType) {
    case CAMERA:
      return KmlViewpoint.Type.CAMERA;
    case LOOKAT:
      return KmlViewpoint.Type.LOOK_AT;
    default:
      ConversionErrors.throwUnsupportedConversion("CoreKMLViewpointType", viewpointType, "KmlViewpoint.Type");
      // the call above always throws
      throw null;
    }
  }

  /**
   * Converts the core "CoreAxisOrder" to a public "OgcAxisOrder".
   *
   * @param axisOrder the "CoreAxisOrder" to convert to "OgcAxisOrder"
   * @return a "OgcAxisOrder" translated from "CoreAxisOrder"
   */
  public static OgcAxisOrder convertAxisOrder(CoreAxisOrder axisOrder) {
    // Reverse of toCoreAxisOrder; NOSWAP becomes NO_SWAP.
    switch (axisOrder) {
    case AUTO:
      return OgcAxisOrder.AUTO;
    case SWAP:
      return OgcAxisOrder.SWAP;
    case NOSWAP:
      return OgcAxisOrder.NO_SWAP;
    default:
      ConversionErrors.throwCoreToPublic(OgcAxisOrder.class, axisOrder);
      return null;
    }
  }

  /**
   * Converts the core "CoreWmsVersion" to a public "WmsVersion".
   *
   * @param wmsVersion the "CoreWmsVersion" to convert to "WmsVersion"
   * @return a "WmsVersion" translated from "CoreWmsVersion"
   */
  public static WmsVersion convertWmsVersion(CoreWmsVersion wmsVersion) {
    // Spells the WMS versions out with underscores between the digits: V110 to V1_1_0, V111 to
    // V1_1_1 and V130 to V1_3_0.
    switch (wmsVersion) {
    case V110:
      return WmsVersion.V1_1_0;
    case V111:
      return WmsVersion.V1_1_1;
    case V130:
      return WmsVersion.V1_3_0;
    default:
      ConversionErrors.throwCoreToPublic(WmsVersion.class, wmsVersion);
      return null;
    }
  }

  /**
   * Converts the core "CorePortalItemAccess" to a public "PortalItem.Access". Returns {@code null} if the argument is
   * null.
   *
   * @param access the "CorePortalItemAccess" to convert to "PortalItem.Access"
   * @return a "PortalItem.Access" translated from "CorePortalItemAccess"
   */
  public static PortalItem.Access convertPortalItemAccess(CorePortalItemAccess access) {
    // The if has no braces, so it governs the whole switch; null skips straight to the final
    // return null.
    if (access != null)
      switch (access) {
      case ORGANIZATION:
        return PortalItem.Access.ORGANIZATION;
      case PRIVATE:
        return PortalItem.Access.PRIVATE;
      case PUBLIC:
        return PortalItem.Access.PUBLIC;
      case SHARED:
        return PortalItem.Access.SHARED;
      case UNKNOWN:
        return PortalItem.Access.UNKNOWN;
      default:
        ConversionErrors.throwCoreToPublic(PortalItem.Access.class, access);
        break;
      }
    return null;
  }

  /**
   * Converts the core "CorePortalItemType" to a public "PortalItem.Type". Returns {@code null} if the argument is
   * null.
   *
   * @param type the "CorePortalItemType" to convert to "PortalItem.Type"
   * @return a "PortalItem.Type" translated from "CorePortalItemType"
   */
  public static PortalItem.Type convertPortalItemType(CorePortalItemType type) {
    // Same brace-less guard as convertPortalItemAccess: null skips the switch and returns null.
    // Each Core type maps to the public spelling with underscores restored, the reverse of
    // toCorePortalItemType.
    if (type != null)
      switch (type) {
      case ARCGISPROADDIN:
        return PortalItem.Type.ARCGIS_PRO_ADD_IN;
      case ARCPADPACKAGE:
        return PortalItem.Type.ARCPAD_PACKAGE;
      case CADDRAWING:
        return PortalItem.Type.CAD_DRAWING;
      case CSV:
        return PortalItem.Type.CSV;
      case CITYENGINEWEBSCENE:
        return PortalItem.Type.CITY_ENGINE_WEB_SCENE;
      case CODEATTACHMENT:
        return PortalItem.Type.CODE_ATTACHMENT;
      case CODESAMPLE:
        return PortalItem.Type.CODE_SAMPLE;
      case COLORSET:
        return PortalItem.Type.COLOR_SET;
      case DESKTOPADDIN:
        return PortalItem.Type.DESKTOP_ADD_IN;
      case DESKTOPAPPLICATION:
        return PortalItem.Type.DESKTOP_APPLICATION;
      case DESKTOPAPPLICATIONTEMPLATE:
        return PortalItem.Type.DESKTOP_APPLICATION_TEMPLATE;
      case DESKTOPSTYLE:
        return PortalItem.Type.DESKTOP_STYLE;
      case DOCUMENTLINK:
        return PortalItem.Type.DOCUMENT_LINK;
      case EXPLORERADDIN:
        return PortalItem.Type.EXPLORER_ADD_IN;
      case EXPLORERLAYER:
        return PortalItem.Type.EXPLORER_LAYER;
      case EXPLORERMAP:
        return PortalItem.Type.EXPLORER_MAP;
      case FEATURECOLLECTION:
        return PortalItem.Type.FEATURE_COLLECTION;
      case FEATURECOLLECTIONTEMPLATE:
        return PortalItem.Type.FEATURE_COLLECTION_TEMPLATE;
      case FEATURESERVICE:
        return PortalItem.Type.FEATURE_SERVICE;
      case FILEGEODATABASE:
        return PortalItem.Type.FILE_GEODATABASE;
      case FORM:
        return PortalItem.Type.FORM;
      case GEOCODINGSERVICE:
        return PortalItem.Type.GEOCODING_SERVICE;
      case GEODATASERVICE:
        return PortalItem.Type.GEODATA_SERVICE;
      case GEOMETRYSERVICE:
        return PortalItem.Type.GEOMETRY_SERVICE;
      case GEOPROCESSINGPACKAGE:
        return PortalItem.Type.GEOPROCESSING_PACKAGE;
      case GEOPROCESSINGPACKAGEPROVERSION:
        return PortalItem.Type.GEOPROCESSING_PACKAGE_PRO_VERSION;
      case GEOPROCESSINGSAMPLE:
        return PortalItem.Type.GEOPROCESSING_SAMPLE;
      case GEOPROCESSINGSERVICE:
        return PortalItem.Type.GEOPROCESSING_SERVICE;
      case GLOBEDOCUMENT:
        return PortalItem.Type.GLOBE_DOCUMENT;
      case GLOBESERVICE:
        return PortalItem.Type.GLOBE_SERVICE;
      case IMAGE:
        return PortalItem.Type.IMAGE;
      case IMAGECOLLECTION:
        return PortalItem.Type.IMAGE_COLLECTION;
      case IMAGESERVICE:
        return PortalItem.Type.IMAGE_SERVICE;
      case INSIGHTSMODEL:
        return PortalItem.Type.INSIGHTS_MODEL;
      case INSIGHTSPAGE:
        return PortalItem.Type.INSIGHTS_PAGE;
      case INSIGHTSWORKBOOK:
        return PortalItem.Type.INSIGHTS_WORKBOOK;
      case IWORKKEYNOTE:
        return PortalItem.Type.IWORK_KEYNOTE;
      case IWORKNUMBERS:
        return PortalItem.Type.IWORK_NUMBERS;
      case IWORKPAGES:
        return PortalItem.Type.IWORK_PAGES;
      case KML:
        return PortalItem.Type.KML;
      case KMLCOLLECTION:
        return PortalItem.Type.KML_COLLECTION;
      case LAYER:
        return PortalItem.Type.LAYER;
      case LAYERPACKAGE:
        return PortalItem.Type.LAYER_PACKAGE;
      case LAYOUT:
        return PortalItem.Type.LAYOUT;
      case LOCATORPACKAGE:
        return PortalItem.Type.LOCATOR_PACKAGE;
      case MAPDOCUMENT:
        return PortalItem.Type.MAP_DOCUMENT;
      case MAPPACKAGE:
        return PortalItem.Type.MAP_PACKAGE;
      case MAPSERVICE:
        return PortalItem.Type.MAP_SERVICE;
      case MAPTEMPLATE:
        return PortalItem.Type.MAP_TEMPLATE;
      case MICROSOFTEXCEL:
        return PortalItem.Type.MICROSOFT_EXCEL;
      case MICROSOFTPOWERPOINT:
        return PortalItem.Type.MICROSOFT_POWERPOINT;
      case MICROSOFTWORD:
        return PortalItem.Type.MICROSOFT_WORD;
      case MOBILEAPPLICATION:
        return PortalItem.Type.MOBILE_APPLICATION;
      case MOBILEBASEMAPPACKAGE:
        return PortalItem.Type.MOBILE_BASEMAP_PACKAGE;
      case MOBILEMAPPACKAGE:
        return PortalItem.Type.MOBILE_MAP_PACKAGE;
      case NATIVEAPPLICATION:
        return PortalItem.Type.NATIVE_APPLICATION;
      case NATIVEAPPLICATIONINSTALLER:
        return PortalItem.Type.NATIVE_APPLICATION_INSTALLER;
      case NATIVEAPPLICATIONTEMPLATE:
        return PortalItem.Type.NATIVE_APPLICATION_TEMPLATE;
      case NETCDF:
        return PortalItem.Type.NET_CDF;
      case NETWORKANALYSISSERVICE:
        return PortalItem.Type.NETWORK_ANALYSIS_SERVICE;
      case OPERATIONVIEW:
        return PortalItem.Type.OPERATION_VIEW;
      case OPERATIONSDASHBOARDADDIN:
        return PortalItem.Type.OPERATIONS_DASHBOARD_ADDIN;
      case OPERATIONSDASHBOARDEXTENSION:
        return PortalItem.Type.OPERATIONS_DASHBOARD_EXTENSION;
      case PDF:
        return PortalItem.Type.PDF;
      case PROJECTPACKAGE:
        return PortalItem.Type.PROJECT_PACKAGE;
      case PROJECTTEMPLATE:
        return PortalItem.Type.PROJECT_TEMPLATE;
      case PROMAP:
        return PortalItem.Type.PRO_MAP;
      case PUBLISHEDMAP:
        return PortalItem.Type.PUBLISHED_MAP;
      case RASTERFUNCTIONTEMPLATE:
        return PortalItem.Type.RASTER_FUNCTION_TEMPLATE;
      case RELATIONALDATABASECONNECTION:
        return PortalItem.Type.RELATIONAL_DATABASE_CONNECTION;
      case REPORTTEMPLATE:
        return PortalItem.Type.REPORT_TEMPLATE;
      case RULEPACKAGE:
        return PortalItem.Type.RULE_PACKAGE;
      case SCENEDOCUMENT:
        return PortalItem.Type.SCENE_DOCUMENT;
      case SCENEPACKAGE:
        return PortalItem.Type.SCENE_PACKAGE;
      case SCENESERVICE:
        return PortalItem.Type.SCENE_SERVICE;
      case SERVICEDEFINITION:
        return PortalItem.Type.SERVICE_DEFINITION;
      case SHAPEFILE:
        return PortalItem.Type.SHAPEFILE;
      case STATISTICALDATACOLLECTION:
        return PortalItem.Type.STATISTICAL_DATA_COLLECTION;
      case SYMBOLSET:
        return PortalItem.Type.SYMBOL_SET;
      case TASKFILE:
        return PortalItem.Type.TASK_FILE;
      case TILEPACKAGE:
        return PortalItem.Type.TILE_PACKAGE;
      case VECTORTILEPACKAGE:
        return PortalItem.Type.VECTOR_TILE_PACKAGE;
      case VECTORTILESERVICE:
        return PortalItem.Type.VECTOR_TILE_SERVICE;
      case VISIODOCUMENT:
        return PortalItem.Type.VISIO_DOCUMENT;
      case VR360EXPERIENCE:
        return PortalItem.Type.VR_360_EXPERIENCE;
      case WFS:
        return PortalItem.Type.WFS;
      case WMS:
        return PortalItem.Type.WMS;
      case WMTS:
        return PortalItem.Type.WMTS;
      case WEBMAP:
        return PortalItem.Type.WEBMAP;
      case WEBMAPPINGAPPLICATION:
        return PortalItem.Type.WEB_MAPPING_APPLICATION;
      case WEBSCENE:
        return PortalItem.Type.WEB_SCENE;
      case WINDOWSMOBILEPACKAGE:
        return PortalItem.Type.WINDOWS_MOBILE_PACKAGE;
      case WORKFLOWMANAGERPACKAGE:
        return PortalItem.Type.WORKFLOW_MANAGER_PACKAGE;
      case WORKFLOWMANAGERSERVICE:
        return PortalItem.Type.WORKFLOW_MANAGER_SERVICE;
      case WORKFORCEPROJECT:
        return PortalItem.Type.WORKFORCE_PROJECT;
      // From SQLITEGEODATABASE on the cases are not in alphabetical order, so search the whole
      // list before adding one.
      case SQLITEGEODATABASE:
        return PortalItem.Type.SQLITE_GEODATABASE;
      case MAPAREA:
        return PortalItem.Type.MAP_AREA;
      case HUBINITIATIVE:
        return PortalItem.Type.HUB_INITIATIVE;
      case HUBSITEAPPLICATION:
        return PortalItem.Type.HUB_SITE_APPLICATION;
      case HUBPAGE:
        return PortalItem.Type.HUB_PAGE;
      case APPBUILDEREXTENSION:
        return PortalItem.Type.APP_BUILDER_EXTENSION;
      case APPBUILDERWIDGETPACKAGE:
        return PortalItem.Type.APP_BUILDER_WIDGET_PACKAGE;
      case DASHBOARD:
        return PortalItem.Type.DASHBOARD;
      case ARCGISPROCONFIGURATION:
        return PortalItem.Type.ARCGIS_PRO_CONFIGURATION;
      case CONTENTCATEGORYSET:
        return PortalItem.Type.CONTENT_CATEGORY_SET;
      case INSIGHTSTHEME:
        return PortalItem.Type.INSIGHTS_THEME;
      case MOBILESCENEPACKAGE:
        return PortalItem.Type.MOBILE_SCENE_PACKAGE;
      case ORIENTEDIMAGERYCATALOG:
        return PortalItem.Type.ORIENTED_IMAGERY_CATALOG;
      case ORTHOMAPPINGPROJECT:
        return PortalItem.Type.ORTHO_MAPPING_PROJECT;
      case ORTHOMAPPINGTEMPLATE:
        return PortalItem.Type.ORTHO_MAPPING_TEMPLATE;
      case SOLUTION:
        return PortalItem.Type.SOLUTION;
      case BUILDINGSCENELAYER:
        return PortalItem.Type.BUILDING_SCENE_LAYER;
      case COMPACTTILEPACKAGE:
        return PortalItem.Type.COMPACT_TILE_PACKAGE;
      case DATASTORE:
        return PortalItem.Type.DATA_STORE;
      case DEEPLEARNINGPACKAGE:
        return PortalItem.Type.DEEP_LEARNING_PACKAGE;
      case EXCALIBURIMAGERYPROJECT:
        return PortalItem.Type.EXCALIBUR_IMAGERY_PROJECT;
      case GEOPACKAGE:
        return PortalItem.Type.GEOPACKAGE;
      case MISSION:
        return PortalItem.Type.MISSION;
      case SITEAPPLICATION:
        return PortalItem.Type.SITE_APPLICATION;
      case SITEPAGE:
        return PortalItem.Type.SITE_PAGE;
      case UNKNOWN:
        return PortalItem.Type.UNKNOWN;
      default:
        ConversionErrors.throwUnsupportedConversion("CorePortalItemType", type, "PortalItem.Type");
        // the call above always throws
        throw null;
      }
    return null;
  }

  /**
   * Null returns null; the reverse of toCorePansharpenType.
   */
  public static RGBRenderer.PansharpenType convertPansharpenType(CorePansharpenType pansharpenType){
    RGBRenderer.PansharpenType result = null;
    if(pansharpenType == null)
      return null;
    switch (pansharpenType) {
      case NONE:
        result = RGBRenderer.PansharpenType.NONE;
        break;
      case IHS:
        result = RGBRenderer.PansharpenType.IHS;
        break;
      case BROVEY:
        result = RGBRenderer.PansharpenType.BROVEY;
        break;
      case MEAN:
        result = RGBRenderer.PansharpenType.MEAN;
        break;
      case ESRI:
        result = RGBRenderer.PansharpenType.ESRI;
        break;
      case GRAMSCHMIDT:
        result = RGBRenderer.PansharpenType.GRAM_SCHMIDT;
        break;
      default:
        ConversionErrors.throwCoreToPublic(RGBRenderer.PansharpenType.class, pansharpenType);
        break;
    }

    return result;
  }

  /**
   * There is no null check, so null throws NullPointerException at getRasterType. Image-service,
   * mosaic-dataset and GeoPackage rasters are cast to their Core classes; RASTER goes uncast to
   * the base Raster factory; UNKNOWN throws UnsupportedOperationException.
   */
  public static Raster convertRaster(CoreRaster raster) {
    switch (raster.getRasterType()) {
    case IMAGESERVICERASTER:
      return ImageServiceRaster.createFromInternal((CoreImageServiceRaster)raster);
    case MOSAICDATASETRASTER:
      return MosaicDatasetRaster.createFromInternal((CoreMosaicDatasetRaster)raster);
    case RASTER:
      return Raster.createFromInternal(raster);
    case GEOPACKAGERASTER:
      return GeoPackageRaster.createFromInternal((CoreGeoPackageRaster)raster);
    case UNKNOWN:
      throw new UnsupportedOperationException("Not implemented");
    default:
      ConversionErrors.throwCoreToPublic(Raster.class, raster);
      return null;
    }
  }

  /**
   * Null returns null; the reverse of toCoreSlopeType.
   */
  public static SlopeType convertSlopeType(CoreSlopeType coreSlopeType) {
    SlopeType result = null;
    if (coreSlopeType == null)
      return null;
    switch (coreSlopeType) {
      case NONE:
        result = SlopeType.NONE;
        break;
      case DEGREE:
        result=SlopeType.DEGREE;
        break;
      case PERCENTRISE:
        result=SlopeType.PERCENT_RISE;
        break;
      case SCALED:
        result = SlopeType.SCALED;
        break;
      default:
        ConversionErrors.throwCoreToPublic(CoreSlopeType.class, coreSlopeType);
        break;
    }
    return result;
  }

  /**
   * Null is rejected with IllegalArgumentException naming normalizationType; the reverse of
   * toCoreNormalizationType.
   */
  public static ClassBreaksRenderer.NormalizationType convertNormalizationType(CoreNormalizationType coreNormalizationType) {
    if (coreNormalizationType == null)
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "normalizationType"));
    ClassBreaksRenderer.NormalizationType result = null;
    switch(coreNormalizationType) {
      case BYFIELD:
        result = ClassBreaksRenderer.NormalizationType.BY_FIELD;
        break;
      case BYLOG:
        result = ClassBreaksRenderer.NormalizationType.BY_LOG;
        break;
      case BYPERCENTOFTOTAL:
        result = ClassBreaksRenderer.NormalizationType.BY_PERCENT_OF_TOTAL;
        break;
      case NONE:
        result = ClassBreaksRenderer.NormalizationType.NONE;
        break;
      default:
        ConversionErrors.throwCoreToPublic(ClassBreaksRenderer.NormalizationType.class, coreNormalizationType);
        break;
    }
    return result;
  }

  /* Converts internal Core types to their public counterparts. */
  public static com.esri.arcgisruntime.symbology.ClassBreaksRenderer.RendererClassificationMethod toClassificationMethod(
      CoreClassificationMethod classificationMethod) {
    // Seven classification methods map with underscores added, e.g. GEOMETRICALINTERVAL to
    // GEOMETRICAL_INTERVAL. Unlisted values leave the switch for the helper; null throws
    // NullPointerException.
    switch (classificationMethod) {
      case DEFINEDINTERVAL:
        return RendererClassificationMethod.DEFINED_INTERVAL;
      case EQUALINTERVAL:
        return RendererClassificationMethod.EQUAL_INTERVAL;
      case GEOMETRICALINTERVAL:
        return RendererClassificationMethod.GEOMETRICAL_INTERVAL;
      case NATURALBREAKS:
        return RendererClassificationMethod.NATURAL_BREAKS;
      case QUANTILE:
        return RendererClassificationMethod.QUANTILE;
      case STANDARDDEVIATION:
        return RendererClassificationMethod.STANDARD_DEVIATION;
      case MANUAL:
        return RendererClassificationMethod.MANUAL;
    }
    ConversionErrors.throwCoreToPublic(RendererClassificationMethod.class, classificationMethod);
    return null;
  }

  /**
   * Null returns null. Only dash effects have a public class; any other effect type leaves the
   * switch and reaches throwUnsupportedConversion.
   */
  public static com.esri.arcgisruntime.symbology.GeometricEffect toGeometricEffect(CoreGeometricEffect geometricEffect) {
    if (geometricEffect == null) {
      return null;
    }
    switch (geometricEffect.getGeometricEffectType()) {
      case DASHGEOMETRICEFFECT:
        return DashGeometricEffect.createFromInternal((CoreDashGeometricEffect) geometricEffect);
    }
    ConversionErrors.throwUnsupportedConversion("CoreGeometricEffect", geometricEffect, "GeometricEffect");
    // Appeases the compiler. Unreachable code.
    throw null;
  }

  /**
   * Null is rejected with IllegalArgumentException naming angleAlignment; the reverse of
   * toCoreAngleAlignment.
   */
  public static com.esri.arcgisruntime.symbology.MarkerSymbol.AngleAlignment toAngleAlignment(
      CoreAngleAlignment angleAlignment) {
    if (angleAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "angleAlignment"));
    }
    switch (angleAlignment) {
      case MAP:
        return AngleAlignment.MAP;
      case SCREEN:
        return AngleAlignment.SCREEN;
    }
    ConversionErrors.throwCoreToPublic(AngleAlignment.class, angleAlignment);
    return null;
  }

  /**
   * Null returns null; the reverse of toCoreExtrusionMode.
   */
  public static ExtrusionMode toExtrusionMode(CoreExtrusionMode extrusionMode) {
    if (extrusionMode == null) {
      return null;
    }
    switch (extrusionMode) {
      case ABSOLUTEHEIGHT:
        return ExtrusionMode.ABSOLUTE_HEIGHT;
      case BASEHEIGHT:
        return ExtrusionMode.BASE_HEIGHT;
      case MAXIMUM:
        return ExtrusionMode.MAXIMUM;
      case MINIMUM:
        return ExtrusionMode.MINIMUM;
      case NONE:
        return ExtrusionMode.NONE;
    }
    ConversionErrors.throwCoreToPublic(ExtrusionMode.class, extrusionMode);
    return null;
  }

  /**
   * Null returns null. Simple, class-breaks, unique-value, unsupported and heatmap renderers are
   * cast and wrapped; any other renderer type throws UnsupportedOperationException("Not
   * implemented").
   */
  public static Renderer toRenderer(CoreRenderer renderer) {
    if (renderer == null) {
      return null;
    }
    switch (renderer.getRendererType()) {
      case SIMPLERENDERER:
        return SimpleRenderer.createFromInternal((CoreSimpleRenderer) renderer);
      case CLASSBREAKSRENDERER:
        return ClassBreaksRenderer.createFromInternal((CoreClassBreaksRenderer) renderer);
      case UNIQUEVALUERENDERER:
        return UniqueValueRenderer.createFromInternal((CoreUniqueValueRenderer) renderer);
      case UNSUPPORTEDRENDERER:
        return UnsupportedRenderer.createFromInternal((CoreUnsupportedRenderer) renderer);
      case HEATMAPRENDERER:
        return HeatmapRenderer.createFromInternal((CoreHeatmapRenderer) renderer);
    }
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Reverse of toCoreRotationType, but without its null check: null throws NullPointerException
   * here.
   */
  public static RotationType toRotationType(CoreRotationType rotationType) {
    switch (rotationType) {
      case ARITHMETIC:
        return RotationType.ARITHMETIC;
      case GEOGRAPHIC:
        return RotationType.GEOGRAPHIC;
    }
    ConversionErrors.throwCoreToPublic(RotationType.class, rotationType);
    return null;
  }

  /**
   * Reverse of toCoreAnchorPosition; the error message is built from the two classes' simple names
   * rather than from the value.
   */
  public static SceneSymbol.AnchorPosition toAnchorPosition(CoreAnchorPosition coreAnchorPosition) {
    switch (coreAnchorPosition) {
      case BOTTOM:
        return SceneSymbol.AnchorPosition.BOTTOM;
      case CENTER:
        return SceneSymbol.AnchorPosition.CENTER;
      case TOP:
        return SceneSymbol.AnchorPosition.TOP;
      case ORIGIN:
        return SceneSymbol.AnchorPosition.ORIGIN;
      default:
        throw new UnsupportedOperationException("Conversion from " + CoreAnchorPosition.class.getSimpleName() + " to " + SceneSymbol.AnchorPosition.class.getSimpleName() + " is not supported.");
    }
  }

  /**
   * Null is rejected with IllegalArgumentException naming style; the reverse of
   * toCoreSimpleFillSymbolStyle.
   */
  public static com.esri.arcgisruntime.symbology.SimpleFillSymbol.Style toSimpleFillSymbolStyle(CoreSimpleFillSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case BACKWARDDIAGONAL:
        return SimpleFillSymbol.Style.BACKWARD_DIAGONAL;
      case CROSS:
        return SimpleFillSymbol.Style.CROSS;
      case DIAGONALCROSS:
        return SimpleFillSymbol.Style.DIAGONAL_CROSS;
      case FORWARDDIAGONAL:
        return SimpleFillSymbol.Style.FORWARD_DIAGONAL;
      case HORIZONTAL:
        return SimpleFillSymbol.Style.HORIZONTAL;
      case NULL:
        return SimpleFillSymbol.Style.NULL;
      case SOLID:
        return SimpleFillSymbol.Style.SOLID;
      case VERTICAL:
        return SimpleFillSymbol.Style.VERTICAL;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleFillSymbolStyle " + style + " to SimpleFillSymbol.Style not supported.");
    }
  }

  /**
   * Reverse of toCoreLineMarkerPlacement; BEGINANDEND becomes BEGIN_AND_END.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerPlacement toSimpleLineSymbolMarkerPlacement(CoreSimpleLineSymbolMarkerPlacement markerPlacement) {
    switch (markerPlacement) {
      case BEGIN:
        return MarkerPlacement.BEGIN;
      case END:
        return MarkerPlacement.END;
      case BEGINANDEND:
        return MarkerPlacement.BEGIN_AND_END;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolMarkerPlacement " + markerPlacement + " to SimpleLineSymbol.MarkerPlacement not supported.");
    }
  }

  /**
   * Reverse of toCoreLineMarkerStyle for NONE and ARROW.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.MarkerStyle toSimpleLineSymbolMarkerStyle(CoreSimpleLineSymbolMarkerStyle markerStyle) {
    switch (markerStyle) {
      case NONE:
        return MarkerStyle.NONE;
      case ARROW:
        return MarkerStyle.ARROW;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolMarkerStyle " + markerStyle + " to SimpleLineSymbol.MarkerStyle not supported.");
    }
  }

  /**
   * Null is rejected with IllegalArgumentException naming style; the reverse of
   * toCoreSimpleLineSymbolStyle.
   */
  public static com.esri.arcgisruntime.symbology.SimpleLineSymbol.Style toSimpleLineSymbolStyle(CoreSimpleLineSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case DASH:
        return SimpleLineSymbol.Style.DASH;
      case DASHDOT:
        return SimpleLineSymbol.Style.DASH_DOT;
      case DASHDOTDOT:
        return SimpleLineSymbol.Style.DASH_DOT_DOT;
      case DOT:
        return SimpleLineSymbol.Style.DOT;
      case NULL:
        return SimpleLineSymbol.Style.NULL;
      case SOLID:
        return SimpleLineSymbol.Style.SOLID;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleLineSymbolStyle " + style + " to SimpleLineSymbol.Style not supported.");
    }
  }

  /**
   * Reverse of toCoreSimpleMarkerSceneSymbolStyle, with no null check: null throws
   * NullPointerException.
   */
  public static com.esri.arcgisruntime.symbology.SimpleMarkerSceneSymbol.Style toSimpleMarkerSceneSymbolStyle(CoreSimpleMarkerSceneSymbolStyle style) {
    switch (style) {
      case CUBE:
        return SimpleMarkerSceneSymbol.Style.CUBE;
      case CONE:
        return SimpleMarkerSceneSymbol.Style.CONE;
      case CYLINDER:
        return SimpleMarkerSceneSymbol.Style.CYLINDER;
      case DIAMOND:
        return SimpleMarkerSceneSymbol.Style.DIAMOND;
      case SPHERE:
        return SimpleMarkerSceneSymbol.Style.SPHERE;
      case TETRAHEDRON:
        return SimpleMarkerSceneSymbol.Style.TETRAHEDRON;
    }
    ConversionErrors.throwCoreToPublic(SimpleMarkerSceneSymbol.Style.class, style);
    return null;
  }

  /**
   * Null is rejected with IllegalArgumentException naming style; the reverse of
   * toCoreSimpleMarkerSymbolStyle.
   */
  public static com.esri.arcgisruntime.symbology.SimpleMarkerSymbol.Style toSimpleMarkerSymbolStyle(CoreSimpleMarkerSymbolStyle style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    switch (style) {
      case CIRCLE:
        return SimpleMarkerSymbol.Style.CIRCLE;
      case CROSS:
        return SimpleMarkerSymbol.Style.CROSS;
      case DIAMOND:
        return SimpleMarkerSymbol.Style.DIAMOND;
      case SQUARE:
        return SimpleMarkerSymbol.Style.SQUARE;
      case TRIANGLE:
        return SimpleMarkerSymbol.Style.TRIANGLE;
      case X:
        return SimpleMarkerSymbol.Style.X;
      default:
        throw new UnsupportedOperationException("Conversion from CoreSimpleMarkerSymbolStyle " + style + " to SimpleMarkerSymbol.Style not supported.");
    }
  }

  /**
   * Reads CoreStrokeCapStyle, not the CoreCapStyle produced by toCoreCapStyle; BUTT, ROUND and
   * SQUARE map by name.
   */
  public static CapStyle toStrokeCapStyle(CoreStrokeCapStyle capStyle) {
    switch (capStyle) {
      case BUTT:
        return CapStyle.BUTT;
      case ROUND:
        return CapStyle.ROUND;
      case SQUARE:
        return CapStyle.SQUARE;
    }
    ConversionErrors.throwCoreToPublic(CoreStrokeCapStyle.class, capStyle);
    return null;
  }

  /**
   * Reverse of toCoreLineStyle3D.
   */
  public static LineStyle3D toLineStyle3D(CoreLineStyle3D lineStyle3D) {
    switch (lineStyle3D) {
      case TUBE:
        return LineStyle3D.TUBE;
      case STRIP:
        return LineStyle3D.STRIP;
    }
    ConversionErrors.throwCoreToPublic(CoreLineStyle3D.class, lineStyle3D);
    return null;
  }

  /**
   * Null returns null. Thirteen symbol types are cast to their Core classes and wrapped in the
   * matching public class; UNSUPPORTEDSYMBOL and UNKNOWN share the base Symbol factory; any other
   * type throws UnsupportedOperationException quoting it.
   */
  public static Symbol toSymbol(CoreSymbol symbol) {
    if (symbol == null) {
      return null;
    }
    switch (symbol.getSymbolType()) {
      case SIMPLEMARKERSYMBOL:
        return SimpleMarkerSymbol.createFromInternal((CoreSimpleMarkerSymbol) symbol);
      case PICTUREMARKERSYMBOL:
        return PictureMarkerSymbol.createFromInternal((CorePictureMarkerSymbol) symbol);
      case PICTUREFILLSYMBOL:
        return PictureFillSymbol.createFromInternal((CorePictureFillSymbol) symbol);
      case SIMPLELINESYMBOL:
        return SimpleLineSymbol.createFromInternal((CoreSimpleLineSymbol) symbol);
      case SIMPLEFILLSYMBOL:
        return SimpleFillSymbol.createFromInternal((CoreSimpleFillSymbol) symbol);
      case TEXTSYMBOL:
        return TextSymbol.createFromInternal((CoreTextSymbol) symbol);
      case COMPOSITESYMBOL:
        return CompositeSymbol.createFromInternal((CoreCompositeSymbol) symbol);
      case DISTANCECOMPOSITESCENESYMBOL:
        return DistanceCompositeSceneSymbol.createFromInternal((CoreDistanceCompositeSceneSymbol) symbol);
      case MODELSCENESYMBOL:
        return ModelSceneSymbol.createFromInternal((CoreModelSceneSymbol) symbol);
      case SIMPLEMARKERSCENESYMBOL:
        return SimpleMarkerSceneSymbol.createFromInternal((CoreSimpleMarkerSceneSymbol) symbol);
      case MULTILAYERPOINTSYMBOL:
        return MultilayerPointSymbol.createFromInternal((CoreMultilayerPointSymbol) symbol);
      case MULTILAYERPOLYGONSYMBOL:
        return MultilayerPolygonSymbol.createFromInternal((CoreMultilayerPolygonSymbol) symbol);
      case MULTILAYERPOLYLINESYMBOL:
        return MultilayerPolylineSymbol.createFromInternal((CoreMultilayerPolylineSymbol) symbol);
      case UNSUPPORTEDSYMBOL:
      // UNSUPPORTEDSYMBOL falls through to UNKNOWN, so both pass the uncast Core symbol to the
      // base class.
      case UNKNOWN:
        return com.esri.arcgisruntime.symbology.Symbol.createFromInternal(symbol);
    }
    throw new UnsupportedOperationException("Symbol type not yet implemented: " + symbol.getSymbolType());
  }

  /**
   * Reads CoreSymbolAnchorPlacementMode, not the CoreAnchorPlacementMode written by
   * toCoreAnchorPlacementMode.
   */
  public static PlacementMode toSymbolAnchorPlacementMode(CoreSymbolAnchorPlacementMode mode) {
    switch (mode) {
      case RELATIVE:
        return SymbolAnchor.PlacementMode.RELATIVE;
      case ABSOLUTE:
        return SymbolAnchor.PlacementMode.ABSOLUTE;
    }
    ConversionErrors.throwCoreToPublic(CoreSymbolAnchorPlacementMode.class, mode);
    return null;
  }

  /**
   * Null returns null. Six symbol layer kinds are cast and wrapped, and the plain SYMBOLLAYER goes
   * uncast to the base factory; any other kind leaves the switch for throwUnsupportedConversion.
   */
  public static com.esri.arcgisruntime.symbology.SymbolLayer toSymbolLayer(CoreSymbolLayer symbolLayer) {
    if (symbolLayer == null) {
      return null;
    }
    switch (symbolLayer.getSymbolLayerType()) {
      case SOLIDFILLSYMBOLLAYER:
        return SolidFillSymbolLayer.createFromInternal((CoreSolidFillSymbolLayer) symbolLayer);
      case SOLIDSTROKESYMBOLLAYER:
        return SolidStrokeSymbolLayer.createFromInternal((CoreSolidStrokeSymbolLayer) symbolLayer);
      case HATCHFILLSYMBOLLAYER:
        return HatchFillSymbolLayer.createFromInternal((CoreHatchFillSymbolLayer) symbolLayer);
      case VECTORMARKERSYMBOLLAYER:
        return VectorMarkerSymbolLayer.createFromInternal((CoreVectorMarkerSymbolLayer) symbolLayer);
      case PICTUREMARKERSYMBOLLAYER:
        return PictureMarkerSymbolLayer.createFromInternal((CorePictureMarkerSymbolLayer) symbolLayer);
      case PICTUREFILLSYMBOLLAYER:
        return PictureFillSymbolLayer.createFromInternal((CorePictureFillSymbolLayer) symbolLayer);
      case SYMBOLLAYER:
        return com.esri.arcgisruntime.symbology.SymbolLayer.createFromInternal(symbolLayer);
    }
    ConversionErrors.throwUnsupportedConversion("CoreSymbolLayer", symbolLayer, "SymbolLayer");
    // Appeases the compiler. Unreachable code.
    throw null;
  }

  /**
   * Reverse of toCoreSymbolSizeUnits.
   */
  public static SymbolSizeUnits toSymbolSizeUnits(CoreSymbolSizeUnits coreSymbolSizeUnit) {
    switch (coreSymbolSizeUnit) {
      case DIPS:
        return SymbolSizeUnits.DIPS;
      case METERS:
        return SymbolSizeUnits.METERS;
    }
    ConversionErrors.throwCoreToPublic(CoreSymbolSizeUnits.class, coreSymbolSizeUnit);
    return null;
  }

	/**
	 * Null is rejected with IllegalArgumentException naming fontDecoration; LINETHROUGH becomes
	 * LINE_THROUGH. The default assigns null after the helper so the local is assigned on every
	 * path.
	 */
	public static TextSymbol.FontDecoration toFontDecoration(CoreFontDecoration fontDecoration) {
    if (fontDecoration == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontDecoration"));
    }
    TextSymbol.FontDecoration textSymbolFontDecoration;
    switch (fontDecoration) {
    case LINETHROUGH:
      textSymbolFontDecoration = TextSymbol.FontDecoration.LINE_THROUGH;
      break;
    case NONE:
      textSymbolFontDecoration = TextSymbol.FontDecoration.NONE;
      break;
    case UNDERLINE:
      textSymbolFontDecoration = TextSymbol.FontDecoration.UNDERLINE;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.FontDecoration.class, fontDecoration);
      textSymbolFontDecoration = null;
    }
    return textSymbolFontDecoration;
  }

  /**
   * Reverse of toCoreFontStyle, with the same null rule and the same null assignment in the
   * default.
   */
  public static TextSymbol.FontStyle toFontStyle(CoreFontStyle fontStyle) {
    if (fontStyle == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontStyle"));
    }
    TextSymbol.FontStyle textSymbolFontStyle;
    switch (fontStyle) {
    case ITALIC:
      textSymbolFontStyle = TextSymbol.FontStyle.ITALIC;
      break;
    case NORMAL:
      textSymbolFontStyle = TextSymbol.FontStyle.NORMAL;
      break;
    case OBLIQUE:
      textSymbolFontStyle = TextSymbol.FontStyle.OBLIQUE;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.FontStyle.class, fontStyle);
      textSymbolFontStyle = null;
    }
    return textSymbolFontStyle;
  }

  /**
   * Reverse of toCoreFontWeight for BOLD and NORMAL.
   */
  public static TextSymbol.FontWeight toFontWeight(CoreFontWeight fontWeight) {
    if (fontWeight == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fontWeight"));
    }
    TextSymbol.FontWeight textSymbolFontWeight;
    switch (fontWeight) {
    case BOLD:
      textSymbolFontWeight = TextSymbol.FontWeight.BOLD;
      break;
    case NORMAL:
      textSymbolFontWeight = TextSymbol.FontWeight.NORMAL;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.FontWeight.class, fontWeight);
      textSymbolFontWeight = null;
    }
    return textSymbolFontWeight;
  }

  /**
   * Reverse of toCoreHorizontalAlignment; null is rejected with the same hAlign message.
   */
  public static TextSymbol.HorizontalAlignment toHorizontalAlignment(CoreHorizontalAlignment horizontalAlignment) {
    if (horizontalAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "hAlign"));
    }
    TextSymbol.HorizontalAlignment hAlignment;
    switch (horizontalAlignment) {
    case CENTER:
      hAlignment = TextSymbol.HorizontalAlignment.CENTER;
      break;
    case LEFT:
      hAlignment = TextSymbol.HorizontalAlignment.LEFT;
      break;
    case RIGHT:
      hAlignment = TextSymbol.HorizontalAlignment.RIGHT;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.HorizontalAlignment.class, horizontalAlignment);
      hAlignment = null;
    }
    return hAlignment;
  }

  /**
   * Reverse of toCoreVerticalAlignment; null is rejected with the same vAlign message.
   */
  public static TextSymbol.VerticalAlignment toVerticalAlignment(CoreVerticalAlignment verticalAlignment) {
    if (verticalAlignment == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "vAlign"));
    }
    TextSymbol.VerticalAlignment vAlignment;
    switch (verticalAlignment) {
    case BOTTOM:
      vAlignment = TextSymbol.VerticalAlignment.BOTTOM;
      break;
    case MIDDLE:
      vAlignment = TextSymbol.VerticalAlignment.MIDDLE;
      break;
    case TOP:
      vAlignment = TextSymbol.VerticalAlignment.TOP;
      break;
    default:
      ConversionErrors.throwCoreToPublic(TextSymbol.VerticalAlignment.class, verticalAlignment);
      vAlignment = null;
    }
    return vAlignment;
  }

  /**
   * Delegates to LocatorInfo.createFromInternal with no null check of its own.
   */
  public static LocatorInfo toLocatorInfo(CoreLocatorInfo coreLocatorInfo) {
    return LocatorInfo.createFromInternal(coreLocatorInfo);
  }

  /**
   * Reverse of toCoreAttachmentSyncDirection.
   */
  public static GenerateGeodatabaseParameters.AttachmentSyncDirection toAttachmentSyncDirection(CoreAttachmentSyncDirection attachmentSyncDirection) {
    switch (attachmentSyncDirection) {
    case BIDIRECTIONAL:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.BIDIRECTIONAL;
    case UPLOAD:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.UPLOAD;
    case NONE:
      return GenerateGeodatabaseParameters.AttachmentSyncDirection.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreAttachmentSyncDirection " + attachmentSyncDirection + " to GenerateGeodatabaseParameters.AttachmentSyncDirection not supported.");
    }
  }

  /**
   * Reverse of toCoreGenerateLayerOption; USEFILTER becomes USE_FILTER.
   */
  public static GenerateLayerOption.QueryOption toGenerateLayerQueryOption(CoreGenerateLayerQueryOption coreQueryOption) {

    switch (coreQueryOption) {
    case ALL:
      return GenerateLayerOption.QueryOption.ALL;
    case NONE:
      return GenerateLayerOption.QueryOption.NONE;
    case USEFILTER:
      return GenerateLayerOption.QueryOption.USE_FILTER;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGenerateLayerQueryOption " + coreQueryOption + " to GenerateLayerOption.Query not supported.");
    }
   }

  /**
   * Reverse of toCoreSyncDirection for the four directions.
   */
  public static SyncGeodatabaseParameters.SyncDirection toSyncDirection(CoreSyncDirection syncDirection) {

    switch (syncDirection) {
    case BIDIRECTIONAL:
      return SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL;
    case UPLOAD:
      return SyncGeodatabaseParameters.SyncDirection.UPLOAD;
    case DOWNLOAD:
      return SyncGeodatabaseParameters.SyncDirection.DOWNLOAD;
    case NONE:
      return SyncGeodatabaseParameters.SyncDirection.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreSyncDirection " + syncDirection + " to SyncGeodatabaseParameters.SyncDirection not supported.");
    }
  }

  /**
   * Null returns null. Reads CoreGeoprocessingLinearUnits, a different type from the
   * CoreGeoprocessingLinearUnit2 that toCoreLinearUnit writes; the eleven constants map with
   * underscores added.
   */
  public static GeoprocessingLinearUnit.Unit toLinearUnit(CoreGeoprocessingLinearUnits linearUnit) {
    if (linearUnit == null) {
      return null;
    }
    GeoprocessingLinearUnit.Unit linearUnitsL;
    switch (linearUnit) {
    case CENTIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.CENTIMETER;
      break;
    case DECIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.DECIMETER;
      break;
    case KILOMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.KILOMETER;
      break;
    case METER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.METER;
      break;
    case MILLIMETER:
      linearUnitsL = GeoprocessingLinearUnit.Unit.MILLIMETER;
      break;
    case POINT:
      linearUnitsL = GeoprocessingLinearUnit.Unit.POINT;
      break;
    case USNAUTICALMILE:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_NAUTICAL_MILE;
      break;
    case USSURVEYFOOT:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_FOOT;
      break;
    case USSURVEYINCH:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_INCH;
      break;
    case USSURVEYMILE:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_MILE;
      break;
    case USSURVEYYARD:
      linearUnitsL = GeoprocessingLinearUnit.Unit.US_SURVEY_YARD;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingLinearUnits " + linearUnit + " to GeoprocessingLinearUnit.Unit not supported.");
    }
    return linearUnitsL;
  }

  /**
   * Reverse of toCoreGeoprocessingParameterType for the eleven types; null throws
   * NullPointerException.
   */
  public static GeoprocessingParameter.Type toParameterType(CoreGeoprocessingParameterType paramType) {

    GeoprocessingParameter.Type type;
    switch (paramType) {
    case GEOPROCESSINGBOOLEAN:
      type = GeoprocessingParameter.Type.GEOPROCESSING_BOOLEAN;
      break;
    case GEOPROCESSINGDATAFILE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DATA_FILE;
      break;
    case GEOPROCESSINGDATE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DATE;
      break;
    case GEOPROCESSINGDOUBLE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_DOUBLE;
      break;
    case GEOPROCESSINGLINEARUNIT:
      type = GeoprocessingParameter.Type.GEOPROCESSING_LINEAR_UNIT;
      break;
    case GEOPROCESSINGLONG:
      type = GeoprocessingParameter.Type.GEOPROCESSING_LONG;
      break;
    case GEOPROCESSINGMULTIVALUE:
      type = GeoprocessingParameter.Type.GEOPROCESSING_MULTI_VALUE;
      break;
    case GEOPROCESSINGUNKNOWNPARAMETER:
      type = GeoprocessingParameter.Type.GEOPROCESSING_UNKNOWN_PARAMETER;
      break;
    case GEOPROCESSINGRASTER:
      type = GeoprocessingParameter.Type.GEOPROCESSING_RASTER;
      break;
    case GEOPROCESSINGSTRING:
      type = GeoprocessingParameter.Type.GEOPROCESSING_STRING;
      break;
    case GEOPROCESSINGFEATURES:
      type = GeoprocessingParameter.Type.GEOPROCESSING_FEATURES;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingParameterType " + paramType + " to GeoprocessingParameter.Type not supported.");
    }
    return type;
  }

  /**
   * Null returns null. Eleven parameter kinds are cast and wrapped. Unlike the other dispatchers,
   * a kind without a case also returns null instead of throwing, so callers must handle null for
   * non-null input too.
   */
  public static GeoprocessingParameter toGeoprocessingParameter(CoreGeoprocessingParameter param) {

    if (param != null) {

      switch (param.getParameterType()) {
      case GEOPROCESSINGBOOLEAN:
        return GeoprocessingBoolean.createFromInternal((CoreGeoprocessingBoolean) param);
      case GEOPROCESSINGDATE:
        return GeoprocessingDate.createFromInternal((CoreGeoprocessingDate) param);
      case GEOPROCESSINGLONG:
        return GeoprocessingLong.createFromInternal((CoreGeoprocessingLong) param);
      case GEOPROCESSINGDOUBLE:
        return GeoprocessingDouble.createFromInternal((CoreGeoprocessingDouble) param);
      case GEOPROCESSINGLINEARUNIT:
        return GeoprocessingLinearUnit.createFromInternal((CoreGeoprocessingLinearUnit) param);
      case GEOPROCESSINGSTRING:
        return GeoprocessingString.createFromInternal((CoreGeoprocessingString) param);
      case GEOPROCESSINGMULTIVALUE:
        return GeoprocessingMultiValue.createFromInternal((CoreGeoprocessingMultiValue) param);
      case GEOPROCESSINGDATAFILE:
        return GeoprocessingDataFile.createFromInternal((CoreGeoprocessingDataFile) param);
      case GEOPROCESSINGFEATURES:
        return GeoprocessingFeatures.createFromInternal((CoreGeoprocessingFeatures) param);
      case GEOPROCESSINGRASTER:
        return GeoprocessingRaster.createFromInternal((CoreGeoprocessingRaster) param);
      case GEOPROCESSINGUNKNOWNPARAMETER:
        return GeoprocessingUnknownParameter.createFromInternal((CoreGeoprocessingUnknownParameter) param);
      default:
        return null;
      }
    }
    return null;
  }

  /**
   * Null returns null; INPUT and OUTPUT map by name and other values throw
   * UnsupportedOperationException.
   */
  public static GeoprocessingParameterInfo.Direction toParameterDirection(CoreGeoprocessingParameterDirection direction) {
    if (direction != null) {
      GeoprocessingParameterInfo.Direction paramDirection;
      switch (direction) {
      case INPUT:
        paramDirection = GeoprocessingParameterInfo.Direction.INPUT;
        break;
      case OUTPUT:
        paramDirection = GeoprocessingParameterInfo.Direction.OUTPUT;
        break;
      default:
        throw new UnsupportedOperationException(
            "Conversion from CoreGeoprocessingParameterDirection " + direction + " to GeoprocessingParameterInfo.Direction not supported.");
      }
      return paramDirection;
    }
    return null;
  }

  /**
   * Null returns null; the reverse of toCoreExecutionType.
   */
  public static GeoprocessingParameters.ExecutionType toExecutionType(CoreGeoprocessingExecutionType executionType) {
    if (executionType == null) {
      return null;
    }
    GeoprocessingParameters.ExecutionType jobType;
    switch (executionType) {
    case ASYNCHRONOUSSUBMIT:
      jobType = GeoprocessingParameters.ExecutionType.ASYNCHRONOUS_SUBMIT;
      break;
    case SYNCHRONOUSEXECUTE:
      jobType = GeoprocessingParameters.ExecutionType.SYNCHRONOUS_EXECUTE;
      break;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreGeoprocessingExecutionType " + executionType + " to GeoprocessingParameters.ExecutionType not supported.");
    }
    return jobType;
  }

  /**
   * Reverse of toCoreDestinationTableRowFilter; RELATEDONLY becomes RELATED_ONLY.
   */
  public static GenerateOfflineMapParameters.DestinationTableRowFilter toDestinationTableRowFilter(CoreDestinationTableRowFilter destinationTableRowFilter) {
    switch (destinationTableRowFilter) {
    case ALL:
      return GenerateOfflineMapParameters.DestinationTableRowFilter.ALL;
    case RELATEDONLY:
      return GenerateOfflineMapParameters.DestinationTableRowFilter.RELATED_ONLY;
    default:
      ConversionErrors.throwCoreToPublic(GenerateOfflineMapParameters.DestinationTableRowFilter.class, destinationTableRowFilter);
      return null;
    }
  }

  /**
   * Reverse of toCoreReturnLayerAttachmentOption.
   */
  public static GenerateOfflineMapParameters.ReturnLayerAttachmentOption toReturnLayerAttachmentOption(
      CoreReturnLayerAttachmentOption returnLayerAttachmentOption) {
    switch (returnLayerAttachmentOption) {
    case ALLLAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.ALL_LAYERS;
    case READONLYLAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.READ_ONLY_LAYERS;
    case EDITABLELAYERS:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.EDITABLE_LAYERS;
    case NONE:
      return GenerateOfflineMapParameters.ReturnLayerAttachmentOption.NONE;
    default:
      throw new UnsupportedOperationException(
          "Conversion from CoreReturnLayerAttachmentOption " + returnLayerAttachmentOption + " to GenerateOfflineMapParameters.ReturnLayerAttachmentOption not supported.");
    }
  }

  /**
   * Three key types map with underscores added, e.g. EXPORTVECTORTILES to EXPORT_VECTOR_TILES.
   */
  public static OfflineMapParametersKey.Type toOfflineMapParametersKeyType(CoreOfflineMapParametersKeyType keyType) {
    switch (keyType) {
    case GENERATEGEODATABASE:
      return OfflineMapParametersKey.Type.GENERATE_GEODATABASE;
    case EXPORTVECTORTILES:
      return OfflineMapParametersKey.Type.EXPORT_VECTOR_TILES;
    case EXPORTTILECACHE:
      return OfflineMapParametersKey.Type.EXPORT_TILE_CACHE;
    default:
      ConversionErrors.throwCoreToPublic(OfflineMapParametersKey.Type.class, keyType);
      return null;
    }
  }

  /**
   * Null returns null; otherwise CalendarConverter builds the Calendar from
   * dateTime.getDateTime(). This is the reverse of toCoreDateTime.
   */
  public static Calendar toCalendar(CoreDateTime dateTime) {

    return dateTime != null ? CalendarConverter.toCalendar(dateTime.getDateTime()) : null;
  }

  /**
   * Decodes a Core bit mask of layer view states: 0x01 ACTIVE, 0x02 NOT_VISIBLE, 0x04
   * OUT_OF_SCALE, 0x08 LOADING, 0x10 ERROR. Each test compares the masked value with the bit
   * itself, so it is true exactly when that bit is set. Example: 0x12 (18) gives {NOT_VISIBLE,
   * ERROR}. Bits above 0x10 are ignored, so 0x20 alone gives an empty set.
   */
  public static EnumSet<LayerViewStatus> toLayerViewStatuses(int layerViewStatuses) {

    final List<LayerViewStatus> statuses = new ArrayList<>();

    if ((layerViewStatuses & 0x0001) == 1) {
      statuses.add(LayerViewStatus.ACTIVE);
    }

    if ((layerViewStatuses & 0x0010) == 16) {
      statuses.add(LayerViewStatus.ERROR);
    }

    if ((layerViewStatuses & 0x0008) == 8) {
      statuses.add(LayerViewStatus.LOADING);
    }

    if ((layerViewStatuses & 0x0002) == 2) {
      statuses.add(LayerViewStatus.NOT_VISIBLE);
    }

    if ((layerViewStatuses & 0x0004) == 4) {
      statuses.add(LayerViewStatus.OUT_OF_SCALE);
    }

    // EnumSet.copyOf on a plain List throws IllegalArgumentException when the list is empty. A
    // mask with none of the five bits set, such as 0, therefore returns an empty set instead.
    return statuses.isEmpty() ? EnumSet.noneOf(LayerViewStatus.class) : EnumSet.copyOf(statuses);
  }

  /**
   * Splits an ARGB int into bytes and builds a CoreRGBColor from bits 16-23, 8-15, 0-7 and 24-31
   * in that order. The & 0xFF after each shift drops the sign extension of >>. Example: 0x80FF4000
   * gives 255, 64, 0 and 128.
   */
  public static CoreColor toCoreColor(int color) {
    return new CoreRGBColor((short) ((color >> 16) & 0xFF), (short) ((color >> 8) & 0xFF), (short) (color & 0xFF), (short) ((color >> 24) & 0xFF));
  }

  /**
   * Copies a Core dictionary whose keys are layers into an unmodifiable Java map, converting keys
   * and values with CoreElementConverter. It consumes its argument: the keys array and the
   * dictionary itself are disposed before returning, so the caller must not use coreDictionary
   * afterwards. A null dictionary throws NullPointerException at getKeys.
   */
  public static Map<Layer, Object> toMap(CoreDictionary coreDictionary) {

    HashMap<Layer, Object> dictionary = new HashMap<>();
    CoreArray keys = coreDictionary.getKeys();

    // If getKeys returns null, the loop and the keys disposal are skipped, the dictionary is still
    // disposed, and an empty map is returned.
    if (keys != null) {
      for (long i = 0; i < keys.size(); i++) {
        CoreElement key = keys.getElement(i);
        // Each converted key is cast to Layer, so a key element that converts to anything else
        // throws ClassCastException.
        Layer publicKey = (Layer) CoreElementConverter.toObject(key);
        // The value is looked up with the Core key element, which is why the key is released only
        // after this line.
        Object value = CoreElementConverter.toObject(coreDictionary.getValue(key));
        // If two keys convert to equal Layer objects, the later value replaces the earlier one.
        dictionary.put(publicKey, value);
        // Each key element is released once used for the lookup, so only the converted Layer stays
        // in the result.
        key.release();
      }
      keys.dispose();
    }
    // The dictionary is disposed after its keys array, whether or not it had any keys.
    coreDictionary.dispose();

    // Returned as an unmodifiable view; the backing HashMap is local, so nothing else holds a
    // reference that could change it.
    return Collections.unmodifiableMap(dictionary);
  }
}
