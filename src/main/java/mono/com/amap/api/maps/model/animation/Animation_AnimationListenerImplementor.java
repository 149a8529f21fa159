/*
 * Lets managed code serve as an animation listener: the static block registers this class and its
 * method table with the Mono runtime at class load, the constructor binds each instance to a
 * managed peer, and each callback forwards to a private native method that reaches that peer.
 */
package mono.com.amap.api.maps.model.animation;

public class Animation_AnimationListenerImplementor
	implements
		com.amap.api.maps.model.animation.Animation.AnimationListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAnimationEnd:()V:GetOnAnimationEndHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onAnimationStart:()V:GetOnAnimationStartHandler:Com.Amap.Api.Maps.Model.Animation.Animation/IAnimationListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", Animation_AnimationListenerImplementor.class, __md_methods);
	}
	public Animation_AnimationListenerImplementor ()
	{
		super ();
		// Only the exact class activates here; a subclass skips this step so it can bind its own
		// managed type.
		if (getClass () == Animation_AnimationListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Model.Animation.Animation+IAnimationListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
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
	
	
	private native void n_onAnimationEnd ();
	
	@Override
	public void onAnimationEnd ()
	{
		n_onAnimationEnd ();
	}
	
	
	private native void n_onAnimationStart ();
	
	@Override
	public void onAnimationStart ()
	{
		// Start and end follow the same path, and nothing is done on the Java side beyond the
		// forward.
		n_onAnimationStart ();
	}
}
