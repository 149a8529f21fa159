/*
 * Passes each status string given to a watch status observer on to a managed .NET peer through
 * Mono's Android runtime. The class binds its native method at load, and the constructor creates
 * the managed object. Each getWatchStatus call then forwards the string across.
 */
package briterio;

public class AndroidFish_NativeEXTFishWatchStatusObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishWatchStatusObserver
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getWatchStatus:(Ljava/lang/String;)V:GetGetWatchStatus_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishWatchStatusObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Running in the static initializer means the binding is in place before any instance can
		// call n_getWatchStatus.
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishWatchStatusObserver, PT_EXTRA_Lib.Droid", AndroidFish_NativeEXTFishWatchStatusObserver.class, __md_methods);
	}


	public AndroidFish_NativeEXTFishWatchStatusObserver ()
	{
		super ();
		if (getClass () == AndroidFish_NativeEXTFishWatchStatusObserver.class) {
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishWatchStatusObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Returns nothing; p0 is passed to the managed handler unchanged, null included.
	 */
	public void getWatchStatus (java.lang.String p0)
	{
		n_getWatchStatus (p0);
	}

	private native void n_getWatchStatus (java.lang.String p0);

	private java.util.ArrayList refList;
	/**
	 * Lazily creates the list on the first add, so a peer that never receives references allocates
	 * none.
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
