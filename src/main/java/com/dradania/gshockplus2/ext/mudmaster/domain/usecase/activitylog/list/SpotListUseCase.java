/*
 * Loads the user's saved points through MDWMyPointListSource and turns the raw entity list into
 * MyPointModel objects for the screen. loadData registers this use case as the source's output, so
 * results come back through setMDWPointEntityList. That method wraps each entity, then passes the
 * model list and the same page number to the SpotListUseCaseOutput callback. The static count and
 * deleteData methods reach the data sources directly, without needing an instance or a callback.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWPointSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list.MDWMyPointListSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list.MDWMyPointListSourceOutput;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;

import java.util.ArrayList;
import java.util.List;

/**
 * スポットリストのUseCase
 */
public class SpotListUseCase implements MDWMyPointListSourceOutput {

    /**
     * May be null; in that case converted results are dropped quietly in setMyPointModelList.
     */
    SpotListUseCaseOutput callback;

    public SpotListUseCase(SpotListUseCaseOutput callback){
        this.callback = callback;
    }

    public static int count() {
        return MDWMyPointListSource.count();
    }

    public static boolean deleteData(List pointIDList) {
        // スポットを削除
        if ( !MDWPointSource.delete(pointIDList) ) {
            // Gives back exactly what MDWPointSource.delete reports: false on failure, true on
            // success.
            return false;
        }
        return true;
    }

    public void loadData(){
        // 検索開始
        MDWMyPointListSource input = new MDWMyPointListSource(this);
        input.loadData();
    }

    /********************************************************************************************************************/
    /***** Output *******************************************************************************************************/
    /********************************************************************************************************************/
    @Override
    public void setMDWPointEntityList(List MDWPointEntityList,int page){
        // 必要なデータを揃えて次のクラスに渡す
        List myPointModellist = new ArrayList();
        // The list is raw, so each element is cast; any element that is not an MDWPointEntity
        // throws ClassCastException. The models keep the input order.
        for(Object MDWPointEntityO : MDWPointEntityList ) {

            MDWPointEntity MDWPointEntity = (MDWPointEntity)MDWPointEntityO;
            MyPointModel myPointModel = new MyPointModel(MDWPointEntity);
            myPointModellist.add(myPointModel);
        }
        setMyPointModelList(myPointModellist,page);
    }

    /**
     * Public, so a caller can also forward a list it has already built; the page number passes
     * through unchanged.
     */
    public void setMyPointModelList(List myPointModellist,int page) {
        if(callback != null){
            callback.setMyPointModelList(myPointModellist,page);
        }
    }
}
