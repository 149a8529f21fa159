package com.esri.arcgisruntime.internal.kml.audio;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayerCurrentPositionCallback;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayerDestroyCallback;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayerPauseCallback;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayerPlayCallback;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayerTotalDurationChangedCallback;

/**
 * Wires core player requests (play, pause, destroy, position, duration) to a KmlAudioPlayer and
 * pushes the answers back to core in seconds.
 */
public final class CoreAudioPlayerBridge {

	/**
	 * Held in fields so the callback objects registered with core stay reachable as long as the
	 * bridge.
	 */
	private final CoreKMLAudioPlayerPlayCallback mPlayCallback = this::onPlay;
	private final CoreKMLAudioPlayerPauseCallback mPauseCallback = this::onPause;
	private final CoreKMLAudioPlayerDestroyCallback mDestroyCallback = this::onDestroy;
	private final CoreKMLAudioPlayerCurrentPositionCallback mCurrentPositionCallback = this::reportPosition;
	private final CoreKMLAudioPlayerTotalDurationChangedCallback mTotalDurationChangedCallback = this::reportDuration;

	private final KmlAudioPlayer     mKmlAudioPlayer;
	private final CoreKMLAudioPlayer mCoreKMLAudioPlayer;

	/**
	 * Constructs an instance of the CoreAudioPlayerBridge.
	 * @param kmlAudioPlayer The KML Audio player for which the bridge is constructed.
	 */
	public CoreAudioPlayerBridge(KmlAudioPlayer kmlAudioPlayer) {
		Preconditions.checkNotNull(kmlAudioPlayer, "kmlAudioPlayer");
		mKmlAudioPlayer = kmlAudioPlayer;
		// The player's getSource() must already return its source here, since it names the core
		// player.
		mCoreKMLAudioPlayer = new CoreKMLAudioPlayer(kmlAudioPlayer.getSource());
		mCoreKMLAudioPlayer.setPlayCallback(mPlayCallback);
		mCoreKMLAudioPlayer.setPauseCallback(mPauseCallback);
		mCoreKMLAudioPlayer.setDestroyCallback(mDestroyCallback);
		mCoreKMLAudioPlayer.setCurrentPositionCallback(mCurrentPositionCallback);
		mCoreKMLAudioPlayer.setTotalDurationChangedCallback(mTotalDurationChangedCallback);
	}

	private void onPlay() {
		mKmlAudioPlayer.play();
	}

	private void onPause() {
		mKmlAudioPlayer.pause();
	}

	/**
	 * Core destroy releases the platform player; the KmlAudioPlayer is not usable after that.
	 */
	private void onDestroy() {
		mKmlAudioPlayer.release();
	}

	/**
	 * Core asks for the position and receives it through setCurrentPosition, not as a return
	 * value.
	 */
	private void reportPosition() {
		setPosition(mKmlAudioPlayer.getCurrentPosition());
	}

	private void reportDuration() {
		setDuration(mKmlAudioPlayer.getDuration());
	}

	public CoreKMLAudioPlayer getCoreAudioPlayer() {
		return mCoreKMLAudioPlayer;
	}

	/**
	 * Sets the position of the KML audio.
	 * @param position The position of the KML audio, in seconds.
	 */
	public void setPosition(double position){
		mCoreKMLAudioPlayer.setCurrentPosition(position);
	}

	/**
	 * Sets the duration of the KML audio.
	 * @param duration The duration of the KML audio, in seconds.
	 */
	public void setDuration(double duration){
		mCoreKMLAudioPlayer.setTotalDuration(duration);
	}
}
