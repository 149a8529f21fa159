/*
 * Routes map gesture events to managed code: eight callbacks, seven carrying a pair of floats and
 * onMapStable carrying none, each forward straight to a native method listed in the static block.
 * Every public method is a one-line pass-through, so gesture order and timing come from whatever
 * drives the listener, and the class keeps no state besides its reference list.
 */
package mono.com.amap.api.maps.model;

public class AMapGestureListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.AMapGestureListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are listed in alphabetical order of method name; each (FF)V signature means two
		// floats in and no result, and n_onMapStable uses ()V for no arguments.
		__md_methods = 
			"n_onDoubleTap:(FF)V:GetOnDoubleTap_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onDown:(FF)V:GetOnDown_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onFling:(FF)V:GetOnFling_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onLongPress:(FF)V:GetOnLongPress_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMapStable:()V:GetOnMapStableHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onScroll:(FF)V:GetOnScroll_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onSingleTap:(FF)V:GetOnSingleTap_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onUp:(FF)V:GetOnUp_FFHandler:Com.Amap.Api.Maps.Model.IAMapGestureListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.IAMapGestureListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMapGestureListenerImplementor.class, __md_methods);
	}


	public AMapGestureListenerImplementor ()
	{
		super ();
		if (AMapGestureListenerImplementor.class == AMapGestureListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.IAMapGestureListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The two floats are passed in the order they arrive, p0 then p1, with no conversion or
	 * scaling.
	 */
	public void onDoubleTap (float p0, float p1)
	{
		n_onDoubleTap (p0, p1);
	}

	private native void n_onDoubleTap (float p0, float p1);


	public void onDown (float p0, float p1)
	{
		n_onDown (p0, p1);
	}

	private native void n_onDown (float p0, float p1);


	/**
	 * onFling receives two floats like the touch callbacks; the Java side does not interpret them,
	 * so their meaning is set by the caller and the managed handler.
	 */
	public void onFling (float p0, float p1)
	{
		n_onFling (p0, p1);
	}

	private native void n_onFling (float p0, float p1);


	public void onLongPress (float p0, float p1)
	{
		n_onLongPress (p0, p1);
	}

	private native void n_onLongPress (float p0, float p1);


	/**
	 * The only callback without arguments; it maps to the ()V entry.
	 */
	public void onMapStable ()
	{
		n_onMapStable ();
	}

	private native void n_onMapStable ();


	public void onScroll (float p0, float p1)
	{
		n_onScroll (p0, p1);
	}

	private native void n_onScroll (float p0, float p1);


	public void onSingleTap (float p0, float p1)
	{
		n_onSingleTap (p0, p1);
	}

	private native void n_onSingleTap (float p0, float p1);


	public void onUp (float p0, float p1)
	{
		n_onUp (p0, p1);
	}

	private native void n_onUp (float p0, float p1);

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
