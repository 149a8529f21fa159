/*
 * Holds the loaded DST data set (version, city list loader, rules, selections and Ramadan data)
 * and the leap-second data, guarding every field with the single mDstFileLock monitor. Each load
 * method replaces its group of fields inside one synchronized block, so a caller using the lock
 * sees either the old group or the new one, never a mix. Getters return the current references
 * under the same lock, and the lock object itself is exposed so callers can hold it across several
 * getters. Fields stay null until the matching load method has run.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;

import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles;

import java.util.List;

/**
 * サマータイム関連のデータ管理を行う。<br>
 * ・データのロード<br>
 * ・データのロック<br>
 */
public class DstInfo {

    // DST関連
    private final Object mDstFileLock = new Object();
    /**
     * These five fields are assigned only inside loadDstRuleData and stay null until then.
     */
    private DstVersion mDstVersion = null;
    private CityInfo.Loader mCityListLoader = null;
    private DstRules mDstRules = null;
    private DstSelections mDstSelections = null;
    private DstRamadan mDstRamadan = null;

    // うるう秒
    private LeapSecondVersion mLeapSecondVersion = null;
    /**
     * These two fields are assigned only in loadLeapSecondData.
     */
    private LeapSecond mLeapSecond = null;

    /**
     * 都市情報一覧を取得する。
     *
     * @return 都市情報一覧
     */
    public List<CityInfo> getCityInfoList() {
        // mCityListLoader is null until loadDstRuleData runs, so calling this earlier throws
        // NullPointerException.
        synchronized (mDstFileLock) {
            return mCityListLoader.getCityInfoList();
        }
    }

    /**
     * データに排他ロックを掛けるために使用する、内部データロックオブジェクトを取得する。
     *
     * @return 内部データロックオブジェクト
     */
    public Object getDstFileLockObject() {
        // Java monitors are reentrant, so a caller holding this lock can still call the
        // synchronized getters without blocking itself.
        return mDstFileLock;
    }

    /**
     * Ramadanファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return Ramadanファイル
     */
    public DstRamadan getDstRamadan() {
        // The lock covers only reading the field; the returned object is used afterwards without
        // it unless the caller holds the lock.
        synchronized (mDstFileLock) {
            return mDstRamadan;
        }
    }

    /**
     * Ruleファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return Ruleファイル
     */
    public DstRules getDstRules() {
        synchronized (mDstFileLock) {
            return mDstRules;
        }
    }

    /**
     * Selectionファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return Selectionファイル
     */
    public DstSelections getDstSelections() {
        synchronized (mDstFileLock) {
            return mDstSelections;
        }
    }

    /**
     * Versionファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return Versionファイル
     */
    public DstVersion getDstVersion() {
        synchronized (mDstFileLock) {
            return mDstVersion;
        }
    }

    /**
     * うるう秒ファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return うるう秒ファイル
     */
    public LeapSecond getLeapSecond() {
        synchronized (mDstFileLock) {
            return mLeapSecond;
        }
    }

    /**
     * うるう秒Versionファイルを取得する。<br>
     * ロードされていない場合、nullが返却される。
     *
     * @return うるう秒Versionファイル
     */
    public LeapSecondVersion getLeapSecondVersion() {
        synchronized (mDstFileLock) {
            return mLeapSecondVersion;
        }
    }

    /**
     * UTCの都市情報を取得する。
     *
     * @return UTCの都市情報
     */
    public CityInfo getUtcCityInfo() {
        synchronized (mDstFileLock) {
            // As with getCityInfoList, this throws NullPointerException if loadDstRuleData has not
            // run yet.
            return mCityListLoader.getUtcCityInfo();
        }
    }

    /**
     * DST関連データをロードする。<br>
     * 読み込み対象は以下の通り。<br>
     * {@link DstVersion}<br>
     * {@link DstSelections}<br>
     * {@link DstRules}<br>
     * {@link CityInfo.Loader}<br>
     * {@link DstRamadan}<br>
     *
     * @param context コンテキスト
     */
    public void loadDstRuleData(final Context context) {
        synchronized (mDstFileLock) {
            // All five assignments happen in one synchronized block, so threads using the lock
            // cannot observe a partly reloaded set.
            mDstVersion = DstVersion.loadDstVersion(context);
            mCityListLoader = new CityInfo.Loader(context);
            // loadCityList runs while the lock is still held, so getCityInfoList cannot reach the
            // new loader before its list is loaded.
            mCityListLoader.loadCityList();
            // dstrule
            mDstRules =
                    DstRules.loadDstRules(context, DstInfoFiles.DstRule.RULE);
            // dstselection
            mDstSelections = DstSelections.loadDstSelections(context);
            // dstramadan
            mDstRamadan = DstRamadan.loadDstRamadan(context);
        }
    }

    /**
     * うるう秒データをロードする。<br>
     * 読み込み対象は以下の通り。<br>
     * {@link LeapSecondVersion}<br>
     * {@link LeapSecond}<br>
     *
     * @param context コンテキスト
     */
    public void loadLeapSecondData(final Context context) {
        synchronized (mDstFileLock) {
            mLeapSecondVersion = LeapSecondVersion.load(context);
            // The result of isUsePreset() from the just-loaded version is passed to
            // LeapSecond.load, so the version must be loaded first and must be non-null.
            mLeapSecond = LeapSecond.load(
                    context, mLeapSecondVersion.isUsePreset());
        }
    }
}
