/*
 * Delivers ringer control point changes and CCC write results from Java to a managed listener. The
 * static block binds both native methods to managed handlers. The constructor activates the paired
 * managed object. The public callbacks forward a byte, or an int and a boolean, unchanged. refList
 * keeps objects the runtime adds reachable from this instance.
 */
package mono.com.casio.casiolib.ble.client;

public class RemoteCasioPhoneAlertStatusService_IRemoteCasioPhoneAlertStatusServiceListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// "(B)V" declares a single byte parameter with a void return. "(IZ)V" declares an int and
		// a boolean.
		__md_methods = 
			"n_onChangedRingerControlPoint:(B)V:GetOnChangedRingerControlPoint_BHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioPhoneAlertStatusService/IRemoteCasioPhoneAlertStatusServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteRingerControlPointCcc:(IZ)V:GetOnWriteRingerControlPointCcc_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioPhoneAlertStatusService/IRemoteCasioPhoneAlertStatusServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteCasioPhoneAlertStatusService+IRemoteCasioPhoneAlertStatusServiceListenerImplementor, BindingLibrary.Droid", RemoteCasioPhoneAlertStatusService_IRemoteCasioPhoneAlertStatusServiceListenerImplementor.class, __md_methods);
	}


	public RemoteCasioPhoneAlertStatusService_IRemoteCasioPhoneAlertStatusServiceListenerImplementor ()
	{
		super ();
		if (RemoteCasioPhoneAlertStatusService_IRemoteCasioPhoneAlertStatusServiceListenerImplementor.class == RemoteCasioPhoneAlertStatusService_IRemoteCasioPhoneAlertStatusServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteCasioPhoneAlertStatusService+IRemoteCasioPhoneAlertStatusServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * A Java byte is signed, so a raw value of 0x80 or more arrives as negative; for example, 0xFF
	 * reads as -1. No masking is applied here.
	 */
	public void onChangedRingerControlPoint (byte p0)
	{
		n_onChangedRingerControlPoint (p0);
	}

	private native void n_onChangedRingerControlPoint (byte p0);


	public void onWriteRingerControlPointCcc (int p0, boolean p1)
	{
		n_onWriteRingerControlPointCcc (p0, p1);
	}

	private native void n_onWriteRingerControlPointCcc (int p0, boolean p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Only empties an existing list; an instance that never received a reference keeps refList
	 * null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
