/*
 * Bridges the geocoding listener interface to a managed .NET peer. The SDK calls onGeocodeSearched
 * or onRegeocodeSearched with a result and an int code, and each call goes unchanged to a native
 * method that is bound when the class loads. The static block registers those bindings before any
 * instance exists. The constructor attaches a managed peer to each new object, and refList keeps
 * Java objects reachable for that peer until it asks for them to be cleared.
 */
package mono.com.amap.api.services.geocoder;

public class GeocodeSearch_OnGeocodeSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// Each newline-terminated entry holds four colon-separated parts: the native method name,
		// its JNI signature, the managed handler getter and the invoker type. The trailing empty
		// string adds nothing.
		__md_methods = 
			"n_onGeocodeSearched:(Lcom/amap/api/services/geocoder/GeocodeResult;I)V:GetOnGeocodeSearched_Lcom_amap_api_services_geocoder_GeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onRegeocodeSearched:(Lcom/amap/api/services/geocoder/RegeocodeResult;I)V:GetOnRegeocodeSearched_Lcom_amap_api_services_geocoder_RegeocodeResult_IHandler:Com.Amap.Api.Services.Geocoder.GeocodeSearch/IOnGeocodeSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", GeocodeSearch_OnGeocodeSearchListenerImplementor.class, __md_methods);
	}
	public GeocodeSearch_OnGeocodeSearchListenerImplementor ()
	{
		super ();
		if (GeocodeSearch_OnGeocodeSearchListenerImplementor.class == GeocodeSearch_OnGeocodeSearchListenerImplementor.class) {
			// Activates the managed counterpart with an empty constructor signature and no
			// arguments, and pairs it with this Java instance.
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Geocoder.GeocodeSearch+IOnGeocodeSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int resultCode)
	{
		n_onGeocodeSearched (result, resultCode);
	}
	private native void n_onGeocodeSearched (com.amap.api.services.geocoder.GeocodeResult result, int resultCode);
	@Override
	public void onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int resultCode)
	{
		n_onRegeocodeSearched (result, resultCode);
	}
	private native void n_onRegeocodeSearched (com.amap.api.services.geocoder.RegeocodeResult result, int resultCode);
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
