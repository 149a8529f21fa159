/*
 * Shows one photo full-screen with its date and time underneath, reading the image path and
 * timestamp from the launching intent. onCreate binds the views and a return button that finishes
 * the activity. Each onResume reapplies immersive mode, calls loadData and reports the screen name
 * for analytics. loadData formats the timestamp with the shared date and time formats, picks a
 * Picasso source based on the path and Android version, rotates it by ImageUtil.readPictureDegree
 * and falls back to a named no-image resource if loading fails.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.dradania.gshockplus2.ext.common.util.ImageUtil;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.common.view.ObbImageView;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.util.MDWDateFormat;
import com.dradania.gshockplus2.ext.mudmaster.util.MDWDateFormatManager;
import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class MDWPhotoAlbumActivity extends AppCompatActivity {

    /**
     * Intent extra keys: File_PATH carries the image path as a String, File_TIME carries the
     * timestamp as a long.
     */
    public static final String File_PATH = "file_path";
    public static final String File_TIME = "file_time";

    private ObbImageView photo;
    private TextView textDate;
    private TextView textTime;
    String path;
    /**
     * Stays 0 when the intent has no File_TIME extra, and 0 is then formatted and shown like any
     * other time.
     */
    long time = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdw_activity_photo_album);
        // Hides the status and navigation bars; onResume sets the same flags again so they hold
        // whenever the activity returns to the foreground.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        photo = (ObbImageView) findViewById(R.id.photo);
        findViewById(R.id.album_photo_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textDate = (TextView) findViewById(R.id.date);
        textTime = (TextView) findViewById(R.id.time);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Runs on every resume, so path and time are re-read from the intent and the image is
        // reloaded each time.
        loadData();
        MudMasterApplication.shouldSendAnalyticsWithScreenName("MMWActivityAlbum");
    }

    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra(File_PATH);
            time = intent.getLongExtra(File_TIME, 0);
        }

        MDWDateFormat format_date = MDWDateFormatManager.getInstance().getMDWDate();
        MDWDateFormat format_time = MDWDateFormatManager.getInstance().getMDWTime();

        textDate.setText(format_date.photoFormat(time));
        textTime.setText(format_time.photoFormat(time));

        RequestCreator requestCreator = null;

        // Requires path to be non-null, meaning the intent carried File_PATH. Paths without
        // "asset" go through a content URI on Android 10 and above, but only when the file exists
        // as a regular file; paths containing "asset" anywhere are loaded as a File on every
        // version.
        if (path.indexOf("asset") == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    Uri imageContentUri = ImageUtil.getImageContentUri(this, file);
                    requestCreator = Picasso.get().load(imageContentUri);
                }
            } else {
                requestCreator = Picasso.get().load(new File(path));
            }
        } else {
            requestCreator = Picasso.get().load(new File(path));
        }

        // Null only when the Android 10+ file check failed; the method then returns without
        // loading, and the view keeps its current content with no fallback image.
        if (requestCreator == null) {
            return;
        }

        requestCreator.rotate(ImageUtil.readPictureDegree(path)).into(photo, new Callback() {
            @Override
            public void onSuccess() {
                _Log.d("onSuccess path:" + path);
            }

            @Override
            public void onError(Exception e) {
                _Log.d("onError path:" + path);
                // On a load error the view shows the "qx_gx7_noimage" image in place of the photo.
                photo.setImgFile("qx_gx7_noimage");
            }
        });
    }

}
