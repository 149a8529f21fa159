/*
 * Receives air-data update events from the GATT client service base class and forwards them to a
 * Mono managed peer. Each of the four overridden callbacks passes its BluetoothDevice, its
 * AirData.Type and any extra values straight to a native method bound in the static block. Either
 * constructor activates the managed peer, and the one taking a ServiceWrapper also hands that
 * wrapper to it.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class ServiceWrapper_AirDataUserInterface
	extends com.dradania.casiolib.ble.client.GattClientService.AirDataUserInterfaceBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Registers the native method bindings with the Mono runtime.
		__md_methods = 
			"n_onAirDataUpdateAsked:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;)V:GetOnAirDataUpdateAsked_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_Handler\n" +
			"n_onAirDataCannotUpdated:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;I)V:GetOnAirDataCannotUpdated_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_IHandler\n" +
			"n_onAirDataProgressUpdated:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;IZ)V:GetOnAirDataProgressUpdated_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_IZHandler\n" +
			"n_onAirDataUpdateCompleted:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/airdata/AirData$Type;Z)V:GetOnAirDataUpdateCompleted_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_airdata_AirData_Type_ZHandler\n" +
			"";
		// The plus sign is the .NET separator for a nested type, so the managed class is
		// AirDataUserInterface inside ServiceWrapper, while the Java name uses an underscore
		// instead.
		mono.android.Runtime.register ("CASIO_Lib.Droid.ServiceWrapper+AirDataUserInterface, CASIO_Lib.Droid", ServiceWrapper_AirDataUserInterface.class, __md_methods);
	}
	public ServiceWrapper_AirDataUserInterface ()
	{
		super ();
		if (ServiceWrapper_AirDataUserInterface.class == ServiceWrapper_AirDataUserInterface.class) {
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.ServiceWrapper+AirDataUserInterface, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	public ServiceWrapper_AirDataUserInterface (md5d0a04015aae7ff2abf80a42134126ca6.ServiceWrapper wrapper)
	{
		super ();
		if (ServiceWrapper_AirDataUserInterface.class == ServiceWrapper_AirDataUserInterface.class) {
			// The second argument names the managed ServiceWrapper type as the constructor
			// signature, so the managed constructor taking one wrapper is chosen and receives the
			// Java wrapper passed in.
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.ServiceWrapper+AirDataUserInterface, CASIO_Lib.Droid", "CASIO_Lib.Droid.ServiceWrapper, CASIO_Lib.Droid", this, new java.lang.Object[] { wrapper });
		}
	}
	private native void n_onAirDataCannotUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, int code);
	public void onAirDataCannotUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, int code)
	{
		n_onAirDataCannotUpdated (device, type, code);
	}
	private native void n_onAirDataProgressUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, int progress, boolean flag);
	public void onAirDataProgressUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, int progress, boolean flag)
	{
		n_onAirDataProgressUpdated (device, type, progress, flag);
	}
	private native void n_onAirDataUpdateAsked (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type);
	public void onAirDataUpdateAsked (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type)
	{
		n_onAirDataUpdateAsked (device, type);
	}
	private native void n_onAirDataUpdateCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, boolean flag);
	public void onAirDataUpdateCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.airdata.AirData.Type type, boolean flag)
	{
		n_onAirDataUpdateCompleted (device, type, flag);
	}
	/**
	 * Created on the first add, this list keeps runtime-added objects reachable from this
	 * listener.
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
