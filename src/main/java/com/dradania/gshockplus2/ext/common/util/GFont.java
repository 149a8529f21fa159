/*
 * Loads one font typeface on the first getInstance and applies it to TextViews. When
 * ObbUtil.VERSIONCD equals -1, it looks in the APK assets, first at the root and then under
 * GFONT_WEB_DIR. Otherwise it loads a file at the path that ObbUtil.getAssetsPath returns under
 * GFONT_WEB_DIR_OBB. If no source has the file or loading throws, typeface stays null and set
 * leaves views unchanged. mContext is read from CommonApplication when the object is built, so the
 * application instance must exist first.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GFont {
	public static final String GFONT_WEB_DIR = "obb/assets/web/gravityMaster",
            GFONT_FILE = "CO2-Regular.ttf",
            GFONT_WEB_DIR_OBB = "/web/gravityMaster";
	private Context mContext = CommonApplication.getInstance().getApplicationContext();

	private static GFont instance = null;
	
	private Typeface typeface;
	
	private GFont(){
        if( ObbUtil.VERSIONCD == -1 )
        {//アセットからフォントを読み込む
            if( checkIfInAssets( GFONT_FILE, "" ))
            {
                typeface = Typeface.createFromAsset(mContext.getAssets(), GFONT_FILE);
            }
            else if( checkIfInAssets( GFONT_FILE, GFONT_WEB_DIR ))
            {
                typeface = Typeface.createFromAsset(mContext.getAssets(), GFONT_WEB_DIR+"/"+GFONT_FILE);
            }
        }
        else
        {//OBBのファイルからフォントを読み込む
            try {
                // An empty path means the file is absent; the path is fetched again for loading,
                // and exceptions from either call or from createFromFile are only printed.
                if (ObbUtil.getAssetsPath(mContext, GFONT_WEB_DIR_OBB + '/' + GFONT_FILE, false).length() > 0) {
                    typeface = Typeface.createFromFile(ObbUtil.getAssetsPath(mContext, GFONT_WEB_DIR_OBB + '/' + GFONT_FILE, false));
                }
            }catch( Exception e ){e.printStackTrace();}
        }
	}
	
	public static GFont getInstance()
	{
		// The font source is chosen once, so later changes to the assets or the OBB are not seen
		// by the cached instance.
		if ( null == instance )
		{
			instance = new GFont();
		}
		return instance;
	}

    /**
     * Lists one asset directory ("" is the root) and checks for an exact file name without
     * searching subdirectories; a listing error leaves the list empty and returns false.
     */
    public boolean checkIfInAssets(String fileName, String searchPath){
        List<String> list = new ArrayList<>();
        AssetManager assetManager = mContext.getAssets();
	    try {
            list = Arrays.asList(assetManager.list(searchPath));
        } catch (IOException e) {
        //一覧が取得できない場合は存在しない扱い
        }
        return list.contains(fileName);
    }
	
    public void set(TextView textView)
    {
        // A null typeface keeps the TextView's current font.
        if (typeface != null)
        {
            textView.setTypeface(typeface);
        }
    }
}
