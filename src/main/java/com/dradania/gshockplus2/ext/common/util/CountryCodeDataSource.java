/*
 * Serializes country-code lookups against one observer. Asynchronous requests wait in
 * mListenerList, and only the head entry is sent to the observer. The observer answers through
 * setCountryCode on this object, which notifies the matching waiters and then sends the next
 * queued request. Requests without coordinates that wait together share one reply, and that reply
 * is cached in mBeforeCountry for getAndRefreshCountryCodeInternal. Synchronous lookups bypass the
 * queue and block on a worker thread instead. Until setObserver supplies an observer, every
 * instance path answers "99", while the static methods only forward to WatchIFReceptorInternal.
 */
package com.dradania.gshockplus2.ext.common.util;

import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptorInternal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CountryCodeDataSource implements EXTCountryCodeListener
{
	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	// 変数定義(プライベート)
	// ----------------------
	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■

	//Watch interface
	private EXTRequestCountryCodeObserver mEXTRequestCountryCodeObserver = null;

	//地域情報
	private String mBeforeCountry = null;

	/**
	 * Pending requests in arrival order, where the head entry is the one currently sent to the
	 * observer; the list's own monitor guards every read and write of it, and also the cache
	 * update in setCountryCode.
	 */
	private final List<CountryCodeDataLocation> mListenerList = new ArrayList<CountryCodeDataLocation>();
	// ------------------------------------
	// ▲変数定義(プライベート)
	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■

	public static String getAndRefreshCountryCode( boolean isSleep ) {
		return WatchIFReceptorInternal.getAndRefreshCountryCode( isSleep );
	}
	public static void getCountryCode( double latitude, double longitude, final EXTCountryCodeListener listener ) {
		WatchIFReceptorInternal.getCountryCode( latitude, longitude, listener);
	}
	public static void getCountryCode( final EXTCountryCodeListener listener ) {
		WatchIFReceptorInternal.getCountryCode( listener );
	}
	public static String getCountryCodeSync() {
		return WatchIFReceptorInternal.getCountryCodeSync();
	}
	public static String getCountryCodeSync(double latitude, double longitude) {
		return WatchIFReceptorInternal.getCountryCodeSync(latitude, longitude);
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	// 全般 (プライベート/パブリック)
	// ---------------------
	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	/**
	 * 国コードの取得（前回取得値を返し、非同期で更新を開始）
	 */
	public String getAndRefreshCountryCodeInternal( boolean isSleep ) {
		//一応現在の状況をアップデートする為、点火だけしておく
		getCountryCodeInternal(new EXTCountryCodeListener() {
			@Override
			public void setCountryCode(String countryCode) {
			}
		});
		// Read right after firing the refresh, so it still holds the earlier location-free reply
		// (or null before any) unless the observer has already answered through setCountryCode.
		String ret = mBeforeCountry;
		if( isSleep == true ){
			//取得済みの国コードが無い場合は"CN"を返す
			if( mBeforeCountry == null || "99".equals(mBeforeCountry)) {
				// With isSleep true, a missing or "99" cache yields "CN"; with isSleep false the
				// raw cache is returned, which may be null or "99".
				ret = "CN";
			}
		}
		return ret;
	}

	/**
	 * 国コードの取得（非同期）
	 */
	public void getCountryCodeInternal( double latitude, double longitude, final EXTCountryCodeListener listener ){
		boolean isStart=false;
		CountryCodeDataLocation loc = new CountryCodeDataLocation( listener, latitude, longitude );
		if( null == mEXTRequestCountryCodeObserver ){
			// Without an observer the listener is answered at once with "99" and nothing is
			// queued.
			listener.setCountryCode( "99" );
			return;
		} else {
			synchronized ( mListenerList ){
				// A non-empty queue means a request is already in flight, so this one only waits;
				// setCountryCode sends it once it reaches the head.
				if( mListenerList.size() > 0 ){
					// An equal entry (same listener and same coordinates) is not added again, so
					// one listener asking twice for one point is called once.
					if( !mListenerList.contains(loc) ){
						//処理中の要求があるので追加するだけ
						mListenerList.add(loc);
					}
					return;
				}
				else
				{
					//処理中の要求が無いので追加して要求を開始する
					mListenerList.add(loc);
					isStart = true;
				}
			}
		}
		// The observer is called after leaving the synchronized block, so the list lock is not
		// held while the observer runs.
		if( isStart ){
			_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCode:latitude:" + latitude + "/longitude:" + longitude );
			mEXTRequestCountryCodeObserver.getCountryCode( latitude, longitude, this);
		}
	}

	/**
	 * 国コードの取得（非同期）
	 */
	public void getCountryCodeInternal( final EXTCountryCodeListener listener ){
		boolean isStart=false;
		if( null == mEXTRequestCountryCodeObserver ){
					listener.setCountryCode( "99" );
		} else {
			CountryCodeDataLocation loc = new CountryCodeDataLocation( listener );
			synchronized( mListenerList ){
				// For location-free entries equality ignores coordinates, so a listener already
				// waiting without a location is not queued twice.
				if( mListenerList.contains( loc )){
					return;
				}
				// Starts a fetch only when no other request is queued. Queued
				// location-free requests share one reply.
				boolean isDoNotExistsLocation = true;
				//Location無しの要求が既に待機中か確認する
				for( Object  item : mListenerList ){
					if( !((CountryCodeDataLocation) item).locationEnable ){
						isDoNotExistsLocation = false;
						break;
					}
				}
				mListenerList.add(loc);
				// Starts only when the new entry is the sole one; otherwise an earlier request is
				// in flight, and setCountryCode either answers this entry together with other
				// location-free waiters or sends it later. Example: with queue [B at a location],
				// adding A makes the size 2, so nothing starts.
				if( isDoNotExistsLocation && mListenerList.size() == 1 )
				{
					//他の要求が無ければここで要求を開始する
					isStart = true;
				}
			}
		}
		if( isStart ){
			_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCode:" );
			mEXTRequestCountryCodeObserver.getCountryCode( this);
		}
	}
	/**
	 * 国コードの取得（同期）
	 */
	public String getCountryCodeSyncInternal() {
		if( null == mEXTRequestCountryCodeObserver ){
			return "99";
		} else {
			_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCodeSync:" );
			// Each call creates its own pool and blocks the caller on ret.get() until the
			// observer-backed task returns.
			ExecutorService executor = Executors.newCachedThreadPool();
			Callable<String> task = new CallbleGetCountryCodeSync( mEXTRequestCountryCodeObserver );
			Future<String> ret =executor.submit( task );
			// Stays "99" when the wait is interrupted or the task throws; both failures are only
			// printed.
			String countryCode = "99";
			try {
				countryCode = ret.get();
				_Log.d( "###CountryCodeDataSource:getCountryCodeSyncInternal:" + countryCode + "から終了を受付" );
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			// The pool serves this single task and is shut down after it completes or fails.
			executor.shutdown();
			_Log.d( "###CountryCodeDataSource:getCountryCodeSyncInternal:メイン終了" + countryCode );
			return countryCode;
		}
	}

	/**
	 * 国コードの取得（同期）
	 *
	 * @param latitude 緯度
	 * @param longitude 経度
	 * @return 国コード
	 */
	public String getCountryCodeSyncInternal( double latitude, double longitude ) {
		if( null == mEXTRequestCountryCodeObserver ){
			return "99";
		} else {
			_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCodeSync:latitude:" + latitude + "/longitude:" + longitude );
			ExecutorService executor = Executors.newCachedThreadPool();
			// Same flow as the overload above, but the task carries the coordinates.
			Callable<String> task = new CallbleGetCountryCodeSync( mEXTRequestCountryCodeObserver, latitude, longitude );
			Future<String> ret =executor.submit( task );
			String countryCode = "99";
			try {
				countryCode = ret.get();
				_Log.d( "###CountryCodeDataSource:getCountryCodeSyncInternal:" + countryCode + "から終了を受付" );
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			executor.shutdown();
			_Log.d( "###CountryCodeDataSource:getCountryCodeSyncInternal:" + countryCode + "(latitude:" + latitude + "/longitude:" + longitude + ")" );
			return countryCode;
		}
	}

	/**
	 * Observer callback for the head request. Under the lock, a location-free head caches the code
	 * and releases every location-free waiter at once, while a located head releases only itself.
	 * Example: queue [A without location, B at (35.0, 139.0), C without location] and reply "JP":
	 * A and C receive "JP", mBeforeCountry becomes "JP", and B is sent next with its coordinates.
	 */
	@Override
	public void setCountryCode(String countryCode) {
		_Log.d( "###CountryCodeDataSource:setCountryCode: " + countryCode );
		List<CountryCodeDataLocation> disconnectLocationList = new ArrayList<CountryCodeDataLocation>();
		CountryCodeDataLocation nextLoc = null;
		synchronized( mListenerList ){
			if( mListenerList.size() > 0 )
			{
				CountryCodeDataLocation loc = mListenerList.get(0);
				if( !loc.locationEnable )
				{
					//Location無しの要求はまとめて通知する
					mBeforeCountry = countryCode;
					for( CountryCodeDataLocation item : mListenerList )
					{
						if( !item.locationEnable ) {
							disconnectLocationList.add(item);
						}
					}
				}
				else {
					//まずLOCATIONのある所のみ単一処理
					disconnectLocationList.add(loc);
				}
			}
			// removeAll matches by equals, so it also removes any other entry equal to a collected
			// one.
			mListenerList.removeAll(disconnectLocationList);
			if( mListenerList.size() > 0 )
			{
				nextLoc = mListenerList.get(0);
			}
		}
		// Listeners run outside the lock, so they can queue new requests through
		// getCountryCodeInternal without this thread holding it.
		for( CountryCodeDataLocation item : disconnectLocationList )
			item.listener.setCountryCode( countryCode );
		//残っている要求があれば次の取得を開始する
		if( nextLoc != null ){
			if( null != mEXTRequestCountryCodeObserver ){
				// The kind of the new head decides whether the next request is sent with or
				// without coordinates.
				if( !nextLoc.locationEnable ){
					_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCode:" );
					mEXTRequestCountryCodeObserver.getCountryCode( this);
					return;
				}
				_Log.d( "###mEXTRequestCountryCodeObserver.getCountryCode:latitude:" + nextLoc.latitude + "/longitude:" + nextLoc.longitude );
				mEXTRequestCountryCodeObserver.getCountryCode(nextLoc.latitude, nextLoc.longitude, this);
			}
		}

	}

	/**
	 * Passing null makes later requests answer "99" at once.
	 */
	public void setObserver( EXTRequestCountryCodeObserver observer ){
		mEXTRequestCountryCodeObserver = observer;
	}
	// --------------------------
	// ▲全般 (プライベート/パブリック)
	// ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■


	static class CountryCodeDataLocation{
		/**
		 * One queued request; latitude and longitude matter only when locationEnable is true and
		 * stay 0 otherwise.
		 */
		EXTCountryCodeListener listener = null;
		double latitude = 0;
		double longitude = 0;
		boolean locationEnable = false;
		CountryCodeDataLocation( EXTCountryCodeListener listener, double latitude, double longitude){
			this.listener = listener;
			locationEnable = true;
			this.latitude = latitude;
			this.longitude = longitude;
		}
		CountryCodeDataLocation( EXTCountryCodeListener listener ){
			this.listener = listener;
			locationEnable = false;
			this.latitude = 0;
			this.longitude = 0;
		}
		/**
		 * Drives duplicate checks and removeAll: same listener by its equals, same locationEnable,
		 * and same coordinates only when located. listener must be non-null or this throws.
		 * Doubles are compared with ==, so 0.0 matches -0.0 and NaN never matches.
		 */
		public boolean equals( Object target ){
			if( target instanceof CountryCodeDataLocation ){
				CountryCodeDataLocation instance = (CountryCodeDataLocation) target;
				if( (listener).equals(instance.listener)
						&& locationEnable == instance.locationEnable)
				{
					if( locationEnable == false ||
							(latitude == instance.latitude
									&& longitude == instance.longitude ))
					{
						return true;
					}
				}
			}
			return false;
		}
	}
}
