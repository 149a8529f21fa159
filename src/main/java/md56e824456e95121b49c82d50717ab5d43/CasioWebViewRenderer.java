/*
 * Acts as the Java-side peer of a managed web-view renderer type. The static block registers the
 * class with the Mono runtime, and each constructor builds the Java superclass and then asks the
 * runtime to create the matching managed object. The two reference methods let the runtime keep
 * alive the Java objects that the managed side holds. No Java method is overridden here, so
 * behaviour comes from the superclass and the managed peer.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioWebViewRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.WebViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Empty because no Java method of this class forwards to managed code; entries would take
		// the "name:signature:handler" form used by the listener classes beside it.
		__md_methods = 
			"";
		// Runs once when the class loads, before any constructor, and binds this Java class to the
		// assembly-qualified managed type name so that activation can find the managed type.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioWebViewRenderer, CASIO_UI_Kit.Droid", CasioWebViewRenderer.class, __md_methods);
	}


	public CasioWebViewRenderer (android.content.Context context)
	{
		super (context);
		// The class compared with itself always holds, so every construction activates the managed
		// peer; the second string names the managed parameter types, here one Context, matching
		// the arguments array one for one.
		if (CasioWebViewRenderer.class == CasioWebViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CasioWebViewRenderer.class == CasioWebViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CasioWebViewRenderer.class == CasioWebViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioWebViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * Created lazily on the first added reference; objects held here stay reachable from this Java
	 * object while the runtime needs them alive.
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
		// Clearing keeps the list allocated for later adds; calling this before any reference was
		// added does nothing.
		if (refList != null)
			refList.clear ();
	}
}
