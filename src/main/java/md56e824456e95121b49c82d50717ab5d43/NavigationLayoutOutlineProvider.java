/*
 * Supplies a view's outline from managed code. Android calls getOutline when it needs the shape
 * for shadows or clipping. This class passes the view and the Outline to fill through to the
 * native method bound in the static block. The managed peer is created with no arguments.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class NavigationLayoutOutlineProvider
	extends android.view.ViewOutlineProvider
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getOutline:(Landroid/view/View;Landroid/graphics/Outline;)V:GetGetOutline_Landroid_view_View_Landroid_graphics_Outline_Handler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.NavigationLayoutOutlineProvider, CASIO_UI_Kit.Droid", NavigationLayoutOutlineProvider.class, __md_methods);
	}


	public NavigationLayoutOutlineProvider ()
	{
		super ();
		if (NavigationLayoutOutlineProvider.class == NavigationLayoutOutlineProvider.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.NavigationLayoutOutlineProvider, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void getOutline (android.view.View view, android.graphics.Outline outline)
	{
		// The result is delivered by the managed side setting the passed Outline; the method
		// returns nothing.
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
