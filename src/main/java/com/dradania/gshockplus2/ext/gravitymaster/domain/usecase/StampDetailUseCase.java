/*
 * Loads, saves and deletes single mission stamps through StampDetailSource, and removes the
 * matching map tile caches. loadData makes the source call setMissionStampRow, which parses the
 * stored "lat,lng,alt" string into a MissionStampModel for the callback. The static delete and
 * deleteGroupMapCache methods first look up, through GroupListSource.findList, every group that
 * contains the stamp. They do this so each group's cache can be cleared as well. checkChinaData
 * returns the ok or countryError code depending on whether the new country code clashes with any
 * of those groups.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.ExportTileCacheModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to manage MissionStampRow model
 * 
 * 
 */
public class StampDetailUseCase implements StampDetailSourceOutput {

	/**
	 * These two codes are compared against the stamp's new code and each group's stored code in
	 * checkChinaData.
	 */
	private static String otherCountryCode = "OTH";
	private static String prcCountryCode = "CN";

	/** 更新チェック正常 */
	public static int ok = 0;

	/** 国データエラー */
	public static int countryError = 1;

	/** 登録エラー */
	public static int error = 2;

	/**
	 * May be null, in which case setMissionStampRow builds the model but delivers nothing.
	 */
	private StampDetailUseCaseOutput callback;

	/**
	 * コンストラクター
	 * 
	 * @param callback
	 *            コールバック
	 */
	public StampDetailUseCase(StampDetailUseCaseOutput callback) {
		this.callback = callback;
	}

	/**
	 * データを取得する
	 * 
	 * @param stampId
	 *            スタンプID
	 */
	public boolean loadData(int stampId) {
		// The boolean is the source's result; the model itself arrives through setMissionStampRow.
		return new StampDetailSource(this).loadData(stampId);
	}

	/**
	 * データを保存する
	 * 
	 * @param stampId
	 *            スタンプID
	 * @param title
	 *            タイトル
	 * @param time
	 *            記録日時
	 * @param memo
	 *            メモ
	 * @param latitude
	 *            緯度
	 * @param longitude
	 *            経度
	 * @param altitude
	 *            高度
	 * @param countryCode
	 *            国コード
	 * @return 保存結果
	 */
	public boolean saveData(int stampId, String title,
			Date time, String memo,
			double latitude, double longitude, double altitude, String countryCode) {
		Log.d("StampDetailUseCase", "____saveData:start");
		Log.d("saveData", "____" + stampId);

		// A static save with the last argument passed as null; no callback is involved.
		return StampDetailSource.save(stampId, title, time, memo,
				latitude, longitude, altitude, countryCode, null);
	}

	/**
	 * 記録データを取得する
	 * 
	 * @param model
	 *            記録データエンティティ
	 */
	@Override
	public void setMissionStampRow(GmMissionStampEntity model) {
		// The parsed array must have at least three elements, and indices 0, 1 and 2 are passed to
		// the model in that order.
		double[] result = MapHelper.convertLocationToDoubleFromString(model.getLatlngalt());
		MissionStampModel missionStamp = new MissionStampModel(model.getStampId(), model.getTitle(), model.getDeviceid(), model.getTime(), model.getMemo(), result[0], result[1], result[2], model.getCountryCode(), model.getAddress());
		if (callback != null) {
			callback.setMissionStampModel(missionStamp);
		}
	}

	/**
	 * GravityMaster用Delete
	 * 
	 * @param stampId
	 *            スタンプID
	 */
	public static boolean delete(int stampId) {
		// グループを検索
		List<Integer> stampIds = new ArrayList<Integer>();
		stampIds.add(stampId);
		// Looks up every group that contains this one stamp.
		List<GmGroupStampEntity> groupLists = GroupListSource.findList(stampIds);
		List<Integer> groupIds = new ArrayList<Integer>();
		// グループリストにGravityMasterGroupが存在するか
		if (groupLists.size() > 0) {
			for (GmGroupStampEntity groupEntity : groupLists) {
				// ArrayList.add returns true for every element, duplicates included, so this loop
				// collects one id per group entity.
				boolean bGroup = groupIds.add(groupEntity.getGroup().getGroupId());
				if (!bGroup) {
					return false;
				}
			}
		}

		// 削除処理
		if (!StampDetailSource.delete(stampId)) {
			return false;
		}

		// The stamp's own cache is removed first, then each containing group's cache.
		deleteMapCache(stampId);
		for (Integer groupId : groupIds) {
			GroupDetailUseCase.deleteMapCache(groupId);
		}
		
		return true;
	}

	/**
	 * Mapキャッシュの削除
	 * 
	 * @param stampId
	 */
	public static void deleteMapCache(int stampId) {
		ExportTileCacheModel exportTileCacheEntity = new ExportTileCacheModel(stampId, false);
		if (exportTileCacheEntity.existCache()) {
			// キャッシュの削除
			File cacheFile = new File(exportTileCacheEntity.getCachePath());
			// A failed file deletion is only logged; the method still returns normally.
			if (!cacheFile.delete()) {
				Log.d("error", "削除失敗");
			}
		}
	}

	/**
	 * スタンプが所属するグループのMapキャッシュを削除する
	 * 
	 * 
	 * @param stampId
	 */
	public static void deleteGroupMapCache(int stampId) {
		List<Integer> stampIds = new ArrayList<Integer>();
		stampIds.add(stampId);
		List<GmGroupStampEntity> groupLists = GroupListSource.findList(stampIds);
		List<Integer> groupIds = new ArrayList<Integer>();
		// グループリストにGroupが存在するか
		if (groupLists.size() == 0) {
			// With no containing groups, there is no group cache to remove.
			return;
		}
		for (GmGroupStampEntity groupEntity : groupLists) {
			groupIds.add(groupEntity.getGroup().getGroupId());
		}

		for (Integer groupId : groupIds) {
			GroupDetailUseCase.deleteMapCache(groupId);
		}
		
	}

	/**
	 * 中国版との混在チェック
	 * 
	 * @param stampId スタンプID
	 * @param countryCode 国コード
	 * @return 更新可否
	 */
	public int checkChinaData(int stampId, String countryCode) {
		List<Integer> stampIds = new ArrayList<Integer>();
		stampIds.add(new Integer(stampId));
		List<GmGroupStampEntity> groupLists = GroupListSource.findList(stampIds);
		
		// Returns countryError on the first clashing group, otherwise ok. For example, a new code
		// "CN" with a group code "OTH" returns countryError, and "JP" with a group code "CN" also
		// returns countryError. "CN" with a group code "CN" moves on to the next group. A null
		// countryCode is treated as non-"CN", and no groups at all gives ok.
		for (int i = 0; i < groupLists.size(); i++) {
			GmGroupStampEntity groupEntity = groupLists.get(i);
			// グループ内に1つでも国データが異なるデータが存在するか確認(ひとつでも異なるなら更新しない)
			if (prcCountryCode.equals(countryCode)
					&& otherCountryCode.equals(groupEntity.getGroup()
							.getCountryCode())) {
				return countryError;
			} else if (!prcCountryCode.equals(countryCode)
					&& prcCountryCode.equals(groupEntity.getGroup()
							.getCountryCode())) {
				return countryError;
			}
		}
		// Reached only when no containing group clashes with countryCode.
		return ok;
	}

}
