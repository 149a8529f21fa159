/*
 * Forwards the single drive route plan callback to a native method backed by a managed peer. The
 * binding is registered when the class loads, and the constructor activates the peer.
 */
package mono.com.amap.api.services.route;

public class RouteSearch_OnRoutePlanSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.route.RouteSearch.OnRoutePlanSearchListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// The table lists exactly the native methods declared below, which here is only the drive
		// plan callback.
		__md_methods = 
			"n_onDriveRoutePlanSearched:(Lcom/amap/api/services/route/DriveRoutePlanResult;I)V:GetOnDriveRoutePlanSearched_Lcom_amap_api_services_route_DriveRoutePlanResult_IHandler:Com.Amap.Api.Services.Route.RouteSearch/IOnRoutePlanSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", RouteSearch_OnRoutePlanSearchListenerImplementor.class, __md_methods);
	}
	public RouteSearch_OnRoutePlanSearchListenerImplementor ()
	{
		super ();
		if (RouteSearch_OnRoutePlanSearchListenerImplementor.class == RouteSearch_OnRoutePlanSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Route.RouteSearch+IOnRoutePlanSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int resultCode)
	{
		// The result and the code are passed through untouched, and nothing in this class inspects
		// the code.
		n_onDriveRoutePlanSearched (result, resultCode);
	}
	private native void n_onDriveRoutePlanSearched (com.amap.api.services.route.DriveRoutePlanResult result, int resultCode);
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Because the list is created lazily, references are retained only once the peer starts
		// adding them, and each added object then stays reachable until the list is cleared.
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
