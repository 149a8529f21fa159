/*
 * Converts values in both directions between the Java API objects and the native core's
 * containers: single values become CoreElement, sequences become CoreVector, maps become
 * CoreDictionary, and a CoreElement is turned back into a Java object. An outgoing wrapper object
 * is sent by wrapping its getInternal() value in an element. Boxed numbers, strings, dates and
 * GUIDs are built from their plain values. toCoreElement(Object) chooses a conversion from the
 * run-time class and toCoreElementOfType from a requested CoreDataType; both ask
 * SatelliteInfoConverter first, and toObject does the same before switching on the element's data
 * type. Each dispatcher throws UnsupportedOperationException for a type it has no case for, and
 * null handling differs from method to method.
 */
package com.esri.arcgisruntime.internal.convert;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.ExtensionLicense;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.LabelingInfo;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.arcgisservices.RenderingRuleInfo;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.CodedValue;
import com.esri.arcgisruntime.data.EditResult;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureCollectionTable;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureSubtype;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.FeatureType;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RelatedFeatureQueryResult;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.StatisticDefinition;
import com.esri.arcgisruntime.data.StatisticRecord;
import com.esri.arcgisruntime.data.StatisticsQueryResult;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geoanalysis.Analysis;
import com.esri.arcgisruntime.geometry.DatumTransformation;
import com.esri.arcgisruntime.geometry.GeographicTransformationStep;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.hydrography.EncDataset;
import com.esri.arcgisruntime.hydrography.EncFeature;
import com.esri.arcgisruntime.internal.closestfacility.NetworkEnumConverter;
import com.esri.arcgisruntime.internal.jni.CoreDataType;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGUID;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.LegendInfo;
import com.esri.arcgisruntime.layers.WmsSublayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.ElevationSource;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.popup.Popup;
import com.esri.arcgisruntime.mapping.popup.PopupExpression;
import com.esri.arcgisruntime.mapping.popup.PopupField;
import com.esri.arcgisruntime.mapping.popup.PopupMedia;
import com.esri.arcgisruntime.mapping.popup.PopupRelatedFeaturesSortOrder;
import com.esri.arcgisruntime.mapping.view.AnalysisOverlay;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.ogc.kml.KmlGeometry;
import com.esri.arcgisruntime.ogc.wfs.WfsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsFeature;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsTileMatrixSet;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.raster.GeoPackageRaster;
import com.esri.arcgisruntime.symbology.ClassBreaksRenderer;
import com.esri.arcgisruntime.symbology.DistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.symbology.GeometricEffect;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.SymbolLayer;
import com.esri.arcgisruntime.symbology.SymbolStyleSearchResult;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.esri.arcgisruntime.symbology.VectorMarkerSymbolElement;
import com.esri.arcgisruntime.tasks.geocode.GeocodeResult;
import com.esri.arcgisruntime.tasks.geocode.LocatorAttribute;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.GenerateLayerOption;
import com.esri.arcgisruntime.tasks.geodatabase.SyncLayerOption;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingFeatureSet;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameter;
import com.esri.arcgisruntime.tasks.geoprocessing.GeoprocessingParameterInfo;
import com.esri.arcgisruntime.tasks.networkanalysis.AttributeParameterValue;
import com.esri.arcgisruntime.tasks.networkanalysis.CostAttribute;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionEvent;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuver;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessage;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.RestrictionAttribute;
import com.esri.arcgisruntime.tasks.networkanalysis.Route;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygon;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolyline;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.TravelMode;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineCapability;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapParametersKey;
import com.esri.arcgisruntime.tasks.offlinemap.OfflineMapSyncLayerResult;
import com.esri.arcgisruntime.tasks.offlinemap.PreplannedMapArea;
import com.esri.arcgisruntime.tasks.tilecache.EstimateTileCacheSizeResult;
import com.esri.arcgisruntime.tasks.tilecache.ExportTileCacheParameters;
import com.esri.arcgisruntime.tasks.vectortilecache.ExportVectorTilesParameters;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds only static conversion methods and no fields, so calls share no state and can be made in
 * any order.
 */
public final class CoreElementConverter {

