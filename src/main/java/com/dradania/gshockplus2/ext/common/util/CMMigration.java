/*
 * Upgrades a Realm database schema from the version it was stored at to the newest one, creating
 * classes and adding or retyping fields one version step at a time. migrate runs a chain of blocks
 * keyed on oldVersion. Each block lifts the schema from version N to N+1 and then increments
 * oldVersion so the next block runs in the same call; a database at version 0 therefore passes
 * through every block in order. Within a block, schemas that other classes link to are fetched or
 * created first and held in locals, so the linking classes can reference them. Most steps check
 * for an existing class or field before creating it, and a few delete all stored objects of a
 * class before changing its fields.
 */
package com.dradania.gshockplus2.ext.common.util;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Implements Realm's migration callback and keeps no fields, so one instance can serve any number
 * of database openings.
 */
public class CMMigration implements RealmMigration {

	/**
	 * Schema version this migration brings data up to: the last block, entered with oldVersion 6,
	 * lifts the schema to 7. A new step means raising this value and adding a block keyed on the
	 * old one.
	 */
	public static final int CURRENT_VERSION = 7;

	/**
	 * Realm calls this during its migration with the stored version as oldVersion. The steps that
	 * run are chosen from oldVersion alone; newVersion is only logged. Example: a database stored
	 * at version 4 skips blocks 0 to 3 and runs 4, 5 and 6 in turn, because each increments
	 * oldVersion before the next check. All changes go through the dynamic API by class and field
	 * name strings, so a misspelled name is not caught at compile time.
	 */
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		// Both versions are logged before any change, so a failing step can be matched to the
		// version it started from.
		_Log.d("oldVersion:" + oldVersion + "," + "newVersion:" + newVersion);
		// One schema handle serves every block; classes created in an earlier block are visible to
		// later blocks through it.
		RealmSchema schema = realm.getSchema();

