/*
 * Bridges a Java map-animation listener to a managed Mono implementation. The static block
 * registers the native method table with the runtime, and the constructor binds a managed peer to
 * each new instance. The callback then forwards its argument unchanged to a native method that the
 * runtime routes into managed code.
 */
package mono.com.autonavi.ae.gmap.glanimation;

public class AdglMapAnimationMgr_MapAnimationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.ae.gmap.glanimation.AdglMapAnimationMgr.MapAnimationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry pairs a native method and its JNI signature with the managed
		// handler getter and invoker type that serve it.
		__md_methods = 
			"n_onMapAnimationFinish:(Lcom/amap/api/maps/AMap$CancelableCallback;)V:GetOnMapAnimationFinish_Lcom_amap_api_maps_AMap_CancelableCallback_Handler:Com.Autonavi.AE.Gmap.Glanimation.AdglMapAnimationMgr/IMapAnimationListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.AE.Gmap.Glanimation.AdglMapAnimationMgr+IMapAnimationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AdglMapAnimationMgr_MapAnimationListenerImplementor.class, __md_methods);
	}


	public AdglMapAnimationMgr_MapAnimationListenerImplementor ()
	{
		super ();
		if (AdglMapAnimationMgr_MapAnimationListenerImplementor.class == AdglMapAnimationMgr_MapAnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.AE.Gmap.Glanimation.AdglMapAnimationMgr+IMapAnimationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onMapAnimationFinish (com.amap.api.maps.AMap.CancelableCallback p0)
	{
		n_onMapAnimationFinish (p0);
	}

	private native void n_onMapAnimationFinish (com.amap.api.maps.AMap.CancelableCallback p0);

	/**
	 * Holds objects added through monodroidAddReference and is created on the first add; clearing
	 * empties it but keeps the list.
	 */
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
