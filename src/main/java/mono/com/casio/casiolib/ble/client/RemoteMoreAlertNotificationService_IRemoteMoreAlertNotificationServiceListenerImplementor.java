/*
 * Connects the more-alert notification listener to managed code: its one callback takes an int and
 * hands it to a native method whose binding the static block registers with the Mono runtime when
 * the class loads. Creating an instance also activates the managed object through the type
 * manager, and the reference list holds objects the runtime asks this peer to keep alive.
 */
package mono.com.casio.casiolib.ble.client;


public class RemoteMoreAlertNotificationService_IRemoteMoreAlertNotificationServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteMoreAlertNotificationService.IRemoteMoreAlertNotificationServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature (I)V means one int argument and no result; the text after the last colon
		// names the managed invoker type and its assembly.
		__md_methods = 
			"n_onWriteMoreAlertForLong:(I)V:GetOnWriteMoreAlertForLong_IHandler:Com.Casio.Casiolib.Ble.Client.RemoteMoreAlertNotificationService/IRemoteMoreAlertNotificationServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteMoreAlertNotificationService+IRemoteMoreAlertNotificationServiceListenerImplementor, BindingLibrary.Droid", RemoteMoreAlertNotificationService_IRemoteMoreAlertNotificationServiceListenerImplementor.class, __md_methods);
	}
	
	
	public RemoteMoreAlertNotificationService_IRemoteMoreAlertNotificationServiceListenerImplementor ()
	{
		super ();
		if (RemoteMoreAlertNotificationService_IRemoteMoreAlertNotificationServiceListenerImplementor.class == RemoteMoreAlertNotificationService_IRemoteMoreAlertNotificationServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteMoreAlertNotificationService+IRemoteMoreAlertNotificationServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onWriteMoreAlertForLong (int p0)
	{
		n_onWriteMoreAlertForLong (p0);
	}
	
	private native void n_onWriteMoreAlertForLong (int p0);
	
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
