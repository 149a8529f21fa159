/*
 * Signals a map cancel from Java to a managed Mono listener through a no-argument native call.
 * Registration at class load binds n_onMapCancel to its managed handler. The constructor activates
 * the managed peer, and the reference methods keep objects reachable for it.
 */
package mono.com.casio.casiomap;

public class WorldMapView_OnMapCancelListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiomap.WorldMapView.OnMapCancelListener
{
	public static final String __md_methods;
	static {
		// ()V means no arguments and no return value, so the managed handler gets only the event
		// itself.
		__md_methods = 
			"n_onMapCancel:()V:GetOnMapCancelHandler:Com.Casio.Casiomap.WorldMapView/IOnMapCancelListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiomap.WorldMapView+IOnMapCancelListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", WorldMapView_OnMapCancelListenerImplementor.class, __md_methods);
	}


	public WorldMapView_OnMapCancelListenerImplementor ()
	{
		super ();
		// A subclass instance skips activation, so only direct instances create this managed type
		// here.
		if (getClass () == WorldMapView_OnMapCancelListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiomap.WorldMapView+IOnMapCancelListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onMapCancel ()
	{
		// Passes no data. The native call alone tells the managed side the map was cancelled.
		n_onMapCancel ();
	}

	private native void n_onMapCancel ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocates the list only when the first reference arrives.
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
