/*
 * Turns a stored mission stamp into display-ready values: title, memo, formatted date, parsed
 * latitude, longitude and altitude, and a map point built from them. The second constructor takes
 * already-prepared values and leaves countryCode and address null.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Date;

import lombok.Data;

@Data
public class GroupStampModel {
    private int stampId;
    private String title;
    private String date;
    private double lon=0d;
    private double lat=0d;
    private double ati=0d;
    private Point point;
    private String memo;
    private Date orgDate;
    private String countryCode;
    private String address;


    public GroupStampModel(GmMissionStampEntity stamp){
        stampId=stamp.getStampId();
        title=stamp.getTitle();
        orgDate=stamp.getTime();
        // Uses DateFormatManager's list format for the text, while the raw Date stays in orgDate.
        setDate(DateFormatManager.getInstance().getList().format(orgDate));
        memo=stamp.getMemo();
        countryCode =stamp.getCountryCode();

        // The stored text is latitude, longitude, altitude: "35.6,139.7,40" gives lat 35.6, lon
        // 139.7 and ati 40. Fewer than three parts, or a part that is empty or non-numeric,
        // throws.
        String[] latlngAlt = stamp.getLatlngalt().split(",", -1);
        this.lat =Double.parseDouble(latlngAlt[0]);
        this.lon =Double.parseDouble(latlngAlt[1]);
        this.ati =Double.parseDouble(latlngAlt[2]);
        this.address=stamp.getAddress();

        // Longitude goes first here, the reverse of the stored order.
        point= BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(this.lon, this.lat);
    }

    public GroupStampModel(int stampId, String title, String date, double lon, double lat, double ati, Point point, String memo,Date date_original){
        this.stampId=stampId;
        this.title=title;
        this.date=date;
        this.lon=lon;
        this.lat=lat;
        this.ati=ati;
        this.point=point;
        this.memo=memo;
        this.orgDate=date_original;
    }

    public String getLocationText() {
        // Passes latitude before longitude.
        return MapHelper.getDMSString(this.getLat(), this.getLon());
    }
}
