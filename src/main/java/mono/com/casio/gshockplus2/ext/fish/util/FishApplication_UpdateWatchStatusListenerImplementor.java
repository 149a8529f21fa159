/*
 * Bridges the UpdateWatchStatusListener callback from Java into managed code: loading the class
 * registers its one native method with mono.android.Runtime, the constructor activates the managed
 * peer, and onReceive passes its flag straight to the native n_onReceive.
 */
package mono.com.casio.gshockplus2.ext.fish.util;

import com.dradania.gshockplus2.ext.fish.util.FishApplication;

public class FishApplication_UpdateWatchStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
FishApplication.UpdateWatchStatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Z)V:GetOnReceive_ZHandler:Com.Casio.Gshockplus2.Ext.Fish.Util.FishApplication/IUpdateWatchStatusListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Fish.Util.FishApplication+IUpdateWatchStatusListenerImplementor, BindingLibrary.Droid.ProTrek", FishApplication_UpdateWatchStatusListenerImplementor.class, __md_methods);
	}


	public FishApplication_UpdateWatchStatusListenerImplementor ()
	{
		super ();
		// The exact-class check skips activation for subclasses, so only an instance of this class
		// itself asks TypeManager to create its managed counterpart, with an empty signature and
		// no arguments.
		if (getClass () == FishApplication_UpdateWatchStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Fish.Util.FishApplication+IUpdateWatchStatusListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	public void onReceive (boolean p0)
	{
		n_onReceive (p0);
	}

	private native void n_onReceive (boolean p0);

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
