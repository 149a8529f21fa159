/*
 * Receives point-of-interest search callbacks, both for a single item and for a page of results.
 * Each one goes straight to a native method whose managed implementation was registered when the
 * class loaded. Each instance is paired with a managed peer at construction, and refList holds the
 * Java objects that this peer needs kept alive.
 */
package mono.com.amap.api.services.poisearch;

public class PoiSearch_OnPoiSearchListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		__md_methods = 
			"n_onPoiItemSearched:(Lcom/amap/api/services/core/PoiItem;I)V:GetOnPoiItemSearched_Lcom_amap_api_services_core_PoiItem_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onPoiSearched:(Lcom/amap/api/services/poisearch/PoiResult;I)V:GetOnPoiSearched_Lcom_amap_api_services_poisearch_PoiResult_IHandler:Com.Amap.Api.Services.Poisearch.PoiSearch/IOnPoiSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", PoiSearch_OnPoiSearchListenerImplementor.class, __md_methods);
	}
	public PoiSearch_OnPoiSearchListenerImplementor ()
	{
		super ();
		if (PoiSearch_OnPoiSearchListenerImplementor.class == PoiSearch_OnPoiSearchListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Poisearch.PoiSearch+IOnPoiSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	@Override
	public void onPoiItemSearched (com.amap.api.services.core.PoiItem item, int resultCode)
	{
		// Nothing is checked or filtered here, so whatever item and code the SDK passes, including
		// a null item, reaches the managed handler as is.
		n_onPoiItemSearched (item, resultCode);
	}
	private native void n_onPoiItemSearched (com.amap.api.services.core.PoiItem item, int resultCode);
	@Override
	public void onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int resultCode)
	{
		n_onPoiSearched (result, resultCode);
	}
	private native void n_onPoiSearched (com.amap.api.services.poisearch.PoiResult result, int resultCode);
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
		// Clearing empties the list but keeps it allocated. Calling this before any add does
		// nothing, because the list is still null.
		if (refList != null)
			refList.clear ();
	}
}
