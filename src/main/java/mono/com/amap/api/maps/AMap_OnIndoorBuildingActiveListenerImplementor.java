/*
 * Passes the AMap indoor-building activation callback to .NET code. The class registers one native
 * method at class load, creates a managed peer in its constructor and forwards each
 * IndoorBuildingInfo to that peer. Its reference list pins Java objects for the managed side.
 */
package mono.com.amap.api.maps;

public class AMap_OnIndoorBuildingActiveListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnIndoorBuildingActiveListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One entry, whose name keeps the capital O of the interface method; the runtime matches
		// it exactly.
		__md_methods = 
			"n_OnIndoorBuilding:(Lcom/amap/api/maps/model/IndoorBuildingInfo;)V:GetOnIndoorBuilding_Lcom_amap_api_maps_model_IndoorBuildingInfo_Handler:Com.Amap.Api.Maps.AMap/IOnIndoorBuildingActiveListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Links this Java class to the managed implementor type by its qualified name, together
		// with the method table above.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnIndoorBuildingActiveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnIndoorBuildingActiveListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnIndoorBuildingActiveListenerImplementor ()
	{
		super ();
		// Activates the managed peer with an empty signature and no arguments, once per
		// constructed Java instance.
		if (AMap_OnIndoorBuildingActiveListenerImplementor.class == AMap_OnIndoorBuildingActiveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnIndoorBuildingActiveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Creates the list lazily on the first add, then appends; repeated calls with the same object
	 * store it again.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Releases the pinned objects; a null list means none were added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_OnIndoorBuilding:(Lcom/amap/api/maps/model/IndoorBuildingInfo;)V:GetOnIndoorBuilding_Lcom_amap_api_maps_model_IndoorBuildingInfo_Handler:Com.Amap.Api.Maps.AMap/IOnIndoorBuildingActiveListenerInvoker
	private native void n_OnIndoorBuilding (com.amap.api.maps.model.IndoorBuildingInfo p0);
	
	@Override
	public void OnIndoorBuilding (com.amap.api.maps.model.IndoorBuildingInfo p0)
	{
		// The building info is forwarded as is, and the managed handler does all the work.
		n_OnIndoorBuilding (p0);
	}
	
}
