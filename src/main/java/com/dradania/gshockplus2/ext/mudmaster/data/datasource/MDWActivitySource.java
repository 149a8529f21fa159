/*
 * Reads and writes activity records in the default Realm and derives values from them. Methods
 * open the default instance on each call and query activities by the linked device's id. Writes
 * run inside a single transaction that is cancelled on any exception, and a boolean result reports
 * whether they succeeded. Deleting an activity also clears mission log flags on its points through
 * MDWPointSource. Country codes are resolved from an activity's course nodes, and records still
 * coded "99" can be revisited by updatePrcCountryData.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util.NetworkStatus;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MDWActivitySource {

    //    MDWActivityEntity
    public static int count(MDWDeviceEntity deviceEntity) {

        // Counts every stored activity linked to the device's id.
        Realm realm = Realm.getDefaultInstance();

        RealmResults results = realm.where(MDWActivityEntity.class)
                .equalTo("device.deviceId", deviceEntity.getDeviceId())
                .findAll();

        int size = results.size();
        realm.close();
        return size;
    }

    public static MDWActivityEntity create() {
        // The entity is not stored here. It holds only a fresh id until it is written, for example
        // through setActivityLogData.
        MDWActivityEntity activity = new MDWActivityEntity();

            /* IDの決定 */
        activity.setId(getNextId());

        return activity;
    }

    /**
     * 指定したIDのactivityを、コースと写真も含めて削除します.
     *
     * @return 失敗時はfalse、それ以外はtrue
     */
    public static boolean delete(List ids) {

        // An empty id list returns false before Realm is opened.
        if (ids.size() == 0) {
            return false;
        }

        Realm realm = null;
        boolean result = true;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Elements must be Integer, because the list is copied into an Integer array for the
            // id query.
            Integer[] iids = (Integer[]) ids.toArray(new Integer[ids.size()]);
            RealmResults results = realm.where(MDWActivityEntity.class)
                    .in("id", iids).findAll();
            for (Object tmp : results) {
                MDWActivityEntity loa = (MDWActivityEntity) tmp;
                // Clears mission log flags for the device's points in this activity's time span
                // before its course, photos and the activity itself are deleted. All of it happens
                // in one transaction, so a later failure rolls every step back.
                MDWPointSource.updateMissionLogFlagToFalse(realm, loa.getDevice().getDeviceId(), loa.getStart_time(), loa.getEnd_time());
                loa.getCourse().deleteAllFromRealm();
                loa.getPhotos().deleteAllFromRealm();
                loa.deleteFromRealm();

            }

            realm.commitTransaction();
        } catch (Exception e) {
            result = false;
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }

        }

        return result;
    }

    public static MDWActivityEntity find(int id) {

        Realm realm = Realm.getDefaultInstance();
        // The instance is left open so the returned managed object stays valid for the caller.
        MDWActivityEntity la = realm.where(MDWActivityEntity.class)
                .equalTo("id", id)
                .findFirst();
        return la;
    }

    // 期間内にセットされたactivityを取得する。
    public static List getActivityLogStartToEnd(
            Date start, Date end, int deviceId) {

        List<MDWActivityEntity> localloglist = new ArrayList<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // An activity matches when its start time or its end time falls between start and end.
            // Results are sorted by start time.
            RealmResults<MDWActivityEntity> localLogEntityResult =
                    realm.where(MDWActivityEntity.class)
                            .equalTo("device.deviceId", deviceId)
                            .beginGroup()
                            // この範囲にStartがある
                            .between("start_time", start, end)
                            // もしくはこの範囲にEndがある
                            .or()
                            .between("end_time", start, end)
                            .endGroup()
                            .findAllSorted("start_time");

            // The records are copied out of Realm so the list stays usable after the instance is
            // closed. An exception is printed and yields an empty list.
            localloglist.addAll(realm.copyFromRealm(localLogEntityResult));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return localloglist;
    }

    public static String getCountryCode(List<MDWNodeEntity> nodes) {
        // Needs at least one node. Up to three nodes are checked, first, last and then middle, and
        // "CN" is returned as soon as one resolves to it. Otherwise the code of the last node
        // looked up is returned. With five nodes it checks indexes 0, 4 and 2. With two nodes it
        // checks 0 and 1 and returns the code of index 1. With one node it returns that node's
        // code.
        MDWNodeEntity node = nodes.get(0);
        String countryCode = CountryCodeDataSource.getCountryCodeSync(node.getLat(), node.getLng());
        if ("CN".equals(countryCode)) {
            return countryCode;
        }
        if (nodes.size() < 2) {
            return countryCode;
        }
        node = nodes.get(nodes.size() - 1);
        countryCode = CountryCodeDataSource.getCountryCodeSync(node.getLat(), node.getLng());
        if ("CN".equals(countryCode)) {
            return countryCode;
        }

        if (nodes.size() > 2) {
            node = nodes.get(nodes.size() / 2);
            countryCode = CountryCodeDataSource.getCountryCodeSync(node.getLat(), node.getLng());
            if ("CN".equals(countryCode)) {
                return countryCode;
            }
        }

        return countryCode;
    }

    private static Integer getNextId() {

        Realm realm = Realm.getDefaultInstance();
        // The result is one above the largest stored id, or 1 when no activity exists. A maximum
        // of 41 gives 42.
        Number currentIdNum = realm.where(MDWActivityEntity.class).max("id");
        int nextId = 1;
        if (currentIdNum != null) {
            nextId = currentIdNum.intValue() + 1;
        }
        realm.close();
        return nextId;
    }


    /**
     * 時刻範囲に該当するすべてのポイントを取得.
     */
    public static List getPointEntityList(MDWActivityEntity activity) {

        long start_time = activity.getStart_time().getTime();

        long end_time;
        // An activity still logging (START or CONTINUE) has no final end, so the GTS date from
        // home settings closes the range.
        if (activity.getNowStatus() == WatchIFReceptor.MissionLogStatus.START.getId() || activity.getNowStatus() == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
            Date date = MDWHomeSettingSource.getGTSDate();
            end_time = date.getTime();
        } else {
            end_time = activity.getEnd_time().getTime();
        }

        List pointlist = MDWPointSource.listBetweenTime(activity.getDevice()
                , start_time, end_time);
        // A null from the point source becomes an empty list, so callers never receive null.
        if (pointlist == null) {
            return new ArrayList();
        }
        return pointlist;
    }


    public static MDWActivityEntity getTimeOutedActivity(int deviceid,
                                                         Date date) {

        Realm realm = Realm.getDefaultInstance();
        // Finds the device's stopped activities flagged with changeDate whose span contains the
        // given date, and keeps the one with the highest id.
        RealmResults<MDWActivityEntity> results = realm.where(MDWActivityEntity.class)
                .equalTo("nowStatus", WatchIFReceptor.MissionLogStatus.STOP.getId())
                .equalTo("device.deviceId", deviceid)
                .equalTo("changeDate", true)
                .lessThanOrEqualTo("start_time", date)
                .greaterThanOrEqualTo("end_time", date)
                .findAllSorted("id", Sort.DESCENDING);
        if (results.size() > 0) {
            // Returns a new entity built from the match rather than the managed object, or null
            // when nothing matches.
            return new MDWActivityEntity(results.get(0));
        }
        return null;
    }

    public static int getUnknownCount(MDWDeviceEntity deviceEntity) {

        Realm realm = Realm.getDefaultInstance();

        // Counts the device's activities whose country code is "99". These are the same records
        // that updatePrcCountryData revisits.
        RealmResults results = realm.where(MDWActivityEntity.class)
                .equalTo("countryCode", "99")
                .equalTo("device.deviceId", deviceEntity.getDeviceId())
                .findAll();

        int size = results.size();
        realm.close();
        return size;
    }

    public static MDWActivityEntity lastData(int uid) {

        Realm realm = Realm.getDefaultInstance();
        // The device's latest activity is the one with the highest id. Returns null when the
        // device has none.
        RealmResults<MDWActivityEntity> results = realm.where(MDWActivityEntity.class)
                .equalTo("device.deviceId", uid)
                .findAllSorted("id", Sort.DESCENDING);
        if (results.size() > 0) {
            return new MDWActivityEntity(results.get(0));
        }
        return null;
    }

    public static List list(MDWDeviceEntity deviceEntity) {

        Realm realm = Realm.getDefaultInstance();
        // Returns the managed query results, newest start time first.
        RealmResults result = realm.where(MDWActivityEntity.class)
                .equalTo("device.deviceId", deviceEntity.getDeviceId())
                .findAllSorted("start_time", Sort.DESCENDING);
        return result;
    }

    public static MDWActivityEntity nowLoggingActivity(int uid) {

        Realm realm = Realm.getDefaultInstance();
        // An activity that is still logging has status START or CONTINUE. When several match, the
        // one with the highest id wins.
        RealmResults<MDWActivityEntity> results = realm.where(MDWActivityEntity.class)
                .in("nowStatus", new Integer[]{WatchIFReceptor.MissionLogStatus.START.getId(),
                        WatchIFReceptor.MissionLogStatus.CONTINUE.getId()})
                .equalTo("device.deviceId", uid)
                .findAllSorted("id", Sort.DESCENDING);
        if (results.size() > 0) {
            return new MDWActivityEntity(results.get(0));
        }
        return null;
    }

    public static boolean save(int id, String title) {

        Realm realm = null;
        boolean result = true;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // find opens the default instance again. On the same thread this is the same Realm, so
            // the title change falls inside this transaction. An unknown id cancels the
            // transaction and returns false.
            MDWActivityEntity loa = find(id);
            if (loa != null) {
                loa.setTitle(title);

                realm.commitTransaction();

            } else {
                result = false;
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            result = false;
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }

        }

        return result;
    }

    public static boolean saveLoggingGPS(int id, boolean isGPSSaved) {

        Realm realm = null;
        boolean result = true;

        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Same pattern as save. Only the GPS-saved flag changes, and an unknown id returns
            // false.
            MDWActivityEntity loa = find(id);
            if (loa != null) {
                loa.setGPSSaved(isGPSSaved);

                realm.commitTransaction();

            } else {
                result = false;
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            result = false;
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }

        }

        return result;
    }

    public static boolean saveSelectedPhotos(
            int id, List photoIds) {

        Realm realm = null;
        boolean result = true;


        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Elements must be Long to fill the id array used by the photo query.
            Long[] ids = (Long[]) photoIds.toArray(new Long[photoIds.size()]);

            MDWActivityEntity activityEntity =
                    find(id);
            if (activityEntity != null) {
                RealmList rlist = new RealmList();
                // Only ids found among the activity's own photos are selected. An empty id list
                // stores an empty selection, which clears any earlier one.
                if (photoIds != null && photoIds.size() > 0) {
                    RealmResults r = activityEntity.getPhotos().where().in("id", ids).findAll();
                    _Log.d("results:" + r.size());
                    rlist.addAll(r.subList(0, r.size()));
                }
                activityEntity.setSelectedPhotos(rlist);
                // Writes the activity back by primary key together with its new selection.
                realm.copyToRealmOrUpdate(activityEntity);
                realm.commitTransaction();

            } else {
                result = false;
                realm.cancelTransaction();
            }
        } catch (Exception e) {
            result = false;
            _Log.d("Exception:" + e.getMessage());
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }

        }

        return result;
    }

    public static boolean setActivityLogData(MDWActivityEntity activityEntity) {

        _Log.d("MDWActivityEntity:getStart_time" + activityEntity.getStart_time().toString()
                + "getNowStatus:" + activityEntity.getNowStatus() + "getLng:" + activityEntity.getCountryCode());
        boolean result = true;

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Inserts the entity or replaces the stored one with the same primary key, so this
            // call serves both new and updated activities.
            realm.copyToRealmOrUpdate(activityEntity);

            realm.commitTransaction();

        } catch (Exception e) {
            result = false;
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return result;
    }

    public static void updatePrcCountryData(MDWDeviceEntity deviceEntity) {

        // Without a network connection nothing is done, and the "99" records stay as they are
        // until a later call.
        if (!NetworkStatus.getInstance().isConnected()) {
            return;
        }

        int uid = deviceEntity.getDeviceId();

        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            RealmResults<MDWActivityEntity> results = realm.where(MDWActivityEntity.class)
                    .equalTo("countryCode", "99")
                    .equalTo("device.deviceId", uid)
                    .findAll();
            // Each "99" activity is resolved from its course nodes. One that resolves to CN is
            // deleted, and the rest take the resolved code. An empty course throws in
            // getCountryCode, which cancels the whole batch.
            for (MDWActivityEntity entity : results) {
                String countryCode = getCountryCode(entity.getCourse());
                if (countryCode.equals("CN")) {
                    entity.deleteFromRealm();
                } else {
                    entity.setCountryCode(countryCode);
                    realm.copyToRealmOrUpdate(entity);
                }
            }
            // All updates and deletions commit together. Any exception cancels every change made
            // in this call.
            realm.commitTransaction();
        } catch (Exception e) {
            _Log.d("error:updatePrcCountryData:");
            _Log.d(e.getMessage());
            if (realm != null) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
