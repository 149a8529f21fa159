/*
 * Tells .NET code when the AMap map has loaded. The single callback takes no arguments and
 * forwards through one registered native method to the managed peer that the constructor creates.
 * refList pins Java objects for that peer.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapLoadedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapLoadedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The ()V signature marks a callback with no arguments and no result.
		__md_methods = 
			"n_onMapLoaded:()V:GetOnMapLoadedHandler:Com.Amap.Api.Maps.AMap/IOnMapLoadedListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Runs once at class load and binds the native to the managed implementor.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapLoadedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMapLoadedListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMapLoadedListenerImplementor ()
	{
		super ();
		// Activates the managed counterpart with no constructor arguments.
		if (AMap_OnMapLoadedListenerImplementor.class == AMap_OnMapLoadedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapLoadedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Keeps obj reachable from Java, creating the list on the first call.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Drops all pins; it does nothing while the list is null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMapLoaded:()V:GetOnMapLoadedHandler:Com.Amap.Api.Maps.AMap/IOnMapLoadedListenerInvoker
	private native void n_onMapLoaded ();
	
	@Override
	public void onMapLoaded ()
	{
		// Only signals the event; there is no data to pass along.
		n_onMapLoaded ();
	}
	
}
