/*
 * Converts values between the public network-analysis types and their Core-prefixed counterparts
 * from the jni package, in both directions. The toCoreElement overloads turn a facility, incident,
 * barrier or stop into a CoreElement through the handle returned by getInternal. The enum methods
 * each map one constant to its counterpart in a switch. There is no shared state, and no method
 * depends on another having run first. Methods differ in how they reject bad input: some check for
 * null through Preconditions and throw UnsupportedOperationException for unlisted constants, while
 * others switch directly and hand unlisted constants to ConversionErrors.
 */
package com.esri.arcgisruntime.internal.closestfacility;

import com.esri.arcgisruntime.internal.convert.ConversionErrors;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreAttributeUnit;
import com.esri.arcgisruntime.internal.jni.CoreBarrierType;
import com.esri.arcgisruntime.internal.jni.CoreCurbApproach;
import com.esri.arcgisruntime.internal.jni.CoreDirectionManeuverType;
import com.esri.arcgisruntime.internal.jni.CoreDirectionMessageType;
import com.esri.arcgisruntime.internal.jni.CoreDirectionsStyle;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreLocationStatus;
import com.esri.arcgisruntime.internal.jni.CoreRouteShapeType;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaOverlapGeometry;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonCutoffGeometry;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaPolygonDetail;
import com.esri.arcgisruntime.internal.jni.CoreStartTimeUsage;
import com.esri.arcgisruntime.internal.jni.CoreStopType;
import com.esri.arcgisruntime.internal.jni.CoreTravelDirection;
import com.esri.arcgisruntime.internal.jni.CoreUTurnPolicy;
import com.esri.arcgisruntime.tasks.networkanalysis.AttributeUnit;
import com.esri.arcgisruntime.tasks.networkanalysis.BarrierType;
import com.esri.arcgisruntime.tasks.networkanalysis.CurbApproach;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionManeuverType;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionMessageType;
import com.esri.arcgisruntime.tasks.networkanalysis.DirectionsStyle;
import com.esri.arcgisruntime.tasks.networkanalysis.Facility;
import com.esri.arcgisruntime.tasks.networkanalysis.Incident;
import com.esri.arcgisruntime.tasks.networkanalysis.LocationStatus;
import com.esri.arcgisruntime.tasks.networkanalysis.PointBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolygonBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.PolylineBarrier;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteShapeType;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaFacility;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaOverlapGeometry;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonCutoffGeometry;
import com.esri.arcgisruntime.tasks.networkanalysis.ServiceAreaPolygonDetail;
import com.esri.arcgisruntime.tasks.networkanalysis.StartTimeUsage;
import com.esri.arcgisruntime.tasks.networkanalysis.Stop;
import com.esri.arcgisruntime.tasks.networkanalysis.TravelDirection;
import com.esri.arcgisruntime.tasks.networkanalysis.UTurnPolicy;

/**
 * Stateless holder of static converters, so it can be called from any thread and in any order.
 * Most public-to-Core methods here have a Core-to-public partner with the same constant pairs. For
 * example, toCoreRouteShapeType(STRAIGHT_LINE) gives STRAIGHTLINE, and
 * toRouteShapeType(STRAIGHTLINE) gives STRAIGHT_LINE back. When a constant is added to one side,
 * both methods of a pair must be updated together.
 */
public final class NetworkEnumConverter {

	/**
	 * A null argument yields null rather than an exception, so callers with optional elements can
	 * pass the result straight on. Otherwise the element is built from the wrapped native object
	 * handed over by getInternal. The six overloads below follow the same pattern and differ only
	 * in the argument type.
	 */
	public static CoreElement toCoreElement(Facility facility) {
		return facility != null ? CoreElement.fromCoreObject(facility.getInternal()) : null;
	}

	public static CoreElement toCoreElement(Incident incident) {
		return incident != null ? CoreElement.fromCoreObject(incident.getInternal()) : null;
	}

	public static CoreElement toCoreElement(PointBarrier pointBarrier) {
		return pointBarrier != null ? CoreElement.fromCoreObject(pointBarrier.getInternal()) : null;
	}

	public static CoreElement toCoreElement(PolygonBarrier polygonBarrier) {
		return polygonBarrier != null ? CoreElement.fromCoreObject(polygonBarrier.getInternal()) : null;
	}