	/**
	 * Builds a new CoreDictionary and copies every entry of map into it. The key and value kinds
	 * come from TypeConverter.toCoreValueKind on the two classes. An empty map gives an empty
	 * dictionary of those kinds. A null map or a null class throws IllegalArgumentException before
	 * any core object is created.
	 */
	public static CoreDictionary toDictionary(Map map, Class keyClass, Class valueClass) {

		// All three arguments are checked together, so the message names them as one group and
		// does not say which of them was null.
		if (map == null || keyClass == null || valueClass == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "map, key, or value"));
		}

		// Both kinds are fixed before any entry is copied. The Map branches of both dispatchers
		// below pass String.class for keys and Object.class for values.
		CoreDataType keyKind = TypeConverter.toCoreValueKind(keyClass);
		CoreDataType valueKind = TypeConverter.toCoreValueKind(valueClass);
		CoreDictionary coreDictionary = new CoreDictionary(keyKind, valueKind);
		// The view is used only for the copy below and is then dropped; the caller receives
		// coreDictionary itself.
		CoreDictionaryMap coreDictionaryMap = new CoreDictionaryMap(coreDictionary);
		// Entries added through the map view are written into the core dictionary.
		Set entries = coreDictionaryMap.entrySet();
		// The raw entry set is cast to Set<Map.Entry> so the loop can read it. This loop makes no
		// check of its own that keys or values fit keyClass or valueClass.
		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			entries.add(entry);
		}

		return coreDictionary;
	}

	/**
	 * Every typed overload follows the same rule: null gives null, and any other value has its
	 * getInternal() result wrapped by CoreElement.create. This differs from toCoreElement(Object),
	 * which turns null into an empty CoreElement.
	 */
	public static CoreElement toCoreElement(final LabelDefinition LabelDefinition) {
		return LabelDefinition != null ? CoreElement.create(LabelDefinition.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final LevelOfDetail LevelOfDetail) {
		return LevelOfDetail != null ? CoreElement.create(LevelOfDetail.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ArcGISFeatureTable ArcGISFeatureTable) {
		return ArcGISFeatureTable != null ? CoreElement.create(ArcGISFeatureTable.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Attachment Attachment) {
		return Attachment != null ? CoreElement.create(Attachment.getInternal()) : null;
	}

	/**
	 * Overloads are chosen at compile time from the declared type. Any subclass held in a variable
	 * of type Feature therefore comes here.
	 */
	public static CoreElement toCoreElement(final Feature Feature) {
		return Feature != null ? CoreElement.create(Feature.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final FeatureCollectionTable FeatureCollectionTable) {
		return FeatureCollectionTable != null ? CoreElement.create(FeatureCollectionTable.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final FeatureQueryResult FeatureQueryResult) {
		return FeatureQueryResult != null ? CoreElement.create(FeatureQueryResult.getInternal()) : null;
	}

	/**
	 * CoreDataType.FEATURETABLE in toCoreElementOfType reaches this overload. The run-time chain
	 * in toCoreElement(Object) has no FeatureTable branch.
	 */
	public static CoreElement toCoreElement(final FeatureTable FeatureTable) {
		return FeatureTable != null ? CoreElement.create(FeatureTable.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Field Field) {
		return Field != null ? CoreElement.create(Field.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final QueryParameters.OrderBy QueryParametersOrderBy) {
		return QueryParametersOrderBy != null ? CoreElement.create(QueryParametersOrderBy.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final StatisticDefinition StatisticDefinition) {
		return StatisticDefinition != null ? CoreElement.create(StatisticDefinition.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final StatisticRecord StatisticRecord) {
		return StatisticRecord != null ? CoreElement.create(StatisticRecord.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Analysis Analysis) {
		return Analysis != null ? CoreElement.create(Analysis.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final DatumTransformation DatumTransformation) {
		return DatumTransformation != null ? CoreElement.create(DatumTransformation.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GeographicTransformationStep GeographicTransformationStep) {
		return GeographicTransformationStep != null ? CoreElement.create(GeographicTransformationStep.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Geometry Geometry) {
		return Geometry != null ? CoreElement.create(Geometry.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ArcGISSublayer ArcGISSublayer) {
		return ArcGISSublayer != null ? CoreElement.create(ArcGISSublayer.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Layer Layer) {
		return Layer != null ? CoreElement.create(Layer.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Bookmark Bookmark) {
		return Bookmark != null ? CoreElement.create(Bookmark.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ElevationSource ElevationSource) {
		return ElevationSource != null ? CoreElement.create(ElevationSource.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final PopupExpression PopupExpression) {
		return PopupExpression != null ? CoreElement.create(PopupExpression.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final PopupField PopupField) {
		return PopupField != null ? CoreElement.create(PopupField.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final PopupMedia PopupMedia) {
		return PopupMedia != null ? CoreElement.create(PopupMedia.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final PopupRelatedFeaturesSortOrder PopupRelatedFeaturesSortOrder) {
		return PopupRelatedFeaturesSortOrder != null ? CoreElement.create(PopupRelatedFeaturesSortOrder.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final AnalysisOverlay AnalysisOverlay) {
		return AnalysisOverlay != null ? CoreElement.create(AnalysisOverlay.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Graphic Graphic) {
		return Graphic != null ? CoreElement.create(Graphic.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GraphicsOverlay GraphicsOverlay) {
		return GraphicsOverlay != null ? CoreElement.create(GraphicsOverlay.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final WmsLayerInfo WmsLayerInfo) {
		return WmsLayerInfo != null ? CoreElement.create(WmsLayerInfo.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ClassBreaksRenderer.ClassBreak ClassBreaksRendererClassBreak) {
		return ClassBreaksRendererClassBreak != null ? CoreElement.create(ClassBreaksRendererClassBreak.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final DistanceCompositeSceneSymbol.Range DistanceCompositeSceneSymbolRange) {
		return DistanceCompositeSceneSymbolRange != null ? CoreElement.create(DistanceCompositeSceneSymbolRange.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GeometricEffect GeometricEffect) {
		return GeometricEffect != null ? CoreElement.create(GeometricEffect.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final Symbol Symbol) {
		return Symbol != null ? CoreElement.create(Symbol.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final SymbolLayer SymbolLayer) {
		return SymbolLayer != null ? CoreElement.create(SymbolLayer.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final UniqueValueRenderer.UniqueValue UniqueValueRendererUniqueValue) {
		return UniqueValueRendererUniqueValue != null ? CoreElement.create(UniqueValueRendererUniqueValue.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final VectorMarkerSymbolElement VectorMarkerSymbolElement) {
		return VectorMarkerSymbolElement != null ? CoreElement.create(VectorMarkerSymbolElement.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GenerateGeodatabaseParameters GenerateGeodatabaseParameters) {
		return GenerateGeodatabaseParameters != null ? CoreElement.create(GenerateGeodatabaseParameters.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GenerateLayerOption GenerateLayerOption) {
		return GenerateLayerOption != null ? CoreElement.create(GenerateLayerOption.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final SyncLayerOption SyncLayerOption) {
		return SyncLayerOption != null ? CoreElement.create(SyncLayerOption.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GeoprocessingFeatureSet GeoprocessingFeatureSet) {
		return GeoprocessingFeatureSet != null ? CoreElement.create(GeoprocessingFeatureSet.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final GeoprocessingParameter GeoprocessingParameter) {
		return GeoprocessingParameter != null ? CoreElement.create(GeoprocessingParameter.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final AttributeParameterValue NetworkAttributeParameterValue) {
		return NetworkAttributeParameterValue != null ? CoreElement.create(NetworkAttributeParameterValue.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final OfflineMapParametersKey OfflineMapParametersKey) {
		return OfflineMapParametersKey != null ? CoreElement.create(OfflineMapParametersKey.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ExportTileCacheParameters ExportTileCacheParameters) {
		return ExportTileCacheParameters != null ? CoreElement.create(ExportTileCacheParameters.getInternal()) : null;
	}

	public static CoreElement toCoreElement(final ExportVectorTilesParameters ExportVectorTilesParameters) {
		return ExportVectorTilesParameters != null ? CoreElement.create(ExportVectorTilesParameters.getInternal()) : null;
	}

	/**
	 * Primitive wrappers are unboxed and passed by value. null still returns null, not an element
	 * holding false or zero.
	 */
	public static CoreElement toCoreElement(final Boolean Boolean) {
		return Boolean != null ? CoreElement.create(Boolean.booleanValue()) : null;
	}

	public static CoreElement toCoreElement(final Double Double) {
		return Double != null ? CoreElement.create(Double.doubleValue()) : null;
	}

	/**
	 * The value is passed as a primitive float, which pairs with FLOAT32 in toCoreElementOfType.
	 * Double pairs with FLOAT64.
	 */
	public static CoreElement toCoreElement(final Float Float) {
		return Float != null ? CoreElement.create(Float.floatValue()) : null;
	}

	/**
	 * The int overload of CoreElement.create builds a 32-bit element, which pairs with
	 * CoreDataType.INT32 in toCoreElementOfType.
	 */
	public static CoreElement toCoreElement(final Integer Integer) {
		return Integer != null ? CoreElement.create(Integer.intValue()) : null;
	}

	/**
	 * createInt64 is called by name, not create, so the element is built from the full 64-bit
	 * value. For example, 5000000000L, which lies beyond the int range, is passed through
	 * unchanged.
	 */
	public static CoreElement toCoreElement(final Long Long) {
		return Long != null ? CoreElement.createInt64(Long.longValue()) : null;
	}

	/**
	 * Converts an object whose type is known only at run time. The instanceof chain is walked from
	 * top to bottom, and the first branch that matches decides the conversion. An object that is
	 * an instance of two listed types is therefore converted by the earlier branch, and moving a
	 * branch can change the result.
	 */
	public static CoreElement toCoreElement(final Object object) {

		// The satellite converter is called even for null. Only when it returns null does control
		// reach the chain, where a null object fails every instanceof test and reaches the last
		// branch.
		CoreElement coreElement = SatelliteInfoConverter.toCoreElement(object);
		if (coreElement != null) {
			return coreElement;
		}

		if (object instanceof Attachment)
		{
			// Each branch casts to the type it tested, so overload resolution picks the matching
			// typed method. The cast is what routes the call: without it, toCoreElement(object)
			// would call this same method again.
			coreElement = toCoreElement((Attachment)object);
		}
		else if (object instanceof Analysis)
		{
			coreElement = toCoreElement((Analysis)object);
		}
		else if (object instanceof AnalysisOverlay)
		{
			coreElement = toCoreElement((AnalysisOverlay)object);
		}
		else if (object instanceof Layer)
		{
			// Layer is tested before ArcGISSublayer, ElevationSource and the feature tables
			// further down. An object that matches Layer and one of those also goes through the
			// Layer overload.
			coreElement = toCoreElement((Layer)object);
		}
		else if (object instanceof Short)
		{
			// The Short, String, UUID and Calendar overloads reached from this chain are declared
			// after this method. Their position in the class does not affect overload resolution.
			coreElement = toCoreElement((Short)object);
		}
		else if (object instanceof Integer)
		{
			coreElement = toCoreElement((Integer)object);
		}
		else if (object instanceof Long)
		{
			// A Long becomes a 64-bit element and an Integer a 32-bit one. The boxed type the
			// caller supplies decides the width of the core element.
			coreElement = toCoreElement((Long)object);
		}
		else if (object instanceof Float)
		{
			coreElement = toCoreElement((Float)object);
		}
		else if (object instanceof Double)
		{
			coreElement = toCoreElement((Double)object);
		}
		else if (object instanceof String)
		{
			coreElement = toCoreElement((String)object);
		}
		else if (object instanceof UUID)
		{
			coreElement = toCoreElement((UUID)object);
		}
		else if (object instanceof Bookmark)
		{
			coreElement = toCoreElement((Bookmark)object);
		}
		else if (object instanceof ClassBreaksRenderer.ClassBreak)
		{
			coreElement = toCoreElement((ClassBreaksRenderer.ClassBreak)object);
		}
		else if (object instanceof Geometry)
		{
			coreElement = toCoreElement((Geometry)object);
		}
		else if (object instanceof LevelOfDetail)
		{
			coreElement = toCoreElement((LevelOfDetail)object);
		}
		else if (object instanceof QueryParameters.OrderBy)
		{
			coreElement = toCoreElement((QueryParameters.OrderBy)object);
		}
		else if (object instanceof Calendar)
		{
			// A Calendar is sent as a core date-time built from its epoch milliseconds, through
			// the Calendar overload below.
			coreElement = toCoreElement((Calendar)object);
		}
		else if (object instanceof Boolean)
		{
			coreElement = toCoreElement((Boolean)object);
		}
		else if (object instanceof Graphic)
		{
			coreElement = toCoreElement((Graphic)object);
		}
		else if (object instanceof GraphicsOverlay)
		{
			coreElement = toCoreElement((GraphicsOverlay)object);
		}
		else if (object instanceof UniqueValueRenderer.UniqueValue)
		{
			coreElement = toCoreElement((UniqueValueRenderer.UniqueValue)object);
		}
		else if (object instanceof Feature)
		{
			coreElement = toCoreElement((Feature)object);
		}
		else if (object instanceof Stop)
		{
			// Stops, facilities, incidents, service-area facilities and the three barrier kinds
			// are converted by NetworkEnumConverter, not by an overload in this class.
			coreElement = NetworkEnumConverter.toCoreElement((Stop)object);
		}
		else if (object instanceof Facility)
		{
			coreElement = NetworkEnumConverter.toCoreElement((Facility)object);
		}
		else if (object instanceof Incident)
		{
			coreElement = NetworkEnumConverter.toCoreElement((Incident)object);
		}
		else if (object instanceof ServiceAreaFacility)
		{
			coreElement = NetworkEnumConverter.toCoreElement((ServiceAreaFacility)object);
		}
		else if (object instanceof PointBarrier)
		{
			coreElement = NetworkEnumConverter.toCoreElement((PointBarrier)object);
		}
		else if (object instanceof PolylineBarrier)
		{
			coreElement = NetworkEnumConverter.toCoreElement((PolylineBarrier)object);
		}
		else if (object instanceof PolygonBarrier)
		{
			coreElement = NetworkEnumConverter.toCoreElement((PolygonBarrier)object);
		}
		else if (object instanceof PopupField)
		{
			coreElement = toCoreElement((PopupField)object);
		}
		else if (object instanceof PopupMedia)
		{
			coreElement = toCoreElement((PopupMedia)object);
		}
		else if (object instanceof PopupRelatedFeaturesSortOrder)
		{
			coreElement = toCoreElement((PopupRelatedFeaturesSortOrder)object);
		}
		else if (object instanceof Symbol)
		{
			coreElement = toCoreElement((Symbol)object);
		}
		else if (object instanceof GenerateLayerOption)
		{
			coreElement = toCoreElement((GenerateLayerOption)object);
		}
		else if (object instanceof SyncLayerOption)
		{
			coreElement = toCoreElement((SyncLayerOption)object);
		}
		else if (object instanceof Map)
		{
			// Any Map is sent as a dictionary with String keys and Object values, whatever its
			// generic types are, and toDictionary copies its entries into it.
			coreElement = CoreElement.create(toDictionary((Map)object, String.class, Object.class));
		}
		else if (object instanceof AttributeParameterValue)
		{
			coreElement = toCoreElement((AttributeParameterValue)object);
		}
		else if (object instanceof GeoprocessingParameter)
		{
			coreElement = toCoreElement((GeoprocessingParameter)object);
		}
		else if (object instanceof Field)
		{
			coreElement = toCoreElement((Field)object);
		}
		else if (object instanceof FeatureCollectionTable)
		{
			coreElement = toCoreElement((FeatureCollectionTable)object);
		}
		else if (object instanceof FeatureQueryResult)
		{
			coreElement = toCoreElement((FeatureQueryResult)object);
		}
		else if (object instanceof GeoprocessingFeatureSet)
		{
			coreElement = toCoreElement((GeoprocessingFeatureSet)object);
		}
		else if (object instanceof DistanceCompositeSceneSymbol.Range)
		{
			coreElement = toCoreElement((DistanceCompositeSceneSymbol.Range)object);
		}
		else if (object instanceof ElevationSource)
		{
			coreElement = toCoreElement((ElevationSource)object);
		}
		else if (object instanceof ArcGISSublayer)
		{
			coreElement = toCoreElement((ArcGISSublayer)object);
		}
		else if (object instanceof ArcGISFeatureTable)
		{
			coreElement = toCoreElement((ArcGISFeatureTable)object);
		}
		else if (object instanceof LabelDefinition)
		{
			coreElement = toCoreElement((LabelDefinition)object);
		}
		else if (object instanceof PopupExpression)
		{
			coreElement = toCoreElement((PopupExpression)object);
		}
		else if (object == null)
		{
			// null reaches this branch only after every instanceof test has failed, because
			// instanceof is false for null. It becomes an empty CoreElement, whereas the typed
			// overloads return null.
			coreElement = new CoreElement();
		}
		else
		{
			// Any other class ends here, with the run-time class in the message. Examples are a
			// java.util.List and a StatisticDefinition, which has no branch in this chain.
			throw new UnsupportedOperationException("Conversion to CoreElement not implemented: " + object.getClass());
		}

		return coreElement;
	}

	/**
	 * Converts by a CoreDataType the caller names, not by the object's run-time class, so the cast
	 * in each branch must fit the object. For example, asking for INT64 with an Integer throws
	 * ClassCastException at the (Long) cast. The satellite converter is tried first with both
	 * arguments. A null object then gives an empty CoreElement before any type test.
	 */
	public static CoreElement toCoreElementOfType(final Object object, CoreDataType coreDataType) {

		CoreElement coreElement = SatelliteInfoConverter.toCoreElement(object, coreDataType);
		if (coreElement != null) {
			return coreElement;
		}

		if (object == null) {
			// null returns here so no cast below runs on it. A cast of null would succeed, and the
			// typed overload would then return null rather than an empty element.
			return new CoreElement();
		}
		else if (coreDataType == CoreDataType.ANALYSIS) {
			coreElement = toCoreElement((Analysis)object);
		}
		else if (coreDataType == CoreDataType.ANALYSISOVERLAY) {
			coreElement = toCoreElement((AnalysisOverlay)object);
		}
		else if (coreDataType == CoreDataType.ATTACHMENT) {
			coreElement = toCoreElement((Attachment)object);
		}
		else if (coreDataType == CoreDataType.LAYER) {
			coreElement = toCoreElement((Layer)object);
		}
		else if (coreDataType == CoreDataType.INT16) {
			// INT16 expects a Short and INT32 an Integer, so a numeric value must be boxed as the
			// matching wrapper. For example, an Integer 7 requested as INT16 fails the (Short)
			// cast.
			coreElement = toCoreElement((Short)object);
		}
		else if (coreDataType == CoreDataType.INT32) {
			coreElement = toCoreElement((Integer)object);
		}
		else if (coreDataType == CoreDataType.INT64) {
			coreElement = toCoreElement((Long)object);
		}
		else if (coreDataType == CoreDataType.FLOAT32) {
			coreElement = toCoreElement((Float)object);
		}
		else if (coreDataType == CoreDataType.FLOAT64) {
			coreElement = toCoreElement((Double)object);
		}
		else if (coreDataType == CoreDataType.STRING) {
			coreElement = toCoreElement((String)object);
		}
		else if (coreDataType == CoreDataType.BOOKMARK) {
			coreElement = toCoreElement((Bookmark)object);
		}
		else if (coreDataType == CoreDataType.CLASSBREAK) {
			coreElement = toCoreElement((ClassBreaksRenderer.ClassBreak)object);
		}
		else if (coreDataType == CoreDataType.GEOMETRY) {
			coreElement = toCoreElement((Geometry)object);
		}
		else if (coreDataType == CoreDataType.LEVELOFDETAIL) {
			coreElement = toCoreElement((LevelOfDetail)object);
		}
		else if (coreDataType == CoreDataType.ORDERBY) {
			coreElement = toCoreElement((QueryParameters.OrderBy)object);
		}
		else if (coreDataType == CoreDataType.DATETIME) {
			// DATETIME expects a Calendar; a java.util.Date fails the cast.
			coreElement = toCoreElement((Calendar)object);
		}
		else if (coreDataType == CoreDataType.BOOL) {
			coreElement = toCoreElement((Boolean)object);
		}
		else if (coreDataType == CoreDataType.GRAPHIC) {
			coreElement = toCoreElement((Graphic)object);
		}
		else if (coreDataType == CoreDataType.GRAPHICSOVERLAY) {
			coreElement = toCoreElement((GraphicsOverlay)object);
		}
		else if (coreDataType == CoreDataType.UNIQUEVALUE) {
			coreElement = toCoreElement((UniqueValueRenderer.UniqueValue)object);
		}
		else if (coreDataType == CoreDataType.FEATURE) {
			coreElement = toCoreElement((Feature)object);
		}
		else if (coreDataType == CoreDataType.STOP) {
			coreElement = NetworkEnumConverter.toCoreElement((Stop)object);
		}
		else if (coreDataType == CoreDataType.FACILITY) {
			coreElement = NetworkEnumConverter.toCoreElement((Facility)object);
		}
		else if (coreDataType == CoreDataType.INCIDENT) {
			coreElement = NetworkEnumConverter.toCoreElement((Incident)object);
		}
		else if (coreDataType == CoreDataType.SERVICEAREAFACILITY) {
			coreElement = NetworkEnumConverter.toCoreElement((ServiceAreaFacility)object);
		}
		else if (coreDataType == CoreDataType.POINTBARRIER) {
			coreElement = NetworkEnumConverter.toCoreElement((PointBarrier)object);
		}
		else if (coreDataType == CoreDataType.POLYLINEBARRIER) {
			coreElement = NetworkEnumConverter.toCoreElement((PolylineBarrier)object);
		}
		else if (coreDataType == CoreDataType.POLYGONBARRIER) {
			coreElement = NetworkEnumConverter.toCoreElement((PolygonBarrier)object);
		}
		else if (coreDataType == CoreDataType.POPUPFIELD) {
			coreElement = toCoreElement((PopupField)object);
		}
		else if (coreDataType == CoreDataType.POPUPMEDIA) {
			coreElement = toCoreElement((PopupMedia)object);
		}
		else if (coreDataType == CoreDataType.POPUPRELATEDFEATURESSORTORDER) {
			coreElement = toCoreElement((PopupRelatedFeaturesSortOrder)object);
		}
		else if (coreDataType == CoreDataType.SYMBOL) {
			coreElement = toCoreElement((Symbol)object);
		}
		else if (coreDataType == CoreDataType.GENERATELAYEROPTION) {
			coreElement = toCoreElement((GenerateLayerOption)object);
		}
		else if (coreDataType == CoreDataType.SYNCLAYEROPTION) {
			coreElement = toCoreElement((SyncLayerOption)object);
		}
		else if (coreDataType == CoreDataType.DICTIONARY) {
			// DICTIONARY uses the same String-key and Object-value kinds as the Map branch of
			// toCoreElement(Object).
			coreElement = CoreElement.create(toDictionary((Map)object, String.class, Object.class));
		}
		else if (coreDataType == CoreDataType.ATTRIBUTEPARAMETERVALUE) {
			coreElement = toCoreElement((AttributeParameterValue)object);
		}
		else if (coreDataType == CoreDataType.GEOPROCESSINGPARAMETER) {
			coreElement = toCoreElement((GeoprocessingParameter)object);
		}
		else if (coreDataType == CoreDataType.FIELD) {
			coreElement = toCoreElement((Field)object);
		}
		else if (coreDataType == CoreDataType.FEATURECOLLECTIONTABLE) {
			coreElement = toCoreElement((FeatureCollectionTable)object);
		}
		else if (coreDataType == CoreDataType.FEATUREQUERYRESULT) {
			coreElement = toCoreElement((FeatureQueryResult)object);
		}
		else if (coreDataType == CoreDataType.GEOPROCESSINGFEATURESET) {
			coreElement = toCoreElement((GeoprocessingFeatureSet)object);
		}
		else if (coreDataType == CoreDataType.DISTANCESYMBOLRANGE) {
			coreElement = toCoreElement((DistanceCompositeSceneSymbol.Range)object);
		}
		else if (coreDataType == CoreDataType.ELEVATIONSOURCE) {
			coreElement = toCoreElement((ElevationSource)object);
		}
		else if (coreDataType == CoreDataType.ARCGISSUBLAYER) {
			coreElement = toCoreElement((ArcGISSublayer)object);
		}
		else if (coreDataType == CoreDataType.ARCGISFEATURETABLE) {
			coreElement = toCoreElement((ArcGISFeatureTable)object);
		}
		else if (coreDataType == CoreDataType.FEATURETABLE) {
			// The run-time chain in toCoreElement(Object) has no branch for FEATURETABLE,
			// WMSLAYERINFO, or the transformation, statistic, offline-map key, export,
			// generate-geodatabase, vector marker, geometric effect and symbol layer types further
			// down. Objects of those types reach the core through this method or their own
			// overloads.
			coreElement = toCoreElement((FeatureTable)object);
		}
		else if (coreDataType == CoreDataType.WMSLAYERINFO) {
			coreElement = toCoreElement((WmsLayerInfo)object);
		}
		else if (coreDataType == CoreDataType.VARIANT) {
			// VARIANT leaves the choice to the run-time class. The object is not null here,
			// because null returned earlier. The satellite converter is consulted again inside
			// toCoreElement(Object), this time without a type.
			coreElement = toCoreElement(object);
		}
		else if (coreDataType == CoreDataType.LABELDEFINITION) {
			coreElement = toCoreElement((LabelDefinition)object);
		}
		else if (coreDataType == CoreDataType.GEOGRAPHICTRANSFORMATIONSTEP) {
			coreElement = toCoreElement((GeographicTransformationStep)object);
		}
		else if (coreDataType == CoreDataType.DATUMTRANSFORMATION) {
			coreElement = toCoreElement((DatumTransformation)object);
		}
		else if (coreDataType == CoreDataType.STATISTICDEFINITION) {
			coreElement = toCoreElement((StatisticDefinition)object);
		}
		else if (coreDataType == CoreDataType.STATISTICRECORD) {
			coreElement = toCoreElement((StatisticRecord)object);
		}
		else if (coreDataType == CoreDataType.GUID) {
			// GUID expects a java.util.UUID, which is converted through the temporary CoreGUID of
			// the UUID overload.
			coreElement = toCoreElement((UUID)object);
		}
		else if (coreDataType == CoreDataType.OFFLINEMAPPARAMETERSKEY) {
			coreElement = toCoreElement((OfflineMapParametersKey)object);
		}
		else if (coreDataType == CoreDataType.EXPORTTILECACHEPARAMETERS) {
			coreElement = toCoreElement((ExportTileCacheParameters)object);
		}
		else if (coreDataType == CoreDataType.EXPORTVECTORTILESPARAMETERS) {
			coreElement = toCoreElement((ExportVectorTilesParameters)object);
		}
		else if (coreDataType == CoreDataType.GENERATEGEODATABASEPARAMETERS) {
			coreElement = toCoreElement((GenerateGeodatabaseParameters)object);
		}
		else if (coreDataType == CoreDataType.VECTORMARKERSYMBOLELEMENT) {
			coreElement = toCoreElement((VectorMarkerSymbolElement)object);
		}
		else if (coreDataType == CoreDataType.GEOMETRICEFFECT) {
			coreElement = toCoreElement((GeometricEffect)object);
		}
		else if (coreDataType == CoreDataType.SYMBOLLAYER) {
			coreElement = toCoreElement((SymbolLayer)object);
		}
		else if (coreDataType == CoreDataType.POPUPEXPRESSION) {
			coreElement = toCoreElement((PopupExpression)object);
		}
		else {
			// A CoreDataType with no branch here throws even when toCoreElement(Object) could
			// convert the object by its run-time class.
			throw new UnsupportedOperationException("Conversion to CoreElement not implemented: " + coreDataType);
		}

		return coreElement;
	}

	/**
	 * The primitive short is passed so that the short overload of CoreElement.create is chosen,
	 * which pairs with CoreDataType.INT16.
	 */
	public static CoreElement toCoreElement(final Short Short) {
		return Short != null ? CoreElement.create(Short.shortValue()) : null;
	}

	/**
	 * An empty string is not null and becomes a string element; only null returns null.
	 */
	public static CoreElement toCoreElement(final String String) {
		return String != null ? CoreElement.create(String) : null;
	}

	/**
	 * Only the instant is passed on, as milliseconds since the epoch. The Calendar's time zone and
	 * locale are not part of the element, so toCalendar later rebuilds a calendar from the
	 * milliseconds alone.
	 */
	public static CoreElement toCoreElement(final Calendar Calendar) {
		return Calendar != null ? CoreElement.create(CoreDateTime.fromMilliseconds(Calendar.getTimeInMillis())) : null;
	}

	/**
	 * Gives the 36-character hyphenated text from UUID.toString to a new CoreGUID and wraps that
	 * CoreGUID in an element. Only the element is returned, and null returns null.
	 */
	public static CoreElement toCoreElement(final UUID uuid) {
		CoreElement coreElement = null;
		if (uuid != null) {
			CoreGUID guid = new CoreGUID(uuid.toString());
			coreElement = CoreElement.create(guid);
			// Runs only after CoreElement.create has used guid. Moving this line above the create
			// call would pass an already disposed object to the core.
			guid.dispose();
		}

		return coreElement;
	}

	/**
	 * Builds a vector of features or graphics from an Iterable of GeoElements. A null or empty
	 * iterable gives null rather than an empty vector, because without a first element the element
	 * type cannot be fixed. The iterable is traversed twice, once for its first element and once
	 * to copy every element, so it must support repeated iteration.
	 */
	public static CoreVector toCoreVector(final Iterable iterable) {
		CoreVector vector = null;
		if (iterable != null && iterable.iterator().hasNext()) {
			// The first element decides the element type of the whole vector.
			GeoElement geoElement = (GeoElement)iterable.iterator().next();
			// ArcGISFeature is tested before Feature, so an element that is both gets an
			// ARCGISFEATURE vector. If the tests were reversed, such elements would never reach
			// the ARCGISFEATURE case.
			if (geoElement instanceof ArcGISFeature) {
				vector = new CoreVector(CoreDataType.ARCGISFEATURE);
			} else if (geoElement instanceof Feature) {
				vector = new CoreVector(CoreDataType.FEATURE);
			} else if (geoElement instanceof Graphic) {
				vector = new CoreVector(CoreDataType.GRAPHIC);
			} else {
				// A GeoElement that is none of the three kinds throws here. A first element that
				// is not a GeoElement at all fails earlier, with ClassCastException at the cast.
				throw new UnsupportedOperationException("Conversion from Iterable<GeoElement> to CoreVector not supported.");
			}

			// Elements are added through a CoreVectorList view over the new vector, including the
			// first element, in iteration order. The kinds of later elements are not compared with
			// the first one here.
			CoreVectorList list = new CoreVectorList(vector);
			for (GeoElement elem : (Iterable<GeoElement>)iterable)
			{
				list.add(elem);
			}

			// Both returns give the same variable: the filled vector here, and null below when the
			// iterable was null or empty.
			return vector;
		}

		return vector;
	}

	/**
	 * Unlike toCoreVector, the element type comes from the given class through
	 * TypeConverter.toCoreValueKind, so an empty iterable yields an empty vector rather than null.
	 * A null iterable returns null before the class is checked, so a null class is rejected only
	 * when there is an iterable to convert.
	 */
	public static CoreVector toCoreVectorOfType(final Iterable iterable, Class clazz) {
		if (iterable == null) {
			return null;
		}
		if (clazz == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "elementType"));
		}

		CoreVector vector = new CoreVector(TypeConverter.toCoreValueKind(clazz));
		CoreVectorList list = new CoreVectorList(vector);
		// Each element is added as a plain Object through the CoreVectorList view, in iteration
		// order.
		for (Object obj : iterable)
		{
			list.add(obj);
		}

		return vector;
	}

	/**
	 * Turns a CoreElement back into a Java value according to its data type. Primitive values come
	 * back boxed, strings as String, date-times as Calendar and GUIDs as UUID. Each core object
	 * comes back as its API wrapper, built either by that wrapper's createFromInternal or by a
	 * TypeConverter helper. A null element gives null.
	 */
	public static Object toObject(CoreElement coreElement) {
		Object object = null;

		if (coreElement != null) {
			// The satellite converter sees the element first. A type it returns a value for never
			// reaches the switch below, even if a case exists for it.
			object = SatelliteInfoConverter.fromCoreElement(coreElement);
			if (object != null) {
				return object;
			}
			// A data type with no case here throws rather than returning null, so callers never
			// receive a silent null for an unknown type.
			switch (coreElement.getDataType()) {
				case ANALYSISOVERLAY:
					object = AnalysisOverlay.createFromInternal(coreElement.getAnalysisOverlay());
					break;
				case ARRAY:
					// The core array is returned as the List that CoreArrayList.wrap produces;
					// this method builds no separate Java collection.
					List coreArrayList = CoreArrayList.wrap(coreElement.getArray());
					object = coreArrayList;
					break;
				case ATTACHMENT:
					object = Attachment.createFromInternal(coreElement.getAttachment());
					break;
				case ARCGISFEATURETABLE:
					// ARCGISFEATURETABLE, FEATURETABLE and FEATURECOLLECTIONTABLE all go through
					// TypeConverter.convertFeatureTable. SERVICEFEATURETABLE,
					// GEODATABASEFEATURETABLE and GEOPACKAGEFEATURETABLE call their own
					// createFromInternal instead.
					object = TypeConverter.convertFeatureTable(coreElement.getArcGISFeatureTable());
					break;
				case ELEVATIONSOURCE:
					object = TypeConverter.toElevationSource(coreElement.getElevationSource());
					break;
				case ENCDATASET:
					object = EncDataset.createFromInternal(coreElement.getEncDataset());
					break;
				case ENCFEATURE:
					object = EncFeature.createFromInternal(coreElement.getEncFeature());
					break;
				case FEATURETABLE:
					object = TypeConverter.convertFeatureTable(coreElement.getFeatureTable());
					break;
				case BOOL:
					object = coreElement.getBool();
					break;
				case DATETIME:
					// Date-times come back as a Calendar through toCalendar, which reverses the
					// Calendar overload used on the way in.
					object = toCalendar(coreElement.getDateTime());
					break;
				case DICTIONARY:
					// General dictionaries are converted by TypeConverter.toDictionaryImpl. toMap
					// below is a separate path that handles only CoreStringDictionary.
					object = TypeConverter.toDictionaryImpl(coreElement.getDictionary());
					break;
				case DOMAIN:
					object = TypeConverter.convertDomain(coreElement.getDomain());
					break;
				case ERROR:
					object = ArcGISRuntimeException.createFromInternal(coreElement.getError());
					break;
				case LAYER:
					object = TypeConverter.toLayer(coreElement.getLayer());
					break;
				// LAYER and LAYER2 are separate core types, but TypeConverter.toLayer turns both
				// into a layer.
				case LAYER2:
					object = TypeConverter.toLayer(coreElement.getLayer2());
					break;
				case FLOAT32:
					object = coreElement.getFloat32();
					break;
				case STRING:
					object = coreElement.getString();
					break;
				case CLASSBREAK:
					object = ClassBreaksRenderer.ClassBreak.createFromInternal(coreElement.getClassBreak());
					break;
				case EDITRESULT:
					object = EditResult.createFromInternal(coreElement.getEditResult());
					break;
				case LEVELOFDETAIL:
					object = LevelOfDetail.createFromInternal(coreElement.getLevelOfDetail());
					break;
				case FEATUREEDITRESULT:
					object = FeatureEditResult.createFromInternal(coreElement.getFeatureEditResult());
					break;
				case FEATURETEMPLATE:
					object = FeatureTemplate.createFromInternal(coreElement.getFeatureTemplate());
					break;
				case FEATURETYPE:
					object = FeatureType.createFromInternal(coreElement.getFeatureType());
					break;
				case FEATURE:
					// Features go through TypeConverter.convertFeature rather than a
					// createFromInternal call, as do geometries in the GEOMETRY case.
					object = TypeConverter.convertFeature(coreElement.getFeature());
					break;
				case FIELD:
					object = Field.createFromInternal(coreElement.getField());
					break;
				case FLOAT64:
					object = coreElement.getFloat64();
					break;
				case GEOMETRY:
					object = TypeConverter.convertGeometry(coreElement.getGeometry());
					break;
				case GUID:
					// GUIDs are parsed by toUuid below, which gives null when the GUID's text is
					// empty.
					object = toUuid(coreElement.getGUID());
					break;
				case INT8:
					object = coreElement.getInt8();
					break;
				case INT16:
					object = coreElement.getInt16();
					break;
				case INT32:
					object = coreElement.getInt32();
					break;
				// NONE gives null, the same result as a null element.
				case NONE:
					object = null;
					break;
				case ROUTE:
					object = Route.createFromInternal(coreElement.getRoute());
					break;
				case STOP:
					object = Stop.createFromInternal(coreElement.getStop());
					break;
				case FACILITY:
					object = Facility.createFromInternal(coreElement.getFacility());
					break;
				case INCIDENT:
					object = Incident.createFromInternal(coreElement.getIncident());
					break;
				case SERVICEAREAFACILITY:
					object = ServiceAreaFacility.createFromInternal(coreElement.getServiceAreaFacility());
					break;
				case SERVICEAREAPOLYGON:
					object = ServiceAreaPolygon.createFromInternal(coreElement.getServiceAreaPolygon());
					break;
				case SERVICEAREAPOLYLINE:
					object = ServiceAreaPolyline.createFromInternal(coreElement.getServiceAreaPolyline());
					break;
				case UINT8:
					object = coreElement.getUInt8();
					break;
				case UINT16:
					object = coreElement.getUInt16();
					break;
				case UINT32:
					object = coreElement.getUInt32();
					break;
				case UINT64:
					object = coreElement.getUInt64();
					break;
				case UNIQUEVALUE:
					object = UniqueValueRenderer.UniqueValue.createFromInternal(coreElement.getUniqueValue());
					break;
				case INT64:
					object = coreElement.getInt64();
					break;
				case LEGENDINFO:
					object = LegendInfo.createFromInternal(coreElement.getLegendInfo());
					break;
				case ARCGISSUBLAYER:
					object = TypeConverter.toArcGISSublayer(coreElement.getArcGISSublayer());
					break;
				case GRAPHICSOVERLAY:
					object = GraphicsOverlay.createFromInternal(coreElement.getGraphicsOverlay());
					break;
				case GRAPHIC:
					object = Graphic.createFromInternal(coreElement.getGraphic());
					break;
				case RESTRICTIONATTRIBUTE:
					object = RestrictionAttribute.createFromInternal(coreElement.getRestrictionAttribute());
					break;
				case COSTATTRIBUTE:
					object = CostAttribute.createFromInternal(coreElement.getCostAttribute());
					break;
				case TRAVELMODE:
					object = TravelMode.createFromInternal(coreElement.getTravelMode());
					break;
				case DIRECTIONMANEUVER:
					object = DirectionManeuver.createFromInternal(coreElement.getDirectionManeuver());
					break;
				case DIRECTIONEVENT:
					object = DirectionEvent.createFromInternal(coreElement.getDirectionEvent());
					break;
				case DIRECTIONMESSAGE:
					object = DirectionMessage.createFromInternal(coreElement.getDirectionMessage());
					break;
				case POINTBARRIER:
					object = PointBarrier.createFromInternal(coreElement.getPointBarrier());
					break;
				case POLYLINEBARRIER:
					object = PolylineBarrier.createFromInternal(coreElement.getPolylineBarrier());
					break;
				case POLYGONBARRIER:
					object = PolygonBarrier.createFromInternal(coreElement.getPolygonBarrier());
					break;
				case GEOCODERESULT:
					object = GeocodeResult.createFromInternal(coreElement.getGeocodeResult());
					break;
				case SUGGESTRESULT:
					object = SuggestResult.createFromInternal(coreElement.getSuggestResult());
					break;
				case LOCATORATTRIBUTE:
					object = LocatorAttribute.createFromInternal(coreElement.getLocatorAttribute());
					break;
				case JOBMESSAGE:
					object = Job.Message.createFromInternal(coreElement.getJobMessage());
					break;
				case GENERATELAYEROPTION:
					object = GenerateLayerOption.createFromInternal(coreElement.getGenerateLayerOption());
					break;
				case SYNCLAYEROPTION:
					object = SyncLayerOption.createFromInternal(coreElement.getSyncLayerOption());
					break;
				case GEODATABASEFEATURETABLE:
					object = GeodatabaseFeatureTable.createFromInternal(coreElement.getGeodatabaseFeatureTable());
					break;
				case GEODATABASE:
					object = Geodatabase.createFromInternal(coreElement.getGeodatabase());
					break;
				case ESTIMATETILECACHESIZERESULT:
					object = EstimateTileCacheSizeResult.createFromInternal(coreElement.getEstimateTileCacheSizeResult());
					break;
				case TILECACHE:
					object = TileCache.createFromInternal(coreElement.getTileCache());
					break;
				case TRANSPORTATIONNETWORKDATASET:
					object = TransportationNetworkDataset.createFromInternal(coreElement.getTransportationNetworkDataset());
					break;
				case MAP:
					object = ArcGISMap.createFromInternal(coreElement.getMap());
					break;
				case BOOKMARK:
					object = Bookmark.createFromInternal(coreElement.getBookmark());
					break;
				case POPUP:
					object = Popup.createFromInternal(coreElement.getPopup());
					break;
				case POPUPFIELD:
					object = PopupField.createFromInternal(coreElement.getPopupField());
					break;
				case POPUPMEDIA:
					object = PopupMedia.createFromInternal(coreElement.getPopupMedia());
					break;
				case POPUPRELATEDFEATURESSORTORDER:
					object = PopupRelatedFeaturesSortOrder.createFromInternal(coreElement.getPopupRelatedFeaturesSortOrder());
					break;
				case SYMBOL:
					object = Symbol.createFromInternal(coreElement.getSymbol());
					break;
				case CODEDVALUE:
					object = CodedValue.createFromInternal(coreElement.getCodedValue());
					break;
				case EXTENSIONLICENSE:
					object = ExtensionLicense.createFromInternal(coreElement.getExtensionLicense());
					break;
				case ATTRIBUTEPARAMETERVALUE:
					object = AttributeParameterValue.createFromInternal(coreElement.getAttributeParameterValue());
					break;
				case GEOPROCESSINGPARAMETER:
					object = TypeConverter.toGeoprocessingParameter(coreElement.getGeoprocessingParameter());
					break;
				case IDENTIFYGRAPHICSOVERLAYRESULT:
					object = IdentifyGraphicsOverlayResult.createFromInternal(coreElement.getIdentifyGraphicsOverlayResult());
					break;
				case FEATURECOLLECTIONTABLE:
					object = TypeConverter.convertFeatureTable(coreElement.getFeatureCollectionTable());
					break;
				case IDINFO:
					object = TypeConverter.toIdInfo(coreElement.getIdInfo());
					break;
				case RELATIONSHIPINFO:
					object = RelationshipInfo.createFromInternal(coreElement.getRelationshipInfo());
					break;
				case RELATEDFEATUREQUERYRESULT:
					object = RelatedFeatureQueryResult.createFromInternal(coreElement.getRelatedFeatureQueryResult());
					break;
				case RENDERINGRULEINFO:
					object = RenderingRuleInfo.createFromInternal(coreElement.getRenderingRuleInfo());
					break;
				case DISTANCESYMBOLRANGE:
					object = DistanceCompositeSceneSymbol.Range.createFromInternal(coreElement.getDistanceSymbolRange());
					break;
				case GEOPROCESSINGPARAMETERINFO:
					object = GeoprocessingParameterInfo.createFromInternal(coreElement.getGeoprocessingParameterInfo());
					break;
				case WMTSLAYERINFO:
					object = WmtsLayerInfo.createFromInternal(coreElement.getWmtsLayerInfo());
					break;
				case WMTSTILEMATRIX:
					object = WmtsTileMatrixSet.TileMatrix.createFromInternal(coreElement.getWmtsTileMatrix());
					break;
				case WMTSTILEMATRIXSET:
					object = WmtsTileMatrixSet.createFromInternal(coreElement.getWmtsTileMatrixSet());
					break;
				case TILEIMAGEFORMAT:
					// Tile image formats are mapped by a TypeConverter helper rather than by
					// createFromInternal; the MAPSERVICEIMAGEFORMAT case does the same.
					object = TypeConverter.toTileImageFormat(coreElement.getTileImageFormat());
					break;
				case JOB:
					object = TypeConverter.convertJob(coreElement.getJob());
					break;
				case OFFLINECAPABILITY:
					object = OfflineCapability.createFromInternal(coreElement.getOfflineCapability());
					break;
				case OFFLINEMAPSYNCLAYERRESULT:
					object = OfflineMapSyncLayerResult.createFromInternal(coreElement.getOfflineMapSyncLayerResult());
					break;
				case PREPLANNEDMAPAREA:
					object = PreplannedMapArea.createFromInternal(coreElement.getPreplannedMapArea());
					break;
				case LABELDEFINITION:
					object = LabelDefinition.createFromInternal(coreElement.getLabelDefinition());
					break;
				case GEOGRAPHICTRANSFORMATIONSTEP:
					object = GeographicTransformationStep.createFromInternal(coreElement.getGeographicTransformationStep());
					break;
				case DATUMTRANSFORMATION:
					object = TypeConverter.convertDatumTransformation(coreElement.getDatumTransformation());
					break;
				case MAPSERVICEIMAGEFORMAT:
					object = TypeConverter.toImageFormat(coreElement.getMapServiceImageFormat());
					break;
				case WMSLAYERINFO:
					object = WmsLayerInfo.createFromInternal(coreElement.getWmsLayerInfo());
					break;
				case WMSSUBLAYER:
					object = WmsSublayer.createFromInternal(coreElement.getWmsSublayer());
					break;
				case WMSFEATURE:
					object = WmsFeature.createFromInternal(coreElement.getWmsFeature());
					break;
				case SPATIALREFERENCE:
					object = SpatialReference.createFromInternal(coreElement.getSpatialReference());
					break;
				case STATISTICDEFINITION:
					object = StatisticDefinition.createFromInternal(coreElement.getStatisticDefinition());
					break;
				case STATISTICRECORD:
					object = StatisticRecord.createFromInternal(coreElement.getStatisticRecord());
					break;
				case STATISTICSQUERYRESULT:
					object = StatisticsQueryResult.createFromInternal(coreElement.getStatisticsQueryResult());
					break;
				case SYMBOLSTYLESEARCHRESULT:
					object = SymbolStyleSearchResult.createFromInternal(coreElement.getSymbolStyleSearchResult());
					break;
				case GEOPACKAGEFEATURETABLE:
					object = GeoPackageFeatureTable.createFromInternal(coreElement.getGeoPackageFeatureTable());
					break;
				case GEOPACKAGERASTER:
					object = GeoPackageRaster.createFromInternal(coreElement.getGeoPackageRaster());
					break;
				case PORTALITEM:
					object = PortalItem.createFromInternal(coreElement.getPortalItem());
					break;
				case POPUPEXPRESSION:
					object = PopupExpression.createFromInternal(coreElement.getPopupExpression());
					break;
				case SERVICEFEATURETABLE:
					object = ServiceFeatureTable.createFromInternal(coreElement.getServiceFeatureTable());
					break;
				case FEATURESUBTYPE:
					object = FeatureSubtype.createFromInternal(coreElement.getFeatureSubtype());
					break;
				case KMLNODE:
					object = TypeConverter.toKmlNode(coreElement.getKmlNode());
					break;
				case KMLGEOMETRY:
					object = KmlGeometry.createFromInternal(coreElement.getKmlGeometry());
					break;
				case OFFLINEMAPPARAMETERSKEY:
					object = OfflineMapParametersKey.createFromInternal(coreElement.getOfflineMapParametersKey());
					break;
				case EXPORTTILECACHEPARAMETERS:
					object = ExportTileCacheParameters.createFromInternal(coreElement.getExportTileCacheParameters());
					break;
				case EXPORTVECTORTILESPARAMETERS:
					object = ExportVectorTilesParameters.createFromInternal(coreElement.getExportVectorTilesParameters());
					break;
				case GENERATEGEODATABASEPARAMETERS:
					object = GenerateGeodatabaseParameters.createFromInternal(coreElement.getGenerateGeodatabaseParameters());
					break;
				case LABELINGINFO:
					object = LabelingInfo.createFromInternal(coreElement.getLabelingInfo());
					break;
				case GEOMETRICEFFECT:
					object = TypeConverter.toGeometricEffect(coreElement.getGeometricEffect());
					break;
				case SCENE:
					object = ArcGISScene.createFromInternal(coreElement.getScene());
					break;
				case SYMBOLLAYER:
					object = TypeConverter.toSymbolLayer(coreElement.getSymbolLayer());
					break;
				case VECTORMARKERSYMBOLELEMENT:
					object = VectorMarkerSymbolElement.createFromInternal(coreElement.getVectorMarkerSymbolElement());
					break;
				case WFSLAYERINFO:
					object = WfsLayerInfo.createFromInternal(coreElement.getWfsLayerInfo());
					break;
				default:
					// The exception names the unhandled data type, so a core type with no case
					// fails at this point until a case is added above.
					throw new UnsupportedOperationException("Not implemented " + coreElement.getDataType());
			}
		}

		// Holds null for a null element or a NONE element. Otherwise it holds the value assigned
		// by the case that matched.
		return object;
	}

	/**
	 * null gives null. Otherwise only the millisecond count is passed to CalendarConverter, which
	 * builds the Calendar from that count.
	 */
	public static Calendar toCalendar(final CoreDateTime coreDateTime) {
		if (coreDateTime == null) {
			return null;
		}

		return CalendarConverter.toCalendar(coreDateTime.getMilliseconds());
	}

	/**
	 * Copies a CoreStringDictionary into a new HashMap, reading each value with getString, so
	 * values are taken as strings. A null dictionary gives an empty map, never null. The result is
	 * a HashMap, so it does not keep the order of the dictionary's key array.
	 */
	public static Map toMap(final CoreStringDictionary coreDictionary) {
		HashMap<String, Object> result = new HashMap<>();
		if (coreDictionary == null) {
			return result;
		}
		List<String> keys = CoreArrayList.wrap(coreDictionary.getKeys());
		for (String key : keys) {
			String value = coreDictionary.getString(key);
			result.put(key, value);
		}
		return result;
	}

	/**
	 * Parses the text of a CoreGUID into a UUID, and a null GUID gives null. The regular
	 * expression removes a { only at the start and a } only at the end. For example,
	 * {123e4567-e89b-12d3-a456-426614174000} becomes 123e4567-e89b-12d3-a456-426614174000, and
	 * text without braces passes through unchanged.
	 */
	public static UUID toUuid(final CoreGUID coreGuid) {
		if(coreGuid != null) {
			String string = coreGuid.toString();
			// Empty text returns null before parsing. Non-empty text that UUID.fromString cannot
			// parse raises its IllegalArgumentException, which is not caught here.
			if (StringUtil.isNotEmpty(string)) {
				// The core GUID text is wrapped in braces, which UUID does not accept.
				string = string.replaceAll("^\\{|\\}$", "");
				UUID uuid = UUID.fromString(string);
				return uuid;
			}
		}

		return null;
	}

	/**
	 * Packs colors given as ints into a COLOR vector. Each one is converted through
	 * TypeConverter.toCoreColor and added straight to the vector, not through a CoreVectorList. A
	 * null iterable gives null, and an empty one gives an empty COLOR vector.
	 */
	public static CoreVector toCoreColorVector(final Iterable iterable) {
		if (iterable == null) {
			return null;
		}

		CoreVector vector = new CoreVector(CoreDataType.COLOR);
		// The loop unboxes each element from Integer to int. A null entry therefore throws
		// NullPointerException before conversion, and an element that is not an Integer throws
		// ClassCastException.
		for (int color : (Iterable<Integer>)iterable) {
			CoreElement element = CoreElement.create(TypeConverter.toCoreColor(color));
			vector.add(element);
		}

		return vector;
	}
}
