/*
 * Displays one stored photo full-screen with its date and time, taken from the launching intent's
 * "file_path" and "file_time" extras. onCreate sets up the layout, immersive mode and the return
 * button. onResume applies immersive mode again and calls loadData, which resolves the path, fills
 * the date and time labels and loads the image with Picasso. When Picasso reports an error, a
 * built-in no-image picture is shown instead.
 */
package com.dradania.gshockplus2.ext.fish.presentation.view.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util.ObbUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.fish.util.FishApplication;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class FishPhotoAlbumActivity extends AppCompatActivity {
    public final static String File_PATH = "file_path";
    public final static String File_TIME = "file_time";

    String path;
    /**
     * Milliseconds handed to SimpleDateFormat; it stays 0 when the intent lacks the extra, which
     * formats as the epoch in the device time zone.
     */
    long time = 0;

    private ObbImageView photo;
    private TextView textDate;
    private TextView textTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_photo_album);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        photo = findViewById(R.id.photo);

        findViewById(R.id.album_photo_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textDate = findViewById(R.id.date);
        textTime = findViewById(R.id.time);

    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        loadData();
        FishApplication.shouldSendAnalyticsWithScreenName("FMWActivityAlbum");
    }

    public void loadData(){
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra(File_PATH);
            time = intent.getLongExtra(File_TIME, 0);
        }
        // If the intent has no "file_path" extra, path is null here and split throws a
        // NullPointerException.
        String[] pathSplit = path.split("/");
        // For a path whose first segment is "demo", that segment is removed before appending to
        // the mounted OBB assets folder. "demo/a.jpg" becomes "/a.jpg".
        if(pathSplit.length > 0 && "demo".equals(pathSplit[0])){
            String imageName = path.substring("demo".length());
            path = ObbUtil.getMountedObbAssetsFolder(this) + imageName;
        }

        Format formatDate = new SimpleDateFormat("yyyy.MM.dd");
        Format formatTime = new SimpleDateFormat("H:mm");
        // The date is first formatted as year.month.day with a two-digit month and then reordered
        // by dateFormat, so "yyyy.03.07" is shown as "Mar.07.yyyy". The time uses 24-hour "H:mm",
        // giving 9:05 or 21:05.
        textDate.setText(dateFormat(formatDate.format(time)));
        textTime.setText(formatTime.format(time));

        RequestCreator creator = null;
        // Paths containing "asset" anywhere are loaded straight from the file. Other paths are
        // loaded directly below API 29; on API 29 and above they go through a content URI from
        // ImageUtil, and only when the file exists.
        if(path.indexOf("asset") == -1){
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    Uri uri = ImageUtil.getImageContentUri(this, file);
                    creator = Picasso.get().load(uri);
                }
            } else {
                creator = Picasso.get().load(new File(path));
            }
        }else{
            creator = Picasso.get().load(new File(path));
        }

        // Reached only on API 29 and above when the file is missing; the image view is then left
        // as the layout set it, with no fallback image.
        if(creator == null){
            return;
        }

        creator.rotate(ImageUtil.readPictureDegree(path)).into(photo, new Callback() {
            @Override
            public void onSuccess() {
                _Log.d("onSuccess path:" + path);
            }

            @Override
            public void onError(Exception e) {
                _Log.d("onError path:" + path);
                photo.setImgFile("qx_gx7_noimage");
            }
        });
    }

    /**
     * Expects the "yyyy.MM.dd" form: the middle part is looked up as a two-digit month from 01 to
     * 12, and the result is ordered month.day.year. Input with fewer than two dots throws
     * ArrayIndexOutOfBoundsException.
     */
    private String dateFormat(String strDate){
        final String[] splits = strDate.split("\\.");
        Map<String,String> map =new HashMap<>();
        map.put("01", "Jan");
        map.put("02", "Feb");
        map.put("03", "Mar");
        map.put("04", "Apr");
        map.put("05", "May");
        map.put("06", "Jun");
        map.put("07", "Jul");
        map.put("08", "Aug");
        map.put("09", "Sep");
        map.put("10", "Oct");
        map.put("11", "Nov");
        map.put("12", "Dec");

        return map.get(splits[1]) + "." + splits[2] + "." + splits[0];
    }
}
