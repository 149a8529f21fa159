/*
 * Java peer for a managed image renderer that extends ImageRenderer and overrides nothing, so its
 * registered method list is empty. Creating an instance runs a standard view constructor on the
 * superclass and then activates the managed peer with the same arguments. The reference list holds
 * objects given to this peer so they stay reachable while it exists.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioFlipAnimationImageRenderer
	extends md51558244f76c53b6aeda52c8a337f2c37.ImageRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// This executes once when the class initializes, before any instance exists.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioFlipAnimationImageRenderer, CASIO_UI_Kit.Droid", CasioFlipAnimationImageRenderer.class, __md_methods);
	}


	public CasioFlipAnimationImageRenderer (android.content.Context context)
	{
		super (context);
		// Activate receives the managed type name, the managed parameter types, this instance and
		// the arguments, in that order.
		if (CasioFlipAnimationImageRenderer.class == CasioFlipAnimationImageRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioFlipAnimationImageRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioFlipAnimationImageRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The two parameter types are joined with a colon and must stay in the same order as the
		// context and attrs in the array.
		if (CasioFlipAnimationImageRenderer.class == CasioFlipAnimationImageRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioFlipAnimationImageRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioFlipAnimationImageRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CasioFlipAnimationImageRenderer.class == CasioFlipAnimationImageRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioFlipAnimationImageRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	/**
	 * Shared by the two methods below and null until the first reference is added.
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
		// Clearing empties the list but keeps the object, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
