/*
 * Java peer for a managed view renderer that extends ViewRenderer and overrides no methods, so its
 * registered method list is empty. Its three constructors follow the standard view constructor
 * forms, and each one activates the managed peer with parameter types matching its arguments. A
 * lazily created reference list keeps objects handed in by the runtime reachable until it is
 * cleared.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioGradientViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// With an empty method list, this call only associates the Java class with the managed
		// type name.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioGradientViewRenderer, CASIO_UI_Kit.Droid", CasioGradientViewRenderer.class, __md_methods);
	}


	public CasioGradientViewRenderer (android.content.Context context)
	{
		super (context);
		// With only the context, the parameter-type list has a single entry naming the Context
		// binding.
		if (CasioGradientViewRenderer.class == CasioGradientViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradientViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioGradientViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CasioGradientViewRenderer.class == CasioGradientViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradientViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioGradientViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The type list has three colon-separated entries, ending with System.Int32, and they line
		// up with the three arguments in order.
		if (CasioGradientViewRenderer.class == CasioGradientViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradientViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Until an object is added the field stays null, and the clear method below checks for
		// that.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A list that was never created is left null, so clearing is safe to call at any time.
		if (refList != null)
			refList.clear ();
	}
}
