/*
 * Acts as the Java peer of a managed map renderer that is itself the listener for a world-map
 * view. It forwards window attach and detach, plus the map's start, drag, scale, tap, cancel and
 * finish callbacks, to native methods bound at class load. Each constructor activates the managed
 * peer with its matching parameter list. The reference list keeps Java objects held by the managed
 * side reachable. Every override is a one-line pass-through, so the order and meaning of events
 * come from the map view and the managed handlers.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioWorldtimeMapViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiomap.WorldMapView.OnMapStartListener,
		com.dradania.casiomap.WorldMapView.OnMapGestureEventListener,
		com.dradania.casiomap.WorldMapView.OnMapCancelListener,
		com.dradania.casiomap.WorldMapView.OnMapFinishListener
{
	public static final String __md_methods;
	static {
		// The first two entries override View methods and name no invoker. The rest implement
		// binding-library listener interfaces and name their invoker. In
		// "(Lcom/dradania/casiomap/WorldMapView$GestureEventStatus;F)V" the '$' marks a nested Java
		// class and F is the float scale. Adding a listener method needs an entry here, a Java
		// override and a native declaration with the same signature.
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"n_onMapStart:()V:GetOnMapStartHandler:Com.Casio.Casiomap.WorldMapView/IOnMapStartListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onDragged:(Lcom/dradania/casiomap/WorldMapView$GestureEventStatus;)V:GetOnDragged_Lcom_dradania_casiomap_WorldMapView_GestureEventStatus_Handler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onScaled:(Lcom/dradania/casiomap/WorldMapView$GestureEventStatus;F)V:GetOnScaled_Lcom_dradania_casiomap_WorldMapView_GestureEventStatus_FHandler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onTapped:(Lcom/dradania/casiomap/CityInfo;)V:GetOnTapped_Lcom_dradania_casiomap_CityInfo_Handler:Com.Casio.Casiomap.WorldMapView/IOnMapGestureEventListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMapCancel:()V:GetOnMapCancelHandler:Com.Casio.Casiomap.WorldMapView/IOnMapCancelListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMapFinish:()V:GetOnMapFinishHandler:Com.Casio.Casiomap.WorldMapView/IOnMapFinishListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registration happens once at class load and must precede any callback, since the native
		// methods below are only linked through the handlers listed above.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", CasioWorldtimeMapViewRenderer.class, __md_methods);
	}


	public CasioWorldtimeMapViewRenderer (android.content.Context context)
	{
		super (context);
		// Picks the managed constructor taking one Context; the other two constructors extend the
		// signature string with AttributeSet and Int32.
		if (CasioWorldtimeMapViewRenderer.class == CasioWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioWorldtimeMapViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CasioWorldtimeMapViewRenderer.class == CasioWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioWorldtimeMapViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The Java int defStyleAttr is named as System.Int32 from mscorlib, the managed type of
		// the third constructor parameter.
		if (CasioWorldtimeMapViewRenderer.class == CasioWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public void onAttachedToWindow ()
	{
		// No super call is made here, so any View attach work from the superclass happens only
		// through the managed handler.
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();


	@Override
	public void onDetachedFromWindow ()
	{
		// Same as attach: the superclass detach logic is not called from this Java method.
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();


	@Override
	public void onMapStart ()
	{
		// Map start carries no data; the managed handler sees only that the event occurred.
		n_onMapStart ();
	}

	private native void n_onMapStart ();


	@Override
	public void onDragged (com.dradania.casiomap.WorldMapView.GestureEventStatus status)
	{
		// The GestureEventStatus object is handed over as is; the managed side receives it through
		// the binding library's wrapper type.
		n_onDragged (status);
	}

	private native void n_onDragged (com.dradania.casiomap.WorldMapView.GestureEventStatus status);


	@Override
	public void onScaled (com.dradania.casiomap.WorldMapView.GestureEventStatus status, float scale)
	{
		// The float scale travels unchanged alongside the gesture status, so any clamping or
		// conversion belongs to the managed handler.
		n_onScaled (status, scale);
	}

	private native void n_onScaled (com.dradania.casiomap.WorldMapView.GestureEventStatus status, float scale);


	@Override
	public void onTapped (com.dradania.casiomap.CityInfo info)
	{
		// No check is made on the CityInfo, so a null from the map view reaches managed code as
		// null.
		n_onTapped (info);
	}

	private native void n_onTapped (com.dradania.casiomap.CityInfo info);


	@Override
	public void onMapCancel ()
	{
		// Cancel and finish are separate interfaces, so each has its own registration entry and
		// invoker.
		n_onMapCancel ();
	}

	private native void n_onMapCancel ();


	@Override
	public void onMapFinish ()
	{
		n_onMapFinish ();
	}

	private native void n_onMapFinish ();

	/**
	 * Lazily allocated list shared by the two reference methods below; null until the first add.
	 */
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
