/*
 * Bridges the graph view's listener interface to managed Mono code through two callbacks. onScroll
 * forwards a float and two booleans, and onUpdateGraph forwards nothing. Each public method calls
 * its own native method, which the static block binds to a managed handler before any instance is
 * made.
 */
package mono.com.casio.casiostopwatchgraph;

public class CasioStopwatchGraphView_ICasioStopwatchGraphViewListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiostopwatchgraph.CasioStopwatchGraphView.ICasioStopwatchGraphViewListener
{

	public static final String __md_methods;
	static {
		// In the signatures, (FZZ)V takes a float and two booleans and returns void, and ()V takes
		// no arguments; both entries name the same managed invoker type.
		__md_methods = 
			"n_onScroll:(FZZ)V:GetOnScroll_FZZHandler:Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphView/ICasioStopwatchGraphViewListenerInvoker, CASIO_STOPWATCH_GRAPH_Binding.Droid\n" +
			"n_onUpdateGraph:()V:GetOnUpdateGraphHandler:Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphView/ICasioStopwatchGraphViewListenerInvoker, CASIO_STOPWATCH_GRAPH_Binding.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphView+ICasioStopwatchGraphViewListenerImplementor, CASIO_STOPWATCH_GRAPH_Binding.Droid", CasioStopwatchGraphView_ICasioStopwatchGraphViewListenerImplementor.class, __md_methods);
	}


	public CasioStopwatchGraphView_ICasioStopwatchGraphViewListenerImplementor ()
	{
		super ();
		if (CasioStopwatchGraphView_ICasioStopwatchGraphViewListenerImplementor.class == CasioStopwatchGraphView_ICasioStopwatchGraphViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiostopwatchgraph.CasioStopwatchGraphView+ICasioStopwatchGraphViewListenerImplementor, CASIO_STOPWATCH_GRAPH_Binding.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onScroll (float p0, boolean p1, boolean p2)
	{
		// The arguments pass through unchanged in their original order, so the managed handler
		// receives them exactly as the view supplied them.
		n_onScroll (p0, p1, p2);
	}

	private native void n_onScroll (float p0, boolean p1, boolean p2);


	public void onUpdateGraph ()
	{
		n_onUpdateGraph ();
	}

	private native void n_onUpdateGraph ();

	/**
	 * Lazily allocated; the list keeps added objects reachable from this peer, and clearing before
	 * any add does nothing.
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
