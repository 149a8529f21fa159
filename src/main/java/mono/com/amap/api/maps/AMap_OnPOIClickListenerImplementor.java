/*
 * Relays taps on map points of interest to managed code through one registered native method; the
 * class holds no state besides a reference list.
 */
package mono.com.amap.api.maps;

public class AMap_OnPOIClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnPOIClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPOIClick:(Lcom/amap/api/maps/model/Poi;)V:GetOnPOIClick_Lcom_amap_api_maps_model_Poi_Handler:Com.Amap.Api.Maps.AMap/IOnPOIClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// The managed type name passed here must match the one given to Activate in the
		// constructor, so both refer to the same implementor.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnPOIClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnPOIClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnPOIClickListenerImplementor ()
	{
		super ();
		if (AMap_OnPOIClickListenerImplementor.class == AMap_OnPOIClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnPOIClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Returns nothing to the map; any handling of the Poi happens on the managed side.
	 */
	public void onPOIClick (com.amap.api.maps.model.Poi p0)
	{
		n_onPOIClick (p0);
	}

	private native void n_onPOIClick (com.amap.api.maps.model.Poi p0);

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