	public static CoreElement toCoreElement(PolylineBarrier polylineBarrier) {
		return polylineBarrier != null ? CoreElement.fromCoreObject(polylineBarrier.getInternal()) : null;
	}

	public static CoreElement toCoreElement(ServiceAreaFacility serviceAreaFacility) {
		return serviceAreaFacility != null ? CoreElement.fromCoreObject(serviceAreaFacility.getInternal()) : null;
	}

	public static CoreElement toCoreElement(Stop stop) {
		return stop != null ? CoreElement.fromCoreObject(stop.getInternal()) : null;
	}

	/**
	 * The null check runs before the switch on purpose. A Java switch on a null enum throws
	 * NullPointerException before any case, so the check replaces that with the failure
	 * Preconditions reports for the named argument. The constants are paired by name, not by
	 * ordinal: LEFT_SIDE becomes LEFTSIDE and NO_UTURN becomes NOUTURN, and UNKNOWN passes through
	 * as UNKNOWN.
	 */
	public static CoreCurbApproach toCoreCurbApproach(CurbApproach curbApproach) {
		Preconditions.checkNotNull(curbApproach, "curbApproach");

		// Declaring the result final relies on Java's definite-assignment rules. Each case assigns
		// exactly once and then breaks, and the default branch throws, so the compiler proves the
		// return always sees a value. A case that forgets its break would fall through and assign
		// twice, which fails to compile instead of silently returning the wrong constant.
		final CoreCurbApproach coreCurbApproach;
		switch (curbApproach) {
			case EITHER_SIDE:
				coreCurbApproach = CoreCurbApproach.EITHERSIDE;
				break;
			case LEFT_SIDE:
				coreCurbApproach = CoreCurbApproach.LEFTSIDE;
				break;
			case RIGHT_SIDE:
				coreCurbApproach = CoreCurbApproach.RIGHTSIDE;
				break;
			case NO_UTURN:
				coreCurbApproach = CoreCurbApproach.NOUTURN;
				break;
			case UNKNOWN:
				coreCurbApproach = CoreCurbApproach.UNKNOWN;
				break;
			// Reached only by a CurbApproach constant that has no case above. For example, one
			// added to the public enum later would fail here at run time rather than being mapped
			// to some other side.
			default:
				throw new UnsupportedOperationException(
						"Conversion from CurbApproach" + curbApproach + " to CoreCurbApproach is not supported.");
		}
		return coreCurbApproach;
	}


	/**
	 * Maps the three styles one to one: DESKTOP, NAVIGATION and CAMPUS keep the same names on both
	 * sides. It uses the same null check and final-variable pattern as toCoreCurbApproach.
	 */
	public static CoreDirectionsStyle toCoreDirectionsStyle(DirectionsStyle directionsStyle) {
		Preconditions.checkNotNull(directionsStyle, "directionsStyle");
		final CoreDirectionsStyle coreDirectionsStyle;

		switch (directionsStyle) {
			case DESKTOP:
				coreDirectionsStyle = CoreDirectionsStyle.DESKTOP;
				break;
			case NAVIGATION:
				coreDirectionsStyle = CoreDirectionsStyle.NAVIGATION;
				break;
			case CAMPUS:
				coreDirectionsStyle = CoreDirectionsStyle.CAMPUS;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from DirectionsStyle" + directionsStyle + " to CoreDirectionsStyle is not supported.");
		}
		return coreDirectionsStyle;
	}


	/**
	 * Underscored public names map to joined Core names, so TRUE_SHAPE_WITH_MEASURES becomes
	 * TRUESHAPEWITHMEASURES. NONE is an ordinary mapped constant, not a sign of missing input.
	 */
	public static CoreRouteShapeType toCoreRouteShapeType(RouteShapeType routeShapeType) {
		Preconditions.checkNotNull(routeShapeType, "routeShapeType");

		final CoreRouteShapeType returnRouteShapeType;
		switch (routeShapeType) {
			case NONE:
				returnRouteShapeType = CoreRouteShapeType.NONE;
				break;
			case STRAIGHT_LINE:
				returnRouteShapeType = CoreRouteShapeType.STRAIGHTLINE;
				break;
			case TRUE_SHAPE_WITH_MEASURES:
				returnRouteShapeType = CoreRouteShapeType.TRUESHAPEWITHMEASURES;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from RouteShapeType" + routeShapeType + " to CoreRouteShapeType is not supported.");
		}
		return returnRouteShapeType;
	}

