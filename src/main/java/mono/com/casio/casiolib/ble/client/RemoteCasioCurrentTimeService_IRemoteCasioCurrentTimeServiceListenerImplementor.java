/*
 * Relays two current-time write notifications from Java to a managed listener. The static block
 * registers both native methods against their managed handlers. The constructor activates the
 * managed peer. Each public callback only forwards its primitive arguments to the matching native
 * method. refList holds objects the runtime asks this instance to keep reachable.
 */
package mono.com.casio.casiolib.ble.client;

public class RemoteCasioCurrentTimeService_IRemoteCasioCurrentTimeServiceListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteCasioCurrentTimeService.IRemoteCasioCurrentTimeServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// onWriteCurrentTime is "(IZ)V", taking an int and a boolean. onWriteLocalTimeInformation
		// is "(I)V", taking only an int. The '\n' after each line separates the entries.
		__md_methods = 
			"n_onWriteCurrentTime:(IZ)V:GetOnWriteCurrentTime_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioCurrentTimeService/IRemoteCasioCurrentTimeServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteLocalTimeInformation:(I)V:GetOnWriteLocalTimeInformation_IHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioCurrentTimeService/IRemoteCasioCurrentTimeServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteCasioCurrentTimeService+IRemoteCasioCurrentTimeServiceListenerImplementor, BindingLibrary.Droid", RemoteCasioCurrentTimeService_IRemoteCasioCurrentTimeServiceListenerImplementor.class, __md_methods);
	}


	public RemoteCasioCurrentTimeService_IRemoteCasioCurrentTimeServiceListenerImplementor ()
	{
		super ();
		// The comparison is between identical class literals, so it is always true and activation
		// happens on every construction.
		if (RemoteCasioCurrentTimeService_IRemoteCasioCurrentTimeServiceListenerImplementor.class == RemoteCasioCurrentTimeService_IRemoteCasioCurrentTimeServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteCasioCurrentTimeService+IRemoteCasioCurrentTimeServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onWriteCurrentTime (int p0, boolean p1)
	{
		n_onWriteCurrentTime (p0, p1);
	}

	private native void n_onWriteCurrentTime (int p0, boolean p1);


	/**
	 * The int is forwarded as received, and no range check is made here.
	 */
	public void onWriteLocalTimeInformation (int p0)
	{
		n_onWriteLocalTimeInformation (p0);
	}

	private native void n_onWriteLocalTimeInformation (int p0);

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
