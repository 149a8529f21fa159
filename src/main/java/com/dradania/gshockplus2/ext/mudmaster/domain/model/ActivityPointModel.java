package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.location.Location;

import com.dradania.gshockplus2.ext.common.util.DateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWNodeEntity;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode for loc and countryCode.
 */
@Data
public class ActivityPointModel implements Cloneable {

    private Location loc;
    private String countryCode;

    /**
     * コンストラクタ
     *
     * @param loc 位置情報
     * @param countryCode 国コード
     */
    public ActivityPointModel(Location loc, String countryCode) {
        this.loc = loc;
        this.countryCode = countryCode;
    }

    /**
     * コンストラクタ
     *
     * @param node MDWアクティビティポイント
     */
    public ActivityPointModel(MDWNodeEntity node) {
        // Points built from nodes use an empty provider name and leave countryCode null.
        Location loc = new Location("");
        loc.setLatitude(node.getLat());
        loc.setLongitude(node.getLng());
        loc.setAltitude(node.getAlt());
        loc.setTime(node.getTime()); //記録された時間
        this.loc = loc;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own loc, so setTime or setAltitude on one does not affect the other.
        ActivityPointModel copy = (ActivityPointModel) super.clone();
        if (loc != null) {
            copy.loc = new Location(loc);
        }
        return copy;
    }

    /**
     * 変数 loc の setTimeラッパー
     *
     * @param time 記録された時間
     */
    public void setTime(long time) {
        loc.setTime(time);
    }

    /**
     * 有効か無効か (緯度・経度共に0の場合は無効)
     *
     * @return true: 無効, false: 有効
     */
    public boolean isDisablePoint() {
        // This is an exact comparison, so a real fix at latitude 0, longitude 0 also counts as
        // invalid.
        return loc.getLatitude() == 0 && loc.getLongitude() == 0;
    }

    /**
     * 変数 loc の setAltitudeラッパー
     *
     * @param altitude 高度情報
     */
    public void setAltitude(double altitude) {
        loc.setAltitude(altitude);
    }

    /**
     * 変数 loc の getAltitudeラッパー
     *
     * @return altitude 高度情報
     */
    public double getAltitude() {
        return loc.getAltitude();
    }

    /**
     * 記録された時間から SpotDate のフォーマットで表記された日付の取得
     *
     * @return 日付
     */
    public String getDate() {
        return DateFormatManager.getInstance().getSpotDate().format(loc.getTime());
    }

    /**
     * 記録された時間から SpotTime のフォーマットで表記された時間の取得
     *
     * @return 時間
     */
    public String getTime() {
        return DateFormatManager.getInstance().getSpotTime().format(loc.getTime());
    }
}