	/**
	 * Unlike the methods above, this one has no Preconditions check. A null geometry therefore
	 * throws NullPointerException from the switch itself, before any case or the ConversionErrors
	 * call. Each case returns directly instead of assigning a local.
	 */
	public static CoreServiceAreaOverlapGeometry toCoreServiceAreaOverlapGeometry(ServiceAreaOverlapGeometry geometry) {
		switch (geometry) {
			case OVERLAP:
				return CoreServiceAreaOverlapGeometry.OVERLAP;
			case DISSOLVE:
				return CoreServiceAreaOverlapGeometry.DISSOLVE;
			case SPLIT:
				return CoreServiceAreaOverlapGeometry.SPLIT;
			default:
				// The return after this call exists because the compiler cannot tell that a static
				// method never returns normally. It is reached only if throwPublicToCore returns
				// without throwing, and in that case the caller receives null.
				ConversionErrors.throwPublicToCore(ServiceAreaOverlapGeometry.class, geometry);
				return null;
		}
	}

	/**
	 * Maps the two cutoff shapes RINGS and DISKS by identical names. A null argument fails in the
	 * switch with NullPointerException, as in toCoreServiceAreaOverlapGeometry.
	 */
	public static CoreServiceAreaPolygonCutoffGeometry toCoreServiceAreaPolygonCutoffGeometry(
			ServiceAreaPolygonCutoffGeometry geometry) {
		switch (geometry) {
			case RINGS:
				return CoreServiceAreaPolygonCutoffGeometry.RINGS;
			case DISKS:
				return CoreServiceAreaPolygonCutoffGeometry.DISKS;
			default:
				ConversionErrors.throwPublicToCore(ServiceAreaPolygonCutoffGeometry.class, geometry);
				return null;
		}
	}

	/**
	 * The three detail levels GENERALIZED, STANDARD and HIGH keep the same names on both sides.
	 * Unlisted constants go to ConversionErrors with the public class as the type being converted
	 * from.
	 */
	public static CoreServiceAreaPolygonDetail toCoreServiceAreaPolygonDetail(ServiceAreaPolygonDetail detail) {
		switch (detail) {
			case GENERALIZED:
				return CoreServiceAreaPolygonDetail.GENERALIZED;
			case STANDARD:
				return CoreServiceAreaPolygonDetail.STANDARD;
			case HIGH:
				return CoreServiceAreaPolygonDetail.HIGH;
			default:
				ConversionErrors.throwPublicToCore(ServiceAreaPolygonDetail.class, detail);
				return null;
		}
	}

	/**
	 * Underscores are dropped on the Core side, so DEPARTURE_TIME becomes DEPARTURETIME. A null
	 * usage throws from the switch, since there is no Preconditions check.
	 */
	public static CoreStartTimeUsage toCoreStartTimeUsage(StartTimeUsage usage) {
		switch (usage) {
			case DEPARTURE_TIME:
				return CoreStartTimeUsage.DEPARTURETIME;
			case ARRIVAL_TIME:
				return CoreStartTimeUsage.ARRIVALTIME;
			default:
				ConversionErrors.throwPublicToCore(StartTimeUsage.class, usage);
				return null;
		}
	}

	/**
	 * Takes the nested Stop.Type enum, so Stop.Type.class is what is reported for an unlisted
	 * constant. REST_BREAK maps to RESTBREAK, and STOP and WAYPOINT keep their names.
	 */
	public static CoreStopType toCoreStopType(Stop.Type type) {
		switch (type) {
			case STOP:
				return CoreStopType.STOP;
			case WAYPOINT:
				return CoreStopType.WAYPOINT;
			case REST_BREAK:
				return CoreStopType.RESTBREAK;
			default:
				ConversionErrors.throwPublicToCore(Stop.Type.class, type);
				return null;
		}
	}

	/**
	 * FROM_FACILITY and TO_FACILITY map to FROMFACILITY and TOFACILITY. No other direction is
	 * accepted, and null fails in the switch.
	 */
	public static CoreTravelDirection toCoreTravelDirection(TravelDirection direction) {
		switch (direction) {
			case FROM_FACILITY:
				return CoreTravelDirection.FROMFACILITY;
			case TO_FACILITY:
				return CoreTravelDirection.TOFACILITY;
			default:
				ConversionErrors.throwPublicToCore(TravelDirection.class, direction);
				return null;
		}
	}

