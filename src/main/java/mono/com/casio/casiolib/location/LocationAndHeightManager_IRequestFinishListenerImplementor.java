/*
 * Relays a Java location-request callback to a managed Mono implementation. When the class
 * initializes, it registers itself with the Mono runtime, together with a table that binds its
 * native method to a managed handler. The constructor activates the managed peer, and the public
 * callback hands its result to that native method. The reference list keeps objects reachable from
 * this Java object on behalf of the managed side.
 */
package mono.com.casio.casiolib.location;

public class LocationAndHeightManager_IRequestFinishListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.location.LocationAndHeightManager.IRequestFinishListener
{
	public static final String __md_methods;
	static {
		// Each entry ends in a newline and has colon-separated fields: the Java method name, its
		// JNI signature, the managed handler getter, and then the invoker type with its assembly.
		// The trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onRequestGetLocationFinish:(Lcom/dradania/casiolib/location/LocationAndHeightManager$LocationResultInfo;)V:GetOnRequestGetLocationFinish_Lcom_dradania_casiolib_location_LocationAndHeightManager_LocationResultInfo_Handler:Com.Casio.Casiolib.Location.LocationAndHeightManager/IRequestFinishListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Location.LocationAndHeightManager+IRequestFinishListenerImplementor, BindingLibrary.Droid", LocationAndHeightManager_IRequestFinishListenerImplementor.class, __md_methods);
	}


	public LocationAndHeightManager_IRequestFinishListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed type here, with an empty
		// constructor signature and no arguments. A subclass instance fails the check and skips
		// this step.
		if (getClass () == LocationAndHeightManager_IRequestFinishListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Location.LocationAndHeightManager+IRequestFinishListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onRequestGetLocationFinish (com.dradania.casiolib.location.LocationAndHeightManager.LocationResultInfo p0)
	{
		// p0 is passed through unchanged, null included. The managed handler bound in the table
		// does the actual work.
		n_onRequestGetLocationFinish (p0);
	}

	private native void n_onRequestGetLocationFinish (com.dradania.casiolib.location.LocationAndHeightManager.LocationResultInfo p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use. Duplicates are kept, and each entry stays strongly
	 * reachable until monodroidClearReferences runs.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Empties the list but keeps it allocated. Does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
