/*
 * Sends AMap map-tap coordinates to .NET code. The static block registers one native method, each
 * instance gets a managed peer at construction, and onMapClick forwards the LatLng it receives.
 * The reference list keeps Java objects alive on behalf of the managed side.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Binds n_onMapClick, which takes a LatLng and returns void, to its managed handler
		// getter.
		__md_methods = 
			"n_onMapClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registration uses the managed implementor type name and the table above.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMapClickListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMapClickListenerImplementor ()
	{
		super ();
		// Has the runtime create the managed peer with no arguments.
		if (AMap_OnMapClickListenerImplementor.class == AMap_OnMapClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * The list is created lazily and then appended to; nothing is ever removed one at a time.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Removes every held reference; it is safe to call before any add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMapClick:(Lcom/amap/api/maps/model/LatLng;)V:GetOnMapClick_Lcom_amap_api_maps_model_LatLng_Handler:Com.Amap.Api.Maps.AMap/IOnMapClickListenerInvoker
	private native void n_onMapClick (com.amap.api.maps.model.LatLng p0);
	
	@Override
	public void onMapClick (com.amap.api.maps.model.LatLng p0)
	{
		// The tapped coordinate goes to managed code as is.
		n_onMapClick (p0);
	}
	
}
