/*
 * Holds a set of int tables, one per enum type, that code in this package reads by an enum
 * constant's ordinal() to get a small integer to branch on. Each field name spells out the fully
 * qualified name of one enum type, with dots and nested-type separators written as $. Many names
 * come in pairs: a Core-prefixed type from the internal.jni package, and a public type with the
 * same root name. The class and its fields are package-private, so only code in this package can
 * reach them. All callers share the same static arrays, and the first read of any field runs class
 * initialization.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.internal.jni.CoreKmlTourStatus;

// Ordinal lookup tables used by the converter's switch statements on enums.
class ConvertSwitchMaps {
  /**
   * Sized from CoreKmlTourStatus.values().length, so there is exactly one slot per constant and
   * every ordinal from 0 to length minus 1 is a valid index. For example, an enum with four
   * constants gives length 4, and its last constant reads element [3]. Java fills a new int array
   * with 0, so a slot reads 0 until a value is stored there. values() builds a new array on each
   * call, but here it runs only once, during class initialization.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlTourStatus = new int[CoreKmlTourStatus.values().length];
  /**
   * Named for the public KmlTourStatus type, which shares its root name with the table above.
   * Never index one table with the ordinal of a different enum, even its same-named partner. The
   * two types' ordinals are unrelated, and if the lengths differ, the highest ordinal can throw
   * ArrayIndexOutOfBoundsException.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$ogc$kml$KmlTourStatus;
  /**
   * Here the Core-prefixed name comes before the public NavigationConstraint name, while the
   * KmlTourStatus pair above lists the public type second. Declaration order does not follow a
   * fixed rule, so look up a partner by name, not by position.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreNavigationConstraint;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$NavigationConstraint;
  /**
   * The $ inside GenerateOfflineMapParameters$DestinationTableRowFilter marks a nested type, so
   * the field name holds both the outer class and the nested enum.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$offlinemap$GenerateOfflineMapParameters$DestinationTableRowFilter;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreDestinationTableRowFilter;
  /**
   * No table in this class is named for a public counterpart of CoreOfflineUpdateMode.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreOfflineUpdateMode;
  /**
   * This line and the six after it name only Core-prefixed KML types. None of their public
   * counterparts has a table in this class.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlStyleState;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlRefreshMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlColorMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlGraphicType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlListItemType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlAltitudeMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreKmlViewRefreshMode;
  /**
   * CoreEditType has no public-named partner here.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreEditType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$popup$PopupExpression$ReturnType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePopupExpressionReturnType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSceneViewTilingScheme;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$ArcGISScene$SceneViewTilingScheme;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreVisibilityMode;
  /**
   * The public UnitSystem on the next line sits directly in the root com.esri.arcgisruntime
   * package, not in a subpackage like most public types here.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreUnitSystem;
  static final int[] $SwitchMap$com$esri$arcgisruntime$UnitSystem;
  /**
   * The four ENC mariner-setting pairs on this line and the seven after it are nested three levels
   * deep: EncEnvironmentSettings, then DisplaySettings, then MarinerSettings. Each level is joined
   * by $ in the field name.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$hydrography$EncEnvironmentSettings$DisplaySettings$MarinerSettings$DisplayDepthUnits;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreEncDisplayDepthUnits;
  static final int[] $SwitchMap$com$esri$arcgisruntime$hydrography$EncEnvironmentSettings$DisplaySettings$MarinerSettings$ColorScheme;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreEncColorScheme;
  static final int[] $SwitchMap$com$esri$arcgisruntime$hydrography$EncEnvironmentSettings$DisplaySettings$MarinerSettings$AreaSymbolizationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreEncAreaSymbolizationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$hydrography$EncEnvironmentSettings$DisplaySettings$MarinerSettings$PointSymbolizationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreEncPointSymbolizationType;
  /**
   * These are four grid label pairs: UsngGrid and MgrsGrid label units, LatitudeLongitudeGrid
   * label format, and Grid label position, each followed by its Core-prefixed partner.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$UsngGrid$LabelUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreUsngGridLabelUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$MgrsGrid$LabelUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreMgrsGridLabelUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$LatitudeLongitudeGrid$LabelFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLatitudeLongitudeGridLabelFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$Grid$LabelPosition;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGridLabelPosition;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFeatureLayerRenderingMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$FeatureLayer$RenderingMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreStatisticType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$StatisticType;
  /**
   * CoreCalculationType, CoreProtocolType and CoreCacheMode each stand alone, with no public-named
   * table anywhere in this class.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreCalculationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreProtocolType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreCacheMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreReturnLayerAttachmentOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$offlinemap$GenerateOfflineMapParameters$ReturnLayerAttachmentOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePictureFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreJoinType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$TableJoinSublayerSource$JoinType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSublayerSourceType;
  /**
   * The three CoordinateFormatter conversion modes on the lines after this one, along with
   * AnimationCurve and this LatitudeLongitudeFormat, name only public types. No Core-prefixed
   * table for them appears here.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$CoordinateFormatter$LatitudeLongitudeFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$CoordinateFormatter$UtmConversionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$CoordinateFormatter$MgrsConversionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$CoordinateFormatter$GarsConversionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$AnimationCurve;
  /**
   * This pair lists the public NoDataTileBehavior first and the Core-prefixed type second.
   * Declaration order within pairs varies throughout the class.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$ImageTiledLayer$NoDataTileBehavior;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreNoDataTileBehavior;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreScaleMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeoprocessingParameterDirection;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSymbolSizeUnits;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SymbolSizeUnits;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSymbolAnchorPlacementMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SymbolAnchor$PlacementMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSymbolLayerType;
  /**
   * CoreGeometryOffsetType pairs by name with the public GeometryOffsetType field much further
   * down, not with a neighbour.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeometryOffsetType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreStrokeSymbolLayerLineStyle3D;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$StrokeSymbolLayer$LineStyle3D;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreStrokeSymbolLayerCapStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$StrokeSymbolLayer$CapStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleMarkerSceneSymbol$Style;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleMarkerSceneSymbolStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SceneSymbol$AnchorPosition;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSceneSymbolAnchorPosition;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$LightingMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLightingMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$AtmosphereEffect;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreAtmosphereEffect;
  /**
   * CoreImageFormat is its own type, separate from the tile and map-image format tables further
   * down, so its ordinals must not be used with those tables.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreImageFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geoprocessing$GeoprocessingParameter$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeoprocessingParameterType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geoprocessing$GeoprocessingLinearUnit$Unit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeoprocessingLinearUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geoprocessing$GeoprocessingParameters$ExecutionType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeoprocessingExecutionType;
  /**
   * ColorRamp$PresetType is public-only. No Core-prefixed preset table is declared.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$raster$ColorRamp$PresetType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSlopeType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$raster$SlopeType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePansharpenType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$raster$RGBRenderer$PansharpenType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreArcGISFeatureServiceType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$arcgisservices$ArcGISFeatureLayerInfo$ServiceType;
  /**
   * Three portal-related tables sit together here: CoreArcGISItemType, then the public
   * PortalItem$Type, then CorePortalItemType. PortalItem$Type has two Core-named neighbours, so
   * choose the table by the enum actually being switched on.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreArcGISItemType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$portal$PortalItem$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePortalItemType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$portal$PortalItem$Access;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePortalItemAccess;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreImageServiceType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLocationStatus;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geoanalysis$LineOfSight$TargetVisibility;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLineOfSightTargetVisibility;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$Renderer$SceneProperties$ExtrusionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreExtrusionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$LayerSceneProperties$SurfacePlacement;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSurfacePlacement;
  /**
   * CoreElevationSourceType has no public-named partner.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreElevationSourceType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeodeticCurveType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeodeticCurveType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$SyncModel;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSyncModel;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreServiceType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreTimeRelation;
  static final int[] $SwitchMap$com$esri$arcgisruntime$arcgisservices$TimeUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreTimeUnit;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLabelingPlacement;
  /**
   * CoreTextureFormat, CoreQueryResultType, CoreQueryFeatureFields and CoreQueryType sit together.
   * Only CoreQueryFeatureFields has a public-named partner,
   * ServiceFeatureTable$QueryFeatureFields, which appears much further down.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreTextureFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreQueryResultType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreQueryFeatureFields;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreQueryType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreBingMapsLayerStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$BingMapsLayer$Style;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreArcGISLayerType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePopupDateFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$popup$PopupFieldFormat$DateFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePopupStringFieldOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$popup$PopupField$StringFieldOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CorePopupMediaType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$popup$PopupMedia$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreExpressionType;
  /**
   * The three license tables on this line and the two after it name only Core-prefixed types.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLicenseType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLicenseLevel;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLicenseStatus;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSyncDirection;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geodatabase$SyncGeodatabaseParameters$SyncDirection;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGenerateLayerQueryOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geodatabase$GenerateLayerOption$QueryOption;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreAttachmentSyncDirection;
  static final int[] $SwitchMap$com$esri$arcgisruntime$tasks$geodatabase$GenerateGeodatabaseParameters$AttachmentSyncDirection;
  /**
   * The job message severity and job status tables name only Core-prefixed types.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreJobMessageSeverity;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreJobStatus;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFeatureLayerSelectionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$FeatureLayer$SelectionMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGraphicsRenderingMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$GraphicsOverlay$RenderingMode;
  /**
   * The public GeometryType and GeometryOffsetType appear here, but CoreGeometryType is declared
   * near the end of the class and CoreGeometryOffsetType much earlier. Pairs are not kept
   * adjacent.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryOffsetType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$QueryParameters$SpatialRelationship;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSpatialRelationship;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$Viewpoint$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreViewpointType;
  /**
   * The public ExtendOptions has a Core-prefixed counterpart with a different root name,
   * CoreGeometryExtendOptions, declared near the end.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$ExtendOptions;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreWrapAroundMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$WrapAroundMode;
  /**
   * The public SortOrder, nested in QueryParameters, has its Core-prefixed partner CoreSortOrder
   * several dozen lines further down.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$QueryParameters$SortOrder;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreDirectionType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$ogc$wfs$OgcAxisOrder;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreOgcAxisOrder;
  /**
   * The Core-only run starting here includes CoreFeatureRequestMode, whose public partner
   * ServiceFeatureTable$FeatureRequestMode is declared much later. The data, symbol, layer and
   * table-type tables that follow have no public-named partner.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFeatureRequestMode;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFeatureTableType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFeatureEditType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreDataType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSymbolType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreArcGISSymbolType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLayerType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreServiceFeatureTableType;
  /**
   * From here through the SimpleMarkerSymbol style pair, the text and simple symbol tables
   * alternate public first, then Core-prefixed.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$TextSymbol$FontWeight;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFontWeight;
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$Field$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFieldType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$TextSymbol$FontStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFontStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$TextSymbol$FontDecoration;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreFontDecoration;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$TextSymbol$VerticalAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreVerticalAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$TextSymbol$HorizontalAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreHorizontalAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleFillSymbol$Style;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleFillSymbolStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleLineSymbol$Style;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleLineSymbolStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleMarkerSymbol$Style;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleMarkerSymbolStyle;
  /**
   * CoreSortOrder is the partner of the QueryParameters$SortOrder table declared earlier.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSortOrder;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleLineSymbol$MarkerPlacement;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleLineSymbolMarkerPlacement;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$SimpleLineSymbol$MarkerStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSimpleLineSymbolMarkerStyle;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$MarkerSymbol$AngleAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreSymbolAngleAlignment;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreClassBreaksNormalizationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$ClassBreaksRenderer$NormalizationType;
  /**
   * CoreRendererType and CoreRasterType stand alone, as does CoreRendererClassificationMethod a
   * few lines below.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreRendererType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreRasterType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$symbology$RotationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreRotationType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreRendererClassificationMethod;
  /**
   * These two public ServiceFeatureTable tables pair with Core-prefixed tables declared much
   * earlier, not with their neighbours.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$ServiceFeatureTable$QueryFeatureFields;
  static final int[] $SwitchMap$com$esri$arcgisruntime$data$ServiceFeatureTable$FeatureRequestMode;
  /**
   * These are two image-format pairs, one for tile info and one for map image layers. Each uses
   * its own Core-prefixed type, so neither shares ordinals with CoreImageFormat.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$arcgisservices$TileInfo$ImageFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreTileImageFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$layers$ArcGISMapImageLayer$ImageFormat;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreMapImageFormat;
  /**
   * CoreUnitType stands alone. The area, linear and angular unit ID pairs that follow list the
   * public type first.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreUnitType;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$AreaUnitId;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreAreaUnitId;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$LinearUnitId;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLinearUnitId;
  static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$AngularUnitId;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreAngularUnitId;
  /**
   * CoreGeometryExtendOptions pairs with the public ExtendOptions declared earlier.
   * CoreGeometryDimension, on the next line, has no partner.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeometryExtendOptions;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeometryDimension;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreGeometryType;
  /**
   * Basemap$Type is nested in the public Basemap class, and CoreBasemapType follows it.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$Basemap$Type;
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreBasemapType;
  /**
   * The last table, CoreLoadStatus, has no public-named partner in this class. Because every field
   * is final, only the array references are fixed. Any element written into a table is seen by
   * every reader of that table.
   */
  static final int[] $SwitchMap$com$esri$arcgisruntime$internal$jni$CoreLoadStatus;
}
