/*
 * Serves the activity log of the active device: a count, and pages of three activities handed to a
 * listener together with the overall total. updateCourseData refreshes the activity that is
 * currently logging. If more than 720 minutes have passed since its start, it closes the activity
 * and stops location collection. When GPS was saved, it rebuilds the course from stored location
 * records with altitudes and sets the country code and photos. It then persists the entity through
 * MDWActivitySource.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWAltitudeDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPhotoSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWDeviceEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWLocationTimeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.presentation.service.LocationCollectionPresenter;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MDWMyActivityListSource {

    /**
     * Page size for loadData: each page holds up to three activities.
     */
    private static final int MAX = 3;
    MDWMyActivityListSourceOutput callback;

    public MDWMyActivityListSource(MDWMyActivityListSourceOutput callback) {
        this.callback =  callback;
    }



    /**
     * List (Count)
     * */
    public static int count() {

        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();

        // Without an active device the count is 0 rather than an error.
        if(device != null) {
            _Log.d("device:"+device.getName());
            return MDWActivitySource.count(device);
        } else {
            _Log.d("device:null");
            return 0;
        }
    }

    /**
     * List
     * */
    public void loadData(int page) {
        _Log.d("loadData:page:"+page);
        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();
        // With no active device the listener is never called.
        if(device == null) { return; }

        List<MDWActivityEntity> sourceList = MDWActivitySource.list(device);
        int max = sourceList.size();
        // Pages start at 1. Example with 5 activities: page 2 gives from 3, until 6, clamped to 5,
        // so subList(3,5) yields 2 items. Page 0, or a page whose from exceeds the size (page 3
        // here, from 6), makes subList throw IndexOutOfBoundsException.
        int from = (page-1) * MAX;
        int until = from + MAX;
        if(max < until) until = max;
        _Log.d("page:"+page+",from:" +from+",until:"+until);
        if (callback != null) {
            // The second argument is the size of the whole list, not of the returned slice.
            this.callback.setRMWActivityEntityList(sourceList.subList(from,until),max);
        }

    }



    /**
     * Delete
     * */
    public static boolean deleteData(List<MDWActivityEntity> data) {
        // シンプル実装では何もしない
        return true;
    }

    /**
     * Course
     * */
    synchronized public static void updateCourseData() {
        // Synchronized on the class, so two refreshes of the logging activity cannot interleave.
        _Log.d("updateCourseData");


        MDWDeviceEntity device = MDWDeviceDataSource.getActiveDeviceEntity();
        if(device == null) { return; }

        MDWActivityEntity cuData = new MDWActivityEntity();
        // The freshly built entity is discarded; only the activity currently logging for this
        // device is used.
        cuData = MDWActivitySource.nowLoggingActivity(device.getDeviceId());

        if(cuData == null){
            return;
        }

        // 時間差分計算
        long loggingStartTime = cuData.getStart_time().getTime();
        // Elapsed time is measured against MDWHomeSettingSource's GTS date, not the system clock.
        long now = MDWHomeSettingSource.getGTSDate().getTime();
        long hourDiff = now - loggingStartTime;
        // Integer division by 60000 turns milliseconds into whole minutes, for example 13 h 5 min
        // elapsed gives 785.
        hourDiff = (hourDiff / (1000 * 60));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        _Log.d("### hourDiff: from/" + sdf.format(loggingStartTime) + " to/"+ sdf.format(now) +" hour/" + hourDiff);

        // Strictly more than 720 minutes (12 hours) triggers closing: 785 does, exactly 720 does
        // not. The end time becomes addTime(start, 720), the status becomes STOP, the changed flag
        // is set and location collection stops.
        if(720 < hourDiff) {
            Date endDate = MDWHomeSettingSource.addTime(cuData.getStart_time(),720);
            _Log.d("### endDate:"+sdf.format(endDate));
            cuData.setEnd_time(endDate);
            cuData.setNowStatus(WatchIFReceptor.MissionLogStatus.STOP.getId());
            cuData.setChangeDate(true);

            LocationCollectionPresenter.stop();
        }

        _Log.d("### getGPSSaved:"+cuData.getGPSSaved());
        // The course, country code, photos and altitudes are rebuilt only when GPS saving is on
        // for this activity.
        if(cuData.getGPSSaved()) {
            RealmList<MDWNodeEntity> course = new RealmList();

            _Log.d("### create course : from/" + sdf.format(cuData.getStart_time()) + " to/"+ sdf.format(MDWHomeSettingSource.getGTSDate()));
            // Takes location records from the activity start up to the current GTS date.
            List<MDWLocationTimeEntity> data = MDWLocationDataSource.getLocationList(cuData.getStart_time(),MDWHomeSettingSource.getGTSDate(),true);
            _Log.d("### list count:"+data.size());
            for (MDWLocationTimeEntity ent : data) {
                MDWNodeEntity node = new MDWNodeEntity();
                // Coordinates are stored as strings; a non-numeric value makes parseDouble throw
                // NumberFormatException and aborts the whole update.
                double lat = Double.parseDouble(ent.getLatitude());
                double lng = Double.parseDouble(ent.getLongitude());
                node.setLat(lat);
                node.setLng(lng);
                node.setTime(ent.getDate().getTime());
                course.add(node);
            }

            // 国コード追加する。
            if(0<course.size()) {
                // Runs only when at least one point exists; otherwise the entity keeps its earlier
                // country code.
                String countryCode = MDWActivitySource.getCountryCode(course);
                cuData.setCountryCode(countryCode);
            }

            // 今日までの写真を設定。
            MDWActivityEntity tmpData = MDWPhotoSource.getPhotoActivity(cuData.getStart_time(), MDWHomeSettingSource.getGTSDate());

            // Photos and selected photos are taken from the photo activity that spans the same
            // start-to-now range.
            cuData.setPhotos(tmpData.getPhotos());

            cuData.setSelectedPhotos(tmpData.getSelectedPhotos());

            // 高度をセット
            RealmList<MDWNodeEntity> newCource = new RealmList<>();
            for (MDWNodeEntity node : course) {
                _Log.d("MDWNodeEntity node[" + sdf.format(node.getTime()) +" lat:"+node.getLat()+ " lng:"+node.getLng()+"]");

                // Looks up altitude by device and node timestamp; a node with no altitude record
                // gets 0.
                MDWAltitudeEntity altEnt = MDWAltitudeDataSource.getAltitudeData(cuData.getDevice().getDeviceId(), new Date(node.getTime()));

                if (altEnt != null) {
                    node.setAlt(altEnt.getAltitude());
                } else {
                    node.setAlt(0);
                }
                newCource.add(node);
            }

            _Log.d("cource size [" + newCource.size() + "]");
            // An empty course leaves the entity's stored course unchanged.
            if (newCource.size() > 0) {
                cuData.setCourse(newCource);
            }
        }

        // Logs each location record in the range, whether or not GPS was saved.
        List<MDWLocationTimeEntity> data = MDWLocationDataSource.getLocationList(cuData.getStart_time(),MDWHomeSettingSource.getGTSDate(),true);
        for(MDWLocationTimeEntity ent : data) {
            _Log.d("### all listdata getDate/" + sdf.format(ent.getDate()) + " lat/" + ent.getLatitude()+" lon/"+ent.getLongitude() + " id/" + ent.getLocationId());
        }

        // Saves the entity with any closing, course, country code and photo changes made above.
        MDWActivitySource.setActivityLogData(cuData);
    }
}
