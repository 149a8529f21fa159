/*
 * Passes outline requests for a page content view to managed code. Android calls getOutline with
 * the view and an Outline to fill, and this class forwards both to the native method registered at
 * class load. The managed peer is activated with no constructor arguments.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class PageContentViewOutlineProvider
	extends android.view.ViewOutlineProvider
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getOutline:(Landroid/view/View;Landroid/graphics/Outline;)V:GetGetOutline_Landroid_view_View_Landroid_graphics_Outline_Handler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.PageContentViewOutlineProvider, CASIO_UI_Kit.Droid", PageContentViewOutlineProvider.class, __md_methods);
	}


	public PageContentViewOutlineProvider ()
	{
		super ();
		if (PageContentViewOutlineProvider.class == PageContentViewOutlineProvider.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.PageContentViewOutlineProvider, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void getOutline (android.view.View view, android.graphics.Outline outline)
	{
		// The Outline is filled in place by the managed handler; if it sets nothing, the outline
		// stays as Android passed it.
		n_getOutline (view, outline);
	}

	private native void n_getOutline (android.view.View view, android.graphics.Outline outline);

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
