/*
 * Hands a map screenshot, given as a Drawable, to managed code; the Java class name starts with a
 * lowercase 'on' while the registered managed type uses IOnMapPrintScreenListener, and the two are
 * linked by the strings in the static block and constructor.
 */
package mono.com.amap.api.maps;

public class AMap_onMapPrintScreenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.onMapPrintScreenListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The descriptor (Landroid/graphics/drawable/Drawable;)V says the callback takes one
		// Drawable and returns void.
		__md_methods = 
			"n_onMapPrint:(Landroid/graphics/drawable/Drawable;)V:GetOnMapPrint_Landroid_graphics_drawable_Drawable_Handler:Com.Amap.Api.Maps.AMap/IOnMapPrintScreenListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapPrintScreenListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_onMapPrintScreenListenerImplementor.class, __md_methods);
	}


	public AMap_onMapPrintScreenListenerImplementor ()
	{
		super ();
		if (AMap_onMapPrintScreenListenerImplementor.class == AMap_onMapPrintScreenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapPrintScreenListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The Drawable is passed as a reference, so the managed side receives the same object the map
	 * supplied.
	 */
	public void onMapPrint (android.graphics.drawable.Drawable p0)
	{
		n_onMapPrint (p0);
	}

	private native void n_onMapPrint (android.graphics.drawable.Drawable p0);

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
