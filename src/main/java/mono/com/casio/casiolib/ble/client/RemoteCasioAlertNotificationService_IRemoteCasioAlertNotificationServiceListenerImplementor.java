/*
 * Passes the outcome of a CCC write on an alert-notification control point to a managed listener.
 * Registration at class load binds n_onWriteAlertNotificationControlPointCcc to its managed
 * handler. The constructor creates the managed peer, and the public callback forwards its int and
 * boolean unchanged. refList lets the runtime keep Java objects reachable through this instance.
 */
package mono.com.casio.casiolib.ble.client;

public class RemoteCasioAlertNotificationService_IRemoteCasioAlertNotificationServiceListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteCasioAlertNotificationService.IRemoteCasioAlertNotificationServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// "(IZ)V" is the JNI signature for an int followed by a boolean with a void return. It
		// must stay in step with the parameter list of the Java native method.
		__md_methods = 
			"n_onWriteAlertNotificationControlPointCcc:(IZ)V:GetOnWriteAlertNotificationControlPointCcc_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioAlertNotificationService/IRemoteCasioAlertNotificationServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteCasioAlertNotificationService+IRemoteCasioAlertNotificationServiceListenerImplementor, BindingLibrary.Droid", RemoteCasioAlertNotificationService_IRemoteCasioAlertNotificationServiceListenerImplementor.class, __md_methods);
	}


	public RemoteCasioAlertNotificationService_IRemoteCasioAlertNotificationServiceListenerImplementor ()
	{
		super ();
		if (RemoteCasioAlertNotificationService_IRemoteCasioAlertNotificationServiceListenerImplementor.class == RemoteCasioAlertNotificationService_IRemoteCasioAlertNotificationServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteCasioAlertNotificationService+IRemoteCasioAlertNotificationServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onWriteAlertNotificationControlPointCcc (int p0, boolean p1)
	{
		n_onWriteAlertNotificationControlPointCcc (p0, p1);
	}

	private native void n_onWriteAlertNotificationControlPointCcc (int p0, boolean p1);

	private java.util.ArrayList refList;
	/**
	 * The null check makes the list lazy, so an instance that never receives a reference allocates
	 * nothing.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * When no reference was ever added, refList is still null and this call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
