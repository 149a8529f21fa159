/*
 * Seeds the default Realm with a fixed demo data set for the device named "DEMO_DEVICE_ID": six
 * mission stamps, two mission groups and two group-to-stamp links. initializeDemoData opens one
 * write transaction, finds or registers the device, and calls insertDemoData only when no stamp
 * exists for that device id, so repeated runs add nothing. Stamp and group ids are reserved up
 * front from StampListSource and GroupDetailSource as consecutive numbers, and any exception
 * cancels the whole transaction, leaving neither a newly registered device row nor demo rows
 * behind.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionGroupEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DemoDataSource {

    public void initializeDemoData() {
        Log.d("DemoDataSource", "loadData");

        Realm realm = null;
        try {
            String deviceName = "DEMO_DEVICE_ID";

            realm = Realm.getDefaultInstance();
            // The transaction must be open before saveAndGetDeviceid, because registering a new
            // device creates a Realm object.
            realm.beginTransaction();

            // GmDevice
            DeviceSource deviceSource = new DeviceSource();
            int deviceid = deviceSource.saveAndGetDeviceid(deviceName);

            // GmMissionStamp check
            GmMissionStampEntity mission = realm.where(GmMissionStampEntity.class)
                    .equalTo("deviceid", deviceid)
                    .findFirst();

            // A single stamp already stored under this device id counts as seeded, so partial demo
            // data is never topped up.
            if (mission == null) {
                // ID Settings
                int firstStampId = StampListSource.getNextId();
                int firstGroupId = GroupDetailSource.getNextId();
                List<Integer> mStampIdList = new ArrayList<>();
                List<Integer> mGroupIdList = new ArrayList<>();

                Log.d("DemoDataSource", "___demo data create! :" + deviceid);

                // Stamp id
                int postId = 6; // GmMissionStampEntity
                // Reserves ids firstStampId through firstStampId+5; with firstStampId 10 the list
                // is 10, 11, 12, 13, 14, 15, matching the six entries in insertDemoData's arrays.
                for (int idx = 0; idx < postId; idx++) {
                    mStampIdList.add(firstStampId + idx);
                }

                // Group id
                postId = 2;     // GmMissionGroupEntity
                for (int idx = 0; idx < postId; idx++) {
                    mGroupIdList.add(firstGroupId + idx);
                }
                insertDemoData(deviceid, mStampIdList, mGroupIdList);
            }
            realm.commitTransaction();

        } catch (Exception e) {
            Log.d("DemoData", "___Exception:");
            Log.e("___Error DemoDataWrite", e.getMessage());

            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            Log.d("DemoData", "___finally:");
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * stampIds needs at least six entries and groupIds at least two, all Integers; writes to the
     * default realm and relies on the caller's open transaction.
     */
    public void insertDemoData(int deviceid, List stampIds, List groupIds) {
        Log.d("DemoData", "___insertDemoData");

        String[] title = {
                "Milano", "Zürich", "Basel", "Vagar AirPort", "Arrival at mountain location", "Arrival at Hospital Torshavn"
        };
        String[] memo = {
                "Start Milano.", "Arrival at Zürich.", "Destination Basel.", "Start Vagar AirPort.", "Arrival at mountain location.", "Arrival at Hospital Torshavn."
        };
        String[] latlngalt = {
                "45.465422,9.185924,10.0",
                "47.376887,8.541694,10.0",
                "47.559599,7.588576,10.0",
                "62.066056,-7.276576,10.0",
                "62.068431,-6.966019,10.0",
                "62.002935,-6.777401,10.0"
        };
        String[] time = {
                "2017-01-05T10:08:00.000Z",
                "2017-01-05T12:58:00.000Z",
                "2017-01-07T14:32:00.000Z",
                "2017-02-12T14:36:00.000Z",
                "2017-02-12T14:43:00.000Z",
                "2017-02-12T15:03:00.000Z"
        };
        String[] groupTitle = {
                "MILANO - BASEL",
                "Vagar Airport(FO) - Hospital Torshavn"
        };
        String[] groupMemo = {
                "Move through from Milan via Zurich to Basel.(Demo)",
                "Rescue in the mountain near the west coast of Faroe Islands.(Demo)"
        };

        // The quoted 'Z' is matched as literal text, so these times are read in the device's
        // default time zone.
        DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        RealmResults<GmMissionStampEntity> mRealmEntityList;
        Realm realm = Realm.getDefaultInstance();
        try {

        // GmMissionStamp table
        for (int cnt = 0; cnt < title.length; cnt++) {
            // Stamp i takes stampIds.get(i) and the i-th entry of each parallel array, which all
            // hold six entries.
            GmMissionStampEntity missionEntity = new GmMissionStampEntity();
            missionEntity.setStampId((int)stampIds.get(cnt));
            missionEntity.setLatlngalt(latlngalt[cnt]);
            missionEntity.setTitle(title[cnt]);
            missionEntity.setMemo(memo[cnt]);
            missionEntity.setDeviceid(deviceid);
            // If parsing fails the stamp is still stored, just without a time.
            try {
                missionEntity.setTime(iso8601Format.parse(time[cnt]));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Every demo stamp gets the same fixed country code rather than one looked up from its
            // coordinates.
            missionEntity.setCountryCode("OTH");
            missionEntity.setUpdated(new Date());
            missionEntity.setCreated(new Date());
            realm.copyToRealm(missionEntity);
        }

        // GmMissionGroup table
        for (int cnt = 0; cnt < groupTitle.length; cnt++) {
            GmMissionGroupEntity missionEntity = new GmMissionGroupEntity();
            missionEntity.setGroupId((int)groupIds.get(cnt));
            missionEntity.setTitle(groupTitle[cnt]);
            missionEntity.setMemo(groupMemo[cnt]);
            missionEntity.setCreated(new Date());
            missionEntity.setUpdated(new Date());
            realm.copyToRealm(missionEntity);
        }

        // Each group gets three consecutive stamps
        GmMissionGroupEntity missionEntity = null;
        for (int cnt = 0; cnt < groupTitle.length; cnt++) {
            // Reads back the group copied earlier in this transaction so the link refers to the
            // managed object.
            missionEntity = realm.where(GmMissionGroupEntity.class)
                    .equalTo("groupId", (int)groupIds.get(cnt))
                    .findFirst();

            int firstStampId = (int)stampIds.get(0);

            // Group cnt gets the stamps at offsets 3cnt to 3cnt+2 from the first stamp id, which
            // assumes consecutive ids as initializeDemoData supplies them; with first id 10, group
            // 0 gets 10 to 12 and group 1 gets 13 to 15.
            mRealmEntityList = realm.where(GmMissionStampEntity.class)
                    .equalTo("stampId", firstStampId + (cnt * 3))
                    .or()
                    .equalTo("stampId", (int)stampIds.get(0) + 1 + (cnt * 3))
                    .or()
                    .equalTo("stampId", (int)stampIds.get(0) + 2 + (cnt * 3))
                    .findAll();

            // An unmanaged RealmList collects the query results; copyToRealm then stores the link
            // entity together with its group and stamps.
            RealmList<GmMissionStampEntity> realmList = new RealmList<GmMissionStampEntity>();
            realmList.addAll(mRealmEntityList);

            GmGroupStampEntity gmGroupStamp = new GmGroupStampEntity();
            gmGroupStamp.setGroup(missionEntity);
            gmGroupStamp.setStamps(realmList);
            realm.copyToRealm(gmGroupStamp);
        }
        } finally {
            realm.close();
        }
    }
}
