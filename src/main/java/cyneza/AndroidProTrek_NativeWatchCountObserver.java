/*
 * Notifies managed Mono code that the count of registered watches in the Java library should be
 * refreshed. The library calls shouldUpdateRegisteredWatchCountInLibrary with no arguments. That
 * call passes directly to a native method registered for a managed type when the class loads.
 */
package cyneza;

public class AndroidProTrek_NativeWatchCountObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchCountObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// One entry with signature ()V: no parameters and a void result, matching the public
		// method.
		__md_methods = 
			"n_shouldUpdateRegisteredWatchCountInLibrary:()V:GetShouldUpdateRegisteredWatchCountInLibraryHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchCountObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds this Java peer to its managed type and native methods
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchCountObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchCountObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeWatchCountObserver ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (this.getClass () == AndroidProTrek_NativeWatchCountObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchCountObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void shouldUpdateRegisteredWatchCountInLibrary ()
	{
		n_shouldUpdateRegisteredWatchCountInLibrary ();
	}

	private native void n_shouldUpdateRegisteredWatchCountInLibrary ();

	private java.util.ArrayList refList;
	/**
	 * Duplicates are kept, since the list is an ArrayList and no membership check is made.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the entries without discarding the list object, so later adds reuse it.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
