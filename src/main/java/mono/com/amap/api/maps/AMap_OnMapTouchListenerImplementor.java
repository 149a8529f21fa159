/*
 * Forwards raw touch events on an AMap map to .NET code. The one native callback is registered at
 * class load, the constructor creates the managed peer, and onTouch hands each MotionEvent to it.
 * refList holds strong references for the managed side.
 */
package mono.com.amap.api.maps;

public class AMap_OnMapTouchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMapTouchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Maps n_onTouch with a MotionEvent argument and void return to its managed handler.
		__md_methods = 
			"n_onTouch:(Landroid/view/MotionEvent;)V:GetOnTouch_Landroid_view_MotionEvent_Handler:Com.Amap.Api.Maps.AMap/IOnMapTouchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Binds the native before any instance can receive a touch.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMapTouchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMapTouchListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMapTouchListenerImplementor ()
	{
		super ();
		// Activates the managed counterpart of this listener.
		if (AMap_OnMapTouchListenerImplementor.class == AMap_OnMapTouchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMapTouchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Keeps obj reachable, creating the list on the first add.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Removes all held references; it is a no-op while the list is null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onTouch:(Landroid/view/MotionEvent;)V:GetOnTouch_Landroid_view_MotionEvent_Handler:Com.Amap.Api.Maps.AMap/IOnMapTouchListenerInvoker
	private native void n_onTouch (android.view.MotionEvent p0);
	
	@Override
	public void onTouch (android.view.MotionEvent p0)
	{
		// The event object is forwarded as is, so the managed handler sees the same MotionEvent.
		n_onTouch (p0);
	}
	
}
