/*
 * Serves the stamp list: loads pages of mission stamps, turns data entities into MissionStampModel
 * objects, and passes results to a StampListUseCaseOutput. The class is itself the StampListSource
 * output: each loadData call creates a source with this object as receiver, and the source reports
 * back through setMissionStampList or setMissionStampListModel. Static methods check whether a
 * deletion touches groups and perform the deletion, then remove the map caches of the deleted
 * stamps and their groups.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StampListUseCase implements StampListSourceOutput {

    private static final int MAX = 6;
    /**
     * May be null; both output methods check it before forwarding.
     */
    private StampListUseCaseOutput callback;

    /**
     * コンストラクタ
     *
     * @param callback コールバック
     */
    public StampListUseCase(StampListUseCaseOutput callback) {
        this.callback = callback;
    }

    /**
     * 一覧データを取得する。
     *
     * @param searchWords 検索文字列
     * @param pFrom       日付
     * @param pTo         日付
     * @param page        ページ番号
     */
    public void loadData(String searchWords, Date pFrom, Date pTo, int page) {
        // A new source is created for each request, with this use case as the receiver of its
        // results.
        StampListSource dataSource = new StampListSource(this);
        dataSource.loadData(searchWords, pFrom, pTo, page);
    }

    /**
     * 一覧データを取得する。
     *
     * @param page ページ番号
     */
    public void loadData(int page) {
        StampListSource dataSource = new StampListSource(this);
        dataSource.loadData(page);
    }



    /**
     * 削除データより、グループスタンプがあるかチェックする。
     *
     * @param deleteIds 削除対象スタンプIDリスト
     * @return boolean true:存在する false:存在しない
     */
    public static boolean existGroup(List deleteIds) {
        // Returns true when GroupListSource.findList returns at least one group for the given
        // stamp ids.
        List groups = GroupListSource.findList(deleteIds);
        if(groups.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * 削除データより、自動的にグループが解除されるかチェックする。
     *
     * @param deleteIds 削除対象スタンプIDリスト
     * @return boolean true:存在する false:存在しない
     */
    public static boolean existAutoReleaseGroup(List deleteIds) {
        List groups = GroupListSource.findList(deleteIds);
        if(groups.size() > 0){
            for(GmGroupStampEntity gmGroupStampEntity : (List<GmGroupStampEntity>)groups){
                // A group holding one stamp or none counts as auto-released. For example, a group
                // whose stamps are [7], with deleteIds [7], has size 1 and so gives true.
                if(gmGroupStampEntity.getStamps().size() <= 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 選択したスタンプを削除する。
     *
     * @param deleteIds 削除対象スタンプIDリスト
     * @return boolean true:成功 false:失敗
     */
    public static boolean delete(List deleteIds) {
        // Groups are looked up before the stamps are deleted so that their ids are available for
        // cache cleanup afterwards.
        List groups = GroupListSource.findList(deleteIds);
        List groupIds = new ArrayList();
        if(groups.size() > 0){
            for(GmGroupStampEntity gmGroupStampEntity : (List<GmGroupStampEntity>)groups){
                groupIds.add( gmGroupStampEntity.getGroup().getGroupId());
            }
        }

        boolean deleteFlg = StampListSource.delete(deleteIds);
        // Caches are removed only after StampListSource.delete reports success. deleteIds must
        // hold Integer values, or the unchecked cast in the loop fails with ClassCastException.
        if (deleteFlg) {
            for(Integer stampID : (List<Integer>)deleteIds){
                StampDetailUseCase.deleteMapCache(stampID);
            }
            for(Integer groupID : (List<Integer>)groupIds){
                GroupDetailUseCase.deleteMapCache(groupID);
            }
        }
        return deleteFlg;
    }

    /**
     * スタンプの地図キャッシュを削除する。
     *
     * @param deleteId 削除対象ID
     */
    public static void deleteMapCache(int deleteId) {
    }

    /**
     * データを設定する。
     *
     * @param gmMissionStampEntities ログデータ
     * @param count  一覧データ件数
     */
    @Override
    public void setMissionStampList(List gmMissionStampEntities, int count) {
        List list = new ArrayList();
        for(GmMissionStampEntity entity : (List<GmMissionStampEntity>) gmMissionStampEntities){
            // The three values parsed from getLatlngalt are passed to the model in the order they
            // are returned.
            double ll[] = MapHelper.convertLocationToDoubleFromString(entity.getLatlngalt());
            MissionStampModel model = new MissionStampModel(entity.getStampId(),
                    entity.getTitle(),
                    entity.getDeviceid(),
                    entity.getTime(),
                    entity.getMemo(),
                    ll[0],
                    ll[1],
                    ll[2],
                    entity.getCountryCode(),
                    entity.getAddress());
            list.add(model);
        }
        if (callback != null) {
            // count is forwarded unchanged with the converted list rather than being derived from
            // the list's size.
            callback.setMissionStampListModel(new MissionStampListModel(list, count));
        }
    }

    /**
     * データを設定する。
     *
     * @param info ログデータ
     */
    @Override
    public void setMissionStampListModel(MissionStampListModel info) {
        // An already-built list model is forwarded as is.
        if (callback != null) {
            callback.setMissionStampListModel(info);
        }
    }
}
