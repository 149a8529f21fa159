/*
 * Connects the smooth-move marker's move callback to managed code: the static block registers the
 * mapping at class load, construction binds the instance to its managed peer, and each move call
 * crosses to managed code through n_move.
 */
package mono.com.amap.api.maps.utils.overlay;

public class SmoothMoveMarker_MoveListenerImplementor
	implements
		com.amap.api.maps.utils.overlay.SmoothMoveMarker.MoveListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_move:(D)V:GetMove_DHandler:Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker/IMoveListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker+IMoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", SmoothMoveMarker_MoveListenerImplementor.class, __md_methods);
	}
	public SmoothMoveMarker_MoveListenerImplementor ()
	{
		super ();
		// The class equality test keeps subclasses from activating this base managed type, so they
		// can bind their own.
		if (getClass () == SmoothMoveMarker_MoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Utils.Overlay.SmoothMoveMarker+IMoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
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
	
	
	private native void n_move (double p0);
	
	@Override
	public void move (double p0)
	{
		// The double passes through untouched, and any handling lives on the managed side.
		n_move (p0);
	}
}
