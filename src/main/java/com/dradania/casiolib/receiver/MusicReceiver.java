/*
 * Forwards track names from music-player broadcasts to a connected watch as a long alert message.
 * onReceive takes the "track" extra from play-state and metadata intents and passes it to
 * notifyTrackChanged. That method stores the track, checks the connection, device type and
 * app-control mode, then creates a WriteMoreAlertForLongTask. mCurrentTask and mNextTask, guarded
 * by mTaskLock, hold the running write and at most one pending replacement. A task's write
 * callback, or a timeout check when a newer track arrives, closes it and starts the pending one.
 */
package com.dradania.casiolib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectionState;
import com.dradania.casiolib.ble.client.RemoteMoreAlertNotificationService;
import com.dradania.casiolib.ble.client.RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

import java.util.Set;

public class MusicReceiver extends BroadcastReceiver {
    /**
     * Milliseconds, compared against SystemClock.elapsedRealtime differences in closeIfNeeded; a
     * task that started longer ago than this is closed when the next track arrives.
     */
    private static final long CANCEL_TASK_TIME = 5000;

    public static final String ACTION_MUSIC_PLAYSTATECHANGED = "com.android.music.playstatechanged";

    public static final String ACTION_MUSIC_METACHANGED = "com.android.music.metachanged";

    private static final String EXTRA_TRACK = "track";

    /**
     * Sent instead of the track when the track is null or its converted form contains a substitute
     * character.
     */
    private static final String DEFAULT_MUSIC_INFORMATION = "Music<";

    final GattClientService mGattClientService;

    private final String mMusicAppControlName;

    /**
     * Set on every notifyTrackChanged call, even when nothing is sent, so notifyLastReceivedTrack
     * can resend it later.
     */
    private String mLastReceivedTrack = null;

    // It manages concurrent tasks.
    final Object mTaskLock = new Object();

    /**
     * Task whose write is in flight, or null when idle; read and replaced only under mTaskLock.
     */
    WriteMoreAlertForLongTask mCurrentTask = null;
    
    /**
     * A newer different track overwrites this, so intermediate tracks between two writes are
     * dropped.
     */
    WriteMoreAlertForLongTask mNextTask = null;
    
    public MusicReceiver(GattClientService gattClientService) {
        mGattClientService = gattClientService;

        final CasioLib casioLib = CasioLib.getInstance();
    	// Compared in notifyTrackChanged against the stored app-control name preference.
    	mMusicAppControlName = gattClientService.getString(casioLib.getConfig().mNameOfApplicationResId);
    }
    

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        
        
        Log.d(Log.Tag.USER, "Receive intent. action=" + action);

