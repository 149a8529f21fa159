/*
 * Plays a phone-finder sound for a set time and tells registered listeners when it starts and
 * stops. All of this work runs in handleMessage on the Looper of the thread that created the
 * handler. The message code carries the meaning: a positive what is the play length in
 * milliseconds and starts playback, and zero or less stops it. showFindMe queues a start plus a
 * delayed stop of the same length; hideFindMe cancels any pending stop and queues one at once.
 */
package com.dradania.casiolib.application;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradania.casiolib.phonefinder.PhoneFinderSoundPlayer;
import com.dradania.casiolib.util.CasioLibPrefs;

import java.util.ArrayList;
import java.util.List;

public class FindMeHandler extends Handler {

    public interface IFindMeStateListener {
        void onChangedFindMeState(boolean findMe);
    }

    /**
     * These values serve as both message codes and durations; 60000 and 30000 are positive, so
     * handleMessage treats them as the play length.
     */
    private static final int MSG_SHOW_FIND_ME_60SEC = 60 * 1000;
    private static final int MSG_SHOW_FIND_ME_30SEC = 30 * 1000;
    private static final int MSG_HIDE_FIND_ME = 0;

    private final Context mContext;

    /** FindMe再生中か. */
    private boolean mFindMePlaying = false;
    private final String mDefaultSoundFileName;
    private final PhoneFinderSoundPlayer mSoundPlayer;
    private final List<IFindMeStateListener> mListeners;

    public FindMeHandler(Context context, String defaultSoundFileName) {
        mContext = context;
        mDefaultSoundFileName = defaultSoundFileName;
        mListeners = new ArrayList<IFindMeStateListener>();
        mSoundPlayer = new PhoneFinderSoundPlayer(context, context.getAssets());
    }

    private void hideFindMeInternal() {
        stopPhoneFinderSound();
        mFindMePlaying = false;
        notifyOnChangedFindMeState(false);
    }

    private void notifyOnChangedFindMeState(boolean findMePlaying) {
        // Iterating over a copy lets a listener add or remove listeners inside its callback.
        List<IFindMeStateListener> copy = new ArrayList<IFindMeStateListener>(mListeners);
        for (IFindMeStateListener listener : copy) {
            listener.onChangedFindMeState(findMePlaying);
        }
    }

    private void playPhoneFinderSound(int repeatDurationMSec) {
        String name = CasioLibPrefs.getPhoneFinderSoundName(mContext);
        // Without a stored sound name the default is used. If playSound reports failure for the
        // chosen name, it is retried once with the default.
        if (name == null) {
            name = mDefaultSoundFileName;
        }

        if (!mSoundPlayer.playSound(mContext, name, repeatDurationMSec)) {
            mSoundPlayer.playSound(mContext, mDefaultSoundFileName, repeatDurationMSec);
        }
    }

    private void showFindMeInternal(int repeatDurationMSec) {
        playPhoneFinderSound(repeatDurationMSec);
        mFindMePlaying = true;
        notifyOnChangedFindMeState(true);
    }

    private void stopPhoneFinderSound() {
        mSoundPlayer.reset(mContext);
    }

    public void addListener(IFindMeStateListener listener) {
        mListeners.add(listener);
    }

    public String getDefaultSoundFileName() {
        return mDefaultSoundFileName;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what <= 0) {
            hideFindMeInternal();
        } else {
            showFindMeInternal(msg.what);
        }
    }

    /**
     * FindMeを停止する
     */
    public void hideFindMe() {
        // 一定時間後に停止するメッセージが既にキューに入っているかもしれないので削除
        removeMessages(MSG_HIDE_FIND_ME);
        sendEmptyMessage(MSG_HIDE_FIND_ME);
    }

    public boolean isPlaying() {
        return mFindMePlaying;
    }

    public void removeListener(IFindMeStateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 時計からのシグナルを受信した場合のFindMe処理<br>
     * FindMeを鳴らして、一定時間後に停止をする
     */
    public void showFindMe(boolean hasButton) {
        // 鳴っていれば何もしない
        if (isPlaying()) {
            // While a sound is playing, another request neither restarts it nor extends its stop
            // time.
            return;
        }

        // A watch with a button gets 60000 ms and one without gets 30000 ms.
        int sec = hasButton ? MSG_SHOW_FIND_ME_60SEC : MSG_SHOW_FIND_ME_30SEC;

        // キューで動かす
        sendEmptyMessage(sec);
        // The delay counts from this call, not from when the start message runs.
        sendEmptyMessageDelayed(MSG_HIDE_FIND_ME, sec);
    }
}
