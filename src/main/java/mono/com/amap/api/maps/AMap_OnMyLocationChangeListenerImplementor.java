/*
 * Forwards my-location updates from the map to managed code; loading the class registers the
 * single native callback, and construction ties each object to a managed instance so the callback
 * has a target.
 */
package mono.com.amap.api.maps;

public class AMap_OnMyLocationChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMyLocationChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMyLocationChange:(Landroid/location/Location;)V:GetOnMyLocationChange_Landroid_location_Location_Handler:Com.Amap.Api.Maps.AMap/IOnMyLocationChangeListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMyLocationChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMyLocationChangeListenerImplementor.class, __md_methods);
	}


	public AMap_OnMyLocationChangeListenerImplementor ()
	{
		super ();
		// Activate gets an empty constructor signature and an empty argument array, so the managed
		// peer is created without arguments.
		if (AMap_OnMyLocationChangeListenerImplementor.class == AMap_OnMyLocationChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMyLocationChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onMyLocationChange (android.location.Location p0)
	{
		n_onMyLocationChange (p0);
	}

	private native void n_onMyLocationChange (android.location.Location p0);

	/**
	 * Holds strong references passed through monodroidAddReference; it is created on first use and
	 * stays null until then, which is why clearing checks for null first.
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
