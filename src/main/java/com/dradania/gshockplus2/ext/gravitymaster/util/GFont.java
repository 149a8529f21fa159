/*
 * Loads one custom typeface once and applies it to TextViews. The private constructor picks the
 * source: with ObbUtil.VERSIONCD at -1 it looks in the APK assets, first at the root and then
 * under GFONT_WEB_DIR; otherwise it reads the file from the OBB path that ObbUtil resolves. When
 * no source works, typeface stays null and set leaves views with their own font.
 */
package com.dradania.gshockplus2.ext.gravitymaster.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * フォントファイル保持クラス
 */
public class GFont {

    //フォントファイルのファイル名
    public static final String GFONT_FILE = "CO2-Regular.ttf";

    //assetフォルダ前提の場合はGFONT_WEB_DIR、OBB前提の場合はGFONT_WEB_DIR_OBB
    public static final String GFONT_WEB_DIR = "obb/assets/web/gravityMaster";
    public static final String GFONT_WEB_DIR_OBB = "/web/gravityMaster";

    private Context mContext;
    //フォント情報
    private Typeface typeface;

    /**
     * ローカルフォントを使用するためのフォントを取得
     */
    private GFont(){
        // Needs CommonApplication to be initialized before the first getInstance call.
        mContext = CommonApplication.getInstance().getApplicationContext();

        //OBBファイルを使用しない場合
        if(ObbUtil.VERSIONCD == -1) {
            if(checkIfInAssets(GFONT_FILE, "")){//assetフォルダにあるか
                typeface = Typeface.createFromAsset(mContext.getAssets(), GFONT_FILE);
            }else if(checkIfInAssets(GFONT_FILE, GFONT_WEB_DIR)){//assetフォルダのobb/assets/web/gravityMasterにあるか
                typeface = Typeface.createFromAsset(mContext.getAssets(), GFONT_WEB_DIR+"/"+ GFONT_FILE);
            }else{
                return;
            }
        }else {
            try {
                // An empty resolved path means no file, so typeface stays null; any exception from
                // the lookup or from createFromFile is logged and likewise leaves it null.
                if(ObbUtil.getAssetsPath(mContext,GFONT_WEB_DIR_OBB+"/"+GFONT_FILE, false).length() > 0) {
                    typeface=Typeface.createFromFile(ObbUtil.getAssetsPath(mContext, GFONT_WEB_DIR_OBB + "/" + GFONT_FILE, false));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /*
     *  シングルトンパターン
     */
    private static GFont instance;
    public static GFont getInstance(){
        // Built lazily on first use, so the asset or OBB lookup runs then and its outcome is kept
        // for the rest of the process.
        if (instance == null) {
            instance = new GFont();
        }
        return instance ;
    }

    /**
     * pathのフォルダにfileNameのファイルがあるか
     * @param fileName 検索するファイルの名前
     * @param path 検索するフォルダのパス
     * @return 検索ファイルの存在判定(true:存在する、false:存在しない)
     */
    public boolean checkIfInAssets(String fileName,String path) {
        List<String> list= new ArrayList<>() ;
        AssetManager am = mContext.getAssets() ;
        try {
            // AssetManager.list looks in one folder only, not in its subfolders, and an empty path
            // lists the asset root; an IOException keeps the empty list, which gives false.
            list = Arrays.asList(am.list(path)) ;
        } catch (IOException e) {
            // エラーにはしない
        }
        return list.contains(fileName);
    }

    /**
     * フォント設定
     * @param textView
     */
    public void set(TextView textView){
        if(typeface != null){
            textView.setTypeface(typeface);
        }
    }
}
