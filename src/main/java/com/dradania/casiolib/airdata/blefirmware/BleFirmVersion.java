package com.dradania.casiolib.airdata.blefirmware;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.airdata.gpsfirmware.CasioFirmVersion;
import com.dradania.casiolib.util.CasioLibUtil;

import java.io.File;

/**
 * BLEファームウェアバージョン定義ファイル: the same format as the Casio firmware's version file,
 * read by {@link CasioFirmVersion} from the BLE firmware's own files.
 */
public final class BleFirmVersion implements IAirDataVersion {
    private final CasioFirmVersion mVersion;

    private BleFirmVersion(final CasioFirmVersion version) {
        mVersion = version;
    }

    /**
     * バージョン定義ファイルチェック処理.
     *
     * @param file 読み込みファイル
     * @return ファイルのバージョン 有効ではない場合は-1が返る
     */
    public static int checkFile(final File file) {
        return CasioFirmVersion.checkFile(file);
    }

    /**
     * バージョン定義ファイル読み込み処理 (storage first, then the bundled file).
     *
     * @param context Context
     * @param deviceType デバイス種別
     * @return 読み込んだ情報のオブジェクト
     */
    public static BleFirmVersion load(final Context context, final CasioLibUtil.DeviceType deviceType) {
        final CasioFirmVersion version = CasioFirmVersion.load(context,
                AirDataConfig.BleFirmwareDataFiles.BleFirm.VERSION.getLocalFile(context, false, deviceType),
                AirDataConfig.BleFirmwareDataFiles.BleFirm.VERSION.getLocalFile(context, true, deviceType));
        return version == null ? null : new BleFirmVersion(version);
    }

    public int getAppVersion() {
        return mVersion.getAppVersion();
    }

    @Override
    public String getDisplayVersion() {
        return mVersion.getDisplayVersion();
    }

    @Override
    public String getFileName() {
        return mVersion.getFileName();
    }

    public boolean isUsePreset() {
        return mVersion.isUsePreset();
    }
}
