/*
 * Java peer for a managed shape renderer that extends CasioShapeViewRenderer and overrides onDraw.
 * Each draw pass sends the canvas to a native method implemented on the managed side. The class
 * registers that method with the Mono runtime when it loads, and each constructor activates the
 * managed peer with its own arguments after the superclass constructor has run.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class CasioGradationShapeViewRenderer
	extends md56e824456e95121b49c82d50717ab5d43.CasioShapeViewRenderer
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.CasioGradationShapeViewRenderer, CASIO_UI_Kit.Droid", CasioGradationShapeViewRenderer.class, __md_methods);
	}


	public CasioGradationShapeViewRenderer (android.content.Context context)
	{
		super (context);
		// The superclass constructor, in CasioShapeViewRenderer, has already run before this
		// activation with this class's managed name.
		if (CasioGradationShapeViewRenderer.class == CasioGradationShapeViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradationShapeViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public CasioGradationShapeViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (CasioGradationShapeViewRenderer.class == CasioGradationShapeViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradationShapeViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CasioGradationShapeViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (CasioGradationShapeViewRenderer.class == CasioGradationShapeViewRenderer.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.CasioGradationShapeViewRenderer, CASIO_UI_Kit.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public void onDraw (android.graphics.Canvas canvas)
	{
		// All drawing is done by the managed code, using the canvas passed through here.
		n_onDraw (canvas);
	}

	/**
	 * Declared native here; its implementation is bound through the registration in the static
	 * initializer.
	 */
	private native void n_onDraw (android.graphics.Canvas canvas);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is allocated only when the first reference arrives.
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
