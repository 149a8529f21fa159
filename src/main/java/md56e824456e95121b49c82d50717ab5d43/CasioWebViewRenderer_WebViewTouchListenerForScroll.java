/*
 * Acts as a second touch forwarder, bound to its own managed listener type. It has only a
 * parameterless constructor, so its managed peer gets no Context or WebView at activation. Each
 * onTouch call passes the view and event to the native method and returns its boolean as the
 * consumed flag.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioWebViewRenderer_WebViewTouchListenerForScroll
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnTouchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Registers under its own nested managed type name, so its handler resolves to a different
		// managed class even though the method entry matches the other touch listener's.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+WebViewTouchListenerForScroll, CASIO_UI_Kit.Droid", CasioWebViewRenderer_WebViewTouchListenerForScroll.class, __md_methods);
	}


	public CasioWebViewRenderer_WebViewTouchListenerForScroll ()
	{
		super ();
		if (CasioWebViewRenderer_WebViewTouchListenerForScroll.class == CasioWebViewRenderer_WebViewTouchListenerForScroll.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+WebViewTouchListenerForScroll, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

	/**
	 * Null until first use; clearing keeps the list object.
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
