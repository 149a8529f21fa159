/*
 * Carries AMap long-press coordinates into .NET code. A one-time static registration binds the
 * native callback, construction creates the managed peer, and onMapLongClick forwards the pressed
 * LatLng. Strong references that the managed code needs are kept in refList.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapLongClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapLongClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The entry pairs n_onMapLongClick and its (LatLng)V signature with the handler getter on
		// the invoker type.
		__md_methods = 
			"n_onMapLongClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapLongClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapLongClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registration must finish before any call to the native, and the static block ensures
		// this at class initialisation.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapLongClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMapLongClickListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMapLongClickListenerImplementor ()
	{
		super ();
		// Asks the runtime to build the managed object for this instance.
		if (AMap_OnMapLongClickListenerImplementor.class == AMap_OnMapLongClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapLongClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Appends obj to a lazily created list so the Java collector will not free it.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clears all references without releasing the list itself.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMapLongClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapLongClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapLongClickListenerInvoker
	private native void n_onMapLongClick (com.amap.api.maps.model.LatLng p0);
	
	@Override
	public void onMapLongClick (com.amap.api.maps.model.LatLng p0)
	{
		// Forwards the LatLng unchanged, null included.
		n_onMapLongClick (p0);
	}
	
}
