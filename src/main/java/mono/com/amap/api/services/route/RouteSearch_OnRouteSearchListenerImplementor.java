/*
 * Sends the four route search callbacks (bus, drive, ride and walk), each with its result and an
 * int code, into matching native methods whose managed implementations are registered during class
 * initialization. That static block runs before any constructor, so the bindings exist before the
 * SDK can invoke any callback on an instance. Construction then activates the managed peer, and
 * refList pins Java objects for that peer until it clears them.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRouteSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRouteSearchListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// There are four entries, one per listener method. All of them point at the same invoker
		// type and differ only in name, signature and handler getter.
		__md_methods = 
			"n_onBusRouteSearched:(Lcom/amap/api/services/route/BusRouteResult;I)V:GetOnBusRouteSearched_Lcom_amap_api_services_route_BusRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onDriveRouteSearched:(Lcom/amap/api/services/route/DriveRouteResult;I)V:GetOnDriveRouteSearched_Lcom_amap_api_services_route_DriveRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onRideRouteSearched:(Lcom/amap/api/services/route/RideRouteResult;I)V:GetOnRideRouteSearched_Lcom_amap_api_services_route_RideRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onWalkRouteSearched:(Lcom/amap/api/services/route/WalkRouteResult;I)V:GetOnWalkRouteSearched_Lcom_amap_api_services_route_WalkRouteResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRouteSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", RouteSearch_OnRouteSearchListenerImplementor.class, __md_methods);
	}
	public RouteSearch_OnRouteSearchListenerImplementor ()
	{
		super ();
		if (RouteSearch_OnRouteSearchListenerImplementor.class == RouteSearch_OnRouteSearchListenerImplementor.class) {
			// This runs in the constructor after super(), so the Java object is fully formed
			// before the managed peer is attached to it.
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRouteSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onBusRouteSearched (com.amap.api.services.route.BusRouteResult result, int resultCode)
	{
		// Each public callback is a one-line delegation. Adding a new listener method means adding
		// an override, a native declaration and a table entry together.
		n_onBusRouteSearched (result, resultCode);
	}
	private native void n_onBusRouteSearched (com.amap.api.services.route.BusRouteResult result, int resultCode);
	@Override
	public void onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult result, int resultCode)
	{
		n_onDriveRouteSearched (result, resultCode);
	}
	private native void n_onDriveRouteSearched (com.amap.api.services.route.DriveRouteResult result, int resultCode);
	@Override
	public void onRideRouteSearched (com.amap.api.services.route.RideRouteResult result, int resultCode)
	{
		n_onRideRouteSearched (result, resultCode);
	}
	private native void n_onRideRouteSearched (com.amap.api.services.route.RideRouteResult result, int resultCode);
	@Override
	public void onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult result, int resultCode)
	{
		n_onWalkRouteSearched (result, resultCode);
	}
	private native void n_onWalkRouteSearched (com.amap.api.services.route.WalkRouteResult result, int resultCode);
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// References build up until monodroidClearReferences runs, and nothing removes single
		// entries.
		refList.add (obj);
	}
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
