/*
 * Implements the map library's location listener so each location update reaches a managed
 * handler. Class loading registers the native entry point, and the constructor activates the
 * managed implementor. onLocationChanged passes the AMapLocation object through unchanged. refList
 * keeps objects that the managed side adds alive until it clears them.
 */
package mono.com.amap.api.location;

public class AMapLocationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.location.AMapLocationListener
{
	public static final String __md_methods;
	static {
		// There is one entry here: the native name, a signature taking an AMapLocation and
		// returning void, the handler getter, then the invoker type and assembly.
		__md_methods = 
			"n_onLocationChanged:(Lcom/amap/api/location/AMapLocation;)V:GetOnLocationChanged_Lcom_amap_api_location_AMapLocation_Handler:Com.Amap.Api.Location.IAMapLocationListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Location.IAMapLocationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMapLocationListenerImplementor.class, __md_methods);
	}

	public AMapLocationListenerImplementor ()
	{
		super ();
		if (AMapLocationListenerImplementor.class == AMapLocationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Location.IAMapLocationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onLocationChanged (com.amap.api.location.AMapLocation p0)
	{
		n_onLocationChanged (p0);
	}

	private native void n_onLocationChanged (com.amap.api.location.AMapLocation p0);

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
