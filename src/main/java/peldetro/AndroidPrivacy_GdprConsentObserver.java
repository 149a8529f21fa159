/*
 * Forwards the database clear result callback of a consent interface to managed code through the
 * Mono runtime, after the static block registers its one native method.
 */
package peldetro;

public class AndroidPrivacy_GdprConsentObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.EXTGdprConsentObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_sendDatabaseClearResults:(Z)V:GetSendDatabaseClearResults_ZHandler:Com.Casio.Gshockplus2.Ext.Common.Gdpr.Xamarin.WatchIFReceptor/IEXTGdprConsentObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Common.AndroidPrivacy+GdprConsentObserver, PT_EXTRA_Lib.Droid", AndroidPrivacy_GdprConsentObserver.class, __md_methods);
	}


	public AndroidPrivacy_GdprConsentObserver ()
	{
		super ();
		// Activation runs only when the instance is exactly this class.
		if (getClass () == AndroidPrivacy_GdprConsentObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Common.AndroidPrivacy+GdprConsentObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void sendDatabaseClearResults (boolean p0)
	{
		// The boolean passes unchanged to the managed handler named in __md_methods.
		n_sendDatabaseClearResults (p0);
	}

	private native void n_sendDatabaseClearResults (boolean p0);

	/**
	 * Holds objects added by monodroidAddReference so they stay reachable until
	 * monodroidClearReferences empties the list.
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
