/*
 * Relays watch-status updates from the Java watch-interface library to managed Mono code.
 * shouldUpdateWatchStatusInLibrary passes its string to a native method that the static block
 * binds to a managed type when the class loads.
 */
package cyneza;

public class AndroidProTrek_NativeUpdateWatchStatusObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single entry, so exactly one native method is bound; the signature
		// (Ljava/lang/String;)V takes one string and returns nothing.
		__md_methods = 
			"n_shouldUpdateWatchStatusInLibrary:(Ljava/lang/String;)V:GetShouldUpdateWatchStatusInLibrary_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterUpdateWatchStatusObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds this Java peer to its managed type and native methods
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeUpdateWatchStatusObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeUpdateWatchStatusObserver ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (this.getClass () == AndroidProTrek_NativeUpdateWatchStatusObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Runs on the caller's thread, since nothing here switches threads; the string, null included,
	 * goes to the native side unchanged.
	 */
	public void shouldUpdateWatchStatusInLibrary (java.lang.String p0)
	{
		n_shouldUpdateWatchStatusInLibrary (p0);
	}

	private native void n_shouldUpdateWatchStatusInLibrary (java.lang.String p0);

	/**
	 * Null until the first added reference; clearing empties the list but keeps it for later adds.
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
