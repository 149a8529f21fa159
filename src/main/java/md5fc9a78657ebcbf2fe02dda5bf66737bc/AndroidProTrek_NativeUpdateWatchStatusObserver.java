/*
 * Forwards a watch-status callback from Java into a managed .NET peer. Class loading registers the
 * native method table against the managed type name, and construction activates the matching
 * managed object. shouldUpdateWatchStatusInLibrary then passes its string straight to the native
 * method. refList lets the managed side keep Java objects reachable through this instance.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeUpdateWatchStatusObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver
{
	public static final String __md_methods;
	static {
		// The descriptor fields are colon-separated: native name, JNI signature (one String, void
		// return), handler getter, then invoker type with assembly. Each entry ends with a
		// newline.
		__md_methods = 
			"n_shouldUpdateWatchStatusInLibrary:(Ljava/lang/String;)V:GetShouldUpdateWatchStatusInLibrary_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterUpdateWatchStatusObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeUpdateWatchStatusObserver.class, __md_methods);
	}

	public AndroidProTrek_NativeUpdateWatchStatusObserver ()
	{
		super ();
		if (AndroidProTrek_NativeUpdateWatchStatusObserver.class == AndroidProTrek_NativeUpdateWatchStatusObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void shouldUpdateWatchStatusInLibrary (java.lang.String p0)
	{
		n_shouldUpdateWatchStatusInLibrary (p0);
	}

	private native void n_shouldUpdateWatchStatusInLibrary (java.lang.String p0);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so an instance that never receives a reference allocates
		// none.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
