/*
 * Loads pages of groups through a GroupListSource, which reports back through setGroupList on this
 * object. Each group entity becomes a row model holding its id, title, one map point per stamp,
 * and the time and country code of its first stamp. The rows and the total count are then wrapped
 * in a GroupListModel and handed to the output callback. Every loadData call builds a fresh source
 * with this object as its output, so results arrive through setGroupList and not as a return
 * value.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupListRowModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;
import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to manage GroupListUseCase
 * 
 */
public class GroupListUseCase implements GroupListSourceOutput {
	/**
	 * May be null; setGroupList then still builds the rows but delivers nothing.
	 */
	private GroupListUseCaseOutput callback;

	/**
	 * コンストラクター
	 * 
	 * @param callback
	 *            コールバック
	 */
	public GroupListUseCase(GroupListUseCaseOutput callback) {
		this.callback = callback;
	}

	/**
	 * Expects "latitude,longitude,altitude". With a limit of -1, split keeps trailing empty
	 * fields, so a blank field reaches parseDouble and throws NumberFormatException. Fewer than
	 * three fields throws ArrayIndexOutOfBoundsException. For example, "35.0,139.0,10" becomes a
	 * point built from longitude 139.0 and latitude 35.0.
	 */
	private Point getPoint(String latlngalt) {
		Log.d("GroupListUseCase", "getPoint:" + latlngalt);
		String[] values;
		double latitude;
		double longtitude;
		double altitude;
		values = latlngalt.split(",", -1);
		latitude = Double.parseDouble(values[0]);
		longtitude = Double.parseDouble(values[1]);
		altitude = Double.parseDouble(values[2]);

		// The helper takes longitude first, the reverse of the string's order.
		return BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(longtitude, latitude);
	}

	/**
	 * グループ一覧を取得する
	 * 
	 * @param pageNum
	 *            ページ番号
	 */
	public void loadData(int pageNum) {
		// The page arrives later through setGroupList.
		new GroupListSource(this).loadData(pageNum);
	}

	/**
	 * グループ一覧を取得する
	 * 
	 * @param word
	 *            検索文字列
	 * @param sDate
	 *            開始日時
	 * @param eDate
	 *            終了日時
	 * @param pageNum
	 *            ページ番号
	 */
	public void loadData(String word, Date sDate, Date eDate, int pageNum) {
		new GroupListSource(this).loadData(word, sDate, eDate, pageNum);
	}

	/**
	 * グループ情報の配列を設定する
	 * 
	 * @param rows
	 *            グループ情報一覧
	 * @param totalCount
	 *            全件数
	 * @param pageNum
	 *            ページ番号
	 */
	@Override
	public void setGroupList(List rows, int totalCount, int pageNum) {
		String capturedDate = null;

		List<GroupListRowModel> rowList = new ArrayList<GroupListRowModel>();

		// The list formatter is fetched once and reused for every row.
		GDateFormat formatter = DateFormatManager.getInstance().getList();

		// Unchecked cast: every element of rows must be a GmGroupStampEntity, or a
		// ClassCastException is thrown during iteration.
		for (GmGroupStampEntity groupEntity : (List<GmGroupStampEntity>) rows) {

			String title = groupEntity.getGroup().getTitle();
			int groupId = groupEntity.getGroup().getGroupId();
			List<Point> locations = new ArrayList<Point>();
			List<GmMissionStampEntity> stamps = groupEntity.getStamps();
			String place = null;
			Date time = null;
			for (GmMissionStampEntity stamp : stamps) {
				// indexOf matches by equals, so time and place come from the stamp at position 0
				// in list order.
				if (stamps.indexOf(stamp) == 0){
					time = stamp.getTime();
					place = stamp.getCountryCode();
				}
				GroupStampModel groupStampModel = new GroupStampModel(stamp);
				// Each stamp contributes one point, in list order, so the row has as many points
				// as the group has stamps.
				locations.add(groupStampModel.getPoint());
			}
			// If the group has no stamps, time stays null and is passed to the formatter and to
			// the row as null.
			capturedDate = formatter.format(time);
			
			rowList.add(new GroupListRowModel(groupId, locations, title, capturedDate, place, time));
		}
		if (callback != null) {
			// pageNum is not carried into the model; only the rows and totalCount are.
			GroupListModel groupListModel = new GroupListModel(rowList,
					totalCount);
			callback.setGroupListModel(groupListModel);
		}
	}

}
