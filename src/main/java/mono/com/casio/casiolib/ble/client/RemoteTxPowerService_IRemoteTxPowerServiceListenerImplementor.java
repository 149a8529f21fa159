/*
 * Passes the TX power service listener's read callback, a single int, to a native method that the
 * Mono runtime binds to managed code once the static block has registered it. The constructor
 * activates the managed peer, and the reference list keeps added objects reachable until cleared.
 */
package mono.com.casio.casiolib.ble.client;


public class RemoteTxPowerService_IRemoteTxPowerServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteTxPowerService.IRemoteTxPowerServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReadTxPowerLevel:(I)V:GetOnReadTxPowerLevel_IHandler:Com.Casio.Casiolib.Ble.Client.RemoteTxPowerService/IRemoteTxPowerServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteTxPowerService+IRemoteTxPowerServiceListenerImplementor, BindingLibrary.Droid", RemoteTxPowerService_IRemoteTxPowerServiceListenerImplementor.class, __md_methods);
	}
	
	
	public RemoteTxPowerService_IRemoteTxPowerServiceListenerImplementor ()
	{
		super ();
		if (RemoteTxPowerService_IRemoteTxPowerServiceListenerImplementor.class == RemoteTxPowerService_IRemoteTxPowerServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteTxPowerService+IRemoteTxPowerServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onReadTxPowerLevel (int p0)
	{
		// The int reaches managed code unchanged; no check or conversion happens on the Java side.
		n_onReadTxPowerLevel (p0);
	}
	
	private native void n_onReadTxPowerLevel (int p0);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means an instance that never receives references allocates no list.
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
