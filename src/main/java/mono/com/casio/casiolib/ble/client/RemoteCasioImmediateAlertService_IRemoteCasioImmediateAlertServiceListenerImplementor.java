/*
 * Forwards immediate-alert events to a managed listener. One event carries an alert level and one
 * carries the result of a CCC write. Class initialization registers both native methods, the
 * constructor creates the managed peer, and each public callback hands its arguments to its native
 * method unchanged. refList keeps objects the runtime adds reachable until
 * monodroidClearReferences empties it.
 */
package mono.com.casio.casiolib.ble.client;

public class RemoteCasioImmediateAlertService_IRemoteCasioImmediateAlertServiceListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The first parameter is the nested type AlertLevel, written with '$' in the JNI signature
		// and with underscores in the handler name. Renaming or moving that type would need both
		// spellings updated.
		__md_methods = 
			"n_onChangedAlertLevel:(Lcom/dradania/casiolib/ble/common/BleConstants$AlertLevel;)V:GetOnChangedAlertLevel_Lcom_dradania_casiolib_ble_common_BleConstants_AlertLevel_Handler:Com.Casio.Casiolib.Ble.Client.RemoteCasioImmediateAlertService/IRemoteCasioImmediateAlertServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteAlertLevelCcc:(IZ)V:GetOnWriteAlertLevelCcc_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioImmediateAlertService/IRemoteCasioImmediateAlertServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteCasioImmediateAlertService+IRemoteCasioImmediateAlertServiceListenerImplementor, BindingLibrary.Droid", RemoteCasioImmediateAlertService_IRemoteCasioImmediateAlertServiceListenerImplementor.class, __md_methods);
	}


	public RemoteCasioImmediateAlertService_IRemoteCasioImmediateAlertServiceListenerImplementor ()
	{
		super ();
		if (RemoteCasioImmediateAlertService_IRemoteCasioImmediateAlertServiceListenerImplementor.class == RemoteCasioImmediateAlertService_IRemoteCasioImmediateAlertServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteCasioImmediateAlertService+IRemoteCasioImmediateAlertServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The object reference is passed as is, null included. Nothing on the Java side inspects the
	 * level.
	 */
	public void onChangedAlertLevel (com.dradania.casiolib.ble.common.BleConstants.AlertLevel p0)
	{
		n_onChangedAlertLevel (p0);
	}

	private native void n_onChangedAlertLevel (com.dradania.casiolib.ble.common.BleConstants.AlertLevel p0);


	/**
	 * As in the other CCC callbacks, the signature is an int followed by a boolean, mapped to
	 * "(IZ)V" in the descriptor.
	 */
	public void onWriteAlertLevelCcc (int p0, boolean p1)
	{
		n_onWriteAlertLevelCcc (p0, p1);
	}

	private native void n_onWriteAlertLevelCcc (int p0, boolean p1);

	/**
	 * The list is created on the first add. Duplicates are kept as separate entries, and clearing
	 * leaves an empty list rather than null.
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
