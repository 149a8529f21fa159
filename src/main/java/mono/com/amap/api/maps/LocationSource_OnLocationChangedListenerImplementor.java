/*
 * Receives location updates from a location source and forwards them to managed code; unlike the
 * AMap listeners, its managed type is a top-level interface implementor, so the registered name
 * has no '+' nested-type separator.
 */
package mono.com.amap.api.maps;

public class LocationSource_OnLocationChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.LocationSource.OnLocationChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLocationChanged:(Landroid/location/Location;)V:GetOnLocationChanged_Landroid_location_Location_Handler:Com.Amap.Api.Maps.ILocationSourceOnLocationChangedListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registration ties the entry string above to this class, letting the runtime resolve
		// n_onLocationChanged to the handler returned by
		// GetOnLocationChanged_Landroid_location_Location_Handler.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.ILocationSourceOnLocationChangedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", LocationSource_OnLocationChangedListenerImplementor.class, __md_methods);
	}


	public LocationSource_OnLocationChangedListenerImplementor ()
	{
		super ();
		if (LocationSource_OnLocationChangedListenerImplementor.class == LocationSource_OnLocationChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.ILocationSourceOnLocationChangedListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onLocationChanged (android.location.Location p0)
	{
		// A null location, if the source sends one, is passed straight through; no check happens
		// on the Java side.
		n_onLocationChanged (p0);
	}

	private native void n_onLocationChanged (android.location.Location p0);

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
