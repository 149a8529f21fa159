/*
 * Routes three map gesture callbacks (drag, scale and tap) from Java to one managed Mono listener.
 * Registration at class load binds all three native methods at once through a multi-line table,
 * and the constructor activates the single managed peer that receives them. Each public method
 * forwards its arguments unchanged to its own native counterpart. The reference list keeps objects
 * reachable for the managed side.
 */
package mono.com.casio.casiomap;

public class WorldMapView_OnMapGestureEventListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiomap.WorldMapView.OnMapGestureEventListener
{
	public static final String __md_methods;
	static {
		// The table has one newline-terminated line per callback. If a callback is added, removed
		// or re-typed, its line here must change too, or the native method will not bind to a
		// handler.
		__md_methods = 
			"n_onDragged:(Lcom/dradania/casiomap/WorldMapView$GestureEventStatus;)V:GetOnDragged_Lcom_dradania_casiomap_WorldMapView_GestureEventStatus_Handler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onScaled:(Lcom/dradania/casiomap/WorldMapView$GestureEventStatus;F)V:GetOnScaled_Lcom_dradania_casiomap_WorldMapView_GestureEventStatus_FHandler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onTapped:(Lcom/dradania/casiomap/CityInfo;)V:GetOnTapped_Lcom_dradania_casiomap_CityInfo_Handler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// One register call binds all three native methods, so any of the callbacks may fire once
		// the class is initialized.
		mono.android.Runtime.register ("Com.Casio.Casiomap.WorldMapView+IOnMapGestureEventListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", WorldMapView_OnMapGestureEventListenerImplementor.class, __md_methods);
	}


	public WorldMapView_OnMapGestureEventListenerImplementor ()
	{
		super ();
		// The managed peer is activated only when this exact class is instantiated. That single
		// peer then serves drag, scale and tap alike.
		if (getClass () == WorldMapView_OnMapGestureEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiomap.WorldMapView+IOnMapGestureEventListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onDragged (com.dradania.casiomap.WorldMapView.GestureEventStatus p0)
	{
		// The gesture status object is forwarded unchanged, null included.
		n_onDragged (p0);
	}

	private native void n_onDragged (com.dradania.casiomap.WorldMapView.GestureEventStatus p0);


	public void onScaled (com.dradania.casiomap.WorldMapView.GestureEventStatus p0, float p1)
	{
		// The argument order matters: the JNI signature (L…GestureEventStatus;F)V expects the
		// status first and then the float, for example (status, 1.5f).
		n_onScaled (p0, p1);
	}

	private native void n_onScaled (com.dradania.casiomap.WorldMapView.GestureEventStatus p0, float p1);


	/**
	 * This receives a CityInfo rather than a gesture status, matching the
	 * (Lcom/dradania/casiomap/CityInfo;)V entry.
	 */
	public void onTapped (com.dradania.casiomap.CityInfo p0)
	{
		// A null p0 is passed through as null.
		n_onTapped (p0);
	}

	private native void n_onTapped (com.dradania.casiomap.CityInfo p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Lazily creates the list, then appends obj even if it is already present.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The references are dropped, but the list stays for reuse.
		if (refList != null)
			refList.clear ();
	}
}
