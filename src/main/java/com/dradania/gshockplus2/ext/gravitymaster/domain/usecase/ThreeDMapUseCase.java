/*
 * Turns a stamp group into a JSON string for a 3D map. The JSON holds the distance unit, the group
 * title, and a "path" array with one entry per stamp, giving latitude, longitude, elevation,
 * formatted time and title. loadData asks GroupDetailSource for the group; the source calls
 * setGroupRow on this object, which builds the JSON and hands it to
 * ThreeDMapUseCaseOutput.setJson.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSourceOutput;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;
import com.dradania.gshockplus2.ext.gravitymaster.util.MapHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDMapUseCase implements GroupDetailSourceOutput {

    private ThreeDMapUseCaseOutput callback;

    /**
     * コンストラクタ
     *
     * @param callback ThreeDMapUseCaseOutput
     */
    public ThreeDMapUseCase(ThreeDMapUseCaseOutput callback) {
        this.callback = callback;
    }

    /**
     * 3D地図データを取得する。
     *
     * @param groupId グループID
     */
    public void loadData(int groupId){
        GroupDetailSource dataSource = new GroupDetailSource(this);
        dataSource.loadData(groupId);
    }

    /**
     * データを設定する。
     *
     * @param entity グループとスタンプデータ
     */
    @Override
    public void setGroupRow(GmGroupStampEntity entity) {
        JSONObject obj = null;
        JSONArray jArray = null;
        JSONObject jObject;
        double lat, lon, ele;
        String title;

        try {
            // The unit is "mi" only when the setting equals UNIT_SETTING_TYPE_MI; any other value
            // gives "km".
            String unit = HomeSettingSource.getInstance().getUnitSettingType() == HomeSettingSource.UNIT_SETTING_TYPE_MI ? "mi":"km";
            obj = new JSONObject();
            obj.put("unit_setting", unit);
            jArray = new JSONArray();
            // The array goes into obj while still empty. obj keeps a reference to it, so the
            // entries added in the loop appear in the output.
            obj.put("path", jArray);

            DateFormatManager dfm = DateFormatManager.getInstance();
            GDateFormat gdf =  dfm.getThreed();

            obj.put("groupTitle", entity.getGroup().getTitle());
            // Path entries follow the order of getStamps.
            for(GmMissionStampEntity model : (Iterable<GmMissionStampEntity>) entity.getStamps()){
                GroupStampModel groupStampModel = new GroupStampModel(model);
                lat = groupStampModel.getLat();
                lon = groupStampModel.getLon();
                title = model.getTitle();
                if (title == null || title.length() == 0) {
                    // An untitled stamp is titled with its coordinates in degrees-minutes-seconds
                    // form.
                    title = MapHelper.getDMSString(lat, lon);
                }
                ele   = groupStampModel.getAti();
                jObject = new JSONObject();
                // Each entry is added to the array before it is filled, relying on the same
                // reference behaviour as the array itself.
                jArray.put(jObject);
                jObject.put("lat", lat );
                jObject.put("lon", lon );
                jObject.put("ele", ele );
                // Times use the 3D-map formatter taken from DateFormatManager.
                jObject.put("time", gdf.format(model.getTime()) );
                jObject.put("title", title );
            }

        } catch (JSONException e) {
            // A JSONException is only printed, and the callback still receives whatever was built
            // before the failing put.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.setJson(obj.toString());
        }
    }
}
