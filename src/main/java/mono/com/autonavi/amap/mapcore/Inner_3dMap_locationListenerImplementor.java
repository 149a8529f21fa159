/*
 * Delivers location-change callbacks from Java map code to a managed Mono listener. Loading the
 * class registers the native method table, and each constructed instance is bound to a managed
 * peer. onLocationChanged passes the location object unchanged to the native method.
 */
package mono.com.autonavi.amap.mapcore;

public class Inner_3dMap_locationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.Inner_3dMap_locationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLocationChanged:(Lcom/autonavi/amap/mapcore/Inner_3dMap_location;)V:GetOnLocationChanged_Lcom_autonavi_amap_mapcore_Inner_3dMap_location_Handler:Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// The first argument names the managed type and its assembly; register uses it, together
		// with the table above, to resolve n_onLocationChanged.
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", Inner_3dMap_locationListenerImplementor.class, __md_methods);
	}


	public Inner_3dMap_locationListenerImplementor ()
	{
		super ();
		if (Inner_3dMap_locationListenerImplementor.class == Inner_3dMap_locationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.IInner_3dMap_locationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0)
	{
		n_onLocationChanged (p0);
	}

	private native void n_onLocationChanged (com.autonavi.amap.mapcore.Inner_3dMap_location p0);

	private java.util.ArrayList refList;
	/**
	 * Appends duplicates as well, since ArrayList keeps every object added to it.
	 */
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
