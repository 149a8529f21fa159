/*
 * Plain holder for location and currency data whose field names follow geoplugin_* keys. Every
 * value is stored as a String, including numeric fields such as latitude, longitude and the
 * currency converter rate. The class has only getters and setters with no checks, so it keeps
 * whatever text it is given. The class does not extend RealmObject, so it is not a Realm model
 * class even though a field carries @PrimaryKey.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.entity;

import io.realm.annotations.PrimaryKey;

public class GmGeoDataEntity {

    /**
     * Marked as the primary key; the request value is the field meant to identify a record.
     */
    @PrimaryKey
    private String geoplugin_request;
    private String geoplugin_status;
    private String geoplugin_credit;
    /**
     * Location fields (city, region, codes, country, continent, coordinates) are all kept as raw
     * text.
     */
    private String geoplugin_city;
    private String geoplugin_region;
    private String geoplugin_areaCode;
    private String geoplugin_dmaCode;
    private String geoplugin_countryCode;
    private String geoplugin_countryName;
    private String geoplugin_continentCode;
    /**
     * Latitude and longitude are Strings, so callers must parse them, for example with
     * Double.parseDouble, and handle null or non-numeric text.
     */
    private String geoplugin_latitude;
    private String geoplugin_longitude;
    private String geoplugin_regionCode;
    private String geoplugin_regionName;
    /**
     * Currency fields are stored as raw text as well; the converter value is a String and must be
     * parsed before use in arithmetic.
     */
    private String geoplugin_currencyCode;
    private String geoplugin_currencySymbol;
    private String geoplugin_currencySymbol_UTF8;
    private String geoplugin_currencyConverter;

    /**
     * Each getter returns the stored String as is, or null if its setter was never called.
     */
    public String getGeoplugin_request() {
        return geoplugin_request;
    }

    public String getGeoplugin_status() {
        return geoplugin_status;
    }

    public String getGeoplugin_credit() {
        return geoplugin_credit;
    }

    public String getGeoplugin_city() {
        return geoplugin_city;
    }

    public String getGeoplugin_region() {
        return geoplugin_region;
    }

    public String getGeoplugin_areaCode() {
        return geoplugin_areaCode;
    }

    public String getGeoplugin_dmaCode() {
        return geoplugin_dmaCode;
    }

    public String getGeoplugin_countryCode() {
        return geoplugin_countryCode;
    }

    public String getGeoplugin_countryName() {
        return geoplugin_countryName;
    }

    public String getGeoplugin_continentCode() {
        return geoplugin_continentCode;
    }

    public String getGeoplugin_latitude() {
        return geoplugin_latitude;
    }

    public String getGeoplugin_longitude() {
        return geoplugin_longitude;
    }

    public String getGeoplugin_regionCode() {
        return geoplugin_regionCode;
    }

    public String getGeoplugin_regionName() {
        return geoplugin_regionName;
    }

    public String getGeoplugin_currencyCode() {
        return geoplugin_currencyCode;
    }

    public String getGeoplugin_currencySymbol() {
        return geoplugin_currencySymbol;
    }

    public String getGeoplugin_currencySymbol_UTF8() {
        return geoplugin_currencySymbol_UTF8;
    }

    public String getGeoplugin_currencyConverter() {
        return geoplugin_currencyConverter;
    }
    /**
     * Each setter stores its argument as is, with no trimming, validation or null check.
     */
    public void setGeoplugin_request(String geoplugin_request) {
        this.geoplugin_request = geoplugin_request;
    }

    public void setGeoplugin_status(String geoplugin_status) {
        this.geoplugin_status = geoplugin_status;
    }

    public void setGeoplugin_credit(String geoplugin_credit) {
        this.geoplugin_credit = geoplugin_credit;
    }

    public void setGeoplugin_city(String geoplugin_city) {
        this.geoplugin_city = geoplugin_city;
    }

    public void setGeoplugin_region(String geoplugin_region) {
        this.geoplugin_region = geoplugin_region;
    }

    public void setGeoplugin_areaCode(String geoplugin_areaCode) {
        this.geoplugin_areaCode = geoplugin_areaCode;
    }

    public void setGeoplugin_dmaCode(String geoplugin_dmaCode) {
        this.geoplugin_dmaCode = geoplugin_dmaCode;
    }

    public void setGeoplugin_countryCode(String geoplugin_countryCode) {
        this.geoplugin_countryCode = geoplugin_countryCode;
    }

    public void setGeoplugin_countryName(String geoplugin_countryName) {
        this.geoplugin_countryName = geoplugin_countryName;
    }

    public void setGeoplugin_continentCode(String geoplugin_continentCode) {
        this.geoplugin_continentCode = geoplugin_continentCode;
    }

    public void setGeoplugin_latitude(String geoplugin_latitude) {
        this.geoplugin_latitude = geoplugin_latitude;
    }

    public void setGeoplugin_longitude(String geoplugin_longitude) {
        this.geoplugin_longitude = geoplugin_longitude;
    }

    public void setGeoplugin_regionCode(String geoplugin_regionCode) {
        this.geoplugin_regionCode = geoplugin_regionCode;
    }

    public void setGeoplugin_regionName(String geoplugin_regionName) {
        this.geoplugin_regionName = geoplugin_regionName;
    }

    public void setGeoplugin_currencyCode(String geoplugin_currencyCode) {
        this.geoplugin_currencyCode = geoplugin_currencyCode;
    }

    public void setGeoplugin_currencySymbol(String geoplugin_currencySymbol) {
        this.geoplugin_currencySymbol = geoplugin_currencySymbol;
    }

    public void setGeoplugin_currencySymbol_UTF8(String geoplugin_currencySymbol_UTF8) {
        this.geoplugin_currencySymbol_UTF8 = geoplugin_currencySymbol_UTF8;
    }

    public void setGeoplugin_currencyConverter(String geoplugin_currencyConverter) {
        this.geoplugin_currencyConverter = geoplugin_currencyConverter;
    }
}
