/*
 * Forwards scroll-position changes from a Java scroll view to a managed listener. Loading the
 * class registers n_onScrollChanged with the Mono runtime, so registration comes before any call.
 * Construction creates the managed peer, and each onScrollChanged call passes its four ints
 * through unchanged.
 */
package mono.com.casio.gshockplus2.ext.fish.presentation.view.common;

public class FishDetailScrollView_ScrollViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.presentation.view.common.FishDetailScrollView.ScrollViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrollChanged:(IIII)V:GetOnScrollChanged_IIIIHandler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.FishDetailScrollView/IScrollViewListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.FishDetailScrollView+IScrollViewListenerImplementor, BindingLibrary.Droid.ProTrek", FishDetailScrollView_ScrollViewListenerImplementor.class, __md_methods);
	}


	public FishDetailScrollView_ScrollViewListenerImplementor ()
	{
		super ();
		// The empty signature and empty argument array select the managed type's parameterless
		// constructor.
		if (getClass () == FishDetailScrollView_ScrollViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.FishDetailScrollView+IScrollViewListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	public void onScrollChanged (int p0, int p1, int p2, int p3)
	{
		n_onScrollChanged (p0, p1, p2, p3);
	}

	private native void n_onScrollChanged (int p0, int p1, int p2, int p3);

	/**
	 * Holds Java objects the managed peer references so the Java garbage collector keeps them
	 * reachable. It is created lazily on the first add, and monodroidClearReferences empties it
	 * rather than discarding it.
	 */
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
