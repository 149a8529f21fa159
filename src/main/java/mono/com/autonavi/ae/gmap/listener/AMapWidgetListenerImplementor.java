/*
 * Forwards widget redraw and visibility callbacks from Java map code to a managed Mono
 * implementation. The static block registers the method table that the native calls resolve
 * through, and the constructor binds a managed peer to the new object. All four interface methods
 * pass their arguments unchanged to matching native methods.
 */
package mono.com.autonavi.ae.gmap.listener;

public class AMapWidgetListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.ae.gmap.listener.AMapWidgetListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Signatures follow JNI: ()V takes nothing, (F)V takes one float and (Z)V takes one
		// boolean; all return void.
		__md_methods = 
			"n_invalidateCompassView:()V:GetInvalidateCompassViewHandler:Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_invalidateScaleView:()V:GetInvalidateScaleViewHandler:Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_invalidateZoomController:(F)V:GetInvalidateZoomController_FHandler:Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_setFrontViewVisibility:(Z)V:GetSetFrontViewVisibility_ZHandler:Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMapWidgetListenerImplementor.class, __md_methods);
	}


	public AMapWidgetListenerImplementor ()
	{
		super ();
		// Activate binds a managed object to this Java instance by the registered type name,
		// passing an empty constructor signature and no arguments.
		if (AMapWidgetListenerImplementor.class == AMapWidgetListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.AE.Gmap.Listener.IAMapWidgetListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void invalidateCompassView ()
	{
		n_invalidateCompassView ();
	}

	private native void n_invalidateCompassView ();


	public void invalidateScaleView ()
	{
		n_invalidateScaleView ();
	}

	private native void n_invalidateScaleView ();


	public void invalidateZoomController (float p0)
	{
		n_invalidateZoomController (p0);
	}

	private native void n_invalidateZoomController (float p0);


	public void setFrontViewVisibility (boolean p0)
	{
		n_setFrontViewVisibility (p0);
	}

	private native void n_setFrontViewVisibility (boolean p0);

	/**
	 * Created on the first monodroidAddReference call, so an instance that is never given
	 * references keeps no list.
	 */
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
