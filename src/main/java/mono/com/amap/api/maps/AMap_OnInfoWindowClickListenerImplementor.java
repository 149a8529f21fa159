/*
 * Routes AMap info-window clicks to .NET code. A static registration binds the single native
 * callback, the constructor creates the managed peer, and onInfoWindowClick hands the clicked
 * Marker to it. Objects that the managed code needs to stay alive are held in refList.
 */
package mono.com.amap.api.maps;

public class AMap_OnInfoWindowClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnInfoWindowClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature shows a Marker argument and a void return, so the managed handler cannot
		// report back to AMap.
		__md_methods = 
			"n_onInfoWindowClick:(Lcom/amap/api/maps/model/Marker;)V:GetOnInfoWindowClick_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnInfoWindowClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// This must run before an instance is used, because the native method has no body until it
		// is registered.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnInfoWindowClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnInfoWindowClickListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnInfoWindowClickListenerImplementor ()
	{
		super ();
		// Builds the managed object that backs this listener.
		if (AMap_OnInfoWindowClickListenerImplementor.class == AMap_OnInfoWindowClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnInfoWindowClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Keeps obj strongly reachable from Java; the list is allocated on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clears all pins while keeping the list for later adds.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onInfoWindowClick:(Lcom/amap/api/maps/model/Marker;)V:GetOnInfoWindowClick_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnInfoWindowClickListenerInvoker
	private native void n_onInfoWindowClick (com.amap.api.maps.model.Marker p0);
	
	@Override
	public void onInfoWindowClick (com.amap.api.maps.model.Marker p0)
	{
		// Forwards the Marker unchanged to the managed handler.
		n_onInfoWindowClick (p0);
	}
	
}
