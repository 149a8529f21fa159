/*
 * Lets the AMap SDK report a finished cache removal to .NET code. The static block registers the
 * one native callback with the Mono runtime before any instance exists. Each instance is tied to a
 * managed peer, and onRemoveCacheFinish passes its flag straight to that peer.
 */
package mono.com.amap.api.maps;

public class AMap_OnCacheRemoveListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnCacheRemoveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the native method name, its JNI signature, the managed handler getter
		// and the invoker type, separated by colons; a newline ends each entry.
		__md_methods = 
			"n_onRemoveCacheFinish:(Z)V:GetOnRemoveCacheFinish_ZHandler:Com.Amap.Api.Maps.AMap/IOnCacheRemoveListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnCacheRemoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnCacheRemoveListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnCacheRemoveListenerImplementor ()
	{
		super ();
		// Asks the Mono runtime to build the managed object for this Java instance, using an empty
		// constructor signature and no arguments.
		if (AMap_OnCacheRemoveListenerImplementor.class == AMap_OnCacheRemoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnCacheRemoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Holds strong Java references to objects the managed side depends on. The list is created on
	 * first use, and duplicates and nulls are kept.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Empties the list but keeps it allocated; it does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onRemoveCacheFinish:(Z)V:GetOnRemoveCacheFinish_ZHandler:Com.Amap.Api.Maps.AMap/IOnCacheRemoveListenerInvoker
	private native void n_onRemoveCacheFinish (boolean p0);
	
	@Override
	public void onRemoveCacheFinish (boolean p0)
	{
		// The flag goes to the managed handler unchanged; no logic runs on the Java side.
		n_onRemoveCacheFinish (p0);
	}
	
}