		// マイグレーション
		if (oldVersion == 0) {
			_Log.d("migrete");

			// Fetched first because the activity, point, log group, port, altitude and route
			// classes below all link to it. When the class already exists, its current schema is
			// reused as the link target without changes.
			RealmObjectSchema DeviceEntitySchema = schema
					.get("RMWDeviceEntity");
			// Created with an int primary key id and a REQUIRED time, so time cannot hold null
			// while name can.
			if (DeviceEntitySchema == null) {
				// デバイス
				DeviceEntitySchema = schema.create("RMWDeviceEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("name", String.class)
						.addField("time", Date.class, FieldAttribute.REQUIRED);
			}
			// The node schema must exist before the activity, point and route classes, because
			// they hold node lists or a single node link.
			RealmObjectSchema nodeEntitySchema = schema.get("RMWNodeEntity");

			// A node has no primary key; it holds coordinates and readings as primitive doubles
			// plus a long time.
			if (nodeEntitySchema == null) {
				// ポイント
				nodeEntitySchema = schema.create("RMWNodeEntity")
						.addField("lng", double.class)
						.addField("lat", double.class)
						.addField("alt", double.class)
						.addField("ele", double.class)
						.addField("press", double.class)
						.addField("temp", double.class)
						.addField("time", long.class)
						.transform(new RealmObjectSchema.Function() {

							// transform runs this function on every object of the class, setting
							// each coordinate and reading to 0 and time to 0.
							@Override
							public void apply(DynamicRealmObject obj) {

								obj.setDouble("lng", 0);
								obj.setDouble("lat", 0);
								obj.setDouble("alt", 0);
								obj.setDouble("ele", 0);
								obj.setDouble("press", 0);
								obj.setDouble("temp", 0);
								obj.setLong("time", 0);
							}
						});
			}
			// Both the photos and selectedPhotos lists of the activity class target this one
			// schema.
			RealmObjectSchema photoEntitySchema = schema
					.get("RMWPhotoEntity");

			// A photo has no primary key; id and time are plain longs and path is a nullable
			// String.
			if (photoEntitySchema == null) {
				photoEntitySchema = schema.create("RMWPhotoEntity")
						.addField("id", long.class)
						.addField("deleted", boolean.class)
						.addField("path", String.class)
						.addField("time", long.class)
						.transform(new RealmObjectSchema.Function() {

							@Override
							public void apply(DynamicRealmObject obj) {

								obj.setDouble("id", 0);
								obj.setBoolean("deleted", false);
								obj.setDouble("time", 0);
							}
						});
			}
			// By this point the device, node and photo locals are all non-null, holding either the
			// existing schemas or the ones just created, so the links and lists below have valid
			// targets.
			RealmObjectSchema activityEntitySchema = schema
					.get("RMWActivityEntity");
			// A database without the activity class gets the full class; one that has it keeps its
			// fields, but loses its records in the branch below.
			if (activityEntitySchema == null) {
				// アクティビティ
				schema.create("RMWActivityEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addRealmObjectField("device",
								DeviceEntitySchema)
						.addField("title", String.class)
						.addRealmListField("course",
								nodeEntitySchema)
						.addRealmListField("photos",
								photoEntitySchema)
						.addRealmListField("selectedPhotos",
								photoEntitySchema)
						.addField("countryCode", String.class)
						.addField("logHeaderdate", Date.class)
						.addField("date", Date.class)
						.addField("timeZone", long.class);

			} else {
				// アクティビティ

				//過去バージョンのデータ削除
				realm.delete("RMWActivityEntity");
				// Every stored activity has already been deleted at this point, and point objects
				// are deleted too, but only when that class exists. The contains check keeps
				// delete from being called for a class the database never had. With no records
				// left, no old object needs a value for the date fields added next.
				if (schema.contains("RMWPointEntity")) {
					realm.delete("RMWPointEntity");
				}

				// date is added without REQUIRED, so it is a nullable Date.
				if (!activityEntitySchema.hasField("date")) {
					activityEntitySchema.addField("date", Date.class);
				}
				// This local lives only inside the else branch; the same name is declared again
				// after the if-else and looks the class up a second time.
				RealmObjectSchema pointEntitySchema = schema.get("RMWPointEntity");
				if (pointEntitySchema != null && !pointEntitySchema.hasField("date")) {
					pointEntitySchema.addField("date", Date.class);
				}
			}
			// Looked up again after the branch above, so a point class that already existed,
			// possibly with date just added, is kept, and only a missing one is created.
			RealmObjectSchema pointEntitySchema = schema.get("RMWPointEntity");
			// The point class links to one device and to a single node through point, rather than
			// holding a node list.
			if (pointEntitySchema == null) {
				// ポイント
				pointEntitySchema = schema.create("RMWPointEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addRealmObjectField("device",
								DeviceEntitySchema)
						.addField("title", String.class)
						.addField("memo", String.class)
						.addRealmObjectField("point", nodeEntitySchema)
						.addField("date", Date.class)
						.addField("icon", int.class)
						.addField("countryCode", String.class)
						.addField("timeZone", long.class)
						.transform(new RealmObjectSchema.Function() {

							// transform sets icon and timeZone to 0 on each object it visits.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("icon", 0);
								obj.setLong("timeZone", 0);
							}
						});
			}

			// The log group header links to the device schema and stores its datetime as a long,
			// where the port class below uses a Date.
			RealmObjectSchema groupEntity = schema.get("RMWLogGroupHeaderEntity");
			if (groupEntity == null) {
				//ロググループデータ
				groupEntity = schema.create("RMWLogGroupHeaderEntity")
						.addField("dataEnableFlag", int.class)
						.addField("dataCount", int.class)
						.addField("datetime", long.class)
						.addRealmObjectField("device", DeviceEntitySchema)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("dataEnableFlag", 0);
								obj.setInt("dataCount", 0);
								obj.setLong("datetime", 0);
								obj.setBoolean("transferred", false);
							}
						});
			}

			// A port links to the device schema; portId and portListId are plain ints, not a
			// primary key.
			RealmObjectSchema portEntity = schema.get("RMWPortEntity");
			if (portEntity == null) {
				//PORT
				portEntity = schema.create("RMWPortEntity")
						.addField("portId", int.class)
						.addField("portListId", int.class)
						.addField("datetime", Date.class)
						.addRealmObjectField("device", DeviceEntitySchema)
						.addField("st", int.class)
						.addField("transferred", boolean.class)
						.transform(new RealmObjectSchema.Function() {
							// Each numeric field starts at 0 and transferred starts at false.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("portId", 0);
								obj.setInt("portListId", 0);
								obj.setInt("st", 0);
								obj.setBoolean("transferred", false);
							}
						});
			}

			// Altitude readings link to the device schema and carry a nullable Date time.
			RealmObjectSchema altitudeEntity = schema.get("RMWAltitudeEntity");
			if (altitudeEntity == null) {
				//アルティテュード
				altitudeEntity = schema.create("RMWAltitudeEntity")
						.addField("altitude", double.class)
						.addField("time", Date.class)
						.addRealmObjectField("device", DeviceEntitySchema)
						.transform(new RealmObjectSchema.Function() {
							// altitude is set to 0.0 on each object transform visits.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setDouble("altitude", 0);
							}
						});
			}

			// course and transit are two separate node lists built from the same node schema, so
			// one route holds two ordered sequences of nodes.
			RealmObjectSchema customRouteEntity = schema.get("RMWCustomRouteEntity");
			if (customRouteEntity == null) {
				//ルート
				customRouteEntity = schema.create("RMWCustomRouteEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("title", String.class)
						.addRealmObjectField("device", DeviceEntitySchema)
						.addRealmListField("course", nodeEntitySchema)
						.addRealmListField("transit", nodeEntitySchema)
						.addField("status", int.class)
						.addField("time", Date.class)
						.transform(new RealmObjectSchema.Function() {
							// status starts at 0.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("status", 0);
							}
						});
			}

			// A second device class, keyed by an int deviceId, with REQUIRED updated and created
			// dates. The classes created after it refer to a device through a plain int deviceId
			// field rather than a Realm link.
			RealmObjectSchema wDeviceEntitySchema = schema.get("DeviceEntity");
			if (wDeviceEntitySchema == null) {
				wDeviceEntitySchema = schema.create("DeviceEntity")
						.addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("name", String.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED);
			}

			// imageData is stored as a byte array alongside a String imagePath, and both may be
			// null.
			RealmObjectSchema gCardEntity = schema.get("GCardEntity");
			if (gCardEntity == null) {
				gCardEntity = schema.create("GCardEntity")
						.addField("cardId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("cardType", int.class)
						.addField("imagePath", String.class)
						.addField("imageData", byte[].class)
						.addField("deviceId", int.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							// deviceId and cardType start at 0.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setInt("cardType", 0);
							}
						});
			}

			// Holds five item id/value pairs as separate columns. Here updated and created are
			// added without REQUIRED, so they are nullable, unlike the step tracker and stopwatch
			// classes.
			RealmObjectSchema intervalEntity = schema.get("IntervalEntity");
			if (intervalEntity == null) {
				intervalEntity = schema.create("IntervalEntity")
						.addField("intervalId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("title", String.class)
						.addField("setCount", int.class)
						.addField("countdownFlag", boolean.class)
						.addField("item1Id", int.class)
						.addField("item2Id", int.class)
						.addField("item3Id", int.class)
						.addField("item4Id", int.class)
						.addField("item5Id", int.class)
						.addField("item1Val", String.class)
						.addField("item2Val", String.class)
						.addField("item3Val", String.class)
						.addField("item4Val", String.class)
						.addField("item5Val", String.class)
						.addField("totalTime", String.class)
						.addField("grossTime", String.class)
						.addField("sortId", int.class)
						.addField("sendDataFlag", boolean.class)
						.addField("sendDataDate", Date.class)
						.addField("cardFlag", boolean.class)
						.addField("iconType", String.class)
						.addField("deviceId", int.class)
						.addField("editDataFlag", boolean.class)
						.addField("delete", boolean.class)
						.addField("updated", Date.class)
						.addField("created", Date.class)
						.transform(new RealmObjectSchema.Function() {
							// Sets every primitive int and boolean field to 0 or false; the String
							// and Date fields are left as they are.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("setCount", 0);
								obj.setBoolean("countdownFlag", false);
								obj.setInt("item1Id", 0);
								obj.setInt("item2Id", 0);
								obj.setInt("item3Id", 0);
								obj.setInt("item4Id", 0);
								obj.setInt("item5Id", 0);
								obj.setInt("sortId", 0);
								obj.setBoolean("sendDataFlag", false);
								obj.setBoolean("cardFlag", false);
								obj.setBoolean("editDataFlag", false);
								obj.setBoolean("delete", false);
							}
						});
			}

			// latitude, longitude and altitude are stored as Strings here, not as doubles as in
			// the node class.
			RealmObjectSchema locationTimeEntity = schema.get("LocationEntity");
			if (locationTimeEntity == null) {
				locationTimeEntity = schema.create("LocationEntity")
						.addField("locationId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("date", Date.class)
						.addField("latitude", String.class)
						.addField("longitude", String.class)
						.addField("altitude", String.class)
						.addField("countryCode", String.class)
						.addField("endPoint", boolean.class)
						.addField("demo", boolean.class)
						.transform(new RealmObjectSchema.Function() {
							// endPoint and demo start at false.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setBoolean("endPoint", false);
								obj.setBoolean("demo", false);
							}
						});
			}

			// gender and targetSteps use Integer.class, so they are nullable, while deviceId is a
			// primitive int.
			RealmObjectSchema profileEntity = schema.get("ProfileEntity");
			if (profileEntity == null) {
				profileEntity = schema.create("ProfileEntity")
						.addField("profileId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("height", String.class)
						.addField("weight", String.class)
						.addField("birthday", String.class)
						.addField("gender", Integer.class)
						.addField("targetSteps", Integer.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
							}
						});
			}

			// One row per measureDate and device, holding a long step total; updated and created
			// are REQUIRED.
			RealmObjectSchema stepTrackerDailyEntity = schema.get("StepTrackerDailyEntity");
			if (stepTrackerDailyEntity == null) {
				stepTrackerDailyEntity = schema.create("StepTrackerDailyEntity")
						.addField("stepTrackerId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("measureDate", Date.class)
						.addField("deviceId", int.class)
						.addField("countryCode", String.class)
						.addField("steps", long.class)
						.addField("exValue", long.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setLong("steps", 0);
								obj.setLong("exValue", 0);
							}
						});
			}

			// Holds five separate step columns plus an int intervalId and two booleans.
			RealmObjectSchema stepTrackerEntity = schema.get("StepTrackerEntity");
			if (stepTrackerEntity == null) {
				stepTrackerEntity = schema.create("StepTrackerEntity")
						.addField("stepTrackerId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("measureDate", Date.class)
						.addField("deviceId", int.class)
						.addField("countryCode", String.class)
						.addField("step1", long.class)
						.addField("step2", long.class)
						.addField("step3", long.class)
						.addField("step4", long.class)
						.addField("step5", long.class)
						.addField("exValue", long.class)
						.addField("intervalId", int.class)
						.addField("interval", boolean.class)
						.addField("stopwatch", boolean.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							// Sets the device id, the five step columns, exValue and intervalId to
							// 0 and both booleans to false.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setInt("step1", 0);
								obj.setInt("step2", 0);
								obj.setInt("step3", 0);
								obj.setInt("step4", 0);
								obj.setInt("step5", 0);
								obj.setLong("exValue", 0);
								obj.setInt("intervalId", 0);
								obj.setBoolean("interval", false);
								obj.setBoolean("stopwatch", false);
							}
						});
			}

			// A detail row refers to its stopwatch by the int stopwatchId stored in both classes,
			// not by a Realm link.
			RealmObjectSchema stopWatchDetailEntity = schema.get("StopWatchDetailEntity");
			if (stopWatchDetailEntity == null) {
				stopWatchDetailEntity = schema.create("StopWatchDetailEntity")
						.addField("stopWatchDetailNo", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("stopwatchId", int.class)
						.addField("lapVal", String.class)
						.addField("deviceId", int.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setInt("stopwatchId", 0);
							}
						});
			}

			// lapCount is an int, while endTime is stored as a String next to a Date startTime.
			RealmObjectSchema stopWatchEntity = schema.get("StopWatchEntity");
			if (stopWatchEntity == null) {
				stopWatchEntity = schema.create("StopWatchEntity")
						.addField("stopwatchId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("countdownFlag", boolean.class)
						.addField("startTime", Date.class)
						.addField("lapCount", int.class)
						.addField("endTime", String.class)
						.addField("sendDataFlag", boolean.class)
						.addField("cardFlag", boolean.class)
						.addField("deviceId", int.class)
						.addField("countryCode", String.class)
						.addField("delete", boolean.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							// All four booleans and both ints start at false or 0.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setBoolean("countdownFlag", false);
								obj.setBoolean("sendDataFlag", false);
								obj.setBoolean("cardFlag", false);
								obj.setInt("deviceId", 0);
								obj.setBoolean("delete", false);
								obj.setInt("lapCount", 0);
							}
						});
			}

			// Holds ten item value Strings; updated and created are nullable here.
			RealmObjectSchema targetTimeEntity = schema.get("TargetTimeEntity");
			if (targetTimeEntity == null) {
				targetTimeEntity = schema.create("TargetTimeEntity")
						.addField("targetId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("countdownFlag", boolean.class)
						.addField("item1Val", String.class)
						.addField("item2Val", String.class)
						.addField("item3Val", String.class)
						.addField("item4Val", String.class)
						.addField("item5Val", String.class)
						.addField("item6Val", String.class)
						.addField("item7Val", String.class)
						.addField("item8Val", String.class)
						.addField("item9Val", String.class)
						.addField("item10Val", String.class)
						.addField("totalTime", String.class)
						.addField("deviceId", int.class)
						.addField("targetNothing", boolean.class)
						.addField("editDataFlag", boolean.class)
						.addField("updated", Date.class)
						.addField("created", Date.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setBoolean("countdownFlag", false);
								obj.setBoolean("targetNothing", false);
								obj.setBoolean("editDataFlag", false);
							}
						});
			}

			// A unit row holds measure, weight and height as Strings for one device id.
			RealmObjectSchema unitTimeEntity = schema.get("UnitEntity");
			if (unitTimeEntity == null) {
				unitTimeEntity = schema.create("UnitEntity")
						.addField("unitId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("measure", String.class)
						.addField("weight", String.class)
						.addField("height", String.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
							}
						});
			}

			// Repeats the interval fields of IntervalEntity without the sort, flag and date
			// columns.
			RealmObjectSchema watchIntervalData = schema.get("WatchIntervalData");
			if (watchIntervalData == null) {
				watchIntervalData = schema.create("WatchIntervalData")
						.addField("intervalId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("title", String.class)
						.addField("setCount", int.class)
						.addField("item1Id", int.class)
						.addField("item2Id", int.class)
						.addField("item3Id", int.class)
						.addField("item4Id", int.class)
						.addField("item5Id", int.class)
						.addField("item1Val", String.class)
						.addField("item2Val", String.class)
						.addField("item3Val", String.class)
						.addField("item4Val", String.class)
						.addField("item5Val", String.class)
						.addField("totalTime", String.class)
						.addField("grossTime", String.class)
						.addField("deviceId", int.class)
						.transform(new RealmObjectSchema.Function() {
							// deviceId, the five item ids and setCount start at 0.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setInt("item1Id", 0);
								obj.setInt("item2Id", 0);
								obj.setInt("item3Id", 0);
								obj.setInt("item4Id", 0);
								obj.setInt("item5Id", 0);
								obj.setInt("setCount", 0);
							}
						});
			}

			// Holds ten item value Strings, a total time and an enable flag per device id.
			RealmObjectSchema watchStopWatchData = schema.get("WatchStopWatchData");
			if (watchStopWatchData == null) {
				watchStopWatchData = schema.create("WatchStopWatchData")
						.addField("stopWatchId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("item1Val", String.class)
						.addField("item2Val", String.class)
						.addField("item3Val", String.class)
						.addField("item4Val", String.class)
						.addField("item5Val", String.class)
						.addField("item6Val", String.class)
						.addField("item7Val", String.class)
						.addField("item8Val", String.class)
						.addField("item9Val", String.class)
						.addField("item10Val", String.class)
						.addField("totalTime", String.class)
						.addField("enable", boolean.class)
						.addField("deviceId", int.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setBoolean("enable", false);
							}
						});
			}

			// Moves on to the version 1 block within this same call.
			++oldVersion;
		}

		// Version 1 step. Unlike block 0, these create calls are not guarded by schema.get, so
		// this step relies on the GVW classes being absent at version 1.
		if (oldVersion == 1) {
			// GVW
			RealmObjectSchema DeviceEntitySchema = schema
					.create("GVWDeviceEntity")
					.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
					.addField("name", String.class)
					.addField("time", Date.class, FieldAttribute.REQUIRED);

			// 履歴
			schema.create("GVWHistoryEntity")
					.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
					.addField("name", byte[].class)
					.addField("lat", double.class)
					.addField("lng", double.class)
					.addField("cityNo", int.class)
					.addField("status", int.class)
					.addField("transferred", boolean.class)
					.addField("modified", Date.class)
					.addRealmObjectField("device", DeviceEntitySchema)
					.addField("wtId", int.class)
					.addField("dstSetting", int.class)
					.transform(new RealmObjectSchema.Function() {
						// transferred starts at false and every coordinate and int field starts at
						// 0.
						@Override
						public void apply(DynamicRealmObject obj) {
							obj.setBoolean("transferred", false);
							obj.setDouble("lat", 0.0);
							obj.setDouble("lng", 0.0);
							obj.setInt("cityNo", 0);
							obj.setInt("wtId", 0);
							obj.setInt("dstSetting", 0);
						}
					});

			// ポイント
			schema.create("GVWPointEntity")
					.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
					.addField("title", String.class)
					.addField("datetime", Date.class)
					.addRealmObjectField("device",
							DeviceEntitySchema)
					.addField("lat", double.class)
					.addField("lng", double.class)
					.addField("memo", String.class)
					.addField("countryCode", String.class)
					.addField("address", String.class)
					.transform(new RealmObjectSchema.Function() {
						// Only the coordinates are given defaults; title, memo, countryCode and
						// address are nullable Strings.
						@Override
						public void apply(DynamicRealmObject obj) {
							obj.setDouble("lat", 0.0);
							obj.setDouble("lng", 0.0);

						}
					});

			// Moves on to the version 2 block.
			++oldVersion;
		}

		// Version 2 step, creating the MDW classes. Each one is guarded by schema.get as in block
		// 0, and the existing location, point and activity classes are adjusted in their else
		// branches.
		if (oldVersion == 2) {
			// Fetched first because the activity class at the end of this block links to it.
			RealmObjectSchema deviceEntitySchema = schema.get("MDWDeviceEntity");
			if (deviceEntitySchema == null) {
				deviceEntitySchema = schema.create("MDWDeviceEntity")
						.addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("name", String.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED);
			}

			// Same shape as the unit class of block 0, with pressure and temperature columns
			// added.
			RealmObjectSchema unitEntitySchema = schema.get("MDWUnitEntity");
			if (unitEntitySchema == null) {
				unitEntitySchema = schema.create("MDWUnitEntity")
						.addField("unitId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("measure", String.class)
						.addField("pressure", String.class)
						.addField("temperature", String.class)
						.addField("weight", String.class)
						.addField("height", String.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
							}
						});
			}

			// gender and targetSteps are nullable Integers, as in the version 0 profile.
			RealmObjectSchema profileEntity = schema.get("MDWProfileEntity");
			if (profileEntity == null) {
				profileEntity = schema.create("MDWProfileEntity")
						.addField("profileId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("height", String.class)
						.addField("weight", String.class)
						.addField("birthday", String.class)
						.addField("gender", Integer.class)
						.addField("targetSteps", Integer.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
							}
						});
			}

			// Same fields as the version 0 daily step class.
			RealmObjectSchema stepTrackerDailyEntity = schema.get("MDWStepTrackerDailyEntity");
			if (stepTrackerDailyEntity == null) {
				stepTrackerDailyEntity = schema.create("MDWStepTrackerDailyEntity")
						.addField("stepTrackerId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("measureDate", Date.class)
						.addField("deviceId", int.class)
						.addField("countryCode", String.class)
						.addField("steps", long.class)
						.addField("exValue", long.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setLong("steps", 0);
								obj.setLong("exValue", 0);
							}
						});
			}

			// Holds a single step column and an activityLog flag instead of five step columns.
			RealmObjectSchema stepTrackerEntity = schema.get("MDWStepTrackerEntity");
			if (stepTrackerEntity == null) {
				stepTrackerEntity = schema.create("MDWStepTrackerEntity")
						.addField("stepTrackerId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("measureDate", Date.class)
						.addField("deviceId", int.class)
						.addField("countryCode", String.class)
						.addField("step", long.class)
						.addField("exValue", long.class)
						.addField("activityLog", boolean.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setInt("step", 0);
								obj.setLong("exValue", 0);
								obj.setBoolean("activityLog", false);
							}
						});
			}

			// For an existing class the date column may be a String, and the else branch turns it
			// into a Date.
			RealmObjectSchema locationTimeEntity = schema.get("MDWLocationTimeEntity");
			if (locationTimeEntity == null) {
				locationTimeEntity = schema.create("MDWLocationTimeEntity")
						.addField("locationId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("date", Date.class)
						.addField("latitude", String.class)
						.addField("longitude", String.class)
						.addField("demo", boolean.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setBoolean("demo", false);
							}
						});
			} else {
				// All stored locations are deleted first, so the type change below has no String
				// values to carry over.
				realm.delete("MDWLocationTimeEntity");
				// 文字列で保存されていた日付を Date 型に置き換える
				if( locationTimeEntity.getFieldType("date") == RealmFieldType.STRING) {
					// removeField comes before addField because a class cannot hold two fields
					// named date. The new field is a nullable Date. If date is already a Date, the
					// class is left as it is.
					locationTimeEntity.removeField("date").addField("date", Date.class);
				}
			}

			// altitude is a long here, unlike the double in the version 0 altitude class.
			RealmObjectSchema altitudeEntity = schema.get("MDWAltitudeEntity");
			if (altitudeEntity == null) {
				altitudeEntity = schema.create("MDWAltitudeEntity")
						.addField("altitudeId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("measureDate", Date.class)
						.addField("deviceId", int.class)
						.addField("altitude", long.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setInt("deviceId", 0);
								obj.setLong("altitude", 0);
							}
						});
			}

			// Must exist before the point and activity classes below, which link to it and list
			// it. It holds only coordinates and time, without the readings of the version 0 node.
			RealmObjectSchema nodesEntity = schema.get("MDWNodeEntity");
			if (nodesEntity == null) {
				nodesEntity = schema.create("MDWNodeEntity")
						.addField("lng", double.class)
						.addField("lat", double.class)
						.addField("alt", double.class)
						.addField("time", long.class)
						.transform(new RealmObjectSchema.Function() {
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setDouble("lng", 0);
								obj.setDouble("lat", 0);
								obj.setDouble("alt", 0);
								obj.setLong("time", 0);
							}
						});
			}

			// A point refers to a device by int deviceId, but holds its location as a link to one
			// node.
			RealmObjectSchema pointEntity = schema.get("MDWPointEntity");
			if (pointEntity == null) {
				pointEntity = schema.create("MDWPointEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("title", String.class)
						.addField("memo", String.class)
						.addRealmObjectField("point", nodesEntity)
						.addField("date", Date.class)
						.addField("icon", int.class)
						.addField("countryCode", String.class)
						.addField("timeZone", long.class)
						.addField("dst", long.class)
						.addField("dstDiff", long.class)
						.addField("isMissionLog", boolean.class)
						.addField("deleteFlg", boolean.class)
						.transform(new RealmObjectSchema.Function() {
							// New objects get isMissionLog true and deleteFlg false.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setBoolean("isMissionLog", true);
								obj.setBoolean("deleteFlg", false);
							}
						});
			}else{
				// Existing points that lack isMissionLog get it with true, the same default as in
				// the create branch.
				if (!pointEntity.hasField("isMissionLog")) {
					pointEntity.addField("isMissionLog", boolean.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setBoolean("isMissionLog", true);
								}
							});
				}
				// Checked separately from isMissionLog, so a class that already has one of the two
				// fields only gains the other.
				if (!pointEntity.hasField("deleteFlg")) {
					pointEntity.addField("deleteFlg", boolean.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setBoolean("deleteFlg", false);
								}
							});
				}
			}
			// Needed before the activity class, whose two photo lists target it.
			RealmObjectSchema photoEntitySchema = schema.get("MDWPhotoEntity");

			if (photoEntitySchema == null) {
				photoEntitySchema = schema.create("MDWPhotoEntity")
						.addField("id", long.class)
						.addField("deleted", boolean.class)
						.addField("path", String.class)
						.addField("time", long.class)
						.transform(new RealmObjectSchema.Function() {

							@Override
							public void apply(DynamicRealmObject obj) {

								obj.setDouble("id", 0);
								obj.setBoolean("deleted", false);
								obj.setDouble("time", 0);
							}
						});
			}

			// Links to the MDW device and lists MDW nodes and photos; start_time, end_time and
			// time are nullable Dates.
			RealmObjectSchema activityEntity = schema.get("MDWActivityEntity");
			if (activityEntity == null) {
				activityEntity = schema.create("MDWActivityEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addRealmObjectField("device", deviceEntitySchema)
						.addField("title", String.class)
						.addRealmListField("course", nodesEntity)
						.addRealmListField("photos", photoEntitySchema)
						.addRealmListField("selectedPhotos", photoEntitySchema)
						.addField("countryCode", String.class)
						.addField("start_time", Date.class)
						.addField("end_time", Date.class)
						.addField("time", Date.class)
						.addField("timeZone", long.class)
						.addField("nowStatus", long.class)
						.addField("changeDate", boolean.class)
						.addField("GPSSaved", boolean.class)
						.transform(new RealmObjectSchema.Function() {
							// GPSSaved defaults to true and changeDate to false.
							@Override
							public void apply(DynamicRealmObject obj) {
								obj.setDouble("id", 0.0);
								obj.setDouble("timeZone", 0.0);
								obj.setDouble("nowStatus", 0.0);
								obj.setBoolean("changeDate", false);
								obj.setBoolean("GPSSaved", true);
							}
						});
			} else {
				// Existing activities that lack GPSSaved get it set to true, matching the create
				// branch default.
				if (!activityEntity.hasField("GPSSaved")) {
					activityEntity.addField("GPSSaved", boolean.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setBoolean("GPSSaved", true);
								}
							});
				}
			}

			// Moves on to the version 3 block.
			++oldVersion;
		}

		// Version 3 step. It adds deleteFlg for databases stored at version 3 whose point class
		// lacks it. When block 2 has already added the field in this call, the hasField check
		// skips it.
		if (oldVersion == 3) {
			// MDW
			RealmObjectSchema pointEntitySchema = schema.get("MDWPointEntity");
			// If the MDW point class does not exist, this step changes nothing.
			if (pointEntitySchema != null) {
				if (!pointEntitySchema.hasField("deleteFlg")) {
					pointEntitySchema.addField("deleteFlg", boolean.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setBoolean("deleteFlg", false);
								}
							});
				}
			}
			// Moves on to the version 4 block.
			++oldVersion;
		}

		// Version 4 step, creating the fish classes. None of them uses transform, and each
		// creation is guarded by schema.get.
		if (oldVersion == 4) {
			// Fish Photo
			RealmObjectSchema fishPhotoEntitySchema = schema.get("FishPhotoEntity");
			// Same fields as the other photo classes, with no primary key.
			if (fishPhotoEntitySchema == null) {
				fishPhotoEntitySchema = schema.create("FishPhotoEntity")
						.addField("id", long.class)
						.addField("deleted", boolean.class)
						.addField("path", String.class)
						.addField("time", long.class);
			}
			// Fish Detail Point
			RealmObjectSchema fishDetailPointEntitySchema = schema.get("FishDetailPointEntity");
			// Holds twelve numbered atmValue columns, 0 to 11. It stores deviceId and deviceName
			// directly instead of linking to the fish device class.
			if (fishDetailPointEntitySchema == null) {
				fishDetailPointEntitySchema = schema.create("FishDetailPointEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("deviceId", int.class)
						.addField("deviceName", String.class)
						.addField("title", String.class)
						.addField("memo", String.class)
						.addField("lng", double.class)
						.addField("lat", double.class)
						.addField("date", Date.class)
						.addField("time", long.class)
						.addField("timeZone", long.class)
						.addField("tideGraphNumber", int.class)
						.addField("fishGraphNumber", int.class)
						.addField("atmValue0", int.class)
						.addField("atmValue1", int.class)
						.addField("atmValue2", int.class)
						.addField("atmValue3", int.class)
						.addField("atmValue4", int.class)
						.addField("atmValue5", int.class)
						.addField("atmValue6", int.class)
						.addField("atmValue7", int.class)
						.addField("atmValue8", int.class)
						.addField("atmValue9", int.class)
						.addField("atmValue10", int.class)
						.addField("atmValue11", int.class)
						.addField("countryCode", String.class);
			}
			// Fish Device
			RealmObjectSchema fishDeviceEntitySchema = schema.get("FishDeviceEntity");
			// Created before the memo and port classes because both link to it.
			if (fishDeviceEntitySchema == null) {
				fishDeviceEntitySchema = schema.create("FishDeviceEntity")
						.addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY)
						.addField("name", String.class)
						.addField("updated", Date.class, FieldAttribute.REQUIRED)
						.addField("created", Date.class, FieldAttribute.REQUIRED);
			}
			// Fish Memo
			RealmObjectSchema fishMemoEntity = schema.get("FishMemoEntity");
			// A memo links to one fish device; title and countryCode are nullable Strings.
			if (fishMemoEntity == null) {
				fishMemoEntity = schema.create("FishMemoEntity")
						.addField("id", int.class, FieldAttribute.PRIMARY_KEY)
						.addRealmObjectField("device", fishDeviceEntitySchema)
						.addField("title", String.class)
						.addField("date", Date.class)
						.addField("timeZone", long.class)
						.addField("countryCode", String.class);
			}
			// Fish Port
			RealmObjectSchema fishPortEntity = schema.get("FishPortEntity");
			// Extends the port fields of the version 0 port class with location, time-difference,
			// daylight-saving and tide columns, and links to the fish device.
			if (fishPortEntity == null) {
				fishPortEntity = schema.create("FishPortEntity")
						.addField("portId", int.class)
						.addField("portListId", int.class)
						.addField("datetime", Date.class)
						.addRealmObjectField("device", fishDeviceEntitySchema)
						.addField("st", int.class)
						.addField("transferred", boolean.class)
						.addField("areaName", String.class)
						.addField("countryName", String.class)
						.addField("cityName", String.class)
						.addField("timeDiff", int.class)
						.addField("dstDiff", int.class)
						.addField("dstRule", int.class)
						.addField("dstStatus", boolean.class)
						.addField("latitude", double.class)
						.addField("longitude", double.class)
						.addField("tideHour", String.class)
						.addField("tideMinute", String.class)
						.addField("tideDate", String.class)
						.addField("updateDatetime", Date.class);
			}

			// Moves on to the version 5 block.
			++oldVersion;
		}

		// Version 5 step. It adds atmMeasureInterval with 0 on each existing detail point, and
		// only when the class exists and lacks the field.
		if (oldVersion == 5) {
			//FISH
			RealmObjectSchema fishDeatilPointEntitySchema = schema.get("FishDetailPointEntity");
			if (fishDeatilPointEntitySchema != null) {
				if (!fishDeatilPointEntitySchema.hasField("atmMeasureInterval")) {
					fishDeatilPointEntitySchema.addField("atmMeasureInterval", int.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setInt("atmMeasureInterval", 0);
								}
							});
				}
			}
			// Moves on to the version 6 block.
			++oldVersion;
		}

		// Version 6 step. It adds isDelete with false on each existing detail point, under the
		// same checks as block 5. No increment follows because no later block exists, so a step
		// for version 7 would need this block to increment oldVersion first.
		if (oldVersion == 6) {
			//FISH
			RealmObjectSchema fishDeatilPointEntitySchema = schema.get("FishDetailPointEntity");
			if (fishDeatilPointEntitySchema != null) {
				if (!fishDeatilPointEntitySchema.hasField("isDelete")) {
					fishDeatilPointEntitySchema.addField("isDelete", boolean.class)
							.transform(new RealmObjectSchema.Function() {
								@Override
								public void apply(DynamicRealmObject obj) {
									obj.setBoolean("isDelete", false);
								}
							});
				}
			}

		}
	}

	/**
	 * Returns the hash of the Class object, which is the same for every instance, so it agrees
	 * with equals, under which all instances are equal.
	 */
	@Override
	public int hashCode() {
		return CMMigration.class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Null is never equal; any CMMigration instance, including one of a subclass, is equal to
		// this one.
		if (obj != null) {
			return obj instanceof CMMigration;
		}
		return false;
	}
}
