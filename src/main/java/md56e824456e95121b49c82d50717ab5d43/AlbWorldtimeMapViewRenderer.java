/*
 * Java peer for a managed map view renderer. When the class loads, it registers its native methods
 * with the Mono runtime. Each new instance is then bound to its managed counterpart through
 * TypeManager.Activate. Window attach, touch interception and both map screenshot callbacks are
 * handed to native methods implemented on the managed side, and the object acts as both the view
 * and the screenshot listener.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class AlbWorldtimeMapViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapScreenShotListener
{
	/**
	 * Newline-separated entries, each giving a native method name, its JNI signature and a managed
	 * handler name; the two screenshot entries also name an invoker type.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onInterceptTouchEvent:(Landroid/view/MotionEvent;)Z:GetOnInterceptTouchEvent_Landroid_view_MotionEvent_Handler\n" +
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;)V:GetOnMapScreenShot2_Landroid_graphics_Bitmap_Handler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMapScreenShot:(Landroid/graphics/Bitmap;I)V:GetOnMapScreenShot_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.AMap/IOnMapScreenShotListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// This runs in the static initializer, so the native methods are registered before any
		// constructor or callback can use them.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", AlbWorldtimeMapViewRenderer.class, __md_methods);
	}


	/**
	 * The superclass constructor runs first, then Activate receives the managed parameter-type
	 * list, whose order matches the argument array.
	 */
	public AlbWorldtimeMapViewRenderer (android.content.Context context)
	{
		super (context);
		if (AlbWorldtimeMapViewRenderer.class == AlbWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public AlbWorldtimeMapViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (AlbWorldtimeMapViewRenderer.class == AlbWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public AlbWorldtimeMapViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (AlbWorldtimeMapViewRenderer.class == AlbWorldtimeMapViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public void onAttachedToWindow ()
	{
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();


	@Override
	public boolean onInterceptTouchEvent (android.view.MotionEvent event)
	{
		// The managed result is returned unchanged, so a true from native code intercepts the
		// gesture away from child views.
		return n_onInterceptTouchEvent (event);
	}

	private native boolean n_onInterceptTouchEvent (android.view.MotionEvent event);


	@Override
	public void onMapScreenShot (android.graphics.Bitmap bitmap)
	{
		n_onMapScreenShot (bitmap);
	}

	private native void n_onMapScreenShot (android.graphics.Bitmap bitmap);


	@Override
	public void onMapScreenShot (android.graphics.Bitmap bitmap, int status)
	{
		// The status int goes to a separate native overload, distinguished from the one-argument
		// form by its JNI signature.
		n_onMapScreenShot (bitmap, status);
	}

	private native void n_onMapScreenShot (android.graphics.Bitmap bitmap, int status);

	/**
	 * Created lazily on the first added reference and null until then; it keeps added objects
	 * reachable for as long as this peer is.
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
		// Clearing before any add does nothing because the list is still null; after clearing, the
		// empty list is kept and reused.
		if (refList != null)
			refList.clear ();
	}
}
