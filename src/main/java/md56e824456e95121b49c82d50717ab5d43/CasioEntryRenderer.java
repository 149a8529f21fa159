/*
 * Java peer for a managed entry renderer that overrides no callbacks, so its registered method
 * list is empty. Each of its three constructors calls the superclass, then activates the managed
 * peer only when the runtime class is exactly this one. A subclass built through these
 * constructors therefore skips this activation and is left to handle its own.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioEntryRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Registration names the managed type only; with no entries, no native methods are bound.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioEntryRenderer, CASIO_UI_Kit.Droid", CasioEntryRenderer.class, __md_methods);
	}


	public CasioEntryRenderer (android.content.Context context)
	{
		super (context);
		// getClass() returns the runtime class, so for a subclass this test is false and the
		// activation with this type's name is skipped.
		if (getClass () == CasioEntryRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioEntryRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioEntryRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CasioEntryRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioEntryRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioEntryRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The three parameter types, separated by colons, line up one to one with the context,
		// attrs and defStyleAttr elements of the array.
		if (getClass () == CasioEntryRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioEntryRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are allowed; the same object added twice appears twice until cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
