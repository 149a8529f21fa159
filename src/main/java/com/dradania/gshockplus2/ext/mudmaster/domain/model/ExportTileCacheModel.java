/*
 * Names a tile package file in the app's external cache directory and checks or deletes it. The
 * constructor builds the path from the prefix and the type number, for example prefix "map_" with
 * type 3 gives "<cache dir>/map_3.tpk". existCache reports a file as present only when it exists
 * and opens as a zip archive, and deleteCache removes it only after that same check. extentForTPK
 * and scaleLevel are kept here for callers through the Lombok accessors.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.esri.arcgisruntime.geometry.Envelope;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.Data;

@Data
public class ExportTileCacheModel {
    Envelope  extentForTPK      ;
    String    cachePath         ;
    Context   mContext          ;
    double    scaleLevel = 0.0  ;

    public ExportTileCacheModel(int cacheType, String prefix) {
        mContext = CommonApplication.getInstance().getApplicationContext();
        String cacheDirectory = mContext.getExternalCacheDir().getPath();
        String filename = String.valueOf(cacheType) + ".tpk";
        cachePath = cacheDirectory + "/" + prefix + filename;
    }

    public boolean existCache() {
        File file = new File(cachePath);
        if (!file.exists()) {
            return false;
        }
        // 正常にダウンロードされているか CRC チェック
        if (!cRC32Check(cachePath)) {
            return false;
        }
        return true;
    }

    /**
     * A file that exists but cannot be opened as a zip is left on disk and reported as false.
     */
    public boolean deleteCache() {
        if (!existCache()) {
            return false;
        }
        // キャッシュファイル削除
        File file = new File(getCachePath());
        if (!file.delete()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the file as a zip and walks its entries. Any IOException, including a file that is not
     * a zip, returns false, and the archive is closed in finally on both paths.
     */
    public static boolean cRC32Check(String cachePath) {

        ZipFile zp = null;

        try {
            zp = new ZipFile(cachePath);

            Enumeration<? extends ZipEntry> e = zp.entries();
            while (e.hasMoreElements()) {
                ZipEntry ze = e.nextElement();
                String filename = ze.getName();
                long CRC32 = ze.getCrc();

            }
        } catch (IOException e) {
            return false;
        } finally {
            if (zp!=null) {
                try {
                    zp.close();
                } catch (IOException ignored) {
                    // NOP
                }
            }
        }

        // ファイルが正常かチェック

        return true;
    }
}
