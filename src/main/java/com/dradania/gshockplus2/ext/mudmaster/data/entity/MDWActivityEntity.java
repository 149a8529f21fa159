/*
 * Holds one recorded activity as a Realm-persisted object: its device, a course of location-time
 * points, two photo lists, and timing and status fields. Instances start from the no-argument
 * constructor's defaults and are then filled through setters, or copied from another activity. The
 * copy constructor takes the id first and then delegates to set, which copies every other field,
 * so calling set on its own leaves the receiver's id unchanged.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MDWActivityEntity extends RealmObject {
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The list is raw; the constructor creates it as a RealmList of MDWLocationTimeEntity, while
     * photos and selectedPhotos start as lists of MDWPhotoEntity.
     */
    public RealmList getCourse() {
        return course;
    }

    public MDWDeviceEntity getDevice() {
        return device;
    }

    public Date getEnd_time() {
        return end_time;
    }

    public boolean getGPSSaved() {
        return GPSSaved;
    }

    public int getId() {
        return id;
    }

    public long getNowStatus() {
        return nowStatus;
    }

    public RealmList getPhotos() {
        return photos;
    }

    public RealmList getSelectedPhotos() {
        return selectedPhotos;
    }

    public Date getStart_time() {
        return start_time;
    }

    public Date getTime() {
        return time;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChangeDate() {
        return changeDate;
    }

    public void setChangeDate(boolean changeDate) {
        this.changeDate = changeDate;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCourse(RealmList course) {
        this.course = course;
    }

    public void setDevice(MDWDeviceEntity device) {
        this.device = device;
    }

    public void setEnd_time(Date end_time) {
        this.end_time = end_time;
    }

    public void setGPSSaved(boolean GPSSaved) {
        this.GPSSaved = GPSSaved;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNowStatus(long nowStatus) {
        this.nowStatus = nowStatus;
    }

    public void setPhotos(RealmList photos) {
        this.photos = photos;
    }

    public void setSelectedPhotos(RealmList selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }

    public void setStart_time(Date start_time) {
        this.start_time = start_time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * id is the Realm primary key, so two stored activities cannot share a value; the default
     * constructor leaves it at -1.
     */
    @PrimaryKey
    private int id;

    private MDWDeviceEntity device;

    private String title;

    private RealmList course;
    private RealmList photos;
    private RealmList selectedPhotos;

    private String countryCode;
    private Date start_time;
    private Date end_time;
    private Date time;
    private long timeZone;
    private long nowStatus;
    private boolean changeDate;
    private boolean GPSSaved;

    /**
     * Fresh instances get a new device and three empty lists rather than nulls, so the list
     * getters return a non-null list until a setter replaces it; id, timeZone and nowStatus start
     * at -1, the dates are null, changeDate starts false and GPSSaved starts true.
     */
    public MDWActivityEntity() {
        this.id = -1;
        this.device = new MDWDeviceEntity();
        this.title = null;
        this.course = new RealmList<MDWLocationTimeEntity>();
        this.photos = new RealmList<MDWPhotoEntity>();
        this.selectedPhotos = new RealmList<MDWPhotoEntity>();
        this.countryCode = null;
        this.start_time = null;
        this.end_time = null;
        this.time = null;
        this.timeZone = -1;
        this.nowStatus = -1;
        this.changeDate = false;
        this.GPSSaved = true;
    }

    /**
     * id is copied here because set never writes it; copying an activity with id 7 gives an
     * instance with id 7 and the same values in every other field.
     */
    public MDWActivityEntity(MDWActivityEntity activityEntity) {
        this.id = activityEntity.getId();
        this.set(activityEntity);
    }

    /**
     * Only title and countryCode pass through CopyData.copy; the device, the three lists and the
     * Date fields are assigned the references the getters return, so when those are the same
     * objects, later changes to them show through both activities.
     */
    public void set(MDWActivityEntity activityEntity) {
        this.device = activityEntity.getDevice();
        this.title = CopyData.copy(activityEntity.getTitle());
        this.course = activityEntity.getCourse();
        this.photos = activityEntity.getPhotos();
        this.selectedPhotos = activityEntity.getSelectedPhotos();

        this.countryCode = CopyData.copy(activityEntity.getCountryCode());
        this.start_time = activityEntity.getStart_time();
        this.end_time = activityEntity.getEnd_time();
        this.time = activityEntity.getTime();
        this.timeZone = activityEntity.getTimeZone();
        this.nowStatus = activityEntity.getNowStatus();
        this.changeDate = activityEntity.isChangeDate();
        this.GPSSaved = activityEntity.getGPSSaved();
    }
}
