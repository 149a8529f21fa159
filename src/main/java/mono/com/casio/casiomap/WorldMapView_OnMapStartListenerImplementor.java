/*
 * Notifies a managed Mono listener through a no-argument native call when the map starts. When the
 * class loads it registers itself and binds n_onMapStart to its managed handler. The constructor
 * activates the managed peer, and the reference methods hold objects for the managed side.
 */
package mono.com.casio.casiomap;

public class WorldMapView_OnMapStartListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiomap.WorldMapView.OnMapStartListener
{
	public static final String __md_methods;
	static {
		// ()V marks a callback that takes no arguments and returns nothing.
		__md_methods = 
			"n_onMapStart:()V:GetOnMapStartHandler:Com.Casio.Casiomap.WorldMapView/IOnMapStartListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiomap.WorldMapView+IOnMapStartListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", WorldMapView_OnMapStartListenerImplementor.class, __md_methods);
	}


	public WorldMapView_OnMapStartListenerImplementor ()
	{
		super ();
		// Only direct instances activate the managed type here; subclass instances do not.
		if (getClass () == WorldMapView_OnMapStartListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiomap.WorldMapView+IOnMapStartListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onMapStart ()
	{
		// Forwards the event with no data and no checks.
		n_onMapStart ();
	}

	private native void n_onMapStart ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list does not exist until something is added, so clearing before any add does
		// nothing.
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
