/*
 * Passes a generated cross image and an integer from the cross overlay to managed code; the
 * callback is registered at class load and reaches the managed handler through the invoker named
 * in its entry.
 */
package mono.com.amap.api.maps.model;

public class CrossOverlay_GenerateCrossImageListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.model.CrossOverlay.GenerateCrossImageListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature (Landroid/graphics/Bitmap;I)V takes a Bitmap and an int and returns void,
		// matching onGenerateComplete below.
		__md_methods = 
			"n_onGenerateComplete:(Landroid/graphics/Bitmap;I)V:GetOnGenerateComplete_Landroid_graphics_Bitmap_IHandler:Com.Amap.Api.Maps.Model.CrossOverlay/IGenerateCrossImageListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.CrossOverlay+IGenerateCrossImageListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", CrossOverlay_GenerateCrossImageListenerImplementor.class, __md_methods);
	}


	public CrossOverlay_GenerateCrossImageListenerImplementor ()
	{
		super ();
		if (CrossOverlay_GenerateCrossImageListenerImplementor.class == CrossOverlay_GenerateCrossImageListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.CrossOverlay+IGenerateCrossImageListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Both arguments go to the native method unchanged; the int is not checked or interpreted
	 * here, and a null Bitmap is forwarded as null.
	 */
	public void onGenerateComplete (android.graphics.Bitmap p0, int p1)
	{
		n_onGenerateComplete (p0, p1);
	}

	private native void n_onGenerateComplete (android.graphics.Bitmap p0, int p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
