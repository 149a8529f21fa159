/*
 * Forwards map-rendering lifecycle callbacks from Java to a managed Mono implementation. The
 * static block registers five native methods with their managed handlers, and the constructor
 * activates the managed peer. Each public callback hands its arguments straight to the matching
 * native method. Four of the callbacks carry an int and a GLMapState, one carries nothing, and
 * none returns a value.
 */
package mono.com.autonavi.amap.mapcore.interfaces;

public class IAMapListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.interfaces.IAMapListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// An entry such as (ILcom/autonavi/ae/gmap/GLMapState;)V encodes an int followed by a
		// GLMapState object and a void result; entries are matched by name and signature to the
		// native declarations below.
		__md_methods = 
			"n_afterAnimation:()V:GetAfterAnimationHandler:Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_afterDrawFrame:(ILcom/autonavi/ae/gmap/GLMapState;)V:GetAfterDrawFrame_ILcom_autonavi_ae_gmap_GLMapState_Handler:Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_afterDrawLabel:(ILcom/autonavi/ae/gmap/GLMapState;)V:GetAfterDrawLabel_ILcom_autonavi_ae_gmap_GLMapState_Handler:Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_afterRendererOver:(ILcom/autonavi/ae/gmap/GLMapState;)V:GetAfterRendererOver_ILcom_autonavi_ae_gmap_GLMapState_Handler:Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_beforeDrawLabel:(ILcom/autonavi/ae/gmap/GLMapState;)V:GetBeforeDrawLabel_ILcom_autonavi_ae_gmap_GLMapState_Handler:Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", IAMapListenerImplementor.class, __md_methods);
	}


	public IAMapListenerImplementor ()
	{
		super ();
		if (IAMapListenerImplementor.class == IAMapListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.Interfaces.IAMapListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void afterAnimation ()
	{
		n_afterAnimation ();
	}

	private native void n_afterAnimation ();


	/**
	 * Both arguments reach n_afterDrawFrame as given; this wrapper neither checks nor stores them.
	 */
	public void afterDrawFrame (int p0, com.autonavi.ae.gmap.GLMapState p1)
	{
		n_afterDrawFrame (p0, p1);
	}

	private native void n_afterDrawFrame (int p0, com.autonavi.ae.gmap.GLMapState p1);


	public void afterDrawLabel (int p0, com.autonavi.ae.gmap.GLMapState p1)
	{
		n_afterDrawLabel (p0, p1);
	}

	private native void n_afterDrawLabel (int p0, com.autonavi.ae.gmap.GLMapState p1);


	public void afterRendererOver (int p0, com.autonavi.ae.gmap.GLMapState p1)
	{
		n_afterRendererOver (p0, p1);
	}

	private native void n_afterRendererOver (int p0, com.autonavi.ae.gmap.GLMapState p1);


	public void beforeDrawLabel (int p0, com.autonavi.ae.gmap.GLMapState p1)
	{
		n_beforeDrawLabel (p0, p1);
	}

	private native void n_beforeDrawLabel (int p0, com.autonavi.ae.gmap.GLMapState p1);

	/**
	 * Keeps added objects referenced for as long as this instance lives, or until
	 * monodroidClearReferences empties the list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * After clearing, the list object stays allocated and later adds reuse it.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
