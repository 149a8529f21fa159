package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerDailyEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWStepTrackerEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;

import io.realm.Realm;

/**
 * Static helper only. The private constructor below keeps it from being instantiated.
 */
class WatchIFReceptor$GdprRealm {

    private WatchIFReceptor$GdprRealm() {
    }

    static boolean deleteData() {
        boolean retValue = false;
        // Uses the default configuration, so that must be set up before this runs. The finally
        // block closes this instance on every path.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Realm cancels the transaction if an exception is thrown, so either all eleven tables
            // are emptied or none are.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(MDWActivityEntity.class);
                    realm.delete(MDWAltitudeEntity.class);
                    realm.delete(MDWDeviceEntity.class);
                    realm.delete(MDWLocationTimeEntity.class);
                    realm.delete(MDWNodeEntity.class);
                    realm.delete(MDWPhotoEntity.class);
                    realm.delete(MDWPointEntity.class);
                    realm.delete(MDWProfileEntity.class);
                    realm.delete(MDWStepTrackerDailyEntity.class);
                    realm.delete(MDWStepTrackerEntity.class);
                    realm.delete(MDWUnitEntity.class);
                }
            });
            // Reached only after the transaction commits. Any exception leaves the result false.
            retValue = true;
        } catch (Exception e){
        } finally {
            realm.close();
        }
        return retValue;
    }

}
