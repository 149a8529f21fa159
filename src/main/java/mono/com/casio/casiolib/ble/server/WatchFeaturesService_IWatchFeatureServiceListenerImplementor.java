/*
 * Passes the single WatchFeaturesService.IWatchFeatureServiceListener callback from Java to a
 * managed peer. The static block registers the method table when the class loads. The constructor
 * activates the managed instance, and onWriteRequestDataRequestSP then forwards its four values to
 * the native method bound to the managed handler.
 */
package mono.com.casio.casiolib.ble.server;

import com.dradania.casiolib.ble.server.WatchFeaturesService;

public class WatchFeaturesService_IWatchFeatureServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
WatchFeaturesService.IWatchFeatureServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onWriteRequestDataRequestSP:(BBII)V:GetOnWriteRequestDataRequestSP_BBIIHandler:Com.Casio.Casiolib.Ble.Server.WatchFeaturesService/IWatchFeatureServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// The managed type name joins the nested type to WatchFeaturesService with +. The same
		// string appears in Activate below, so the two must change together.
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Server.WatchFeaturesService+IWatchFeatureServiceListenerImplementor, BindingLibrary.Droid", WatchFeaturesService_IWatchFeatureServiceListenerImplementor.class, __md_methods);
	}


	public WatchFeaturesService_IWatchFeatureServiceListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class is activated here, through a no-argument managed
		// constructor.
		if (getClass () == WatchFeaturesService_IWatchFeatureServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Server.WatchFeaturesService+IWatchFeatureServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The (BBII)V entry in the table maps to two bytes followed by two ints, in this order.
	 * Swapping any parameters would require editing that signature as well.
	 */
	public void onWriteRequestDataRequestSP (byte p0, byte p1, int p2, int p3)
	{
		n_onWriteRequestDataRequestSP (p0, p1, p2, p3);
	}

	private native void n_onWriteRequestDataRequestSP (byte p0, byte p1, int p2, int p3);

	private java.util.ArrayList refList;
	/**
	 * Adds a strong reference that keeps obj reachable until monodroidClearReferences runs. The
	 * list is created on first use.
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
