/*
 * Watches the phone's daylight-saving state and time zone after configuration and rewrites the
 * watch's current time when either changes. onFinishedConfiguration registers two receivers on the
 * GattClientService. One runs on each minute tick and compares inDaylightTime with its last value.
 * The other runs on time-zone changes and compares zone IDs. On a change, either receiver calls
 * sendTimeData, which unregisters both receivers through close and then writes the time.
 * Monitoring therefore stops after one write until onFinishedConfiguration registers the receivers
 * again.
 */
package com.dradania.casiolib.timeadjustment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioCurrentTimeService;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.TimeZone;

public class TimeAdjustmentServer implements ICasioLibServer{
	private final CasioLibUtil.DeviceType mDeviceType;
    private final GattClientService mGattClientService;
    private BroadcastReceiver mDSTBroadcastReceiver = null;
    private BroadcastReceiver mTimeZoneBroadcastReceiver = null;

    public TimeAdjustmentServer(GattClientService gattClientService, CasioLibUtil.DeviceType deviceType) {
        mGattClientService = gattClientService;
        mDeviceType = deviceType;
    }
    
    /*package*/ final boolean inDaylightTime() {
    	// The city is looked up from the default time zone held by TimeCorrectInfo.
    	CityInfo cityInfo = DstWatchStateValuesCreator.getHTCityInfo(TimeCorrectInfo.getInstance().getDefaultTimeZone());
		// For this city number the time zone's own rule is used.
		if (cityInfo.getCityNo() == 65533) {
			TimeZone timeZone = TimeCorrectInfo.getInstance().getDefaultTimeZone();
	        return timeZone.inDaylightTime(
	        				TimeCorrectInfo.getInstance().currentDate());
		} else {
			// Other cities use the city's own summer-time rule for the connected device type.
			return cityInfo.isSummerTime(mDeviceType);
		}
    }
    
    /*package*/ final void sendTimeData(byte summerTimeCorrect) {

    	Log.d(Log.Tag.USER, "sendTimeData : " + summerTimeCorrect);
    	// Both receivers are removed before writing, so no further tick or zone change triggers
    	// another write.
    	close();

    	RemoteCasioCurrentTimeService service = mGattClientService.getCasioCurrentTimeService();
		// Without the service nothing is sent, and the receivers stay unregistered.
		if (service == null) {
			return;
		}
		
		service.writeCurrentTime(summerTimeCorrect, 1);
    }
    
    @Override
    public void close() {
		// The null checks let close run repeatedly while unregistering each receiver at most once.
		if (mDSTBroadcastReceiver != null) {
			mGattClientService.unregisterReceiver(mDSTBroadcastReceiver);
			mDSTBroadcastReceiver = null;
		}
		if (mTimeZoneBroadcastReceiver != null) {
			mGattClientService.unregisterReceiver(mTimeZoneBroadcastReceiver);
			mTimeZoneBroadcastReceiver = null;
		}
	}
    
    @Override
	public void onFinishedConfiguration(ConnectType connectType) {
		// ACTION_TIME_TICK arrives once a minute, so a daylight-saving transition is noticed
		// within about a minute.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		mDSTBroadcastReceiver = new DSTBroadcastReceiver(this);
		mGattClientService.registerReceiver(mDSTBroadcastReceiver, filter);
		
		IntentFilter timezone = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
		mTimeZoneBroadcastReceiver = new TimeZoneBroadcastReceiver(this);
		mGattClientService.registerReceiver(mTimeZoneBroadcastReceiver, timezone);
	}
    
    class DSTBroadcastReceiver extends BroadcastReceiver{

    	private boolean mIsDaylightTime;
    	final TimeAdjustmentServer timeAdjustmentServer;

		public DSTBroadcastReceiver(TimeAdjustmentServer timeAdjustmentServer) {
			this.timeAdjustmentServer = timeAdjustmentServer;
			// The baseline is taken at registration, so a tick only writes after a real change of
			// state.
			mIsDaylightTime = timeAdjustmentServer.inDaylightTime();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean before = mIsDaylightTime;

			mIsDaylightTime = timeAdjustmentServer.inDaylightTime();
			
			Log.d(Log.Tag.OTHER, "update inDaylightTime. before=" + before + ", after=" + mIsDaylightTime);
			
			// An unchanged state sends nothing; only a flip in either direction writes the time.
			if (before == mIsDaylightTime) {
				return;
			}

			timeAdjustmentServer.sendTimeData((byte) 0);
		}
    	
    }
    
    class TimeZoneBroadcastReceiver extends BroadcastReceiver{

    	/**
    	 * The baseline zone is captured when the receiver is created and may be null.
    	 */
    	private TimeZone mTimeZone 
    		= TimeCorrectInfo.getDeviceTimeZone();

    	final TimeAdjustmentServer timeAdjustmentServer;

		public TimeZoneBroadcastReceiver(TimeAdjustmentServer timeAdjustmentServer) {
			this.timeAdjustmentServer = timeAdjustmentServer;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			TimeZone before = mTimeZone;
			TimeZone after = TimeCorrectInfo.getDeviceTimeZone();
			mTimeZone = after;
			
			// The stored zone is updated before this check, so a null baseline becomes usable on
			// the next broadcast without sending anything now.
			if(before == null || after == null){
				return;
			}
			
			String tzBefore = before.getID();
			String tzAfter = after.getID();
			
			Log.d(Log.Tag.OTHER, "update TimeZone. before=" + tzBefore + ", after=" + tzAfter);
			
			// Zones are compared by ID, so a new TimeZone object with the same ID counts as no
			// change.
			if (tzBefore.equals(tzAfter)) {
				return;
			}

			timeAdjustmentServer.sendTimeData((byte) 0);
		}
    	
    }
}
