/*
 * Holds one stored waypoint as a Realm record: its name, memo, location node, timestamp, icon,
 * country and time-zone values, and the mission-log and delete flags. The no-argument constructor
 * fills in starting values. The copy constructor copies the key and then calls set(), which copies
 * every field except the primary key id. That lets set() overwrite an existing record's contents
 * without changing which record it is. Text fields pass through CopyData.copy, while the node and
 * the date are assigned as the references the source's getters return.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * MUDMASTER Point(Waypoint) Entity
 */
public class MDWPointEntity extends RealmObject {
    //***********************************************************************************
    // fields
    //***********************************************************************************
    @PrimaryKey
    private int id; // M:ID
    private int deviceId; // M:Device ID
	private String title; // Waypoint Name
	private String memo; // M:Waypoint Memo
    private MDWNodeEntity point; // M:Node
	private Date date; // M:Timestamp Date
	private int icon; // M:Waypoint Icon
	private String countryCode; // M:Country
    private long timeZone; // M:Timezone
    private long dst; // M:Daylight Saving Time
    private long dstDiff; // M:Daylight Saving Time Difference
    private boolean isMissionLog; // M:Mission Log
	private boolean deleteFlg; // Delete Flag

    //***********************************************************************************
    // Constructor
    //***********************************************************************************
    public MDWPointEntity() {
        // The int fields and timeZone start at -1 rather than Java's default of 0. dst and dstDiff
        // are not set here, so a fresh entity holds 0 for both while timeZone holds -1.
        setId(-1);
        setDeviceId(-1);
        setTitle(null);
        setMemo(null);
        // A new node is created here, so getPoint() on a fresh entity returns a node object
        // instead of null.
        setPoint(new MDWNodeEntity());
        setDate(null);
        setIcon(-1);
        setCountryCode(null);
        setTimeZone(-1);
        setMissionLog(false);
        setDeleteFlg(false);
    }

    /**
     * Copy constructor. A null source throws NullPointerException at the first getter call. The id
     * is copied here because set() leaves the primary key alone.
     */
    public MDWPointEntity(MDWPointEntity entity) {
        setId(entity.getId());
        set(entity);
    }

    //***********************************************************************************
    // Get
    //***********************************************************************************
    public String getCountryCode() {
        return countryCode;
    }
    public Date getDate() {
        return date;
    }
    public int getDeviceId() {
        return deviceId;
    }
    public long getDst() {
        return dst;
    }
    public long getDstDiff() {
        return dstDiff;
    }
    public int getIcon() {
        return icon;
    }
    public int getId() {
        return id;
    }
    public String getMemo() {
        return memo;
    }
    public MDWNodeEntity getPoint() {
        return point;
    }
    public long getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }
    public boolean isDeleteFlg() {
        return deleteFlg;
    }
    public boolean isMissionLog() {
        return isMissionLog;
    }

    //***********************************************************************************
    // Set
    //***********************************************************************************
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
    public void setDst(long dst) {
        this.dst = dst;
    }
    public void setDstDiff(long dstDiff) {
        this.dstDiff = dstDiff;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public void setMissionLog(boolean missionLog) {
        isMissionLog = missionLog;
    }
    public void setPoint(MDWNodeEntity point) {
        this.point = point;
    }
    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    //***********************************************************************************
    // other method
    //***********************************************************************************
    public void set(MDWPointEntity entity) {
        // Every field but id is copied here. A field added to the class must also be added to this
        // method, or copies will keep the target's old value for it.
        setDeviceId(entity.getDeviceId());
        setTitle(CopyData.copy(entity.getTitle()));
        setMemo(CopyData.copy(entity.getMemo()));
        // The node is not passed through CopyData.copy, so after this call both entities hold the
        // node object returned by entity.getPoint(). The date on the next line is handled the same
        // way.
        setPoint(entity.getPoint());
        setDate(entity.getDate());
        setIcon(entity.getIcon());
        setCountryCode(CopyData.copy(entity.getCountryCode()));
        setTimeZone(entity.getTimeZone());
        setDst(entity.getDst());
        setDstDiff(entity.getDstDiff());
        setMissionLog(entity.isMissionLog());
        setDeleteFlg(entity.isDeleteFlg());
    }
}
