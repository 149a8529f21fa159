/*
 * Lets the Java watch-interface library ask managed Mono code to keep the watch connection open.
 * shouldKeepConnectionToWatch carries no data and simply invokes a native method that the static
 * block registers against a managed type at class load.
 */
package cyneza;

public class AndroidProTrek_NativeWatchConnectionObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// The ()V signature means the bound native method takes no arguments and returns nothing.
		__md_methods = 
			"n_shouldKeepConnectionToWatch:()V:GetShouldKeepConnectionToWatchHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchConnectionObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds this Java peer to its managed type and native methods
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchConnectionObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeWatchConnectionObserver ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (this.getClass () == AndroidProTrek_NativeWatchConnectionObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void shouldKeepConnectionToWatch ()
	{
		n_shouldKeepConnectionToWatch ();
	}

	private native void n_shouldKeepConnectionToWatch ();

	/**
	 * Filled by monodroidAddReference and emptied by monodroidClearReferences; it is allocated
	 * lazily, so a peer that never receives a reference never allocates the list.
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
