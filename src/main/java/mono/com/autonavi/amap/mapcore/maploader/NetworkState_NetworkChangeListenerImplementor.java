/*
 * Hands network-change callbacks from Java to a managed .NET listener through the Mono runtime.
 * Class initialization registers the native method with its managed handler. The constructor
 * creates the paired managed object, and networkStateChanged passes its Context straight to that
 * native method. refList keeps Java objects the runtime adds reachable from this instance.
 */
package mono.com.autonavi.amap.mapcore.maploader;

public class NetworkState_NetworkChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.maploader.NetworkState.NetworkChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each descriptor line gives the method name, its JNI signature, the handler getter, and
		// the invoker type with its assembly. Here "(Landroid/content/Context;)V" means one
		// Context argument and a void return.
		__md_methods = 
			"n_networkStateChanged:(Landroid/content/Context;)V:GetNetworkStateChanged_Landroid_content_Context_Handler:Com.Autonavi.Amap.Mapcore.Maploader.NetworkState/INetworkChangeListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.Maploader.NetworkState+INetworkChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", NetworkState_NetworkChangeListenerImplementor.class, __md_methods);
	}


	public NetworkState_NetworkChangeListenerImplementor ()
	{
		super ();
		if (NetworkState_NetworkChangeListenerImplementor.class == NetworkState_NetworkChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.Maploader.NetworkState+INetworkChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void networkStateChanged (android.content.Context p0)
	{
		n_networkStateChanged (p0);
	}

	private native void n_networkStateChanged (android.content.Context p0);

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
