package md5d0a04015aae7ff2abf80a42134126ca6;

/**
 * Extends a Java base class and forwards four callbacks to a managed peer under the Mono runtime:
 * an update request, a failure carrying an int, progress carrying an int and a boolean, and
 * completion carrying a boolean. The static block binds the four native n_ methods when the class
 * loads. Either constructor then activates the managed peer, and each public callback passes its
 * device, type and extra values through unchanged. The reference list lets the runtime's collector
 * bridge keep Java objects alive for that peer.
 */
public class AndroidBLEManager_AirDataUserInterface
	extends com.dradania.casiolib.ble.client.GattClientService.AirDataUserInterfaceBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Unlike the interface listeners' entries, these stop after the handler getter with no
		// invoker type. Each signature must match its native declaration below exactly, or that
		// native method stays unbound.
		__md_methods = 
			"n_onAirDataUpdateAsked:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;)V:GetOnAirDataUpdateAsked_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_Handler\n" +
			"n_onAirDataCannotUpdated:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;I)V:GetOnAirDataCannotUpdated_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_IHandler\n" +
			"n_onAirDataProgressUpdated:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;IZ)V:GetOnAirDataProgressUpdated_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_IZHandler\n" +
			"n_onAirDataUpdateCompleted:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;Z)V:GetOnAirDataUpdateCompleted_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_ZHandler\n" +
			"";
		mono.android.Runtime.register ("CASIO_Lib.Droid.AndroidBLEManager+AirDataUserInterface, CASIO_Lib.Droid", AndroidBLEManager_AirDataUserInterface.class, __md_methods);
	}


	public AndroidBLEManager_AirDataUserInterface ()
	{
		super ();
		// The class literal is compared with itself, so this always holds and every construction
		// calls Activate. The empty signature string matches the empty argument array and picks
		// the managed constructor with no parameters.
		if (AndroidBLEManager_AirDataUserInterface.class == AndroidBLEManager_AirDataUserInterface.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidBLEManager+AirDataUserInterface, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Second constructor, for activation with the owning manager. The Java superclass still gets a
	 * no-argument super() call, and p0 goes only to the managed side.
	 */
	public AndroidBLEManager_AirDataUserInterface (md5d0a04015aae7ff2abf80a42134126ca6.AndroidBLEManager p0)
	{
		super ();
		// The signature string names the managed type of p0, so the runtime selects the managed
		// constructor that takes the manager and receives p0 in the argument array.
		if (AndroidBLEManager_AirDataUserInterface.class == AndroidBLEManager_AirDataUserInterface.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidBLEManager+AirDataUserInterface, CASIO_Lib.Droid", "CASIO_Lib.Droid.AndroidBLEManager, CASIO_Lib.Droid", this, new java.lang.Object[] { p0 });
	}


	public void onAirDataUpdateAsked (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1)
	{
		n_onAirDataUpdateAsked (p0, p1);
	}

	private native void n_onAirDataUpdateAsked (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1);


	/**
	 * The int p2 reaches managed code as given; no range check happens here.
	 */
	public void onAirDataCannotUpdated (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, int p2)
	{
		n_onAirDataCannotUpdated (p0, p1, p2);
	}

	private native void n_onAirDataCannotUpdated (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, int p2);


	/**
	 * Both the int and the boolean are passed on untouched, matching the signature (IZ) after the
	 * two object parameters.
	 */
	public void onAirDataProgressUpdated (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, int p2, boolean p3)
	{
		n_onAirDataProgressUpdated (p0, p1, p2, p3);
	}

	private native void n_onAirDataProgressUpdated (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, int p2, boolean p3);


	public void onAirDataUpdateCompleted (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, boolean p2)
	{
		n_onAirDataUpdateCompleted (p0, p1, p2);
	}

	private native void n_onAirDataUpdateCompleted (android.bluetooth.BluetoothDevice p0, com.dradania.casiolib.airdata.AirData.Type p1, boolean p2);

	/**
	 * Created only on the first monodroidAddReference call. monodroidClearReferences leaves a null
	 * list alone.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
