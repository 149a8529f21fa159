/*
 * Bridges one route-POI search callback from Java into a managed .NET peer. The static block
 * registers the native method table with the Mono runtime, and the constructor binds each instance
 * to a managed object. onRoutePoiSearched then forwards its two arguments to a native method
 * implemented on the managed side, while refList holds Java objects that the managed peer must
 * keep alive.
 */
package mono.com.amap.api.services.routepoisearch;

public class RoutePOISearch_OnRoutePOISearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.routepoisearch.RoutePOISearch.OnRoutePOISearchListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives the native method name, JNI signature, handler
		// getter and invoker type, separated by colons. Runtime.register needs this table before
		// any native call can resolve.
		__md_methods = 
			"n_onRoutePoiSearched:(Lcom/amap/api/services/routepoisearch/RoutePOISearchResult;I)V:GetOnRoutePoiSearched_Lcom_amap_api_services_routepoisearch_RoutePOISearchResult_IHandler:Com.Amap.Api.Services.Routepoisearch.RoutePOISearch/IOnRoutePOISearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", RoutePOISearch_OnRoutePOISearchListenerImplementor.class, __md_methods);
	}
	
	
	public RoutePOISearch_OnRoutePOISearchListenerImplementor ()
	{
		super ();
		if (RoutePOISearch_OnRoutePOISearchListenerImplementor.class == RoutePOISearch_OnRoutePOISearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Routepoisearch.RoutePOISearch+IOnRoutePOISearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1)
	{
		n_onRoutePoiSearched (p0, p1);
	}
	
	private native void n_onRoutePoiSearched (com.amap.api.services.routepoisearch.RoutePOISearchResult p0, int p1);
	
	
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
	
	private java.util.ArrayList refList;
}
