/*
 * Relays a map-finish event from Java to a managed Mono listener as a native call without
 * arguments. The static block registers the class and binds its native method. The constructor
 * activates the managed counterpart for direct instances, and a reference list holds objects the
 * managed side needs kept alive.
 */
package mono.com.casio.casiomap;

public class WorldMapView_OnMapFinishListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiomap.WorldMapView.OnMapFinishListener
{
	public static final String __md_methods;
	static {
		// The single entry ties n_onMapFinish, with signature ()V, to the managed handler getter
		// and invoker type named after it.
		__md_methods = 
			"n_onMapFinish:()V:GetOnMapFinishHandler:Com.Casio.Casiomap.WorldMapView/IOnMapFinishListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiomap.WorldMapView+IOnMapFinishListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", WorldMapView_OnMapFinishListenerImplementor.class, __md_methods);
	}


	public WorldMapView_OnMapFinishListenerImplementor ()
	{
		super ();
		// Uses the empty constructor signature and an empty argument array, so the managed peer's
		// parameterless constructor is the one matched.
		if (getClass () == WorldMapView_OnMapFinishListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiomap.WorldMapView+IOnMapFinishListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onMapFinish ()
	{
		// Carries no payload. Only the fact that the map finished crosses to the managed side.
		n_onMapFinish ();
	}

	private native void n_onMapFinish ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each add keeps obj strongly referenced from this instance until the list is cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
