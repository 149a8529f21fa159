/*
 * Forwards AMap screenshot results to .NET code. Two overloads of onMapScreenShot exist, one with
 * a Bitmap only and one with a Bitmap plus an int. Each has its own native method and its own
 * registered handler, and each forwards its arguments unchanged. The constructor creates the
 * managed peer, and refList keeps Java objects alive for it.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapScreenShotListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapScreenShotListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both entries share the name n_onMapScreenShot, so they are told apart only by their JNI
		// signatures, (Bitmap)V and (Bitmap;I)V, and each signature maps to a different handler
		// getter.
		__md_methods = 
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;)V:GetOnMapScreenShot2_Landroid_graphics_Bitmap_Handler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;I)V:GetOnMapScreenShot_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Both overloads are bound in this single registration call.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapScreenShotListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMapScreenShotListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMapScreenShotListenerImplementor ()
	{
		super ();
		// Creates the managed peer with no constructor arguments.
		if (AMap_OnMapScreenShotListenerImplementor.class == AMap_OnMapScreenShotListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapScreenShotListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Pins obj, creating the list on the first call.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clears every pin; it does nothing if none were added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMapScreenShot:(Landroid/graphics/Bitmap;)V:GetOnMapScreenShot2_Landroid_graphics_Bitmap_Handler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker
	private native void n_onMapScreenShot (android.graphics.Bitmap p0);
	
	@Override
	public void onMapScreenShot (android.graphics.Bitmap p0)
	{
		// The one-argument overload forwards only the bitmap, through the (Bitmap)V native.
		n_onMapScreenShot (p0);
	}
	
	// n_onMapScreenShot:(Landroid/graphics/Bitmap;I)V:GetOnMapScreenShot_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker
	private native void n_onMapScreenShot (android.graphics.Bitmap p0, int p1);
	
	@Override
	public void onMapScreenShot (android.graphics.Bitmap p0, int p1)
	{
		// The int is passed through unchanged, and its meaning is left to the managed handler.
		n_onMapScreenShot (p0, p1);
	}
	
}
