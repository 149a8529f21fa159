/*
 * Routes touch events on a view into managed code and returns the managed decision to Android.
 * Registration binds onTouch to a handler through the Mono.Android touch-listener invoker. The
 * constructor with arguments activates a managed peer that receives a Context and a WebView. The
 * boolean from n_onTouch goes straight back as the listener's result.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioWebViewRenderer_WebViewTouchListener
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnTouchListener
{
	public static final String __md_methods;
	static {
		// "(Landroid/view/View;Landroid/view/MotionEvent;)Z" takes a View and a MotionEvent and
		// returns a boolean, so the native declaration below must keep that exact shape.
		__md_methods = 
			"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+WebViewTouchListener, CASIO_UI_Kit.Droid", CasioWebViewRenderer_WebViewTouchListener.class, __md_methods);
	}


	public CasioWebViewRenderer_WebViewTouchListener ()
	{
		super ();
		if (CasioWebViewRenderer_WebViewTouchListener.class == CasioWebViewRenderer_WebViewTouchListener.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+WebViewTouchListener, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	public CasioWebViewRenderer_WebViewTouchListener (android.content.Context context, android.webkit.WebView webView)
	{
		super ();
		// The colon-separated signature names two parameters, Context then WebView, in the same
		// order as the arguments array.
		if (CasioWebViewRenderer_WebViewTouchListener.class == CasioWebViewRenderer_WebViewTouchListener.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+WebViewTouchListener, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Webkit.WebView, Mono.Android", this, new java.lang.Object[] { context, webView });
	}


	@Override
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		// Android treats true as the listener consuming the event, in which case the view's own
		// onTouchEvent is skipped, so the managed handler's answer decides whether normal WebView
		// touch handling also runs.
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

	/**
	 * Lazily created; stays null until the runtime first adds a reference.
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
