/*
 * Receives watch-data transfer and log events from the GATT client service base class and passes
 * each one to a Mono managed peer. The eight callbacks cover a transfer being asked for, its
 * progress, its completion, the no-data case and deletion, plus received log headers, log and
 * point-memory lists, and a mission log. Each forwards its arguments unchanged to a native method
 * bound in the static block. Construction activates the managed peer, optionally bound to an
 * owning ServiceWrapper, and refList lets the runtime keep objects alive for as long as this
 * listener lives.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class ServiceWrapper_WatchDataUserInterface
	extends com.dradania.casiolib.ble.client.GattClientService.WatchDataUserInterfaceBase
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Entries are name, JNI signature and handler, separated by colons.
	 * (Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;ZZI[B)V
	 * is a device, a type, two booleans, an int and a byte array returning void, which matches
	 * n_onWatchDataTransmitCompleted. (Landroid/bluetooth/BluetoothDevice;BLjava/util/Calendar;)V
	 * uses B for the byte between the device and the Calendar in n_onMissionLogReceived.
	 */
	public static final String __md_methods;
	static {
		// Registers the native method bindings with the Mono runtime.
		__md_methods = 
			"n_onWatchDataTransmitAsked:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;)V:GetOnWatchDataTransmitAsked_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_application_WatchDataManager_WatchDataType_Handler\n" +
			"n_onWatchDataTransmitProgressUpdated:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;IZ)V:GetOnWatchDataTransmitProgressUpdated_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_application_WatchDataManager_WatchDataType_IZHandler\n" +
			"n_onWatchDataTransmitCompleted:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;ZZI[B)V:GetOnWatchDataTransmitCompleted_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_application_WatchDataManager_WatchDataType_ZZIarrayBHandler\n" +
			"n_onWatchDataDeleteCompleted:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;ZI)V:GetOnWatchDataDeleteCompleted_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_application_WatchDataManager_WatchDataType_ZIHandler\n" +
			"n_onWatchDataTransmitNoData:(Landroid/bluetooth/BluetoothDevice;Lcom/dradania/casiolib/application/WatchDataManager$WatchDataType;)V:GetOnWatchDataTransmitNoData_Landroid_bluetooth_BluetoothDevice_Lcom_dradania_casiolib_application_WatchDataManager_WatchDataType_Handler\n" +
			"n_onLogHeaderDataReceived:(Landroid/bluetooth/BluetoothDevice;Ljava/util/List;)V:GetOnLogHeaderDataReceived_Landroid_bluetooth_BluetoothDevice_Ljava_util_List_Handler\n" +
			"n_onLogAndPointMemoryDataReceived:(Landroid/bluetooth/BluetoothDevice;Ljava/util/List;Ljava/util/List;)V:GetOnLogAndPointMemoryDataReceived_Landroid_bluetooth_BluetoothDevice_Ljava_util_List_Ljava_util_List_Handler\n" +
			"n_onMissionLogReceived:(Landroid/bluetooth/BluetoothDevice;BLjava/util/Calendar;)V:GetOnMissionLogReceived_Landroid_bluetooth_BluetoothDevice_BLjava_util_Calendar_Handler\n" +
			"";
		// Binding happens at class initialization, which comes before any constructor or callback,
		// so the natives are registered before the base class can invoke them on an instance.
		mono.android.Runtime.register ("CASIO_Lib.Droid.ServiceWrapper+WatchDataUserInterface, CASIO_Lib.Droid", ServiceWrapper_WatchDataUserInterface.class, __md_methods);
	}
	public ServiceWrapper_WatchDataUserInterface ()
	{
		super ();
		if (ServiceWrapper_WatchDataUserInterface.class == ServiceWrapper_WatchDataUserInterface.class) {
			// With an empty signature and no arguments, the managed peer is built with its
			// parameterless constructor.
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.ServiceWrapper+WatchDataUserInterface, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	public ServiceWrapper_WatchDataUserInterface (md5d0a04015aae7ff2abf80a42134126ca6.ServiceWrapper wrapper)
	{
		super ();
		if (ServiceWrapper_WatchDataUserInterface.class == ServiceWrapper_WatchDataUserInterface.class) {
			// Passing the wrapper with the managed ServiceWrapper type as the signature selects
			// the managed constructor that takes the owning wrapper.
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.ServiceWrapper+WatchDataUserInterface, CASIO_Lib.Droid", "CASIO_Lib.Droid.ServiceWrapper, CASIO_Lib.Droid", this, new java.lang.Object[] { wrapper });
		}
	}
	private native void n_onLogAndPointMemoryDataReceived (android.bluetooth.BluetoothDevice device, java.util.List logList, java.util.List pointMemoryList);
	/**
	 * Both lists are raw types; their element types are not checked here and are left to the
	 * managed handler.
	 */
	public void onLogAndPointMemoryDataReceived (android.bluetooth.BluetoothDevice device, java.util.List logList, java.util.List pointMemoryList)
	{
		n_onLogAndPointMemoryDataReceived (device, logList, pointMemoryList);
	}
	private native void n_onLogHeaderDataReceived (android.bluetooth.BluetoothDevice device, java.util.List headerList);
	public void onLogHeaderDataReceived (android.bluetooth.BluetoothDevice device, java.util.List headerList)
	{
		n_onLogHeaderDataReceived (device, headerList);
	}
	private native void n_onMissionLogReceived (android.bluetooth.BluetoothDevice device, byte value, java.util.Calendar calendar);
	public void onMissionLogReceived (android.bluetooth.BluetoothDevice device, byte value, java.util.Calendar calendar)
	{
		n_onMissionLogReceived (device, value, calendar);
	}
	private native void n_onWatchDataDeleteCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, boolean flag, int code);
	public void onWatchDataDeleteCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, boolean flag, int code)
	{
		n_onWatchDataDeleteCompleted (device, type, flag, code);
	}
	private native void n_onWatchDataTransmitAsked (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type);
	public void onWatchDataTransmitAsked (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type)
	{
		n_onWatchDataTransmitAsked (device, type);
	}
	private native void n_onWatchDataTransmitCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, boolean flag, boolean secondFlag, int code, byte[] data);
	/**
	 * The byte array and both flags go to the peer as received; a null or empty array is not
	 * checked here.
	 */
	public void onWatchDataTransmitCompleted (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, boolean flag, boolean secondFlag, int code, byte[] data)
	{
		n_onWatchDataTransmitCompleted (device, type, flag, secondFlag, code, data);
	}
	private native void n_onWatchDataTransmitNoData (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type);
	public void onWatchDataTransmitNoData (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type)
	{
		n_onWatchDataTransmitNoData (device, type);
	}
	private native void n_onWatchDataTransmitProgressUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, int progress, boolean flag);
	/**
	 * The progress int is forwarded unchecked, and no range is enforced on this side.
	 */
	public void onWatchDataTransmitProgressUpdated (android.bluetooth.BluetoothDevice device, com.dradania.casiolib.application.WatchDataManager.WatchDataType type, int progress, boolean flag)
	{
		n_onWatchDataTransmitProgressUpdated (device, type, progress, flag);
	}
	/**
	 * Strong references held for the runtime; this stays null until the first add.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	/**
	 * Clearing drops the held references but leaves the list allocated for later adds; before any
	 * add it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
