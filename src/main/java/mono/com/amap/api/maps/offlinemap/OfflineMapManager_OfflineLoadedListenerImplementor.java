/*
 * Bridges the offline-map loaded callback to managed code: class loading registers the single
 * onVerifyComplete mapping with the Mono runtime, construction activates the managed peer, and the
 * callback forwards to its native counterpart.
 */
package mono.com.amap.api.maps.offlinemap;

public class OfflineMapManager_OfflineLoadedListenerImplementor
	implements
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineLoadedListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onVerifyComplete:()V:GetOnVerifyCompleteHandler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineLoadedListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", OfflineMapManager_OfflineLoadedListenerImplementor.class, __md_methods);
	}
	public OfflineMapManager_OfflineLoadedListenerImplementor ()
	{
		super ();
		if (getClass () == OfflineMapManager_OfflineLoadedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineLoadedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Created lazily on the first add and never set back to null; it keeps every added object,
	 * duplicates included, reachable from this instance until cleared.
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
		// Clearing before any add does nothing, since the list is still null.
		if (refList != null)
			refList.clear ();
	}
	
	
	private native void n_onVerifyComplete ();
	
	@Override
	public void onVerifyComplete ()
	{
		n_onVerifyComplete ();
	}
}
