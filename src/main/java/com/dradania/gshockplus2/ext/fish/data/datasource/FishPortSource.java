/*
 * Reads and removes FishPortEntity records in Realm, each time for a single device: the lookups
 * filter by device id, while delete filters by device name. The find overloads select one port by
 * list id, by exact coordinates, by the ST value from a received message, or by transfer flag, and
 * each returns the first match or null. Every method opens its own default Realm instance.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

import com.dradania.gshockplus2.ext.fish.data.entity.FishDeviceEntity;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Data ポートリポジトリクラス
 */
public class FishPortSource {

    /*
     * 潮汐リスト取得
     *
     * @param deviceEntity デバイス
     * @return 潮汐リスト
     */
    public static List<FishPortEntity> list(FishDeviceEntity deviceEntity) {

        Realm realm = Realm.getDefaultInstance();
        // Sorts by st, highest first, and among equal st values by updateDatetime, also
        // descending.
        return realm.where(FishPortEntity.class)
                .equalTo("device.deviceId", deviceEntity.getDeviceId())
                .findAllSorted(new String[]{"st", "updateDatetime"}, new Sort[]{Sort.DESCENDING, Sort.DESCENDING});
    }

    /*
     * 位置情報から潮汐リスト取得
     *
     * @param fishDeviceEntity デバイス
     * @param portId 位置ID
     * @param portListId 潮汐ポートリストID
     * @return 潮汐情報
     */
    public static FishPortEntity find(FishDeviceEntity fishDeviceEntity, int portId, int portListId) {
        // No sort is given, so when several records share device, port id and list id, this query
        // does not fix which one comes back.
        return Realm.getDefaultInstance()
                .where(FishPortEntity.class)
                .equalTo("device.deviceId", fishDeviceEntity.getDeviceId())
                .equalTo("portId", portId)
                .equalTo("portListId", portListId)
                .findFirst();
    }

    /*
     * 位置情報から潮汐リスト取得
     *
     * @param fishDeviceEntity デバイス
     * @param portId 位置ID
     * @param portListId 潮汐ポートリストID
     * @param lat 緯度
     * @param lnt 経度
     * @return 潮汐情報
     */
    public static FishPortEntity find(FishDeviceEntity fishDeviceEntity, int portId, int portListId, double lat, double lnt) {
        Realm realm = Realm.getDefaultInstance();
        FishPortEntity portEntity = null;
        // Port id 0 selects a record by position: latitude and longitude must equal lat and lnt
        // exactly as doubles, so 35.1 will not match a stored 35.10000001. Any other port id
        // ignores lat and lnt and matches on portListId, as the three-argument find does.
        if (portId == 0) {
            // 位置情報
            portEntity = realm.where(FishPortEntity.class)
                    .equalTo("device.deviceId", fishDeviceEntity.getDeviceId())
                    .equalTo("portId", portId)
                    .equalTo("latitude", lat)
                    .equalTo("longitude", lnt)
                    .findFirst();
        } else {
            // ポートリストID
            portEntity = realm.where(FishPortEntity.class)
                    .equalTo("device.deviceId", fishDeviceEntity.getDeviceId())
                    .equalTo("portId", portId)
                    .equalTo("portListId", portListId)
                    .findFirst();
        }

        return portEntity;
    }

    /*
     * ST値から潮汐リスト取得
     *
     * @param fishDeviceEntity デバイス
     * @param st 受信電文のポートST
     * @return 潮汐情報
     */
    public static FishPortEntity find(FishDeviceEntity fishDeviceEntity, int st) {
        Realm realm = Realm.getDefaultInstance();
        // st is the port value carried in a received message. The first record of this device with
        // that value is returned, or null when there is none.
        return realm.where(FishPortEntity.class)
                .equalTo("device.deviceId", fishDeviceEntity.getDeviceId())
                .equalTo("st", st)
                .findFirst();
    }

    /*
     * 転送フラグから潮汐リスト取得
     *
     * @param fishDeviceEntity デバイス
     * @param isTransferred 転送
     * @return 潮汐情報
     */
    public static FishPortEntity find(FishDeviceEntity fishDeviceEntity, boolean isTransferred) {

        Realm realm = Realm.getDefaultInstance();
        // Returns one record with the given transferred flag, not all of them, and null when none
        // matches.
        return realm.where(FishPortEntity.class)
                .equalTo("device.deviceId", fishDeviceEntity.getDeviceId())
                .equalTo("transferred", isTransferred)
                .findFirst();
    }

    /*
     * 削除
     * 指定機器名のポートレコードをDBから削除
     *
     * @param deviceName 機器名
     * @return 実行結果
     */
    public static boolean delete(String deviceName) {

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            // Unlike the other methods, this matches on the linked device's name, and the records
            // are removed outright rather than flagged.
            RealmResults<FishPortEntity> portEntityList = realm.where(FishPortEntity.class)
                    .equalTo("device.name", deviceName)
                    .findAll();

            portEntityList.deleteAllFromRealm();

            realm.commitTransaction();
        } catch (Exception e) {
            // On any exception the transaction is cancelled and false is returned, so the records
            // are either all removed or left untouched.
            if (realm != null) {
                realm.cancelTransaction();
            }
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return true;
    }
}