	/**
	 * Four policies map by name with underscores removed. For example,
	 * ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS becomes ALLOWEDATDEADENDSANDINTERSECTIONS.
	 */
	public static CoreUTurnPolicy toCoreUTurnPolicy(UTurnPolicy uturnPolicy) {
		Preconditions.checkNotNull(uturnPolicy, "uturnPolicy");

		final CoreUTurnPolicy returnUTurnPolicy;
		switch (uturnPolicy) {
			case NOT_ALLOWED:
				returnUTurnPolicy = CoreUTurnPolicy.NOTALLOWED;
				break;
			case ALLOWED_AT_DEAD_ENDS:
				returnUTurnPolicy = CoreUTurnPolicy.ALLOWEDATDEADENDS;
				break;
			case ALLOWED_AT_INTERSECTIONS:
				returnUTurnPolicy = CoreUTurnPolicy.ALLOWEDATINTERSECTIONS;
				break;
			case ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS:
				returnUTurnPolicy = CoreUTurnPolicy.ALLOWEDATDEADENDSANDINTERSECTIONS;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from UturnPolicy" + uturnPolicy + " to CoreUTurnPolicy is not supported.");
		}
		return returnUTurnPolicy;
	}

	/**
	 * Despite its name, this overload converts public to Core. It shares the name toBarrierType
	 * with the Core-to-public method further down, and the compiler picks between the two by the
	 * argument's static type. Passing a BarrierType here returns a CoreBarrierType, so
	 * COST_ADJUSTMENT gives COSTADJUSTMENT.
	 */
	public static CoreBarrierType toBarrierType(BarrierType barrierType) {
		Preconditions.checkNotNull(barrierType, "barrierType");
		final CoreBarrierType returnBarrierType;
		switch (barrierType) {
			case RESTRICTION:
				returnBarrierType = CoreBarrierType.RESTRICTION;
				break;
			case COST_ADJUSTMENT:
				returnBarrierType = CoreBarrierType.COSTADJUSTMENT;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from BarrierType" + barrierType + " to CoreBarrierType is not supported.");
		}
		return returnBarrierType;
	}

	/**
	 * Works in the Core-to-public direction only; this class has no reverse method for units.
	 * Distance, angle and time units share one enum. For example, NAUTICALMILES becomes
	 * NAUTICAL_MILES and DECIMALDEGREES becomes DECIMAL_DEGREES, while UNKNOWN maps to UNKNOWN
	 * rather than being rejected.
	 */
	public static AttributeUnit toAttributeUnit(CoreAttributeUnit coreAttributeUnit) {
		Preconditions.checkNotNull(coreAttributeUnit, "coreAttributeUnit");

		final AttributeUnit returnAttributeUnit;

		switch (coreAttributeUnit) {
			case FEET:
				returnAttributeUnit = AttributeUnit.FEET;
				break;
			case MILES:
				returnAttributeUnit = AttributeUnit.MILES;
				break;
			case METERS:
				returnAttributeUnit = AttributeUnit.METERS;
				break;
			case KILOMETERS:
				returnAttributeUnit = AttributeUnit.KILOMETERS;
				break;
			case NAUTICALMILES:
				returnAttributeUnit = AttributeUnit.NAUTICAL_MILES;
				break;
			case DECIMALDEGREES:
				returnAttributeUnit = AttributeUnit.DECIMAL_DEGREES;
				break;
			case MINUTES:
				returnAttributeUnit = AttributeUnit.MINUTES;
				break;
			case HOURS:
				returnAttributeUnit = AttributeUnit.HOURS;
				break;
			case UNKNOWN:
				returnAttributeUnit = AttributeUnit.UNKNOWN;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreAttributeUnit" + coreAttributeUnit + " to AttributeUnit is not supported.");
		}
		return returnAttributeUnit;
	}

