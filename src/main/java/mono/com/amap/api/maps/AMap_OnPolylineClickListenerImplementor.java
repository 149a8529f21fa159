/*
 * Delivers polyline click events to managed code: each clicked polyline is passed unchanged to the
 * native method registered in the static block, whose managed handler is reached through the
 * invoker type named in the entry.
 */
package mono.com.amap.api.maps;

public class AMap_OnPolylineClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnPolylineClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onPolylineClick:(Lcom/amap/api/maps/model/Polyline;)V:GetOnPolylineClick_Lcom_amap_api_maps_model_Polyline_Handler:Com.Amap.Api.Maps.AMap/IOnPolylineClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnPolylineClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnPolylineClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnPolylineClickListenerImplementor ()
	{
		super ();
		if (AMap_OnPolylineClickListenerImplementor.class == AMap_OnPolylineClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnPolylineClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onPolylineClick (com.amap.api.maps.model.Polyline p0)
	{
		n_onPolylineClick (p0);
	}

	private native void n_onPolylineClick (com.amap.api.maps.model.Polyline p0);

	/**
	 * Objects added here stay reachable as long as this listener is, since the list holds plain
	 * strong references.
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
		// Clearing empties the list but keeps it allocated, so later additions reuse the same list
		// rather than creating a new one.
		if (refList != null)
			refList.clear ();
	}
}
