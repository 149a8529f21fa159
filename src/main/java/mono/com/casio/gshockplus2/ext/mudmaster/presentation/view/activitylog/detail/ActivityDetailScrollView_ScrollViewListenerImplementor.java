/*
 * Forwards scroll-change callbacks from the ScrollViewListener interface of
 * ActivityDetailScrollView into managed code. The static block registers n_onScrollChanged and its
 * (IIII)V signature with mono.android.Runtime when the class loads. The constructor activates the
 * managed peer, and onScrollChanged hands its four ints through unchanged.
 */
package mono.com.casio.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.ActivityDetailScrollView;

public class ActivityDetailScrollView_ScrollViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
ActivityDetailScrollView.ScrollViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onScrollChanged:(IIII)V:GetOnScrollChanged_IIIIHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Activitylog.Detail.ActivityDetailScrollView/IScrollViewListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Activitylog.Detail.ActivityDetailScrollView+IScrollViewListenerImplementor, BindingLibrary.Droid.ProTrek", ActivityDetailScrollView_ScrollViewListenerImplementor.class, __md_methods);
	}


	public ActivityDetailScrollView_ScrollViewListenerImplementor ()
	{
		super ();
		if (getClass () == ActivityDetailScrollView_ScrollViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Activitylog.Detail.ActivityDetailScrollView+IScrollViewListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Argument order is kept as received, so whatever the view passes in p0 to p3 reaches the
	 * managed handler in the same positions.
	 */
	public void onScrollChanged (int p0, int p1, int p2, int p3)
	{
		n_onScrollChanged (p0, p1, p2, p3);
	}

	private native void n_onScrollChanged (int p0, int p1, int p2, int p3);

	private java.util.ArrayList refList;
	/**
	 * Creates refList lazily on first use and appends without checking for duplicates, so an
	 * object added twice is held twice until monodroidClearReferences empties the list.
	 */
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