        String music = null;
        if (ACTION_MUSIC_PLAYSTATECHANGED.equals(action) ||
        	ACTION_MUSIC_METACHANGED.equals(action)) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
            	// Every extra is logged, but only the "track" string is used.
            	Set<String> keySet = bundle.keySet();
            	for(String key : keySet){
            		Object value = bundle.get(key);
            		Log.d(Log.Tag.USER, "Key = " + key + ", value = " + value);
            	}
            	music = bundle.getString(EXTRA_TRACK);
            }
            // Also called when there are no extras or no track key; the task then sends the
            // default text.
            notifyTrackChanged(music);
        }
    }

    public void notifyLastReceivedTrack()
    {
        // Does nothing if no track has been received or the last one was null.
        if (mLastReceivedTrack != null){
            notifyTrackChanged(mLastReceivedTrack);
        }
    }
    
    private void notifyTrackChanged(String aTrack) {
        Log.d(Log.Tag.USER, "notifyMusicPlayStateChanged. aTrack=" + aTrack);

        // Stored before the checks so a track that arrives while disconnected can be replayed
        // after reconnecting.
        mLastReceivedTrack = aTrack;
        
        if (mGattClientService.getConnectionState() != ConnectionState.CONNECTED) {
            Log.d(Log.Tag.OTHER, "MusicReceiver - Not connected.");
            return;
        }
        
        String mode = null;
        
        final DeviceType deviceType = mGattClientService.getConnectionDeviceType();
        
        // The two listed device types skip the app-control mode check; every other type needs the
        // stored name to match mMusicAppControlName.
        if(deviceType != CasioLibUtil.DeviceType.GSHOCK_TYPE_B_2KEY && deviceType != CasioLibUtil.DeviceType.GSHOCK_TYPE_B_3KEY){
        	mode = CasioLibPrefs.getAppControlName(mGattClientService);
        	
        	if(!mMusicAppControlName.equals(mode)){
        		Log.d(Log.Tag.OTHER, "MusicReceiver - Not app control mode " + mMusicAppControlName + ". mode=" + mode);
        		return;
        	}
        }
        
        RemoteMoreAlertNotificationService service = mGattClientService.getMoreAlertNotificationService();
        if (service == null) {
            Log.d(Log.Tag.OTHER, "MusicReceiver - More Alert Notification Service is not found.");
            return;
        }
        
        WriteMoreAlertForLongTask task = new WriteMoreAlertForLongTask(this, service, aTrack);
        synchronized (mTaskLock) {
        	if (mCurrentTask != null) {
        		// Closes the current task only if it ran longer than CANCEL_TASK_TIME; closing
        		// promotes mNextTask, so mCurrentTask may now be null, the old pending task, or
        		// unchanged.
        		mCurrentTask.closeIfNeeded();
        	}

        	// Example: when idle, the new task runs at once. If a write started 2000 ms ago is
        	// still running, a different track becomes mNextTask, and the same track clears
        	// mNextTask.
        	if (mCurrentTask == null) {
        		mCurrentTask = task;
        		mCurrentTask.run();
        	} else {
        		if (mCurrentTask.equalsTrack(aTrack)) {
        			mNextTask = null;
        		} else {
        			mNextTask = task;
        		}
        	}
        }   
    }
    
    /**
     * One long-alert write for one track: run registers it as a listener and issues the write, and
     * close unregisters it and starts the queued task.
     */
    class WriteMoreAlertForLongTask implements IRemoteMoreAlertNotificationServiceListener {
    	final MusicReceiver musicReceiver;

    	public WriteMoreAlertForLongTask(MusicReceiver aMusicReceiver, RemoteMoreAlertNotificationService service, String track) {
			musicReceiver = aMusicReceiver;
    		mClosed = false;
    		mTimeOnRun = 0;
			mService = service;
			mTrack = track;
		}

    	private final RemoteMoreAlertNotificationService mService;
    	private final String mTrack;
    	private boolean mClosed;
    	private long mTimeOnRun;
    	
    	// It must be exclusive.
    	private void close() {
    		// It calls only in synchronized in musicReceiver.mTaskLock.
    		if (mClosed) {
    			return;
    		}
    		// Makes close idempotent, because the write callback and a timeout may both reach it
    		// and only the first should hand over to the next task.
    		mClosed = true;
    		
    		mService.removeListener(this);

			if (musicReceiver.mNextTask == null) {
        		musicReceiver.mCurrentTask = null;
        	} else {
        		musicReceiver.mCurrentTask = musicReceiver.mNextTask;
            	musicReceiver.mNextTask = null;
        		// Runs the promoted task inside the caller's locked section, which run requires.
        		musicReceiver.mCurrentTask.run();        		
        	}
    	}
    	
		public void closeIfNeeded() {
			// mTaskLock is locked outside.
			long timeTmp = SystemClock.elapsedRealtime();
			long elapsedTime = timeTmp - mTimeOnRun;
			if (elapsedTime > CANCEL_TASK_TIME) {
				close();
			}
		}
    	
		/**
		 * Two null tracks count as equal.
		 */
		public boolean equalsTrack(String track) {
			if (mTrack == null) {
				return track == null;
			}
			
			return mTrack.equals(track);
		}
    	
		@Override
		public void onWriteMoreAlertForLong(int status) {
			// The callback takes the lock that close requires; status is not examined, so a failed
			// write also advances the queue.
			synchronized (musicReceiver.mTaskLock) {
				close();
			}
		}

		public void run() {
			// It calls only in synchronized in mTaskLock.
			
			mTimeOnRun = SystemClock.elapsedRealtime();
			
	    	String musicMessage = DEFAULT_MUSIC_INFORMATION;
	    	if (mTrack != null) {
				DeviceType deviceType = musicReceiver.mGattClientService.getConnectionDeviceType();
	            String musicStr = CasioLibUtil.convertToDisplayString(mTrack, deviceType);

				// Keep the default text when a substitute character is found.
            	int len = CasioLibUtil.getIndexOfSubstituteChar(musicStr, 17);
            	// A negative index means no substitute character was found, so the converted text
            	// is sent.
            	if (len < 0) {
            		musicMessage = musicStr;
            	}
	    	}

	    	// The listener is registered before the write is issued, so a completion reported
	    	// right away still reaches onWriteMoreAlertForLong.
	    	mService.addListener(this);
 	    			        
	        mService.writeMoreAlertForLong((byte) 10, 
	        		(byte) 1, musicMessage);
		}
    }
}