	/**
	 * Reverse of the public-to-Core toBarrierType above. The name reported on a null argument is
	 * coreBarrierType, which differs from the parameter name.
	 */
	public static BarrierType toBarrierType(CoreBarrierType barrierType) {
		Preconditions.checkNotNull(barrierType, "coreBarrierType");
		final BarrierType returnBarrierType;
		switch (barrierType) {
			case RESTRICTION:
				returnBarrierType = BarrierType.RESTRICTION;
				break;
			case COSTADJUSTMENT:
				returnBarrierType = BarrierType.COST_ADJUSTMENT;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreBarrierType" + barrierType + " to BarrierType is not supported.");
		}
		return returnBarrierType;
	}

	/**
	 * Inverse of toCoreCurbApproach on all five listed constants, so a round trip such as
	 * RIGHT_SIDE to RIGHTSIDE and back returns RIGHT_SIDE. Unlike most methods here, the result is
	 * not declared final, so the single-assignment check is not enforced by the compiler.
	 */
	public static CurbApproach toCurbApproach(CoreCurbApproach coreCurbApproach) {
		Preconditions.checkNotNull(coreCurbApproach, "coreCurbApproach");
		CurbApproach returnCurbApproach;
		switch (coreCurbApproach) {

			case EITHERSIDE:
				returnCurbApproach = CurbApproach.EITHER_SIDE;
				break;
			case LEFTSIDE:
				returnCurbApproach = CurbApproach.LEFT_SIDE;
				break;
			case RIGHTSIDE:
				returnCurbApproach = CurbApproach.RIGHT_SIDE;
				break;
			case NOUTURN:
				returnCurbApproach = CurbApproach.NO_UTURN;
				break;
			case UNKNOWN:
				returnCurbApproach = CurbApproach.UNKNOWN;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreCurbApproach" + coreCurbApproach + " to CurbApproach is not supported.");
		}
		return returnCurbApproach;
	}


