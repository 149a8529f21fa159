/*
 * Passes the truck route search callback, with its result and int code, to a native method
 * implemented by a managed peer. The binding is registered during class initialization, and the
 * peer is activated when an instance is built.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnTruckRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnTruckRouteSearchListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// The JNI signature here must describe the same parameters as the native declaration
		// below: an object result followed by an int.
		__md_methods = 
			"n_onTruckRouteSearched:(Lcom/amap/api/services/route/TruckRouteRestult;I)V:GetOnTruckRouteSearched_Lcom_amap_api_services_route_TruckRouteRestult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnTruckRouteSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", RouteSearch_OnTruckRouteSearchListenerImplementor.class, __md_methods);
	}
	public RouteSearch_OnTruckRouteSearchListenerImplementor ()
	{
		super ();
		if (RouteSearch_OnTruckRouteSearchListenerImplementor.class == RouteSearch_OnTruckRouteSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnTruckRouteSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int resultCode)
	{
		n_onTruckRouteSearched (result, resultCode);
	}
	private native void n_onTruckRouteSearched (com.amap.api.services.route.TruckRouteRestult result, int resultCode);
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The first added reference creates the list and later calls append to it, so every added
		// object stays reachable from this instance until it is cleared.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
