/*
 * Finds images and asset files either in the app's expansion (obb) file, mounted through
 * StorageManager, or, when no obb exists, in the APK's "obb/res/..." assets. getObbVersionCd scans
 * the external obb folder and stores the highest version in the static VERSIONCD. The obb file
 * path is then built as main.<VERSIONCD>.<package>.obb, so that scan has to run first;
 * initializeAssetsPath does this and caches the mounted assets folder. Image lookups try a density
 * folder chosen from MapManager.densityDpi (xhdpi at 320 or more, else hdpi), then the plain
 * drawable folder, then the other density folder. Some getters enlarge bitmaps by 1.5 on screens
 * of 320 dpi or more.
 */
package com.dradania.gshockplus2.ext.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObbUtil {
    /**
     * The highest version number found in obb file names, or -1 when none was found or no scan has
     * run. At -1 the bitmap getters read the APK assets instead of an obb.
     */
    public static int VERSIONCD = -1;

    /**
     * Assets folder of the mounted obb, set by initializeAssetsPath; "" while no obb is mounted,
     * and callers then read the APK assets.
     */
    private static String assetsRootPath = "";

    /**
     * The version must be set first, because the mounted-folder lookup builds the obb file name
     * from VERSIONCD.
     */
    public static void initializeAssetsPath(Context context){
        getObbVersionCd(context);
        assetsRootPath = getMountedObbAssetsFolder(context);
    }

    public static String getAssetsRootPath(){
        return assetsRootPath;
    }

    /**
     * True when the asset directory path lists find + ".png". An IOException from listing leaves
     * the name list empty, so the answer is false.
     */
    public static boolean checkIfInAssets(Context context, String find, String path){
        List<String> names = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            names.addAll(Arrays.asList(assetManager.list(path)));
        } catch (IOException e) {
        }
        return names.contains(find + ".png");
    }

    /**
     *
     * @param filePath dir name
     * @return all file name in the dir
     */
    public static ArrayList getAllFileName(String filePath){
        // Collects only regular files, skipping subdirectories. When listFiles returns null, for a
        // missing path or one that is not a directory, the result is an empty list.
        ArrayList<String> arrayList = new ArrayList<>();

        File file = new File(filePath);
        File[] tempList = file.listFiles();

        if(tempList == null){
            return arrayList;
        }

        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isFile()) {
                arrayList.add(tempList[i].getName());
            }
        }
        return arrayList;

    }

    public static String getAssetsPath(Context context, String path){
        return getAssetsPath(context, path, true);
    }


    /**
     *
     * @param context context
     * @param path path
     * @return obb tmp file path
     */
    public static String getAssetsPath(Context context, String path, boolean withScheme){
        StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        String packageName = getPackageName(context);

        String obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                + packageName + "/main." + VERSIONCD + "." + packageName + ".obb";

        if(sm.isObbMounted(obbFilePath)){
            String mountedObb = sm.getMountedObbPath(obbFilePath);
            // The path is appended as given, so it needs a leading "/" to form a separate segment.
            return withScheme ? "file://" + mountedObb + "/assets" + path:mountedObb + "/assets" + path;
        }else{
            return "";
        }
    }

    public static Bitmap getBitmapFromPath(Context context, String imgFile){
        return getBitmapFromPath(context, imgFile, true);
    }

    /**
     *
     * @param imgFile
     *                 image file name without extension
     * @return bitmap
     */
    public static Bitmap getBitmapFromPath(Context context, String imgFile, boolean fromAsset) {
        // With no obb version, reads from the APK assets, falling back to the bundled map-grid
        // drawable when the image is missing. With a version, decodes from the mounted obb.
        // fromAsset only affects the asset branch, where it enables the 1.5 scaling.
        final StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        String packageName = getPackageName(context);
        final String obbFilePath;
        if(VERSIONCD == -1){
            Bitmap bitmap = getBitmapFromPathByAsset(context, imgFile, fromAsset);
            if(bitmap != null){
                return bitmap;
            }else{
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.qx_sb1_ms_mapgrid);
            }
        }else{
            Log.d("obb mount failed", "VERSIONCDVERSIONCD:" + VERSIONCD);
            obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                    + packageName + "/main." + VERSIONCD + "." + packageName + ".obb";
        }
        // When the obb is not mounted yet, the mount is started and null is returned at once. Once
        // the mount has finished, later calls take the mounted branch and decode directly.
        if(!sm.isObbMounted(obbFilePath)){

            // Mount the obb; onObbStateChange is called with the result
            sm.mountObb(obbFilePath, null, new OnObbStateChangeListener() {
                @Override
                public void onObbStateChange(String path, int state) {
                    super.onObbStateChange(path, state);

                    if(state == OnObbStateChangeListener.MOUNTED){
                        // Load the image once the obb is mounted
                        getBitmapFromPath2(sm, obbFilePath, imgFile);
                    }else if(state == OnObbStateChangeListener.UNMOUNTED){
                        Log.d("obb mount failed","UNMOUNTED:" + state);
                    }else if(state == OnObbStateChangeListener.ERROR_ALREADY_MOUNTED){
                        Log.d("obb mount failed","ERROR_ALREADY_MOUNTED:" + state);
                    }else{
                        Log.d("obb mount failed","ERROR:" + state);
                    }
                }
            });
            return null;
        }
        else{
            // The obb is already mounted, so the image is decoded now and enlarged on high-density
            // screens.
            Bitmap bitmap = getBitmapFromPath2(sm, obbFilePath, imgFile);
            return scaleBitmap2Bitmap(bitmap);
        }
    }


    /**
     * Precondition: the obb is mounted. Search order at 240 dpi is drawable-hdpi, then drawable,
     * then drawable-xhdpi; at 320 dpi or more the two density folders swap. Returns null when no
     * folder holds imgFile + ".png".
     */
    static Bitmap getBitmapFromPath2(StorageManager storageManager, String obbFilePath, String imgFile){

        String fileDirection = "/res/drawable-xhdpi/";
        if(MapManager.densityDpi < 320 ){
            fileDirection = "/res/drawable-hdpi/";
        }

        String mountedObb = storageManager.getMountedObbPath(obbFilePath);

        File file = new File(mountedObb + fileDirection + imgFile + ".png");

        if (file.exists()) {
            return BitmapFactory.decodeFile(mountedObb + fileDirection + imgFile + ".png");

        }else{

            String fileDirection2 = "/res/drawable/";

            File file2 = new File(mountedObb + fileDirection2 + imgFile + ".png");
            if(file2.exists()) {
                return BitmapFactory.decodeFile(mountedObb + fileDirection2 + imgFile + ".png");
            }else{

                String fileDirection3 = MapManager.densityDpi >= 320 ? "/res/drawable-hdpi/" : "/res/drawable-xhdpi/";
                File file3 = new File(mountedObb + fileDirection3 + imgFile + ".png");

                if(file3.exists()) {
                    return BitmapFactory.decodeFile(mountedObb + fileDirection3 + imgFile + ".png");
                }
            }
        }
        return null;
    }

    /**
     * Uses the same folder order as getBitmapFromPath2, but under "obb/res" inside the APK assets.
     */
    private static Bitmap getBitmapFromPath2ByAssets(Context context, String imgFile){

        String fileDirection1 = "obb/res/drawable-xhdpi";
        if(MapManager.densityDpi < 320 ){
            fileDirection1 = "obb/res/drawable-hdpi";
        }

        String imgFile1 = fileDirection1 + "/" + imgFile + ".png";

        // Each folder's listing is checked before opening, so a missing image moves on to the next
        // folder instead of failing in open.
        boolean dirExist1 = checkIfInAssets(context, imgFile, fileDirection1);

        if(dirExist1){
            InputStream is = null;
            try {
                is = context.getAssets().open(imgFile1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap b = BitmapFactory.decodeStream(is);
            closeQuietly(is);
            return b;
        }else{
            String fileDirection2 = "obb/res/drawable";
            String imgFile2 = fileDirection2 + "/" + imgFile + ".png";
            boolean dirExist2 = checkIfInAssets(context, imgFile, fileDirection2);

            if(dirExist2) {
                InputStream is = null;
                try {
                    is = context.getAssets().open(imgFile2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap b = BitmapFactory.decodeStream(is);
                closeQuietly(is);
                return b;
            }else{

                String fileDirection3 = MapManager.densityDpi >= 320 ? "obb/res/drawable-hdpi" : "obb/res/drawable-xhdpi";
                String imgFile3 = fileDirection3 + "/" + imgFile + ".png";
                boolean dirExist3 = checkIfInAssets(context, imgFile, fileDirection3);

                if(dirExist3) {
                    InputStream is = null;
                    try {
                        is = context.getAssets().open(imgFile3);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap b = BitmapFactory.decodeStream(is);
                    closeQuietly(is);
                    return b;
                }
            }
        }
        return null;
    }


    /**
     * Accepts null, so callers can pass a stream whose open failed, and ignores errors from close.
     */
    private static void closeQuietly(InputStream is){
        if(is == null){
            return;
        }
        try {
            is.close();
        } catch (IOException e) {
        }
    }

     /**
     * Get the graphic
     *
     * @param imgFile
     *                 imgFile
     * @return Bitmap A bitmap of the graphic file
     */
    public static Bitmap getBitmapFromPathByAsset(Context context, String imgFile, boolean fromAsset) {
        // With fromAsset the image is enlarged by 1.5 on screens of 320 dpi or more; without it,
        // it is returned at file size.
        Bitmap ret = null;
        if(fromAsset){
            ret = scaleBitmap2Bitmap(getBitmapFromPath2ByAssets(context, imgFile));
        }else{
            ret = getBitmapFromPath2ByAssets(context, imgFile);
        }
        return ret;
    }


    /**
     * Follows the same flow as getBitmapFromPath, but a bitmap decoded from a mounted obb is
     * returned unscaled.
     */
    public static Bitmap getBitmapFromPathForView(Context context, String imgFile) {
        final StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        String packageName = getPackageName(context);
        final String obbFilePath;
        if(VERSIONCD == -1){
            Bitmap bitmap = getBitmapFromPathForViewByAsset(context, imgFile);
            if(bitmap != null){
                return bitmap;
            }else{
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.qx_sb1_ms_mapgrid);
            }

        }else{
            obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                    + packageName + "/main." + VERSIONCD + "." + packageName + ".obb";
        }


        if(!sm.isObbMounted(obbFilePath)){

            // Mount the obb; onObbStateChange is called with the result
            sm.mountObb(obbFilePath, null, new OnObbStateChangeListener() {
                @Override
                public void onObbStateChange(String path, int state) {
                    super.onObbStateChange(path, state);

                    if(state == OnObbStateChangeListener.MOUNTED){
                        // Load the image once the obb is mounted
                        getBitmapFromPath2(sm, obbFilePath, imgFile);
                    }else if(state == OnObbStateChangeListener.UNMOUNTED){
                        Log.d("obb mount failed","UNMOUNTED:" + state);
                    }else if(state == OnObbStateChangeListener.ERROR_ALREADY_MOUNTED){
                        Log.d("obb mount failed","ERROR_ALREADY_MOUNTED:" + state);
                    }else{
                        Log.d("obb mount failed","ERROR:" + state);
                    }
                }
            });
            return null;
        }
        else{
            Log.d("obb mount failed", "imgFileimgFile:" + imgFile);
            return getBitmapFromPath2(sm, obbFilePath, imgFile);
        }
    }

    public static Bitmap getBitmapFromPathForViewByAsset(Context context, String imgFile){
        return getBitmapFromPath2ByAssets(context, imgFile);
    }

    /**
     * Returns the asset-relative path of the first folder that lists the image. When none does, it
     * still returns the first-choice path, so the result does not show whether the file exists.
     */
    public static String getImagePath(Context context, String imgFile){
        String fileDirection = "obb/res/drawable-xhdpi";
        if(MapManager.densityDpi < 320 ){
            fileDirection = "obb/res/drawable-hdpi";
        }

        String imgFile1 = fileDirection + "/" + imgFile + ".png";

        boolean dircheck = checkIfInAssets(context, imgFile, fileDirection);

        if(dircheck){
            return imgFile1;
        }else{

            String fileDirection2 = "obb/res/drawable";
            String imgFile2 = fileDirection2 + "/" + imgFile + ".png";
            boolean dircheck2 = checkIfInAssets(context, imgFile, fileDirection2);


            if(dircheck2) {
                return imgFile2;
            }else{

                String fileDirection3 = MapManager.densityDpi >= 320 ? "obb/res/drawable-hdpi" : "obb/res/drawable-xhdpi";
                String imgFile3 = fileDirection3 + "/" + imgFile + ".png";
                boolean dircheck3 = checkIfInAssets(context, imgFile, fileDirection3);

                if(dircheck3) {
                    return imgFile3;
                }
            }
        }
        return imgFile1;
    }

    /**
     * Returns the package name from the app's own PackageInfo, or "" when the lookup throws. With
     * "", obb paths contain "/Android/obb/" followed directly by "/main.".
     */
    private static String getPackageName(Context context){

        final PackageManager pm = context.getPackageManager();
        String packageName = "";
        try {
            packageName = pm.getPackageInfo(context.getPackageName(), 0).packageName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;

    }

    /**
     * Returns the mounted folder + "/assets" when the versioned obb is mounted, otherwise "".
     */
    public static String getMountedObbAssetsFolder(Context context){

        StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        String packageName = getPackageName(context);

        String result = "";

        String obbFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/"
                + packageName + "/main." + VERSIONCD + "." + packageName + ".obb";

        if(sm.isObbMounted(obbFilePath)){
            String mountedObb = sm.getMountedObbPath(obbFilePath);

            result = mountedObb + "/assets";
        }

        return result;
    }

    /**
     * Splits each file name on dots and takes the second part as the version. For example,
     * "main.12.pkg.obb" gives 12, and the largest such number wins. A name ending in "obb" whose
     * second part is not an integer throws NumberFormatException.
     */
    public static void getObbVersionCd(Context context){
        String packageName = getPackageName(context);
        String obbFILE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + packageName;
        ArrayList arrayList = ObbUtil.getAllFileName(obbFILE);

        int max = -1;
        for (int i=0; i<arrayList.size(); i++){
            String target = ((String) arrayList.get(i));
            String[] strs = target.split("\\.");
            if(strs.length != 0 && "obb".equals(strs[strs.length -1])){
                int vcd = Integer.parseInt(strs[1]);
                if(vcd > max){
                    max = vcd;
                }
            }
        }
        VERSIONCD = max;
    }

    /**
     * Enlarges by 1.5 only at 320 dpi or more, truncating the size: 100 × 41 becomes 150 × 61. A
     * null source is returned as null.
     */
    private static Bitmap scaleBitmap2Bitmap(Bitmap source){

        Bitmap bitmap = source;

        if(source != null && MapManager.densityDpi >= 320 ){

            double scale = 1.5;
            int newWidth = (int)(source.getWidth() * scale);
            int newHeight = (int)(source.getHeight() * scale);

            bitmap = Bitmap.createScaledBitmap(source, newWidth,newHeight,true);

        }
        return bitmap;
    }

    /**
     * At 320 dpi or more the bitmap is marked as 320 dpi and the drawable targets the device
     * density, so a 480 dpi screen draws it at 480/320 = 1.5 times its size. Below 320 the
     * drawable is left as constructed.
     */
    public static BitmapDrawable scaleBitmap2BitmapDrawable(Context context, Bitmap source){
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), source);
        if(MapManager.densityDpi >= 320 ){
            bd.setTargetDensity(120);
            if(bd.getBitmap() != null){
                bd.getBitmap().setDensity(320);
            }
            bd.setTargetDensity(MapManager.densityDpi);
        }

        return bd;
    }

}
