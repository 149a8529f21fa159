/*
 * Loads one page of activity logs through a list data source. It turns each entity into a detail
 * model with its point list and passes the results, with a count, to the callback given at
 * construction. The source receives this instance as its output, and setRMWActivityEntityList is
 * this class's side of that interface, so loading and delivery run through the same object.
 * Deletion and counting are static and go straight to the data sources.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPhotoSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list.MDWMyActivityListSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list.MDWMyActivityListSourceOutput;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * アクティビティ一覧からの詳細画面遷移時枠組みのUseCase
 */
public class MyActivityListUseCase implements MDWMyActivityListSourceOutput {
    /**
     * 表示中のページ
     */
    int nowPage = 0;
    /**
     * MyActivityListUseCaseOutputのインターフェース
     */
    MyActivityListUseCaseOutput callback;

    /**
     * コンストラクタ<br>
     * コールバック用のインターフェースを外部から受け取る
     *
     * @param _callback インターフェース
     */
    public MyActivityListUseCase(MyActivityListUseCaseOutput _callback) {
        this.callback = _callback;
    }

    /**
     * アクティビティリストのデータを返す
     *
     * @param myActivityDetailModelList データ
     * @param todo                      カウントを開始する番号
     */
    public void setMyActivityDetailModelList(List<MyActivityDetailModel> myActivityDetailModelList, int todo) {
        // With a null callback, the built list is dropped without notice.
        if (callback != null) {
            callback.setMyActivityDetailModelList(myActivityDetailModelList, todo);
        }
    }

    /**
     * データを読み込み
     */
    public void loadData(int page) {
        _Log.d("loadData");
        // A new source is created on every call, and each one is wired back to this instance.
        MDWMyActivityListSource daLayer = new MDWMyActivityListSource(this);
        daLayer.loadData(page);
    }

    /**
     * アクティビティログ削除<br>
     * 削除するアクティビティログのlocalIdの配列を受け取り<br>
     * 削除する
     *
     * @param localIdList アクティビティログのlocalIdの配列
     * @return boolean
     */
    public static boolean deleteData(List<Integer> localIdList) {
        return MDWActivitySource.delete(localIdList);
    }

    /**
     * アクティビティログ一覧の数を取得
     *
     * @return int
     */
    public static int count() {
        return MDWMyActivityListSource.count();
    }

    /**
     * RMWActivityEntityリストを取り込み<br>
     * localIdのリストのデータを取得して<br>
     * MyActivityDetailModelに加工してUseCaseOutputに渡す。
     *
     * @param list rmwActivityEntityリスト
     */
    @Override
    public void setRMWActivityEntityList(List<MDWActivityEntity> list, int done) {
        _Log.d("setRMWActivityEntityList");
        List<MyActivityDetailModel> result = new ArrayList<>();

        // Photos for the whole list are updated before any model is built from it.
        MDWPhotoSource.updateActivityPhotos(list);

        for (MDWActivityEntity entity : list)

        {
            //ポイントリストを取得
            List<MDWPointEntity> points = MDWActivitySource.getPointEntityList(entity);

            //MyActivityDetailModelを作成
            MyActivityDetailModel model = new MyActivityDetailModel(entity, points, null, false);
            result.add(model);
        }

        //UseCaseOutput経由で結果を戻す
        setMyActivityDetailModelList(result, done);
    }
}
