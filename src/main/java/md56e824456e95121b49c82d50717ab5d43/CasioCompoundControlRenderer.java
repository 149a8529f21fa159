/*
 * Java peer for a managed renderer built on ViewRenderer_2 that also acts as a touch listener.
 * When the class loads, it registers its onTouch handler with the Mono runtime, including the
 * invoker type for the listener interface. Its three constructors mirror the standard view
 * constructors, and each activates the managed peer with matching parameter types. onTouch returns
 * the native result, so the managed code decides whether the event is consumed.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioCompoundControlRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer_2
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnTouchListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTouch:(Landroid/view/View;Landroid/view/MotionEvent;)Z:GetOnTouch_Landroid_view_View_Landroid_view_MotionEvent_Handler:Android.Views.View/IOnTouchListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioCompoundControlRenderer, CASIO_UI_Kit.Droid", CasioCompoundControlRenderer.class, __md_methods);
	}


	/**
	 * This form takes only a context, so a single managed parameter type is passed.
	 */
	public CasioCompoundControlRenderer (android.content.Context context)
	{
		super (context);
		if (CasioCompoundControlRenderer.class == CasioCompoundControlRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioCompoundControlRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioCompoundControlRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CasioCompoundControlRenderer.class == CasioCompoundControlRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioCompoundControlRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	/**
	 * The int style attribute maps to System.Int32 in the parameter-type list, third in order just
	 * as it is in the argument array.
	 */
	public CasioCompoundControlRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CasioCompoundControlRenderer.class == CasioCompoundControlRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioCompoundControlRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public boolean onTouch (android.view.View view, android.view.MotionEvent event)
	{
		// A true from the managed side consumes the event, which is the View.OnTouchListener
		// contract.
		return n_onTouch (view, event);
	}

	private native boolean n_onTouch (android.view.View view, android.view.MotionEvent event);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so instances that never receive a reference allocate
		// none.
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
