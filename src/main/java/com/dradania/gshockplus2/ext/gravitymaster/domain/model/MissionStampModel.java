/*
 * Holds one mission stamp: title, time, memo, device id, country, address and a
 * latitude/longitude/altitude position. It is built either from separate values or from a Realm
 * stamp entity that stores the position as one comma-separated string. getLocationText formats the
 * position through MapHelper.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;

import java.util.Date;

import lombok.Data;

@Data
public class MissionStampModel implements Cloneable {
    private int stampId;
    private String title;
    private Date time;
    private String memo;
    private String countryCode;
    private String address;
    private int deviceid;
    private double lon = 0.0;
    private double lat = 0.0;
    private double ati = 0.0;
    private boolean isSelected;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the Date field is shared with the clone.
        return super.clone();
    }

    /**
     * The parameters take lat before lon, so swapping them would silently move the point.
     */
    public MissionStampModel(int stampId, String title, int deviceid, Date time, String memo,
                             double lat, double lon, double ati, String countryCode, String address) {
        this.stampId = stampId;
        this.title = title;
        this.deviceid = deviceid;
        this.time = time;
        this.memo = memo;
        this.lon = lon;
        this.lat = lat;
        this.ati = ati;
        this.countryCode = countryCode;
        this.address = address;
    }

    public String getLocationText() {
        return MapHelper.getDMSString(this.lat, this.lon);
    }

    public MissionStampModel(GmMissionStampEntity entity) {
        this.stampId = entity.getStampId();
        this.title = entity.getTitle();
        this.deviceid = entity.getDeviceid();
        String latlngalt = entity.getLatlngalt();
        this.time = entity.getTime();
        this.memo = entity.getMemo();
        this.countryCode = entity.getCountryCode();
        // A limit of -1 keeps trailing empty fields. For example, "35.6,139.7," splits into three
        // items, and parseDouble on the empty altitude throws NumberFormatException. Fewer than
        // three items throws ArrayIndexOutOfBoundsException.
        String[] val = latlngalt.split(",", -1);
        this.lat = Double.parseDouble(val[0]);
        this.lon = Double.parseDouble(val[1]);
        this.ati = Double.parseDouble(val[2]);
        this.address = entity.getAddress();
    }

    public boolean canEqual(Object o) {
        return o instanceof MissionStampModel;
    }
}
