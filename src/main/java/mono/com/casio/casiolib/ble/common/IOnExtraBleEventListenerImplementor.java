/*
 * Passes four IOnExtraBleEventListener callbacks from Java to a managed peer through the
 * mono.android runtime. The static block registers this class and its method table when the class
 * is loaded. After that, the constructor activates the managed instance. Each public callback
 * passes all of its arguments, in order, to a private native method that the table binds to a
 * managed handler. The IGCUserPeer methods at the end keep Java objects alive on behalf of that
 * peer.
 */
package mono.com.casio.casiolib.ble.common;

import com.dradania.casiolib.ble.common.IOnExtraBleEventListener;

public class IOnExtraBleEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
IOnExtraBleEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each JNI signature must match its native method exactly. For example,
		// (Landroid/bluetooth/BluetoothDevice;Ljava/util/Calendar;IZ)V reads as BluetoothDevice,
		// Calendar, int and boolean, returning void, which is the parameter list of
		// n_onFixedKindsOfConnection. Reordering those parameters without editing the table breaks
		// the binding.
		__md_methods = 
			"n_onAppTimeZoneChanged:(Lcom/dradania/casiolib/ble/common/IOnExtraBleEventListener$ChangeTimeZoneType;Lcom/dradania/casiolib/airdata/dstinfo/CityInfo;)V:GetOnAppTimeZoneChanged_Lcom_dradania_casiolib_ble_common_IOnExtraBleEventListener_ChangeTimeZoneType_Lcom_dradania_casiolib_airdata_dstinfo_CityInfo_Handler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onFixedKindsOfConnection:(Landroid/bluetooth/BluetoothDevice;Ljava/util/Calendar;IZ)V:GetOnFixedKindsOfConnection_Landroid_bluetooth_BluetoothDevice_Ljava_util_Calendar_IZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onGtsUpdated:(Z)V:GetOnGtsUpdated_ZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"n_onUpdateTimeConnectionLogHistory:(Landroid/bluetooth/BluetoothDevice;Ljava/util/List;IZ)V:GetOnUpdateTimeConnectionLogHistory_Landroid_bluetooth_BluetoothDevice_Ljava_util_List_IZHandler:Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerImplementor, BindingLibrary.Droid", IOnExtraBleEventListenerImplementor.class, __md_methods);
	}


	public IOnExtraBleEventListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test and is not activated here. For an
		// instance of this class, the empty signature and argument array request a no-argument
		// managed constructor.
		if (getClass () == IOnExtraBleEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Common.IOnExtraBleEventListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onAppTimeZoneChanged (com.dradania.casiolib.ble.common.IOnExtraBleEventListener.ChangeTimeZoneType p0, com.dradania.casiolib.airdata.dstinfo.CityInfo p1)
	{
		n_onAppTimeZoneChanged (p0, p1);
	}

	private native void n_onAppTimeZoneChanged (com.dradania.casiolib.ble.common.IOnExtraBleEventListener.ChangeTimeZoneType p0, com.dradania.casiolib.airdata.dstinfo.CityInfo p1);


	public void onFixedKindsOfConnection (android.bluetooth.BluetoothDevice p0, java.util.Calendar p1, int p2, boolean p3)
	{
		n_onFixedKindsOfConnection (p0, p1, p2, p3);
	}

	private native void n_onFixedKindsOfConnection (android.bluetooth.BluetoothDevice p0, java.util.Calendar p1, int p2, boolean p3);


	public void onGtsUpdated (boolean p0)
	{
		n_onGtsUpdated (p0);
	}

	private native void n_onGtsUpdated (boolean p0);


	/**
	 * The list is a raw java.util.List, so its element types are not checked here. It is handed
	 * over exactly as received, alongside the device, the int and the flag.
	 */
	public void onUpdateTimeConnectionLogHistory (android.bluetooth.BluetoothDevice p0, java.util.List p1, int p2, boolean p3)
	{
		n_onUpdateTimeConnectionLogHistory (p0, p1, p2, p3);
	}

	private native void n_onUpdateTimeConnectionLogHistory (android.bluetooth.BluetoothDevice p0, java.util.List p1, int p2, boolean p3);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add, so an instance that never receives a reference never
	 * allocates one.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Calling this before any add finds refList null and does nothing. After a clear, the empty
	 * list is kept and reused by the next add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
