/*
 * Exposes a Java object whose convertGPSLatLngToChinaLatLng call is handled by a Mono managed
 * peer. The static block binds the native method, the constructor activates the peer, and each
 * call forwards its Location and returns whatever Location the peer gives back.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class CasioLibApplicationApiImpl
	extends com.dradania.casiolib.application.CasioLibApplicationApi
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Registers the native method bindings with the Mono runtime.
		__md_methods = 
			"n_convertGPSLatLngToChinaLatLng:(Landroid/location/Location;)Landroid/location/Location;:GetConvertGPSLatLngToChinaLatLng_Landroid_location_Location_Handler\n" +
			"";
		mono.android.Runtime.register ("CASIO_Lib.Droid.CasioLibApplicationApiImpl, CASIO_Lib.Droid", CasioLibApplicationApiImpl.class, __md_methods);
	}
	public CasioLibApplicationApiImpl ()
	{
		super ();
		if (CasioLibApplicationApiImpl.class == CasioLibApplicationApiImpl.class) {
			// Activate binds this instance to a new managed object of the named type, and the
			// empty signature string selects the parameterless managed constructor.
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.CasioLibApplicationApiImpl, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}
	private native android.location.Location n_convertGPSLatLngToChinaLatLng (android.location.Location location);
	public android.location.Location convertGPSLatLngToChinaLatLng (android.location.Location location)
	{
		return n_convertGPSLatLngToChinaLatLng (location);
	}
	/**
	 * Holds strong references so that objects added by the runtime stay reachable as long as this
	 * object is; it is created on the first add.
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
