/*
 * Sends AMap marker clicks to .NET code and returns the managed answer to the SDK. One native
 * method is registered at class load, the constructor creates the managed peer, and onMarkerClick
 * returns whatever boolean the managed handler produces. refList pins Java objects for that peer.
 */
package mono.com.amap.api.maps;

public class AMap_OnMarkerClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMarkerClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The trailing Z in the signature means the native returns a boolean, which sets it apart
		// from the void callbacks.
		__md_methods = 
			"n_onMarkerClick:(Lcom/amap/api/maps/model/Marker;)Z:GetOnMarkerClick_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registers the native under the managed implementor type.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMarkerClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMarkerClickListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMarkerClickListenerImplementor ()
	{
		super ();
		// Has the runtime create the managed object with no arguments.
		if (AMap_OnMarkerClickListenerImplementor.class == AMap_OnMarkerClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMarkerClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Appends obj to a lazily created list to keep it alive on the Java side.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clears all pins and keeps the list for reuse.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMarkerClick:(Lcom/amap/api/maps/model/Marker;)Z:GetOnMarkerClick_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerClickListenerInvoker
	private native boolean n_onMarkerClick (com.amap.api.maps.model.Marker p0);
	
	@Override
	public boolean onMarkerClick (com.amap.api.maps.model.Marker p0)
	{
		// The result comes only from managed code; Java adds no default value and no logic of its
		// own.
		return n_onMarkerClick (p0);
	}
	
}
