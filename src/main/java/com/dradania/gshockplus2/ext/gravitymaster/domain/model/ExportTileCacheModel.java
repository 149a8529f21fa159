/*
 * Holds where one mission's tile package is cached on the device, together with its map extent and
 * tile settings. The constructor fixes the file path under the app's external cache directory.
 * existCache then confirms that the file exists and reads as a zip archive before it is reused.
 * Lombok's @Data adds accessors, equals, hashCode and toString.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import android.content.Context;

import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;
import com.esri.arcgisruntime.geometry.Envelope;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.Data;

@Data
public class ExportTileCacheModel {
    Envelope extentForTPK;
    String cachePath;

    Context mContext;
    double scaleLevel=0d;
    String tiledUrl;


    public ExportTileCacheModel(int missionId,boolean isGroup){
        // Passes a null extent, so extentForTPK stays null until it is set.
        this(null,missionId,isGroup);
    }

    public ExportTileCacheModel(Envelope extentForTPK, int missionId,boolean isGroup){
        this.extentForTPK=extentForTPK;
        mContext= WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        String path= mContext.getExternalCacheDir().getPath()+(isGroup?"/group":"/single");
        // Group and single missions use different file names, with the id appended directly: group
        // mission 12 gives <cache>/group12.tpk and single mission 12 gives <cache>/single12.tpk.
        path+=missionId+".tpk";
        cachePath=path;

    }

    /**
     * Returns true only when the file exists and cRC32Check reads all its entries, so a missing or
     * damaged file reports no cache.
     */
    public boolean existCache(){
        File file=new File(cachePath);
        if(!file.exists())return false;
        if(!this.cRC32Check(cachePath))return false;
        return true;
    }

    // Walks every entry of the archive; a damaged archive fails with an IOException.
    public static boolean cRC32Check(String zipPath) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> enu = zipFile.entries();
            while (enu.hasMoreElements()) {
                ZipEntry entry = enu.nextElement();
                String name = entry.getName();
                long crc = entry.getCrc();
            }

        } catch (IOException e) {
            // Any failure to open or read the archive counts as not a valid package.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }

}