	/**
	 * Core-to-public only. Each Core constant maps by name, with word breaks turned into
	 * underscores: TURNLEFTRIGHT becomes TURN_LEFT_RIGHT and UTURN becomes U_TURN. Because
	 * matching is by case label rather than ordinal, the two enums may list their constants in
	 * different orders. An unlisted Core constant reaches the default and throws.
	 */
	public static DirectionManeuverType toDirectionManeuverType(CoreDirectionManeuverType coreDirectionManeuver) {
		Preconditions.checkNotNull(coreDirectionManeuver, "coreDirectionManeuverType");

		final DirectionManeuverType directionManeuverType;

		switch (coreDirectionManeuver) {
			case STOP:
				directionManeuverType = DirectionManeuverType.STOP;
				break;
			case STRAIGHT:
				directionManeuverType = DirectionManeuverType.STRAIGHT;
				break;
			case BEARLEFT:
				directionManeuverType = DirectionManeuverType.BEAR_LEFT;
				break;
			case BEARRIGHT:
				directionManeuverType = DirectionManeuverType.BEAR_RIGHT;
				break;
			case TURNLEFT:
				directionManeuverType = DirectionManeuverType.TURN_LEFT;
				break;
			case TURNRIGHT:
				directionManeuverType = DirectionManeuverType.TURN_RIGHT;
				break;
			case SHARPLEFT:
				directionManeuverType = DirectionManeuverType.SHARP_LEFT;
				break;
			case SHARPRIGHT:
				directionManeuverType = DirectionManeuverType.SHARP_RIGHT;
				break;
			case UTURN:
				directionManeuverType = DirectionManeuverType.U_TURN;
				break;
			case FERRY:
				directionManeuverType = DirectionManeuverType.FERRY;
				break;
			case ROUNDABOUT:
				directionManeuverType = DirectionManeuverType.ROUNDABOUT;
				break;
			case HIGHWAYMERGE:
				directionManeuverType = DirectionManeuverType.HIGHWAY_MERGE;
				break;
			case HIGHWAYEXIT:
				directionManeuverType = DirectionManeuverType.HIGHWAY_EXIT;
				break;
			case HIGHWAYCHANGE:
				directionManeuverType = DirectionManeuverType.HIGHWAY_CHANGE;
				break;
			case FORKCENTER:
				directionManeuverType = DirectionManeuverType.FORK_CENTER;
				break;
			case FORKLEFT:
				directionManeuverType = DirectionManeuverType.FORK_LEFT;
				break;
			case FORKRIGHT:
				directionManeuverType = DirectionManeuverType.FORK_RIGHT;
				break;
			case DEPART:
				directionManeuverType = DirectionManeuverType.DEPART;
				break;
			case TRIPITEM:
				directionManeuverType = DirectionManeuverType.TRIP_ITEM;
				break;
			case ENDOFFERRY:
				directionManeuverType = DirectionManeuverType.END_OF_FERRY;
				break;
			case RAMPRIGHT:
				directionManeuverType = DirectionManeuverType.RAMP_RIGHT;
				break;
			case RAMPLEFT:
				directionManeuverType = DirectionManeuverType.RAMP_LEFT;
				break;
			case TURNLEFTRIGHT:
				directionManeuverType = DirectionManeuverType.TURN_LEFT_RIGHT;
				break;
			case TURNRIGHTLEFT:
				directionManeuverType = DirectionManeuverType.TURN_RIGHT_LEFT;
				break;
			case TURNRIGHTRIGHT:
				directionManeuverType = DirectionManeuverType.TURN_RIGHT_RIGHT;
				break;
			case TURNLEFTLEFT:
				directionManeuverType = DirectionManeuverType.TURN_LEFT_LEFT;
				break;
			case PEDESTRIANRAMP:
				directionManeuverType = DirectionManeuverType.PEDESTRIAN_RAMP;
				break;
			case ELEVATOR:
				directionManeuverType = DirectionManeuverType.ELEVATOR;
				break;
			case ESCALATOR:
				directionManeuverType = DirectionManeuverType.ESCALATOR;
				break;
			case STAIRS:
				directionManeuverType = DirectionManeuverType.STAIRS;
				break;
			case DOORPASSAGE:
				directionManeuverType = DirectionManeuverType.DOOR_PASSAGE;
				break;
			case UNKNOWN:
				directionManeuverType = DirectionManeuverType.UNKNOWN;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreDirectionManeuverType" + coreDirectionManeuver
								+ " to DirectionManeuverType is not supported.");
		}
		return directionManeuverType;
	}

	/**
	 * Core-to-public only. It maps each listed message kind, such as CUMULATIVELENGTH to
	 * CUMULATIVE_LENGTH and CROSSSTREET to CROSS_STREET. The local is named
	 * returnDirectionStringType but holds a DirectionMessageType.
	 */
	public static DirectionMessageType toDirectionMessageType(CoreDirectionMessageType directionMessageType) {
		Preconditions.checkNotNull(directionMessageType, "CoreDirectionMessageType");
		final DirectionMessageType returnDirectionStringType;
		switch (directionMessageType) {
			case LENGTH:
				returnDirectionStringType = DirectionMessageType.LENGTH;
				break;
			case TIME:
				returnDirectionStringType = DirectionMessageType.TIME;
				break;
			case SUMMARY:
				returnDirectionStringType = DirectionMessageType.SUMMARY;
				break;
			case TIMEWINDOW:
				returnDirectionStringType = DirectionMessageType.TIME_WINDOW;
				break;
			case VIOLATIONTIME:
				returnDirectionStringType = DirectionMessageType.VIOLATION_TIME;
				break;
			case WAITTIME:
				returnDirectionStringType = DirectionMessageType.WAIT_TIME;
				break;
			case SERVICETIME:
				returnDirectionStringType = DirectionMessageType.SERVICE_TIME;
				break;
			case ESTIMATEDARRIVALTIME:
				returnDirectionStringType = DirectionMessageType.ESTIMATED_ARRIVAL_TIME;
				break;
			case CUMULATIVELENGTH:
				returnDirectionStringType = DirectionMessageType.CUMULATIVE_LENGTH;
				break;
			case STREETNAME:
				returnDirectionStringType = DirectionMessageType.STREET_NAME;
				break;
			case ALTERNATIVENAME:
				returnDirectionStringType = DirectionMessageType.ALTERNATIVE_NAME;
				break;
			case BRANCH:
				returnDirectionStringType = DirectionMessageType.BRANCH;
				break;
			case TOWARD:
				returnDirectionStringType = DirectionMessageType.TOWARD;
				break;
			case CROSSSTREET:
				returnDirectionStringType = DirectionMessageType.CROSS_STREET;
				break;
			case EXIT:
				returnDirectionStringType = DirectionMessageType.EXIT;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreDirectionMessageType" + directionMessageType
								+ " to DirectionStringType is not supported.");
		}

		return returnDirectionStringType;
	}

	/**
	 * Inverse of toCoreDirectionsStyle on DESKTOP, NAVIGATION and CAMPUS, so converting there and
	 * back returns the original style.
	 */
	public static DirectionsStyle toDirectionsStyle(CoreDirectionsStyle directionsStyle) {
		Preconditions.checkNotNull(directionsStyle, "coreDirectionsStyle");
		final DirectionsStyle returnDirectionsStyle;
		switch (directionsStyle) {
			case DESKTOP:
				returnDirectionsStyle = DirectionsStyle.DESKTOP;
				break;
			case NAVIGATION:
				returnDirectionsStyle = DirectionsStyle.NAVIGATION;
				break;
			case CAMPUS:
				returnDirectionsStyle = DirectionsStyle.CAMPUS;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreDirectionsStyle" + directionsStyle + " to DirectionsStyle is not supported.");
		}
		return returnDirectionsStyle;
	}

	/**
	 * Core-to-public only. Four statuses map by name, such as ONCLOSESTNOTRESTRICTED to
	 * ON_CLOSEST_NOT_RESTRICTED. Unlike the curb-approach and unit converters, there is no UNKNOWN
	 * case, so anything else throws UnsupportedOperationException.
	 */
	public static LocationStatus toLocationStatus(CoreLocationStatus coreLocationStatus) {
		Preconditions.checkNotNull(coreLocationStatus, "coreLocationStatus");
		final LocationStatus returnLocationStatus;
		switch (coreLocationStatus) {
			case NOTLOCATED:
				returnLocationStatus = LocationStatus.NOT_LOCATED;
				break;
			case ONCLOSEST:
				returnLocationStatus = LocationStatus.ON_CLOSEST;
				break;
			case ONCLOSESTNOTRESTRICTED:
				returnLocationStatus = LocationStatus.ON_CLOSEST_NOT_RESTRICTED;
				break;
			case NOTREACHED:
				returnLocationStatus = LocationStatus.NOT_REACHED;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreLocationStatus" + coreLocationStatus + " to LocationStatus is not supported.");
		}
		return returnLocationStatus;

	}

	/**
	 * Inverse of toCoreRouteShapeType on its three constants, for example TRUESHAPEWITHMEASURES
	 * back to TRUE_SHAPE_WITH_MEASURES.
	 */
	public static RouteShapeType toRouteShapeType(CoreRouteShapeType coreRouteShapeType) {
		Preconditions.checkNotNull(coreRouteShapeType, "coreRouteShapeType");
		final RouteShapeType returnRouteShapeType;
		switch (coreRouteShapeType) {
			case NONE:
				returnRouteShapeType = RouteShapeType.NONE;
				break;
			case STRAIGHTLINE:
				returnRouteShapeType = RouteShapeType.STRAIGHT_LINE;
				break;
			case TRUESHAPEWITHMEASURES:
				returnRouteShapeType = RouteShapeType.TRUE_SHAPE_WITH_MEASURES;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreRouteShapeType" + coreRouteShapeType + " to RouteShapeType is not supported.");
		}
		return returnRouteShapeType;
	}

	/**
	 * Inverse of toCoreServiceAreaOverlapGeometry. For an unlisted value, throwCoreToPublic
	 * receives the public target class together with the Core value. A null argument throws
	 * NullPointerException from the switch.
	 */
	public static ServiceAreaOverlapGeometry toServiceAreaOverlapGeometry(CoreServiceAreaOverlapGeometry geometry) {
		switch (geometry) {
			case OVERLAP:
				return ServiceAreaOverlapGeometry.OVERLAP;
			case DISSOLVE:
				return ServiceAreaOverlapGeometry.DISSOLVE;
			case SPLIT:
				return ServiceAreaOverlapGeometry.SPLIT;
			default:
				ConversionErrors.throwCoreToPublic(ServiceAreaOverlapGeometry.class, geometry);
				return null;
		}
	}

	/**
	 * Inverse of toCoreServiceAreaPolygonCutoffGeometry on RINGS and DISKS. As with the other
	 * ConversionErrors-based methods, null is returned only if throwCoreToPublic returns without
	 * throwing.
	 */
	public static ServiceAreaPolygonCutoffGeometry toServiceAreaPolygonCutoffGeometry(
			CoreServiceAreaPolygonCutoffGeometry geometry) {
		switch (geometry) {
			case RINGS:
				return ServiceAreaPolygonCutoffGeometry.RINGS;
			case DISKS:
				return ServiceAreaPolygonCutoffGeometry.DISKS;
			default:
				ConversionErrors.throwCoreToPublic(ServiceAreaPolygonCutoffGeometry.class, geometry);
				return null;
		}
	}

	/**
	 * Inverse of toCoreServiceAreaPolygonDetail on GENERALIZED, STANDARD and HIGH. There is no
	 * Preconditions check, so null input fails in the switch.
	 */
	public static ServiceAreaPolygonDetail toServiceAreaPolygonDetail(CoreServiceAreaPolygonDetail detail) {
		switch (detail) {
			case GENERALIZED:
				return ServiceAreaPolygonDetail.GENERALIZED;
			case STANDARD:
				return ServiceAreaPolygonDetail.STANDARD;
			case HIGH:
				return ServiceAreaPolygonDetail.HIGH;
			default:
				ConversionErrors.throwCoreToPublic(ServiceAreaPolygonDetail.class, detail);
				return null;
		}
	}

	/**
	 * Inverse of toCoreStartTimeUsage: DEPARTURETIME gives DEPARTURE_TIME and ARRIVALTIME gives
	 * ARRIVAL_TIME.
	 */
	public static StartTimeUsage toStartTimeUsage(CoreStartTimeUsage coreStartTimeUsage) {
		switch (coreStartTimeUsage) {
			case DEPARTURETIME:
				return StartTimeUsage.DEPARTURE_TIME;
			case ARRIVALTIME:
				return StartTimeUsage.ARRIVAL_TIME;
			default:
				ConversionErrors.throwCoreToPublic(StartTimeUsage.class, coreStartTimeUsage);
				return null;
		}
	}

	/**
	 * Inverse of toCoreStopType, returning the nested Stop.Type. For example, RESTBREAK gives
	 * REST_BREAK.
	 */
	public static Stop.Type toStopType(CoreStopType coreStopType) {
		switch (coreStopType) {
			case STOP:
				return Stop.Type.STOP;
			case WAYPOINT:
				return Stop.Type.WAYPOINT;
			case RESTBREAK:
				return Stop.Type.REST_BREAK;
			default:
				ConversionErrors.throwCoreToPublic(Stop.Type.class, coreStopType);
				return null;
		}
	}

	/**
	 * Inverse of toCoreTravelDirection on FROMFACILITY and TOFACILITY. A null argument fails in
	 * the switch before any case is tried.
	 */
	public static TravelDirection toTravelDirection(CoreTravelDirection travelDirection) {
		switch (travelDirection) {
			case FROMFACILITY:
				return TravelDirection.FROM_FACILITY;
			case TOFACILITY:
				return TravelDirection.TO_FACILITY;
			default:
				ConversionErrors.throwCoreToPublic(TravelDirection.class, travelDirection);
				return null;
		}
	}

	/**
	 * Inverse of toCoreUTurnPolicy on its four policies. For example, ALLOWEDATINTERSECTIONS gives
	 * ALLOWED_AT_INTERSECTIONS. The null check reports the argument under the name
	 * CoreUTurnPolicy.
	 */
	public static UTurnPolicy toUTurnPolicy(CoreUTurnPolicy coreUTurnPolicy) {
		Preconditions.checkNotNull(coreUTurnPolicy, "CoreUTurnPolicy");
		final UTurnPolicy returnUTurnPolicy;
		switch (coreUTurnPolicy) {
			case NOTALLOWED:
				returnUTurnPolicy = UTurnPolicy.NOT_ALLOWED;
				break;
			case ALLOWEDATDEADENDS:
				returnUTurnPolicy = UTurnPolicy.ALLOWED_AT_DEAD_ENDS;
				break;
			case ALLOWEDATINTERSECTIONS:
				returnUTurnPolicy = UTurnPolicy.ALLOWED_AT_INTERSECTIONS;
				break;
			case ALLOWEDATDEADENDSANDINTERSECTIONS:
				returnUTurnPolicy = UTurnPolicy.ALLOWED_AT_DEAD_ENDS_AND_INTERSECTIONS;
				break;
			default:
				throw new UnsupportedOperationException(
						"Conversion from CoreUTurnPolicy" + coreUTurnPolicy + " to UturnPolicy is not supported.");
		}
		return returnUTurnPolicy;
	}
}
