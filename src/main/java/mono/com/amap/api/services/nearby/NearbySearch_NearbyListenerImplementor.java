/*
 * Relays the three nearby-service callbacks into native methods implemented by a managed peer. One
 * callback carries a search result and a code, and the other two carry only a code. Class loading
 * registers the method table, construction activates the managed object for this instance, and the
 * add and clear methods manage a list that pins Java objects for that peer.
 */
package mono.com.amap.api.services.nearby;

public class NearbySearch_NearbyListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.nearby.NearbySearch.NearbyListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// There is one entry per callback, and the (I)V signatures show that the upload and clear
		// callbacks each take a single int.
		__md_methods = 
			"n_onNearbyInfoSearched:(Lcom/amap/api/services/nearby/NearbySearchResult;I)V:GetOnNearbyInfoSearched_Lcom_amap_api_services_nearby_NearbySearchResult_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onNearbyInfoUploaded:(I)V:GetOnNearbyInfoUploaded_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onUserInfoCleared:(I)V:GetOnUserInfoCleared_IHandler:Com.Amap.Api.Services.Nearby.NearbySearch/INearbyListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", NearbySearch_NearbyListenerImplementor.class, __md_methods);
	}
	public NearbySearch_NearbyListenerImplementor ()
	{
		super ();
		if (NearbySearch_NearbyListenerImplementor.class == NearbySearch_NearbyListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Nearby.NearbySearch+INearbyListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int resultCode)
	{
		n_onNearbyInfoSearched (result, resultCode);
	}
	private native void n_onNearbyInfoSearched (com.amap.api.services.nearby.NearbySearchResult result, int resultCode);
	@Override
	public void onNearbyInfoUploaded (int resultCode)
	{
		n_onNearbyInfoUploaded (resultCode);
	}
	private native void n_onNearbyInfoUploaded (int resultCode);
	@Override
	public void onUserInfoCleared (int resultCode)
	{
		n_onUserInfoCleared (resultCode);
	}
	private native void n_onUserInfoCleared (int resultCode);
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created only on first use, so a peer that never adds references costs no
		// allocation. The same object may be added more than once and is then held twice.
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
