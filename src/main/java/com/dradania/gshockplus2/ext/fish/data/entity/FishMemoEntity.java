/*
 * Keeps a memo record in Realm: an id key, a link to a FishDeviceEntity, a title, a date, a time
 * zone and a country code. As with the detail-point entity, the copy constructor copies the id and
 * then calls set for the remaining fields.
 */
package com.dradania.gshockplus2.ext.fish.data.entity;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class FishMemoEntity extends RealmObject {

    @PrimaryKey
    private int id;

    /**
     * This is a Realm link to another object, not a copied device id, so set makes the source and
     * the target point at the same device object.
     */
    private FishDeviceEntity device;

    private String title;

    private Date date;

    private long timeZone;

    private String countryCode;

    public void setId(int id) {
        this.id = id;
    }

    public void setDevice(FishDeviceEntity device) {
        this.device = device;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTimeZone(long timeZone) {
        this.timeZone = timeZone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }


    public int getId() {
        return id;
    }

    public FishDeviceEntity getDevice() {
        return device;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public long getTimeZone() {
        return timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Unlike the other object fields, device starts as a new, empty FishDeviceEntity rather than
     * null, so getDevice returns non-null on a fresh memo until setDevice(null) is called. id and
     * timeZone start at -1.
     */
    public FishMemoEntity(){
        id = -1;
        device = new FishDeviceEntity();
        title = null;
        date = null;
        timeZone = -1;
        countryCode = null;
    }
    public FishMemoEntity(FishMemoEntity entity){
        this.id = entity.id;
        set(entity);
    }

    /**
     * Copies every field except id. device and date are shared references, while title and
     * countryCode go through CopyData.copy.
     */
    public void set(FishMemoEntity entity){
        device = entity.device;
        title = CopyData.copy(entity.title);
        date = entity.date;
        timeZone = entity.timeZone;
        countryCode = CopyData.copy(entity.countryCode);
    }
}
