/*
 * Turns one stored activity record, its waypoints and its altitude samples into a display model.
 * The model holds a time-sorted track point list, a map marker list, photos, an altitude list and
 * a timeline of start, waypoint, photo group, highest point and end entries. The full constructor
 * does all the work, and its steps must run in order: cumulative distances come before photo
 * assignment, and the altitude list is built before start and end altitudes are read from it. When
 * the caller passes false for activityDetailScreen, construction stops after the selected photos.
 * The timeline, altitude list and allPhotos then stay null, so only the methods that check for
 * that are usable. The display getters format values from the built lists, using the unit setting
 * and the timeZone offset added to UTC epoch milliseconds.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.content.Context;
import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.DateFormatManager;
import com.dradania.gshockplus2.ext.common.util.GDateFormat;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPhotoSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWAltitudeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPhotoEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates getters and setters for every field, plus toString, equals and hashCode over
 * the fields. The hand-written getDate, getTime and isGPSSaved below are separate methods.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class MyActivityDetailModel implements Cloneable {
    private static final float LIMIT_MINUTES = 1F; // 1min
    private int id;
    private String title;
    private Date datetime;
    private List<MyActivityTimeLineModel> myActivityTimeLineModelList;
    /**
     * Course nodes plus each passed waypoint, sorted by time. The first node has event 1 and, for
     * a finished activity, the last node has event 2. Several methods read it, so it must be
     * non-null; only the full constructor sets it.
     */
    private List<ActivityDetailPointModel> activityDetailPointModelList; // 詳細地図ポイントリスト
    /**
     * Same course nodes, but with event 0 copies in place of the start and end nodes. Its only
     * event 1 and 2 entries are the waypoints found within a minute of the start and end, if any.
     */
    private List<ActivityDetailPointModel> mapPointModelList; // 詳細地図ポイントリスト
    /**
     * Altitude samples, waypoint altitudes and added start and goal entries, sorted by measured
     * time. It is only built for the detail screen.
     */
    private List<MyActivityAltitudeModel> activityAltitudeModelList; // 高度データ
    /**
     * Offset in milliseconds. The getters add it to UTC epoch times before formatting, and the
     * hour calendars use it as a raw zone offset.
     */
    private long timeZone;
    private String countryCode;
    private List<PhotoModel> selectedPhotos;
    private List<PhotoModel> allPhotos;
    /**
     * When it equals the START or CONTINUE mission log id, the activity counts as still running.
     * The last course node then gets no end marker, and the end reference time is the current GTS
     * date.
     */
    private long nowStatus;
    public boolean gPSSaved;

    /**
     * コンストラクタ
     */
    public MyActivityDetailModel() {
    }

    /**
     * Light constructor: every list stays null. The constructor uses instances like this as
     * holders for the list references.
     */
    public MyActivityDetailModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * コンストラクタ
     *
     * @param entity
     */
    public MyActivityDetailModel(MDWActivityEntity entity, List<MDWPointEntity> mDWPointEntityList,
                                 List<MDWAltitudeEntity> mDWAltitudeEntityList, boolean activityDetailScreen) {
        // Scalar fields are copied first. nowStatus is needed by the course loop below to decide
        // the end marker.
        this.id = entity.getId();
        this.title = entity.getTitle();
        this.datetime = entity.getStart_time();
        this.timeZone = entity.getTimeZone();
        this.countryCode = entity.getCountryCode();
        this.nowStatus = entity.getNowStatus();
        this.gPSSaved = entity.getGPSSaved();
        activityDetailPointModelList = new ArrayList<>();
        mapPointModelList = new ArrayList<>();

        List<MDWNodeEntity> courseList = entity.getCourse();
        // With no course nodes, both point lists stay empty. The later steps still run and handle
        // empty lists.
        if (courseList == null || courseList.size() == 0) {
            _Log.d("course is null");
        } else {
            int len = courseList.size();
            for (int idx = 0; idx < len; idx++) {
                // Event codes as this constructor assigns them: 0 plain track point, 1 start, 2
                // end, 3 waypoint, 4 photo group, 5 highest point. For example, a finished course
                // of three nodes gets 1, 0, 2, and a running one gets 1, 0, 0. A single node is
                // checked as idx 0 first, so it becomes a start only.
                int event = 0;
                if (idx == 0) {
                    event = 1; // 開始
                } else if (idx == (len - 1) && nowStatus != WatchIFReceptor.MissionLogStatus.START.getId() &&
                        nowStatus != WatchIFReceptor.MissionLogStatus.CONTINUE.getId()){
                    event = 2; // 終了
                }
                ActivityDetailPointModel model = new ActivityDetailPointModel(courseList.get(idx), event);
                model.setMyActivityDetailModel(this);
                activityDetailPointModelList.add(model);
                if(event == 1 || event == 2 ) {
                    ActivityDetailPointModel pointModel = new ActivityDetailPointModel(courseList.get(idx), 0);
                    pointModel.setMyActivityDetailModel(this);
                    mapPointModelList.add(pointModel);
                } else {
                    // Plain nodes are the same object in both lists, so a setter called through
                    // one list is seen through the other.
                    mapPointModelList.add(model);
                }
            }
        }

        // pos追加 詳細地図ポイントリスト作成
        // Waypoint開始
        List<MDWPointEntity> WPListStrat = MDWPointSource.listBetweenTimeWithDeleted(entity.getDevice(), entity.getStart_time().getTime() - 60000, entity.getStart_time().getTime());
        // Points of the device in the minute before the start time, deleted ones included. The
        // last element of the result becomes the start marker on the map only.
        if (WPListStrat.size() > 0) {
            MDWPointEntity WP = WPListStrat.get(WPListStrat.size() - 1);
            ActivityDetailPointModel WPModel = new ActivityDetailPointModel(WP.getPoint(), 1);
            WPModel.setMyActivityDetailModel(this);
            WPModel.setMyPointModel(new MyPointModel(WPModel, WP.getIcon(), WP.getTitle(), WP.getMemo()));
            mapPointModelList.add(WPModel);
        }

        // Waypoint追加
        for (MDWPointEntity WP : mDWPointEntityList) {
            // Each passed waypoint goes into both lists with event 3 and carries its icon, title
            // and memo.
            ActivityDetailPointModel model = new ActivityDetailPointModel(WP.getPoint(), 3);
            model.setMyActivityDetailModel(this);
            model.setMyPointModel(new MyPointModel(model, WP.getIcon(), WP.getTitle(), WP.getMemo()));
            activityDetailPointModelList.add(model);
            mapPointModelList.add(model);
        }
        // Waypoint終了
        long baseTime;
        // The same rule is used again for the timeline end entry. A running activity has no
        // meaningful end time yet, so the current GTS date stands in as the reference.
        if (nowStatus == WatchIFReceptor.MissionLogStatus.START.getId() || nowStatus == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
            baseTime = MDWHomeSettingSource.getGTSDate().getTime();
        } else {
            baseTime = entity.getEnd_time().getTime();
        }
        // Points in the minute after the reference time. The last element of the result becomes
        // the map's end marker.
        List<MDWPointEntity> WPListEnd = MDWPointSource.listBetweenTimeWithDeleted(entity.getDevice(), baseTime, baseTime + 60000);
        if (WPListEnd.size() > 0) {
            MDWPointEntity WP = WPListEnd.get(WPListEnd.size() - 1);
            ActivityDetailPointModel WPModel = new ActivityDetailPointModel(WP.getPoint(), 2);
            WPModel.setMyActivityDetailModel(this);
            WPModel.setMyPointModel(new MyPointModel(WPModel, WP.getIcon(), WP.getTitle(), WP.getMemo()));
            mapPointModelList.add(WPModel);
        }

        // Sorts in place by time, ascending. Collections.sort is stable, so points with equal
        // times keep their insertion order.
        activityDetailPointModelList = sortActivityDetailPoint(activityDetailPointModelList);
        mapPointModelList = sortActivityDetailPoint(mapPointModelList);

        selectedPhotos = new ArrayList<>();
        // The raw list is cast to entity type. A photo is kept only if its file exists on disk or
        // its path contains android_asset.
        for (MDWPhotoEntity mDWPhotoEntity : (List<MDWPhotoEntity>) entity.getSelectedPhotos()) {
            if (new File(mDWPhotoEntity.getPath()).exists() || (mDWPhotoEntity.getPath().indexOf("android_asset") != -1)) {
                PhotoModel photoModel = new PhotoModel(mDWPhotoEntity);
                photoModel.setTimeZone(timeZone);
                selectedPhotos.add(photoModel);
            }
        }

        // List screens stop here. The work below is only needed for the detail screen.
        if (!activityDetailScreen) {
            return;
        }

        allPhotos = new ArrayList<>();
        // The photo assignments below scan the whole list for each interval. Within a group,
        // photos follow this list's order.
        List<MDWPhotoEntity> allPhotoList = MDWPhotoSource.getSortedPhotoList(entity.getPhotos());

        ActivityDetailPointModel wPpos1;

        // 詳細シート用
        {
            {
                // Disableポイントは距離の積算から除外する。
                int idx2;
                // Distance accumulates only over enabled points, measured from the previous
                // enabled point. Disabled points get no distance set. For example, with A enabled,
                // B disabled and C enabled, A gets 0 and C gets the direct A-to-C distance;
                // Location.distanceTo returns metres.
                int len = activityDetailPointModelList.size();
                Location wPprev = null;
                double distance = 0;
                wPpos1 = new ActivityDetailPointModel();
                for (idx2 = 0; idx2 < len; idx2++) {
                    if (activityDetailPointModelList.get(idx2).isDisablePoint()) {
                        continue;
                    }
                    if (wPprev != null) {
                        // Each step's distance is accumulated with its fractional metres kept.
                        distance += wPprev.distanceTo(activityDetailPointModelList.get(idx2).getLocation());
                    }
                    wPprev = activityDetailPointModelList.get(idx2).getLocation();
                    _Log.d("distance:" + distance + "," + activityDetailPointModelList.get(idx2).getLocation().getLatitude());
                    activityDetailPointModelList.get(idx2).setDistance(distance);
                }
            }
            {
                // 前のポイントから当該ポイントまでの時間で写真対象を決定する。
                for (int idx2 = 0; idx2 < activityDetailPointModelList.size(); idx2++) {
                    // Photos taken in the half-open interval from the previous point's time up to
                    // this point's time attach to this point. Photos earlier than the first point
                    // attach nowhere.
                    if (idx2 > 0) {
                        setPhotoDataToDetailPoint(activityDetailPointModelList.get(idx2 - 1).getTime(),
                                activityDetailPointModelList.get(idx2).getTime(), allPhotoList, idx2);
                    }
                }
                // ポイントを飛び越してしまう写真については
                // 決め打ち最後のポイントから記録保存の最終時刻とする。
                if (activityDetailPointModelList.size() > 0) {
                    // The last point catches photos from its own time up to the stored end_time.
                    // The stored end time is used even for a running activity.
                    setPhotoDataToDetailPoint(activityDetailPointModelList.get(activityDetailPointModelList.size() - 1).getTime(),
                            entity.getEnd_time().getTime(), allPhotoList, activityDetailPointModelList.size() - 1);
                }
            }
        }

        // This must run before setNearestAltitude, which reads activityAltitudeModelList.
        createAltitudeModelList(mDWPointEntityList, mDWAltitudeEntityList); // 高度データモデルリスト作成

        // The timeline is built in stages: start, then waypoints, then end. Photo groups are then
        // inserted between neighbours, and a highest point entry may be added before a final sort.
        myActivityTimeLineModelList = new ArrayList<>();

        // ****** 開始点 ******
        Location startLocation = new Location("");
        // With no track points, the start location keeps the defaults of an empty Location. Only
        // its time is set.
        if (activityDetailPointModelList.size() > 0) {
            startLocation.set(activityDetailPointModelList.get(0).getLocation());
        }
        startLocation.setTime(entity.getStart_time().getTime());
        ActivityPointModel apm = new ActivityPointModel(startLocation, "OTH");
        ActivityDetailPointModel startPoint = new ActivityDetailPointModel(1, apm);
        startPoint.setTime(entity.getStart_time().getTime());
        startPoint.setMyActivityDetailModel(this);
        long baseDateTime = entity.getStart_time().getTime();

        MyActivityTimeLineModel activityModel = new MyActivityTimeLineModel(1,
                startPoint, timeZone, nowStatus, baseDateTime);
        myActivityTimeLineModelList.add(activityModel);

        // The start altitude is the earliest entry of the sorted altitude list. If that list is
        // empty, no altitude is set and the timeline entry is not marked valid.
        setNearestAltitude(myActivityTimeLineModelList.get(myActivityTimeLineModelList.size() - 1), 1);
        // 開始地点の高度を高度リストの先頭に追加
        MyActivityAltitudeModel myActivityAltitudeModel = new MyActivityAltitudeModel(MyActivityAltitudeModel.TYPE_POINT_MEMORY, startPoint.getDate(), startPoint.getAltitude());
        myActivityAltitudeModel.setType(MyActivityAltitudeModel.TYPE_START);
        // The start entry is added at index 0 here. The sort at the end of this block repositions
        // it by its measured time.
        activityAltitudeModelList.add(0, myActivityAltitudeModel);

        // ****** WayPoint ******
        for (int idx2 = 0; idx2 < activityDetailPointModelList.size(); idx2++) {
            // Of the events this constructor assigns to detail points, only 3 (waypoint) passes
            // this filter. Course nodes get no timeline entries of their own.
            int event = activityDetailPointModelList.get(idx2).getEvent();
            if (event != 0 &&
                    event != 1 &&
                    event != 2) {
                MyActivityTimeLineModel activityModel2 = new MyActivityTimeLineModel(event,
                        activityDetailPointModelList.get(idx2), timeZone, nowStatus, activityDetailPointModelList.get(idx2).getTime());
                activityModel2.setValidAltitude(true);
                myActivityTimeLineModelList.add(activityModel2);
            }
        }

        // ****** 終了点 ******
        Location endLocation = new Location("");
        ActivityDetailPointModel endPoint;
        {
            // Location.set copies the time as well. So the start time remains only when there are
            // no points; otherwise the last point's time applies.
            endLocation.setTime(entity.getStart_time().getTime());
            if (activityDetailPointModelList.size() > 0) {
                int idx2 = activityDetailPointModelList.size() - 1;
                endLocation.set(activityDetailPointModelList.get(idx2).getLocation());
            }
            apm = new ActivityPointModel(endLocation, "OTH");
            endPoint = new ActivityDetailPointModel(2, apm);
            if (activityDetailPointModelList.size() > 0) {
                int idx2 = activityDetailPointModelList.size() - 1;
                endPoint.setDistance(activityDetailPointModelList.get(idx2).getDistance() * 1000);
            }

            if (nowStatus == WatchIFReceptor.MissionLogStatus.START.getId() || nowStatus == WatchIFReceptor.MissionLogStatus.CONTINUE.getId()) {
                baseTime = MDWHomeSettingSource.getGTSDate().getTime(); // 現在時刻
            } else {
                baseTime = entity.getEnd_time().getTime();
            }

            // The end point's parent is a holder carrying only the altitude and point lists, not
            // this object. Its other fields keep their defaults.
            MyActivityDetailModel m = new MyActivityDetailModel();
            m.setActivityAltitudeModelList(this.activityAltitudeModelList);
            m.setActivityDetailPointModelList(this.activityDetailPointModelList);
            endPoint.setMyActivityDetailModel(m);
            activityModel = new MyActivityTimeLineModel(2,
                    endPoint, timeZone, nowStatus, baseTime);
            myActivityTimeLineModelList.add(activityModel);
        }
        // The end altitude is the last altitude entry at this point, which is the latest sample or
        // waypoint. The goal entry is appended only afterwards.
        setNearestAltitude(myActivityTimeLineModelList.get(myActivityTimeLineModelList.size() - 1), 2);
        // 終了地点の高度を高度リストの末尾に追加
        myActivityAltitudeModel = new MyActivityAltitudeModel(MyActivityAltitudeModel.TYPE_POINT_MEMORY, endPoint.getDate(), endPoint.getAltitude());
        myActivityAltitudeModel.setType(MyActivityAltitudeModel.TYPE_GOAL);
        activityAltitudeModelList.add(myActivityAltitudeModel);
        // Sorts in place, so the returned reference is the same list and needs no reassignment.
        sortActivityDetailAltitude(activityAltitudeModelList);

        // 写真
        {
            // Iterating over a copy keeps idx3 pointing at the original neighbours while groups
            // are inserted into the live list. cnt shifts each insert past the earlier inserts.
            // For example, [S, W, E] with photos in both gaps becomes [S, P, W, P, E]: the second
            // group goes to 2 + 1 = 3.
            List<MyActivityTimeLineModel> tmpMyActivityTimeLineModelList = new ArrayList<>(myActivityTimeLineModelList);
            int cnt = 0;
            for (int idx3 = 1; idx3 < tmpMyActivityTimeLineModelList.size(); idx3++) {
                long startTime = tmpMyActivityTimeLineModelList.get(idx3 - 1).getDateTime();
                long endTime = tmpMyActivityTimeLineModelList.get(idx3).getDateTime();
                List<PhotoModel> hourlyPhotoList = new ArrayList<>();
                for (MDWPhotoEntity mDWPhotoEntity : allPhotoList) {
                    // Interval is [previous entry, next entry). As in the detail-point
                    // assignment, existing files and asset paths are accepted.
                    if (startTime <= mDWPhotoEntity.getTime() && endTime > mDWPhotoEntity.getTime()
                            && ((new File(mDWPhotoEntity.getPath()).exists())
                            || (mDWPhotoEntity.getPath().indexOf("android_asset") != -1))) {
                        PhotoModel photoModel = new PhotoModel(mDWPhotoEntity);
                        photoModel.setTimeZone(timeZone);
                        hourlyPhotoList.add(photoModel);
                    }
                }
                if (hourlyPhotoList.size() > 0) {
                    MyActivityTimeLineModel activityModel4 = new MyActivityTimeLineModel(4, hourlyPhotoList, timeZone);
                    // A photo group is timed by its first photo, which the timeline sort and the
                    // display rely on.
                    activityModel4.setDateTime(hourlyPhotoList.get(0).getTakenTime());
                    myActivityTimeLineModelList.add(idx3 + cnt, activityModel4);
                    cnt++;
                }
            }
        }

        // 標高（頂点）
        double timelineMax = Double.MIN_VALUE;
        double max = Double.MIN_VALUE;
        int idxMax = -1;
        // The strict comparison keeps the first entry among equal maximum altitudes.
        for (int idx2 = 0; idx2 < activityAltitudeModelList.size(); idx2++) {
            MyActivityAltitudeModel my = activityAltitudeModelList.get(idx2);
            if (max < my.getAltitude() ) {
                max = my.getAltitude();
                idxMax = idx2;
            }
        }
        if (idxMax > -1) {
            MyActivityAltitudeModel my = activityAltitudeModelList.get(idxMax);
            // Only a plain altitude sample as the peak gets its own event 5 timeline entry. A peak
            // at a start, goal or other typed entry adds none.
            if (my.getType() == MyActivityAltitudeModel.TYPE_NORMAL) {
                Location pos = new Location("");
                pos.setTime(my.getMeasuredDateTime().getTime());
                // The position comes from the first detail point within one minute of the sample.
                // Otherwise the location holds only the time and the peak altitude.
                ActivityDetailPointModel tmpActivityDetailPointModel = getNearestDetailPointModel(my.getMeasuredDateTime().getTime());
                if (tmpActivityDetailPointModel != null) {
                    pos.set(tmpActivityDetailPointModel.getLocation());
                }
                pos.setAltitude(my.getAltitude());
                apm = new ActivityPointModel(pos, "OTH");
                ActivityDetailPointModel MaxPoint = new ActivityDetailPointModel(5, apm);
                if (tmpActivityDetailPointModel != null) {
                    MaxPoint.setDistance(tmpActivityDetailPointModel.getDistance() * 1000);
                }

                baseDateTime = my.getMeasuredDateTime().getTime();

                MyActivityDetailModel m = new MyActivityDetailModel();
                m.setActivityDetailPointModelList(this.activityDetailPointModelList);
                MaxPoint.setMyActivityDetailModel(m);
                MyActivityTimeLineModel timeLineModel = new MyActivityTimeLineModel(5,
                        MaxPoint, timeZone, nowStatus, baseDateTime);
                timeLineModel.setValidAltitude(true);
                myActivityTimeLineModelList.add(timeLineModel);
                // The peak entry was appended at the end, so the timeline is sorted again to put
                // it in time order.
                myActivityTimeLineModelList = sortActivityTimeLineList(myActivityTimeLineModelList);
            }

            // Start, goal and invalid entries keep their type. Every other peak entry, including a
            // plain sample, is retyped as TYPE_HIGHEST.
            if (my.getType() == MyActivityAltitudeModel.TYPE_START || my.getType() == MyActivityAltitudeModel.TYPE_GOAL || my.getType() == MyActivityAltitudeModel.TYPE_INVALID) {
                // 開始時点・終了時点・計測点は種別を変えない
            } else {
                // それ以外は種別4にする
                my.setType(MyActivityAltitudeModel.TYPE_HIGHEST);
            }
        }
        int idx5 = -1;
        // This highlight is chosen separately from the altitude list peak, by the greatest
        // location altitude among timeline entries. Entries without a location are skipped, and
        // the first of equal maxima wins.
        for (int idx2 = 0; idx2 < myActivityTimeLineModelList.size(); idx2++) {
            MyActivityTimeLineModel timelineModel = myActivityTimeLineModelList.get(idx2);
            if (timelineModel.getLocation() != null) {
                if (timelineMax < timelineModel.getLocation().getAltitude()) {
                    timelineMax = timelineModel.getLocation().getAltitude();
                    idx5 = idx2;
                }
            }
        }
        if (idx5 > -1) {
            myActivityTimeLineModelList.get(idx5).setHighest(true);
        }
        for (int idx2 = 0; idx2 < myActivityTimeLineModelList.size(); idx2++) {
            MyActivityTimeLineModel m = myActivityTimeLineModelList.get(idx2);
            _Log.d("MMMMMM[" + idx2 + "]:" + m.getEvent());
            _Log.d("MMMMMM[" + idx2 + "]:" + m.getDateTime());
            _Log.d("MMMMMM[" + idx2 + "]:" + m.getTimeString());
            _Log.d("MMMMMM[" + idx2 + "]:" + m.getTimeStringStEd());
        }
    }


    /**
     * Truncates to the hour in UTC by formatting with minutes and seconds fixed at 00 and parsing
     * back, then adds one hour. For example, 10:25:40 UTC gives 11:00:00 UTC. On a parse failure,
     * the result is one hour after the epoch.
     */
    private long calcBaseTime(long timeMillis) {
        long baseTime = 0;
        Date date = new Date(timeMillis);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:00:00", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = format.parse(format.format(date));
            baseTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return baseTime + 60 * 60 * 1000;
    }

    /**
     * Event 1 takes the first altitude entry and event 2 the last; any other event changes
     * nothing. An empty list leaves the point's altitude and valid flag untouched.
     */
    private void setNearestAltitude(MyActivityTimeLineModel timeLineModel, int event) {
        if (activityAltitudeModelList.size() <= 0) {
            return;
        }
        if (event == 1) {
            timeLineModel.getActivityDetailPointModel().setAltitude(activityAltitudeModelList.get(0).getAltitude());
            timeLineModel.setValidAltitude(true);
        } else if (event == 2) {
            timeLineModel.getActivityDetailPointModel().setAltitude(activityAltitudeModelList.get(activityAltitudeModelList.size() - 1).getAltitude());
            timeLineModel.setValidAltitude(true);
        }
    }

    /**
     * 有効なポイントが存在するかを返します。
     *
     * @return 有効なポイントがあればtrue
     */
    public boolean isValidPointExists() {
        // Disabled points are ignored, so a list that is empty or all disabled gives false.
        for (ActivityDetailPointModel model : activityDetailPointModelList) {
            if (!model.isDisablePoint()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMapValidPointExists() {
        // Same test over the map list, which also includes the boundary waypoints.
        for (ActivityDetailPointModel model : mapPointModelList) {
            if (!model.isDisablePoint()) {
                return true;
            }
        }
        return false;
    }

    // 前後1分以内のポイントを探す
    private ActivityDetailPointModel getNearestDetailPointModel(long timeMillis) {
        // Returns the first point in list order that lies within one minute either way, not
        // necessarily the closest one. Both ends are inclusive: a 60 s gap gives 1.0 and is
        // accepted, while a 90 s gap gives 1.5 and is rejected.
        ActivityDetailPointModel detail;
        for (int idx2 = 0; idx2 < activityDetailPointModelList.size(); idx2++) {
            detail = activityDetailPointModelList.get(idx2);
            // The millisecond difference is converted to float before the division, so minutes
            // keep their fraction.
            float time = (detail.getTime() - timeMillis);
            time = time/1000/60;
            if (-1 <= time && time <= 1) {
                return detail;
            }
        }
        return null;
    }

    /**
     * ソート（昇順）
     *
     * @param activityDetailPointModelList
     * @return ActivityDetailPointModel
     */
    private List<ActivityDetailPointModel> sortActivityDetailPoint(List<ActivityDetailPointModel> activityDetailPointModelList) {
        // Ascending by getTime. Returning 0 on ties lets the stable sort keep the insertion order.
        Collections.sort(activityDetailPointModelList, new Comparator<ActivityDetailPointModel>() {
            @Override
            public int compare(ActivityDetailPointModel o1, ActivityDetailPointModel o2) {
                if (o1.getTime() > o2.getTime()) {
                    return 1;
                } else if (o1.getTime() == o2.getTime()) {
                    return 0;
                }
                return -1;
            }
        });
        return activityDetailPointModelList;
    }

    /**
     * ソート（昇順）
     *
     * @param myActivityTimeLineModelList
     * @return MyActivityTimeLineModel
     */
    private List<MyActivityTimeLineModel> sortActivityTimeLineList(List<MyActivityTimeLineModel> myActivityTimeLineModelList) {
        Collections.sort(myActivityTimeLineModelList, new Comparator<MyActivityTimeLineModel>() {
            @Override
            public int compare(MyActivityTimeLineModel o1, MyActivityTimeLineModel o2) {
                // The sort key is the later of getTime and getDateTime. For example, a dateTime of
                // 1000 and a time of 1500 sort as 1500.
                long t1 = o1.getDateTime();
                if (o1.getTime() > o1.getDateTime()) {
                    t1 = o1.getTime();
                }
                long t2 = o2.getDateTime();
                if (o2.getTime() > o2.getDateTime()) {
                    t2 = o2.getTime();
                }
                if (t1 > t2) {
                    return 1;
                } else if (t1 == t2) {
                    return 0;
                }
                return -1;
            }
        });
        return myActivityTimeLineModelList;
    }

    /**
     * ソート（昇順）
     *
     * @param activityAltitudeModelList
     * @return MyActivityAltitudeModel
     */
    private List<MyActivityAltitudeModel> sortActivityDetailAltitude(List<MyActivityAltitudeModel> activityAltitudeModelList) {
        Collections.sort(activityAltitudeModelList, new Comparator<MyActivityAltitudeModel>() {
            @Override
            public int compare(MyActivityAltitudeModel o1, MyActivityAltitudeModel o2) {
                // Compares measured times as epoch milliseconds, so every entry needs a non-null
                // measured date.
                long t1 = o1.getMeasuredDateTime().getTime();
                long t2 = o2.getMeasuredDateTime().getTime();
                return Long.compare(t1, t2);
            }
        });
        return activityAltitudeModelList;
    }

    /**
     * 時間内写真リスト
     *
     * @param startTime 開始時刻
     * @param endTime   終了時刻
     * @param mDWPhotoList ソート済み写真リスト
     * @param idx 写真を設定するポイントのインデックス
     */
    private void setPhotoDataToDetailPoint(long startTime, long endTime, List<MDWPhotoEntity> mDWPhotoList, int idx) {
        // Matches photos whose time is at or after startTime and before endTime, and whose file
        // exists or is an asset. If none match, the point is left untouched. allPhotos must
        // already be created, because every match is also appended there.
        List<PhotoModel> hourlyPhotoList = new ArrayList<>();
        for (MDWPhotoEntity mDWPhotoEntity : mDWPhotoList) {
            if (startTime <= mDWPhotoEntity.getTime() && endTime > mDWPhotoEntity.getTime() &&
                    ((new File(mDWPhotoEntity.getPath()).exists()) ||
                            (mDWPhotoEntity.getPath().indexOf("android_asset") != -1))) {
                PhotoModel photoModel = new PhotoModel(mDWPhotoEntity);
                photoModel.setTimeZone(timeZone);
                hourlyPhotoList.add(photoModel);
            }
        }
        if (hourlyPhotoList.size() > 0) {
            activityDetailPointModelList.get(idx).setPhotos(hourlyPhotoList);
            allPhotos.addAll(hourlyPhotoList);
        }
    }

    private Calendar getYearMonthDayHourCalendar(long timeMillis) {
        // A UTC calendar truncated to the start of its hour.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private Calendar getYearMonthDayHourCalendar(long timeMillis, long timeZone) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // The zone's raw offset is set to the activity offset, so truncation happens at local
        // hours. For example, with +5:30, 10:50 UTC is 16:20 local and truncates to 16:00 local,
        // which is 10:30 UTC.
        tz.setRawOffset((int) timeZone);
        Calendar calendar = Calendar.getInstance(tz);
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private Calendar getYearMonthDayHourCalendar(PhotoModel photoModel) {
        // Uses the photo's own offset, which the callers set to the activity's timeZone.
        return getYearMonthDayHourCalendar(photoModel.getTakenTime(), photoModel.getTimeZone());
    }

    private List<List<PhotoModel>> createHourPhotoModelList(long startTime, long endTime, List<MDWPhotoEntity> mDWPhotoList) {
        // Groups matching photos by local hour. out.get(i) holds the photos of the hour in
        // hourlyList.get(i), and groups appear in the order their first photo is met.
        List<List<PhotoModel>> out = new ArrayList<>();
        List<Calendar> hourlyList = new ArrayList<>();
        for (MDWPhotoEntity mDWPhotoEntity : mDWPhotoList) {
            _Log.d("MMMM:" + mDWPhotoEntity.getPath() + ":" + mDWPhotoEntity.getTime());
            if (startTime <= mDWPhotoEntity.getTime() && endTime > mDWPhotoEntity.getTime() &&
                    ((new File(mDWPhotoEntity.getPath()).exists()) ||
                            (mDWPhotoEntity.getPath().contains("android_asset")))) {
                PhotoModel photoModel = new PhotoModel(mDWPhotoEntity);
                photoModel.setTimeZone(timeZone);
                if (hourlyList.size() > 0) {
                    Calendar photoCal = getYearMonthDayHourCalendar(photoModel);
                    boolean bNotExist = true;
                    for (int idx = 0; idx < hourlyList.size(); idx++) {
                        Calendar hourCal = hourlyList.get(idx);
                        // Calendar.compareTo compares the instants, so two photos match when their
                        // truncated hour starts coincide.
                        if (photoCal.compareTo(hourCal) == 0) {
                            _Log.d("MMMMkizon::" + photoModel + ", " + hourCal);
                            out.get(idx).add(photoModel);
                            bNotExist = false;
                            break;
                        }
                    }
                    if (bNotExist) {
                        List<PhotoModel> newHourlyPhotoList = new ArrayList<>();
                        newHourlyPhotoList.add(photoModel);
                        out.add(newHourlyPhotoList);
                        hourlyList.add(photoCal);
                        _Log.d("MMMM2sinki:" + photoModel + ":" + photoCal);
                    }
                } else {
                    List<PhotoModel> newHourlyPhotoList = new ArrayList<>();
                    newHourlyPhotoList.add(photoModel);
                    out.add(newHourlyPhotoList);
                    hourlyList.add(getYearMonthDayHourCalendar(photoModel));
                    _Log.d("MMMMsinki:" + photoModel + ", " + getYearMonthDayHourCalendar(photoModel));
                }
            }
        }
        return out;
    }

    /**
     * 高度データモデルリスト作成
     */
    private void createAltitudeModelList(List<MDWPointEntity> mDWPointEntityList, List<MDWAltitudeEntity> mDWAltitudeEntityList) {
        // Plain samples use the constructor without a type. Waypoints are added with type 3 and
        // their own altitude, then everything is sorted by measured time.
        activityAltitudeModelList = new ArrayList<>(mDWAltitudeEntityList.size());
        for (int idx = 0; idx < mDWAltitudeEntityList.size(); idx++) {
            MDWAltitudeEntity mDWAltitudeEntity = mDWAltitudeEntityList.get(idx);
            MyActivityAltitudeModel model = new MyActivityAltitudeModel(
                    mDWAltitudeEntity.getMeasureDate(), mDWAltitudeEntity.getAltitude());
            activityAltitudeModelList.add(model);
        }
        // WayPointを高度リストに入れ込む
        for (MDWPointEntity wayPoint : mDWPointEntityList) {
            MyActivityAltitudeModel model = new MyActivityAltitudeModel(
                    3, wayPoint.getDate(), wayPoint.getPoint().getAlt());
            activityAltitudeModelList.add(model);
        }
        activityAltitudeModelList = sortActivityDetailAltitude(activityAltitudeModelList);
    }

    public boolean allowLocationText() {
        // Location text is withheld only when the China build is active and the activity's country
        // code is CN.
        if (MudMasterApplication.isChina() && "CN".equals(countryCode)) {
            return false;
        }
        return true;
    }

    /**
     * getTitleText: 表示するタイトルテキストを返します。タイトルが空の場合は、位置情報にもとづくテキストを返します。
     *
     * @return 表示するタイトルテキスト
     */
    public String getTitleText() {

        // タイトルがある時は、タイトルを優先する。
        if (allowLocationText() && (title == null || title.length() == 0)) {
            // タイトルのないアクティビティの場合、
            // 代替文字列に位置情報テキストを使う。
            return getLocationText();
        }
        // Reached when a title exists or location text is not allowed. In the second case the
        // result may be null or empty.
        return title;
    }

    /**
     * getDate: 詳細画面に表示する日付ラベル用の文字列を返します。
     *
     * @return 日付ラベル文字列
     */
    public String getDate() {
        // Uses the first timeline entry after the final sort, normally the start. Without a
        // timeline, it falls back to the current GTS date shifted by the offset.
        GDateFormat simpleDateFormat = DateFormatManager.getInstance().getActivityDetailDate();
        // タイムラインの先頭要素の日付を表示する。
        Date date_value;
        if (myActivityTimeLineModelList == null || myActivityTimeLineModelList.size() == 0) {
            date_value = new Date(MDWHomeSettingSource.getGTSDate().getTime() + timeZone);
        } else {
            date_value = myActivityTimeLineModelList.get(0).getTimeZonedDate();
            _Log.d("MyActivityDetailModel:getDate():new_date:" + date_value);
        }

        return simpleDateFormat.format(date_value, false);
    }

    /**
     * getTime: 詳細画面に表示する時間ラベル用の文字列を返します。
     *
     * @return 時間ラベル文字列
     */
    public String getTime() {
        // Same source and fallback as getDate, formatted with the spot time format.
        GDateFormat simpleDateFormat = DateFormatManager.getInstance().getSpotTime();
        // タイムラインの先頭要素の時刻を表示する。
        Date date_value;
        if (myActivityTimeLineModelList == null || myActivityTimeLineModelList.size() == 0) {
            date_value = new Date(MDWHomeSettingSource.getGTSDate().getTime() + timeZone);
        } else {
            date_value = myActivityTimeLineModelList.get(0).getTimeZonedDate();
            _Log.d("MyActivityDetailModel:getTime():new_date:" + date_value);
        }

        return simpleDateFormat.format(date_value, false);
    }

    /**
     * getLocationText: アクティビティが開始している地点の位置情報に基づいて、テキストを返します。
     *
     * @return 位置情報テキスト
     */
    public String getLocationText() {
        // タイムラインの先頭要素のlocationTextを返す。
        if (myActivityTimeLineModelList == null || myActivityTimeLineModelList.size() == 0) {
            // Null also on list screens, where the timeline is never built.
            return null;
        } else {
            return myActivityTimeLineModelList.get(0).getLocationText();
        }
    }

    /**
     * getDetailInfoDistance: アクティビティの詳細情報に表示する距離を返します。
     *
     * @return 距離
     */
    public String getDetailInfoDistance() {
        // activityDetailPointModelListの最後の要素のdistanceを表示する。

        // 単位取得
        String suffix = "km";

        // "Miles" changes only the suffix. The stored distance of the last detail point is printed
        // as is, one decimal in the default locale.
        MDWUnitEntity mDWUnitEntity = MDWUnitSettingUseCase.getUnitData();
        if (mDWUnitEntity.getMeasure().equals("Miles")) {
            suffix = "mi";
        }

        double distance = 0;
        int size = activityDetailPointModelList.size();
        int idx = size - 1;
        if (idx >= 0) {
            distance = activityDetailPointModelList.get(idx).getDistance();
        }
        return String.format("%.1f%s", distance, suffix);
    }

    /**
     * getDetailInfoHeight: アクティビティの詳細情報に表示する高度を返します。
     *
     * @return 高度
     */
    public String getDetailInfoHeight() {
        // 高度リストの上昇分を積算して表示する。
        // 単位取得
        String suffix = "m";

        // Sums only the rises between consecutive altitude entries. For example, 100, 120, 110,
        // 130 gives 20 + 20 = 40, shown as 40m.
        MDWUnitEntity mDWUnitEntity = MDWUnitSettingUseCase.getUnitData();
        double height = 0;
        int heightValue = 0;

        // 最初の標高値を設定
        double bef_height = (activityAltitudeModelList != null && activityAltitudeModelList.size() > 0 && activityAltitudeModelList.get(0) != null)
                ? activityAltitudeModelList.get(0).getAltitude()
                : 0.0;

        int size = activityAltitudeModelList.size();
        int idx = size - 1;


        if (idx >= 0) {

            for (int i = 0; i < size ; i++) {
                if (bef_height < activityAltitudeModelList.get(i).getAltitude()){
                    // 現状の標高の方が大きいなら、積算

                    // 前回の標高と比較し、差分をheightに加算する
                    heightValue = (int) (heightValue + (activityAltitudeModelList.get(i).getAltitude() - bef_height));
                    height += (activityAltitudeModelList.get(i).getAltitude() - bef_height);
                }

                bef_height = activityAltitudeModelList.get(i).getAltitude();
            }
        }

        if (mDWUnitEntity.getMeasure().equals("Miles")) {
            // Feet are converted from the unrounded double total.
            heightValue = MDWDateFormatManager.meter2Feet(height);
            suffix = "ft";
        }

        return String.format("%d%s", heightValue, suffix);
    }

    /**
     * getDetailInfoTime: アクティビティの詳細情報に表示する時間を返します。
     *
     * @return 時間範囲
     */
    public String getDetailInfoTime() {

        GDateFormat simpleDateFormat = DateFormatManager.getInstance().getSpotTime();

        Context context = CommonApplication.getInstance().getApplicationContext();
        String str = null;
        int size = myActivityTimeLineModelList.size();
        int idx = size - 1;
        if (idx >= 0) {
            // The span runs from the first to the last timeline entry. Hours are whole hours and
            // minutes are the remainder. For example, 2 h 35 min 50 s gives 2 and 35.
            Date startDate = new Date(myActivityTimeLineModelList.get(0).getDateTime() + timeZone);
            Date endDate = new Date(myActivityTimeLineModelList.get(idx).getDateTime() + timeZone);

            long hour = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60);
            long minute = (endDate.getTime() - startDate.getTime()) % (1000 * 60 * 60) / 60000;
            str = context.getResources().getString(
                    R.string.rmw_activity_detail_info_time,
                    simpleDateFormat.format(startDate, false),
                    simpleDateFormat.format(endDate, false),
                    hour,
                    minute
            );
        } else {
            // Without a timeline, the device clock plus the offset fills both times and the
            // duration is zero.
            Date time = new Date();
            time.setTime(time.getTime() + timeZone);

            str = context.getResources().getString(
                    R.string.rmw_activity_detail_info_time,
                    simpleDateFormat.format(time, false),
                    simpleDateFormat.format(time, false),
                    0,
                    0
            );
        }

        return str;
    }

    /**
     * getDetailTotalTime: アクティビティの詳細情報に表示する計測時間を返します。
     *
     * @return 時間範囲
     */
    public String getDetailTotalTime() {
        int size = myActivityTimeLineModelList.size();
        int idx = size - 1;
        if (idx >= 0) {
            Date startLocation = new Date(myActivityTimeLineModelList.get(0).getDateTime() + timeZone);
            Date endLocation = new Date(myActivityTimeLineModelList.get(idx).getDateTime() + timeZone);
            for (int idx2 = 0; idx2 < myActivityTimeLineModelList.size(); idx2++) {
                MyActivityTimeLineModel timelineModel = myActivityTimeLineModelList.get(idx2);
            }

            // Hours are not wrapped at 24, so 26 hours 5 minutes prints as 26:05.
            long hour = (endLocation.getTime() - startLocation.getTime()) / (1000 * 60 * 60);
            long minute = (endLocation.getTime() - startLocation.getTime()) % (1000 * 60 * 60) / 60000;
            return String.format("%01d:%02d", hour, minute);
        }
        return String.format("%01d:%02d", 0, 0);
    }

    /**
     * getDetailTotalTimeSec: アクティビティの詳細情報の計測時間を秒で返します。
     *
     * @return 秒
     */
    public float getDetailTotalTimeSec() {
        // Measures the span of the altitude list, which includes the start and goal entries, not
        // the timeline. Empty gives 0.
        int size = activityAltitudeModelList.size();
        if (size == 0) {
            return 0F;
        }
        int idx = size - 1;

        long sTime = activityAltitudeModelList.get(0).getMeasuredDateTime().getTime();
        long eTime = activityAltitudeModelList.get(idx).getMeasuredDateTime().getTime();

        return (eTime - sTime)/1000F;
    }

    public String getDateTimeStr() {
        GDateFormat simpleDateFormat = DateFormatManager.getInstance().getList();
        // datetime must be set, which only the full constructor does. The start time is shifted by
        // the offset before formatting.
        return simpleDateFormat.format(new Date(this.datetime.getTime() + timeZone), false);
    }

    public boolean isGPSSaved() {
        return gPSSaved;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a clone shares every list and the models inside
        // them with the original.
        return super.clone();
    }

}
