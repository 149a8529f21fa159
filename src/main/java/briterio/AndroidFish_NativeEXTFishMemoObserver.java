/*
 * Lets Java code that expects a fish memo observer pass its boolean result to a managed .NET peer
 * through Mono's Android runtime. The static block binds the native method when the class loads.
 * The constructor creates the paired managed object. After that, each onFishMemoResult call is
 * handed straight across to it.
 */
package briterio;

public class AndroidFish_NativeEXTFishMemoObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishMemoObserver
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFishMemoResult:(Z)V:GetOnFishMemoResult_ZHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishMemoObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishMemoObserver, PT_EXTRA_Lib.Droid", AndroidFish_NativeEXTFishMemoObserver.class, __md_methods);
	}


	public AndroidFish_NativeEXTFishMemoObserver ()
	{
		super ();
		// Only an exact instance activates here, so a subclass is left to activate its own managed
		// type.
		if (getClass () == AndroidFish_NativeEXTFishMemoObserver.class) {
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishMemoObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public void onFishMemoResult (boolean p0)
	{
		n_onFishMemoResult (p0);
	}

	private native void n_onFishMemoResult (boolean p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and emptied, not dropped, on clear; holding objects
	 * here keeps them reachable from this peer until monodroidClearReferences runs.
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
