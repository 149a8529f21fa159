/*
 * Passes multi-point click events from the map to managed code: the static block registers the
 * native method with the Mono runtime when the class loads, the constructor binds each instance to
 * its managed peer, and onPointClick forwards the clicked item and returns the managed answer.
 */
package mono.com.amap.api.maps;

public class AMap_OnMultiPointClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMultiPointClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry reads Java method, JNI signature, handler getter, then invoker
		// type and assembly; the signature here takes one MultiPointItem and returns a boolean
		// (Z).
		__md_methods = 
			"n_onPointClick:(Lcom/amap/api/maps/model/MultiPointItem;)Z:GetOnPointClick_Lcom_amap_api_maps_model_MultiPointItem_Handler:Com.Amap.Api.Maps.AMap/IOnMultiPointClickListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMultiPointClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMultiPointClickListenerImplementor.class, __md_methods);
	}


	public AMap_OnMultiPointClickListenerImplementor ()
	{
		super ();
		if (AMap_OnMultiPointClickListenerImplementor.class == AMap_OnMultiPointClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMultiPointClickListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public boolean onPointClick (com.amap.api.maps.model.MultiPointItem p0)
	{
		return n_onPointClick (p0);
	}

	private native boolean n_onPointClick (com.amap.api.maps.model.MultiPointItem p0);

	private java.util.ArrayList refList;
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
}
