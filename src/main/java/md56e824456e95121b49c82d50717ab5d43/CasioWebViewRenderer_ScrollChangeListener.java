/*
 * Forwards view scroll changes into managed code. Registration maps onScrollChange to a handler
 * resolved through the Mono.Android scroll-listener invoker, and each callback hands its five
 * values unchanged to the native method bound there. The constructors only activate the managed
 * peer, so the WebView given to the second one reaches the managed constructor, not a Java field.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioWebViewRenderer_ScrollChangeListener
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnScrollChangeListener
{
	public static final String __md_methods;
	static {
		// Entry format is native name, JNI signature, handler getter and invoker type;
		// "(Landroid/view/View;IIII)V" is a View plus four ints returning void, matching
		// n_onScrollChange.
		__md_methods = 
			"n_onScrollChange:(Landroid/view/View;IIII)V:GetOnScrollChange_Landroid_view_View_IIIIHandler:Android.Views.View/IOnScrollChangeListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+ScrollChangeListener, CASIO_UI_Kit.Droid", CasioWebViewRenderer_ScrollChangeListener.class, __md_methods);
	}


	public CasioWebViewRenderer_ScrollChangeListener ()
	{
		super ();
		if (CasioWebViewRenderer_ScrollChangeListener.class == CasioWebViewRenderer_ScrollChangeListener.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+ScrollChangeListener, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The activation signature lists one WebView parameter, so the managed constructor taking a
	 * WebView is chosen; the no-argument constructor above picks the parameterless one through an
	 * empty signature.
	 */
	public CasioWebViewRenderer_ScrollChangeListener (android.webkit.WebView webView)
	{
		super ();
		if (CasioWebViewRenderer_ScrollChangeListener.class == CasioWebViewRenderer_ScrollChangeListener.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer+ScrollChangeListener, CASIO_UI_Kit.Droid", "Android.Webkit.WebView, Mono.Android", this, new java.lang.Object[] { webView });
	}


	@Override
	public void onScrollChange (android.view.View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
	{
		// Argument order is new X, new Y, old X, old Y, exactly as the view reports them.
		n_onScrollChange (view, scrollX, scrollY, oldScrollX, oldScrollY);
	}

	private native void n_onScrollChange (android.view.View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

	/**
	 * Same lazy list as the other peers: null until the runtime first adds a reference.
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
