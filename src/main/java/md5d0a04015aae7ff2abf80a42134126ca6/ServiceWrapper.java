/*
 * Routes callbacks from the Bluetooth, location settings and GATT service listeners into a Mono
 * managed peer. The class implements four listener interfaces, and each public callback passes its
 * arguments unchanged to a private native method. The static block binds those natives to managed
 * handlers by name and signature before any instance exists, and the constructor attaches the
 * managed object. The refList field and its two methods let the runtime pin Java objects to this
 * peer and release them.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class ServiceWrapper
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener,
		com.dradania.casiolib.location.LocationSettings.IOnStateChangeListener,
		com.dradania.casiolib.ble.common.IOnExtraBleEventListener,
		com.dradania.casiolib.ble.client.GattClientService.IServiceLifecycleCallbacks
{
	/**
	 * Each newline-terminated entry has four colon-separated parts: the native method name, the
	 * JNI signature, the managed handler getter name, and the managed invoker type for the
	 * interface that declares the method. For example,
	 * (Landroid/bluetooth/BluetoothDevice;Ljava/util/Calendar;IZ)V describes a BluetoothDevice, a
	 * Calendar, an int and a boolean, returning void, which matches n_onFixedKindsOfConnection.
	 * The trailing empty string ends the list.
	 */
	public static final String __md_methods;
	static {
		// Registers the native method bindings with the Mono runtime.
		__md_methods = 
			"n_onBluetoothStateChange:(I)V:GetOnBluetoothStateChange_IHandler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onChangedAdvertiseState:(Lcom/dradania/casiolib/application/WatchInfo;)V:GetOnChangedAdvertiseState_Lcom_dradania_casiolib_application_WatchInfo_Handler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onConnectionStateChange:(Lcom/dradania/casiolib/ble/common/IOnConnectionStateChangeListener$ConnectionStateChangeArgs;)V:GetOnConnectionStateChange_Lcom_dradania_casiolib_ble_common_IOnConnectionStateChangeListener_ConnectionStateChangeArgs_Handler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onSettingsStateChange:(Z)V:GetOnSettingsStateChange_ZHandler:Com.Casio.Casiolib.Location.LocationSettings/IOnStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onAppTimeZoneChanged:(Lcom/dradania/casiolib/ble/common/IOnExtraBleEventListener$ChangeTimeZoneType;Lcom/dradania/casiolib/airdata/dstinfo/CityInfo;)V:GetOnAppTimeZoneChanged_Lcom_dradania_casiolib_ble_common_IOnExtraBleEventListener_ChangeTimeZoneType_Lcom_dradania_casiolib_airdata_dstinfo_CityInfo_Handler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onFixedKindsOfConnection:(Landroid/bluetooth/BluetoothDevice;Ljava/util/Calendar;IZ)V:GetOnFixedKindsOfConnection_Landroid_bluetooth_BluetoothDevice_Ljava_util_Calendar_IZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onGtsUpdated:(Z)V:GetOnGtsUpdated_ZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onUpdateTimeConnectionLogHistory:(Landroid/bluetooth/BluetoothDevice;Ljava/util/List;IZ)V:GetOnUpdateTimeConnectionLogHistory_Landroid_bluetooth_BluetoothDevice_Ljava_util_List_IZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onServiceDestroy:(Landroid/app/Service;)V:GetOnServiceDestroy_Landroid_app_Service_Handler:Com.Casio.Casiolib.Ble.Client.GattClientService/IServiceLifecycleCallbacksInvoker, BindingLibrary.Droid\n" +
			"";
		// Registration pairs this Java class with the named managed type. Class initialization
		// runs it before the constructor or any callback, so each n_ method is bound before its
		// first use.
		mono.android.Runtime.register ("CASIO_Lib.Droid.ServiceWrapper, CASIO_Lib.Droid", ServiceWrapper.class, __md_methods);
	}
	public ServiceWrapper ()
	{
		super ();
		if (ServiceWrapper.class == ServiceWrapper.class) {
			// Activate creates the managed peer of the named type for this instance. The empty
			// signature selects its parameterless constructor, and the empty argument array
			// matches it.
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.ServiceWrapper, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	private native void n_onAppTimeZoneChanged (com.dradania.casiolib.ble.common.IOnExtraBleEventListener.ChangeTimeZoneType type, com.dradania.casiolib.airdata.dstinfo.CityInfo cityInfo);
	/**
	 * Every public callback in this class follows the same pattern: there are no checks or
	 * conversions, arguments including nulls go straight to the native method, and the managed
	 * handler decides what happens.
	 */
	public void onAppTimeZoneChanged (com.dradania.casiolib.ble.common.IOnExtraBleEventListener.ChangeTimeZoneType type, com.dradania.casiolib.airdata.dstinfo.CityInfo cityInfo)
	{
		n_onAppTimeZoneChanged (type, cityInfo);
	}
	private native void n_onBluetoothStateChange (int state);
	public void onBluetoothStateChange (int state)
	{
		n_onBluetoothStateChange (state);
	}
	private native void n_onChangedAdvertiseState (com.dradania.casiolib.application.WatchInfo watchInfo);
	public void onChangedAdvertiseState (com.dradania.casiolib.application.WatchInfo watchInfo)
	{
		n_onChangedAdvertiseState (watchInfo);
	}
	private native void n_onConnectionStateChange (com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs args);
	public void onConnectionStateChange (com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs args)
	{
		n_onConnectionStateChange (args);
	}
	private native void n_onFixedKindsOfConnection (android.bluetooth.BluetoothDevice device, java.util.Calendar calendar, int value, boolean flag);
	public void onFixedKindsOfConnection (android.bluetooth.BluetoothDevice device, java.util.Calendar calendar, int value, boolean flag)
	{
		n_onFixedKindsOfConnection (device, calendar, value, flag);
	}
	private native void n_onGtsUpdated (boolean flag);
	public void onGtsUpdated (boolean flag)
	{
		n_onGtsUpdated (flag);
	}
	private native void n_onServiceDestroy (android.app.Service service);
	public void onServiceDestroy (android.app.Service service)
	{
		n_onServiceDestroy (service);
	}
	private native void n_onSettingsStateChange (boolean state);
	public void onSettingsStateChange (boolean state)
	{
		n_onSettingsStateChange (state);
	}
	private native void n_onUpdateTimeConnectionLogHistory (android.bluetooth.BluetoothDevice device, java.util.List list, int value, boolean flag);
	/**
	 * The List is a raw type, so the peer receives whatever element types the caller put in it.
	 */
	public void onUpdateTimeConnectionLogHistory (android.bluetooth.BluetoothDevice device, java.util.List list, int value, boolean flag)
	{
		n_onUpdateTimeConnectionLogHistory (device, list, value, flag);
	}
	/**
	 * Strong references held on behalf of the runtime; this stays null until the first
	 * monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	/**
	 * Empties the list but keeps it allocated; a call before any add does nothing because refList
	 * is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
