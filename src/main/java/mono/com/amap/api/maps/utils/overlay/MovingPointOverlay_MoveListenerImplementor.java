/*
 * Lets a managed object receive moving-point overlay progress: the class registers its one move
 * mapping with the Mono runtime on load, the constructor activates a managed peer, and move passes
 * its double to the native bridge.
 */
package mono.com.amap.api.maps.utils.overlay;

public class MovingPointOverlay_MoveListenerImplementor
	implements
		com.amap.api.maps.utils.overlay.MovingPointOverlay.MoveListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// "(D)V" marks a single double argument and a void return, matching n_move.
		__md_methods = 
			"n_move:(D)V:GetMove_DHandler:Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay/IMoveListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", MovingPointOverlay_MoveListenerImplementor.class, __md_methods);
	}
	public MovingPointOverlay_MoveListenerImplementor ()
	{
		super ();
		if (getClass () == MovingPointOverlay_MoveListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Utils.Overlay.MovingPointOverlay+IMoveListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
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
		// The value is forwarded as received, with no conversion or bounds check.
		n_move (p0);
	}
}
