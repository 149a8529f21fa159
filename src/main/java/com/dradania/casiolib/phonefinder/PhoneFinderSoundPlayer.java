/*
 * Plays the phone-finder sound in a loop on the music stream, from a bundled asset name or a
 * content URI. playSound saves the current music volume, then sets a volume scaled from a
 * preference into the upper part of the stream's range. It starts playback and schedules a stop
 * message. reset, called by that message or directly, returns the player to idle and restores the
 * saved volume once. Static helpers give a display name for a sound and check whether a URI can
 * still be queried.
 */
package com.dradania.casiolib.phonefinder;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Audio;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

public final class PhoneFinderSoundPlayer {
    /**
     * Package-private and set to null by release. The stop handler checks for null, so a stop
     * message that arrives after release does nothing.
     */
    MediaPlayer mMediaPlayer = null;
    private AssetManager mAssetManager = null;
    /**
     * Music-stream volume saved before playSound changes it. -1 means nothing is waiting to be
     * restored, so reset restores it at most once per playSound.
     */
    private int mSystemVolume = -1;

    private final Handler mHandler;
    private static final int MSG_STOPSOUND = 2;
    public static final int VOLUME_TOTAL_COUNT = 1000;

    public PhoneFinderSoundPlayer(final Context context, AssetManager assetManager) {
        mMediaPlayer = new MediaPlayer();
        mAssetManager = assetManager;

        // The no-argument Handler binds to the constructing thread's Looper, so delayed stop
        // messages run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_STOPSOUND :
                        if (mMediaPlayer != null) {
                            reset(context);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Drops the directory and the last extension, so "sounds/alarm.ogg" gives "alarm". A name like
     * ".mp3" is kept whole because the dot is at index 0.
     */
    private static String getFileName(String path) {
        File file = new File(path);
        String fileName = file.getName();
        int extensionPos = fileName.lastIndexOf('.');
        if (extensionPos > 0) {
            fileName = fileName.substring(0, extensionPos);
        }
        return fileName;
    }

    public static String[] getSoundList() {
        // returns preset sound file name.
        return CasioLib.getInstance().getConfig().mPresetSoundFileNames;
    }

    /**
     * For a URI, returns the media TITLE, or "" when no row comes back or the query throws. For a
     * plain name with canUsePreset set, returns its base name only if it exactly matches a preset,
     * and "" otherwise. With canUsePreset false, any name gives its base name.
     */
    public static String getSoundName(Context context, String audioUri, boolean canUsePreset) {
        Cursor cursor = null;
        String ret = "";
        boolean isPreset = false;

        if (CasioLibUtil.isUri(audioUri)) {
            try {

                //Uriからタイトルを取得する。
                String[] projection = {
                    Audio.Media.TITLE,
                    };
                Uri uri = Uri.parse(audioUri);
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int titleColumn = cursor.getColumnIndex(Audio.Media.TITLE);
                    ret = cursor.getString(titleColumn);
                }
            } catch (Exception e) {
                Log.e(Tag.OTHER, "catch exception.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else {
            if (canUsePreset) {
                for (String preset : getSoundList()) {
                    if (preset.equals(audioUri)) {
                        isPreset = true;
                        break;
                    }
                }
            }

            if (canUsePreset && !isPreset) {
                ret = "";
            } else {
                ret = getFileName(audioUri);
            }
        }
        return ret;
    }

    /**
     * Null or non-URI strings count as valid without any check. A URI is valid only if the query
     * returns at least one row, and an exception gives false.
     */
    public static boolean isValidMusicUri(Context context, String uri) {
        Cursor cursor = null;
        boolean ret = false;

        if (uri == null || !CasioLibUtil.isUri(uri)) {
            ret = true;
        } else {
            try {
                Uri realuri = Uri.parse(uri);
                cursor = context.getContentResolver().query(realuri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ret = true;
                }
            } catch (Exception e) {
                Log.e(Tag.OTHER, "catch exception.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return ret;
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public boolean playSound(Context context, String audioUri, long duration) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        AssetFileDescriptor afd = null;
        boolean isSuccess = true;;

        // 作り直す
        mHandler.removeMessages(MSG_STOPSOUND);
        // The pending stop is cancelled first so an earlier timer cannot cut off the new sound.
        // reset restores any earlier saved volume before it is read again, so mSystemVolume holds
        // the user's volume, not a previous finder volume.
        reset(context);

        // 音量を最大限にする。
        mMediaPlayer.setVolume(1.0f, 1.0f);
        mMediaPlayer.setLooping(true);
        // Saved before setStreamVolume so reset can put it back.
        mSystemVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int volume = CasioLibPrefs.getPhoneFinderVolume(context);
        // The preference is clamped to 0..VOLUME_TOTAL_COUNT before scaling, so the result never
        // leaves min..max.
        volume = Math.max(volume, 0);
        volume = Math.min(volume, VOLUME_TOTAL_COUNT);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int min = 0;
        if (CasioLibUtil.isLargePhoneFinderVolume()) {
            min = max * 2 / 3;
        } else {
            min = max / 2;
        }

        int range = max - min;
        // Example: with max 15 in normal mode, min is 7 and range is 8, so preference 500 gives 7
        // + 4000/1000 = 11. In large mode, min is 10 and range is 5, which gives 12. Preference 0
        // maps to min and 1000 to max.
        volume = min + (volume * range / VOLUME_TOTAL_COUNT);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        try {
            // Non-URI strings are treated as asset paths. The start offset and length limit
            // playback to that asset's bytes within the descriptor.
            if (!CasioLibUtil.isUri(audioUri)) {
                //アセットのファイル名を指定して、ファイルデスクリプタを取得する。
                afd = mAssetManager.openFd(audioUri);
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } else {
                //端末アプリ内の音楽ファイルを取得する。
                mMediaPlayer.setDataSource(context, Uri.parse(audioUri));
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            // On failure no stop is scheduled, and the raised stream volume stays until reset is
            // called.
            isSuccess = false;
            Log.e(Tag.OTHER, "catch exception.", e);
        } finally {
            if (afd != null) {
                try{
                    afd.close();
                } catch (IOException e) {
                    Log.e(Tag.OTHER, "catch exception.", e);
                }
            }
        }

        // ディレイをかける。
        if (isSuccess && duration >= 0) {
            // A negative duration schedules no stop, so looping continues until reset; 0 stops on
            // the next handler turn.
            mHandler.sendEmptyMessageDelayed(MSG_STOPSOUND, duration);
        }
        return isSuccess;
    }

    /**
     * After this, mMediaPlayer is null, and only the stop handler checks for that.
     */
    public void release() {
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * MediaPlayer.reset returns the player to idle, so a data source must be set again before
     * playing. The volume is restored only if playSound saved one, then marked as restored.
     */
    public void reset(Context context) {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer.reset();
        if (mSystemVolume >= 0) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, mSystemVolume, 0);
            mSystemVolume = -1;
        }
    }
}
