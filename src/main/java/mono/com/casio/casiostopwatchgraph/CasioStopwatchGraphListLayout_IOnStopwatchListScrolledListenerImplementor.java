/*
 * Bridges a Java listener interface to managed Mono code. When the list layout reports a scroll,
 * onListScrolled passes the boolean straight to a native method. The static block binds that
 * method to a managed handler when the class is initialized, before any instance exists, and the
 * constructor then activates the managed peer.
 */
package mono.com.casio.casiostopwatchgraph;

public class CasioStopwatchGraphListLayout_IOnStopwatchListScrolledListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiostopwatchgraph.CasioStopwatchGraphListLayout.IOnStopwatchListScrolledListener
{

	public static final String __md_methods;
	static {
		// Each newline-ended entry holds four colon-separated parts: the native method name, its
		// JNI signature ((Z)V takes a boolean and returns void), the handler getter and the
		// managed type.
		__md_methods = 
			"n_onListScrolled:(Z)V:GetOnListScrolled_ZHandler:Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphListLayout/IOnStopwatchListScrolledListenerInvoker, CASIO_STOPWATCH_GRAPH_Binding.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphListLayout+IOnStopwatchListScrolledListenerImplementor, CASIO_STOPWATCH_GRAPH_Binding.Droid", CasioStopwatchGraphListLayout_IOnStopwatchListScrolledListenerImplementor.class, __md_methods);
	}


	public CasioStopwatchGraphListLayout_IOnStopwatchListScrolledListenerImplementor ()
	{
		super ();
		if (CasioStopwatchGraphListLayout_IOnStopwatchListScrolledListenerImplementor.class == CasioStopwatchGraphListLayout_IOnStopwatchListScrolledListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphListLayout+IOnStopwatchListScrolledListenerImplementor, CASIO_STOPWATCH_GRAPH_Binding.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onListScrolled (boolean p0)
	{
		n_onListScrolled (p0);
	}

	private native void n_onListScrolled (boolean p0);

	/**
	 * Created on the first add and kept after clearing; it holds added objects reachable from this
	 * peer until monodroidClearReferences runs.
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
