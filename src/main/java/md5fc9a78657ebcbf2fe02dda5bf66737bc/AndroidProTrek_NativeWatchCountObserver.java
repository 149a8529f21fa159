/*
 * Passes the registered-watch-count callback from Java to a managed implementation. Registration
 * at class load maps n_shouldUpdateRegisteredWatchCountInLibrary to its managed handler. The
 * constructor creates the managed counterpart with no arguments, and the public method only
 * delegates. Objects added through monodroidAddReference stay reachable from Java until
 * monodroidClearReferences runs.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeWatchCountObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchCountObserver
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_shouldUpdateRegisteredWatchCountInLibrary:()V:GetShouldUpdateRegisteredWatchCountInLibraryHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchCountObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchCountObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchCountObserver.class, __md_methods);
	}

	public AndroidProTrek_NativeWatchCountObserver ()
	{
		super ();
		// The empty signature string and empty argument array select the managed type's
		// parameterless constructor.
		if (AndroidProTrek_NativeWatchCountObserver.class == AndroidProTrek_NativeWatchCountObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchCountObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void shouldUpdateRegisteredWatchCountInLibrary ()
	{
		n_shouldUpdateRegisteredWatchCountInLibrary ();
	}

	private native void n_shouldUpdateRegisteredWatchCountInLibrary ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept. The list never removes single entries; it is only ever cleared as a
		// whole.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
