package com.esri.arcgisruntime.internal.kml.audio;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLAudioPlayer;
import com.esri.arcgisruntime.internal.jni.CoreKMLTour;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourController;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourControllerCreateAudioPlayerListener;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourControllerCurrentPositionChangedListener;
import com.esri.arcgisruntime.internal.jni.CoreKMLTourControllerTotalDurationChangedListener;
import com.esri.arcgisruntime.internal.sketch.EventDispatcher;
import com.esri.arcgisruntime.ogc.kml.KmlTour;
import com.esri.arcgisruntime.ogc.kml.KmlTourController;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatus;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatusChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourStatusChangedListener;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedEvent;
import com.esri.arcgisruntime.ogc.kml.KmlTourTotalDurationChangedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connects a KmlTourController to the core tour controller and keeps track of its audio players.
 */
public abstract class KmlTourManager {
	/**
	 * Tour controller handed to listeners as the source of each duration event.
	 */
	private final KmlTourController mKmlTourController;
	private final CoreKMLTourController mCoreKMLTourController;

	private KmlTour mKmlTour;

	/**
	 * Kept in fields so the objects registered with the core controller stay reachable for the
	 * manager's lifetime.
	 */
	private final CoreKMLTourControllerCurrentPositionChangedListener mCoreCurrentPositionChangedListener = this::onCurrentPositionChanged;
	private final CoreKMLTourControllerTotalDurationChangedListener mCoreTotalDurationChangedListener = this::onTotalDurationChanged;
	private final CoreKMLTourControllerCreateAudioPlayerListener mCoreCreateAudioPlayerListener = this::createAudioPlayer;

	/**
	 * Copy-on-write so onTotalDurationChanged can iterate while listeners are added or removed;
	 * the raw type forces the unchecked cast when dispatching.
	 */
	private final List mTotalDurationChangedListenerRunners = new CopyOnWriteArrayList<TourListenerRunner>();
	/**
	 * Plain ArrayList without locking; additions and clearing must come from the same thread or be
	 * synchronized by the caller.
	 */
	private final List<KmlAudioPlayer> mAudioPlayers = new ArrayList<>();

	/**
	 * Registered on whichever tour is set, so that tour's reset or completion drops the stored
	 * audio players.
	 */
	private KmlTourStatusChangedListener mKmlTourStatusChangedListener = this::onTourStatusChanged;

	/**
	 * Constructs an instance of the KmlTourManager.
	 * @param kmlTourController The KML Tour Controller
	 */
	public KmlTourManager(KmlTourController kmlTourController) {
		Preconditions.checkNotNull(kmlTourController, "kmlTourController");
		mKmlTourController = kmlTourController;
		mCoreKMLTourController = new CoreKMLTourController();
		mCoreKMLTourController.setCreateAudioPlayerListener(mCoreCreateAudioPlayerListener);
		mCoreKMLTourController.setCurrentPositionChangedListener(mCoreCurrentPositionChangedListener);
		mCoreKMLTourController.setTotalDurationChangedListener(mCoreTotalDurationChangedListener);
	}

	private void onCurrentPositionChanged(double currentPosition) {
	}

	private void onTourStatusChanged(KmlTourStatusChangedEvent event) {
		// Only the Java-side list is cleared; the core controller is not told here.
		if(event.getStatus() == KmlTourStatus.INITIALIZED || event.getStatus() == KmlTourStatus.COMPLETED){
			mAudioPlayers.clear();
		}
	}

	private void onTotalDurationChanged(double totalDuration) {
		// The event is built only when at least one listener is registered.
		if (!mTotalDurationChangedListenerRunners.isEmpty()) {
			KmlTourTotalDurationChangedEvent kmlTourTotalDurationChangedEvent = new KmlTourTotalDurationChangedEvent(
				mKmlTourController, totalDuration);
			//noinspection unchecked
			for (EventDispatcher runner : (List<EventDispatcher>) mTotalDurationChangedListenerRunners) {
				runner.dispatch(kmlTourTotalDurationChangedEvent);
			}
		}
	}

	/**
	 * Adds a KmlAudioPlayer to the list of audio players and its core player to the core tour controller.
	 * @param kmlAudioPlayer The KmlAudioPlayer to add.
	 * @param coreKMLAudioPlayer The core audio player of the KmlAudioPlayer.
	 */
	public void addAudioPlayer(KmlAudioPlayer kmlAudioPlayer, CoreKMLAudioPlayer coreKMLAudioPlayer) {
		// Both lists are updated together, so the Java player stays referenced while core holds
		// its counterpart.
		mAudioPlayers.add(kmlAudioPlayer);
		mCoreKMLTourController.addAudioPlayer(coreKMLAudioPlayer);
	}

	/**
	 * Sets the KmlTour.
	 * @param kmlTour The KmlTour to set.
	 */
	public void setKmlTour(final KmlTour kmlTour) {
		// Detach from the previous tour first so its later status changes no longer clear this
		// manager's players.
		if (mKmlTour != null) {
			mKmlTour.removeStatusChangedListener(mKmlTourStatusChangedListener);
		}
		mKmlTour = kmlTour;
		if (mKmlTour != null) {
			mCoreKMLTourController.setTour(mKmlTour.getInternal());
			mKmlTour.addStatusChangedListener(mKmlTourStatusChangedListener);
		}
		else {
			// The cast picks the setTour overload taking a CoreKMLTour; null clears the core tour.
			mCoreKMLTourController.setTour((CoreKMLTour)null);
		}

	}

	/**
	 * Return the KmlTour
	 *
	 * @return  The KmlTour
	 */
	public KmlTour getKmlTour() {
		return mKmlTour;
	}

	/**
	 * Adds the specified totalDuration changed listener to this controller.
	 * @param listener The listener to add.
	 */
	public void addTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
		Preconditions.checkNotNull(listener, "listener");
		// The listener is passed twice: once as the dispatcher's key, which
		// removeTotalDurationChangedListener matches on, and once as the target that gets called.
		mTotalDurationChangedListenerRunners.add(new TourListenerRunner(this, listener, listener));
	}

	/**
	 * Called through mCoreCreateAudioPlayerListener when core needs a player for mediaSource;
	 * addAudioPlayer registers one on both sides.
	 */
	protected abstract void createAudioPlayer(String mediaSource);

	/**
	 * Returns the total duration of the tour.
	 * @return The total length of the tour.
	 */
	public double getTotalDuration() {
		return mCoreKMLTourController.getTotalDuration();
	}

	/**
	 * Removes the specified totalDuration changed listener from this controller.
	 * @param listener The listener to remove.
	 */
	public boolean removeTotalDurationChangedListener(KmlTourTotalDurationChangedListener listener) {
		// Matches against the listener given when the runner was added; returns the dispatcher's
		// result.
		return EventDispatcher.removeListener(mTotalDurationChangedListenerRunners, listener);
	}

	/**
	 * Plays the playable target of the tour.
	 */
	public void play(){
		mCoreKMLTourController.play();
	}

	/**
	 * Pauses the playable target of the tour.
	 */
	public void pause(){
		mCoreKMLTourController.pause();
	}

	/**
	 * Stops the playable target of the tour.
	 */
	public void stop(){
		mCoreKMLTourController.stop();
	}
}
