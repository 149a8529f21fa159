/*
 * Turns a stored activity log into a detail model and hands it to the output callback. loadData
 * creates a detail source with this object as its output, and the source answers through
 * setRMWActivityEntity, which gathers the activity's points and the active device's altitude
 * readings for the activity's time span before calling back. The save methods write the GPS-saved
 * flag or the selected photo ids straight to the source class and return its result.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWAltitudeDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail.MDWMyActivityDetailSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.detail.MDWMyActivityDetailSourceOutput;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.PhotoModel;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.MissionLogStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyActivityDetailUseCase implements MDWMyActivityDetailSourceOutput {

    /**
     * May be null; every call on it is guarded.
     */
    MyActivityDetailUseCaseOutput callback;

    public MyActivityDetailUseCase(MyActivityDetailUseCaseOutput c) {
        callback = c;
    }

    public static boolean saveLoggingGPS(MyActivityDetailModel m) {
        int activityId = m.getId();
        return MDWMyActivityDetailSource.saveLoggingGPS(activityId, m.gPSSaved);
    }

    public void loadData(int activityId) {

        MDWMyActivityDetailSource source = new MDWMyActivityDetailSource(this);
        source.loadData(activityId);


    }
    /**
     * Photo ids are boxed into Longs in list order; an empty selection passes an empty list.
     */
    public boolean saveSelectedPhotos(MyActivityDetailModel m) {
        int activityId = m.getId();
        List<PhotoModel> photoList = m.getSelectedPhotos();
        List<Long> ids = new ArrayList<>();
        for (PhotoModel p : photoList) {
            ids.add(Long.valueOf(p.getId()));
        }
        return MDWMyActivityDetailSource.saveSelectedPhotos(activityId, ids);
    }

    /**
     * Pushes an already built model to the callback without going through the source.
     */
    public void setMyActivityModel(MyActivityDetailModel m) {
        _Log.d("setMyActivityModel");
        if (callback != null) callback.setMyActivityModel(m);
    }

    //MDWMyActivityDetailSourceOutput
    @Override
    public void setRMWActivityEntity(MDWActivityEntity e) {

        // Stays null when no entity arrives, so the callback then receives null.
        MyActivityDetailModel m = null;

        if (e != null) {

            List pointList = MDWActivitySource.getPointEntityList(e);

            Date start = e.getStart_time();
            Date end = e.getEnd_time();
            // A log still at START or CONTINUE has no final end time, so the altitude range is cut
            // off at the current GTS date instead.
            if (e.getNowStatus() == MissionLogStatus.START.getId()
                    || e.getNowStatus() == MissionLogStatus.CONTINUE.getId()) {
                end = MDWHomeSettingSource.getGTSDate(); // 実行中のタイムスタンプ
            }
            //altitude
            List altitudeList = MDWAltitudeDataSource.getAltitudeListStartToEnd(MDWDeviceDataSource.getActiveDeviceId(), start, end);
            //ModelにEntityを入れる
            m = new MyActivityDetailModel(e, pointList, altitudeList, true);

        }

        if (callback != null) callback.setMyActivityModel(m);

    }
}
