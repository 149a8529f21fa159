/*
 * Forwards the link-loss listener's alert-level write callback, an int and a boolean, straight to
 * a native method that the Mono runtime maps to managed code registered in the static block. The
 * constructor activates the managed counterpart, and the reference list keeps objects handed over
 * by the runtime reachable from this peer.
 */
package mono.com.casio.casiolib.ble.client;


public class RemoteLinkLossService_IRemoteLinkLossServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteLinkLossService.IRemoteLinkLossServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the signature (IZ)V, Z is the JNI code for boolean, so the handler takes an int and a
		// boolean.
		__md_methods = 
			"n_onWriteAlertLevel:(IZ)V:GetOnWriteAlertLevel_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteLinkLossService/IRemoteLinkLossServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteLinkLossService+IRemoteLinkLossServiceListenerImplementor, BindingLibrary.Droid", RemoteLinkLossService_IRemoteLinkLossServiceListenerImplementor.class, __md_methods);
	}
	
	
	public RemoteLinkLossService_IRemoteLinkLossServiceListenerImplementor ()
	{
		super ();
		if (RemoteLinkLossService_IRemoteLinkLossServiceListenerImplementor.class == RemoteLinkLossService_IRemoteLinkLossServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteLinkLossService+IRemoteLinkLossServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onWriteAlertLevel (int p0, boolean p1)
	{
		n_onWriteAlertLevel (p0, p1);
	}
	
	private native void n_onWriteAlertLevel (int p0, boolean p1);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
