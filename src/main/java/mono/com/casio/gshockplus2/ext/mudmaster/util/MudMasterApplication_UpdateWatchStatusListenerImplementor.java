/*
 * Carries the UpdateWatchStatusListener callback of MudMasterApplication into managed code. Class
 * loading registers n_onReceive with mono.android.Runtime, construction activates the managed
 * peer, and onReceive forwards its boolean.
 */
package mono.com.casio.gshockplus2.ext.mudmaster.util;

import com.dradania.gshockplus2.ext.mudmaster.util.MudMasterApplication;

public class MudMasterApplication_UpdateWatchStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
MudMasterApplication.UpdateWatchStatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Z)V:GetOnReceive_ZHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Util.MudMasterApplication/IUpdateWatchStatusListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Mudmaster.Util.MudMasterApplication+IUpdateWatchStatusListenerImplementor, BindingLibrary.Droid.ProTrek", MudMasterApplication_UpdateWatchStatusListenerImplementor.class, __md_methods);
	}


	public MudMasterApplication_UpdateWatchStatusListenerImplementor ()
	{
		super ();
		if (getClass () == MudMasterApplication_UpdateWatchStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Mudmaster.Util.MudMasterApplication+IUpdateWatchStatusListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The boolean is passed unchanged; any handling of true or false happens on the managed side
	 * behind n_onReceive.
	 */
	public void onReceive (boolean p0)
	{
		n_onReceive (p0);
	}

	private native void n_onReceive (boolean p0);

	private java.util.ArrayList refList;
	/**
	 * refList is created on the first add, and entries leave it only through
	 * monodroidClearReferences.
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
