/*
 * Relays a no-argument connection callback from Java to its managed peer. The static block binds
 * the one native method to the managed type before any instance exists, so the constructor can
 * activate the peer and later calls resolve. The calls carry no data; only the event itself
 * crosses over.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeWatchConnectionObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver
{
	public static final String __md_methods;
	static {
		// The signature ()V marks a call with no arguments and no return value, matching
		// shouldKeepConnectionToWatch.
		__md_methods = 
			"n_shouldKeepConnectionToWatch:()V:GetShouldKeepConnectionToWatchHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchConnectionObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchConnectionObserver.class, __md_methods);
	}

	public AndroidProTrek_NativeWatchConnectionObserver ()
	{
		super ();
		if (AndroidProTrek_NativeWatchConnectionObserver.class == AndroidProTrek_NativeWatchConnectionObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void shouldKeepConnectionToWatch ()
	{
		n_shouldKeepConnectionToWatch ();
	}

	private native void n_shouldKeepConnectionToWatch ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing before any add does nothing, because the list is still null.
		if (refList != null)
			refList.clear ();
	}
}
