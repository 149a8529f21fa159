/*
 * Relays each TideData object given to a tide observer to a managed .NET peer through Mono's
 * Android runtime. Registration at class load binds n_sendTideData to its managed handler. The
 * constructor creates the peer, and sendTideData then passes each object reference straight
 * through.
 */
package briterio;

public class AndroidFish_NativeEXTFishTideObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideObserver
{
	public static final String __md_methods;
	static {
		// The single entry's JNI signature takes one WatchIFReceptor$TideData and returns void,
		// which must match n_sendTideData below or binding fails.
		__md_methods = 
			"n_sendTideData:(Lcom/dradania/gshockplus2/ext/fish/xamarin/WatchIFReceptor$TideData;)V:GetSendTideData_Lcom_dradania_gshockplus2_ext_fish_xamarin_WatchIFReceptor_TideData_Handler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishTideObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideObserver, PT_EXTRA_Lib.Droid", AndroidFish_NativeEXTFishTideObserver.class, __md_methods);
	}


	public AndroidFish_NativeEXTFishTideObserver ()
	{
		super ();
		// Only an exact instance activates, so a subclass can activate its own managed type
		// instead.
		if (getClass () == AndroidFish_NativeEXTFishTideObserver.class) {
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public void sendTideData (com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.TideData p0)
	{
		n_sendTideData (p0);
	}

	private native void n_sendTideData (com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.TideData p0);

	/**
	 * Java objects added here stay reachable through this peer until monodroidClearReferences
	 * empties the list.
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
