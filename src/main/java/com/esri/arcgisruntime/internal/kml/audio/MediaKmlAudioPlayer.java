package com.esri.arcgisruntime.internal.kml.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.URLUtil;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Media player for KML audio sources that implements the KmlAudioPlayer interface.
 */
public final class MediaKmlAudioPlayer implements KmlAudioPlayer {

	/**
	 * Bridge to the core player; it is built in the constructor after mMediaSource is set, because
	 * the bridge reads getSource() while it is being built.
	 */
	private final CoreAudioPlayerBridge mKmlAudioPlayerImpl;

	private final String	    			mMediaSource;
	/**
	 * True while a remote source is being prepared; play() does nothing while it is set, and
	 * onPrepared clears it and starts playback.
	 */
	private final AtomicBoolean	        mIsPendingPlay = new AtomicBoolean(false);

	private Context 		mContext;
	private MediaPlayer		mMediaPlayer;

	/**
	 * Constructs a KMLAudioPlayer for a media source.
	 * @param context    The Android context of the player.
	 * @param mediaSource Source of the audio to play, can be a URL or path.
	 */
	public MediaKmlAudioPlayer(Context context, String mediaSource) {
		Preconditions.checkNotNull(context, "context");
		Preconditions.checkNotNull(mediaSource, "source");
		mContext = context;
		mMediaSource = mediaSource;
		mKmlAudioPlayerImpl = new CoreAudioPlayerBridge(this);

		this.mMediaPlayer = new MediaPlayer();
		try {
			// Only http and https sources are prepared asynchronously. Any other string is used as
			// a path and prepared on the calling thread.
			if (URLUtil.isHttpUrl(mMediaSource) || URLUtil.isHttpsUrl(mMediaSource)) {
				loadRemoteSource(mMediaSource);
			} else {
				mMediaPlayer.setDataSource(mMediaSource);
				mMediaPlayer.prepare();
			}
		} catch (IOException e) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			throw new IllegalArgumentException("Unable to load audio source: " + mMediaSource, e);
		}
	}

	/**
	 * Seeks ahead by the time spent preparing. For example, if it is prepared 1500 ms after
	 * queueing, playback starts at 1.5 s.
	 */
	private void onPrepared(final double queueTime, final MediaPlayer mp){
		// skip the time that passed while the remote source was being prepared
		mMediaPlayer.seekTo((int)(System.currentTimeMillis() - queueTime));
		// Must be cleared before play(), or play() returns without starting.
		mIsPendingPlay.set(false);
		play();
	}

	private void loadRemoteSource(String source) throws IOException {
		final double queueTime = System.currentTimeMillis();
		// Set before prepareAsync so a play() request arriving during preparation doesn't reach
		// start().
		mIsPendingPlay.set(true);
		mMediaPlayer.setDataSource(mContext, Uri.parse(source));
		mMediaPlayer.setOnPreparedListener(mediaPlayer -> this.onPrepared(queueTime,mediaPlayer));
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void play() {
		if ( !mIsPendingPlay.get()) {
			mMediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}
	
	@Override
	public void release() {
		// play, pause and the getters dereference mMediaPlayer, so none of them may be called
		// after release.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mContext = null;
	}

	/**
	 * Returns the current source of the KML audio for that audio player.
	 * @return The audio source.
	 */
	@Override
	public String getSource() {
		return mMediaSource;
	}

	/**
	 * Returns the duration of the current KML audio item.
	 * @return The duration of the KML audio item, in seconds.
	 */
	@Override
	public double getDuration() {
		// MediaPlayer reports milliseconds; 90500 becomes 90.5 seconds.
		return mMediaPlayer.getDuration()/1000.0;
	}

	/**
	 * Returns the current position of the KML audio item.
	 * @return The current position of the KML audio item, in seconds.
	 */
	@Override
	public double getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition()/1000.0;
	}

	public CoreKMLAudioPlayer getCoreAudioPlayer() {
		return mKmlAudioPlayerImpl.getCoreAudioPlayer();
	}
}
