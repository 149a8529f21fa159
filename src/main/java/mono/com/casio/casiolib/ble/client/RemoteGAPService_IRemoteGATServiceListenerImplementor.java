/*
 * Wraps the GAP service listener so its single callback, a device-name read delivering an int and
 * a String, is passed as-is to a native method bound to managed code by the Mono runtime.
 * Registration in the static block must come before the call, and construction activates the
 * managed peer.
 */
package mono.com.casio.casiolib.ble.client;


public class RemoteGAPService_IRemoteGATServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteGAPService.IRemoteGATServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature (ILjava/lang/String;)V names an int and a String argument with a void
		// result.
		__md_methods = 
			"n_onReadDeviceName:(ILjava/lang/String;)V:GetOnReadDeviceName_ILjava_lang_String_Handler:Com.Casio.Casiolib.Ble.Client.RemoteGAPService/IRemoteGATServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteGAPService+IRemoteGATServiceListenerImplementor, BindingLibrary.Droid", RemoteGAPService_IRemoteGATServiceListenerImplementor.class, __md_methods);
	}
	
	
	public RemoteGAPService_IRemoteGATServiceListenerImplementor ()
	{
		super ();
		if (RemoteGAPService_IRemoteGATServiceListenerImplementor.class == RemoteGAPService_IRemoteGATServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteGAPService+IRemoteGATServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onReadDeviceName (int p0, java.lang.String p1)
	{
		n_onReadDeviceName (p0, p1);
	}
	
	private native void n_onReadDeviceName (int p0, java.lang.String p1);
	
	private java.util.ArrayList refList;
	/**
	 * Added objects stay reachable through this peer until monodroidClearReferences empties the
	 * list.
	 */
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
