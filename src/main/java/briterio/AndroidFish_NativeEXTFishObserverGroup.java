/*
 * Bundles four observers (tide, tide app date, watch status, memo) behind one Java object, with
 * every getter answered by a managed .NET peer. The static block binds the four native getters
 * when the class loads. Either constructor then creates the managed peer. The four-argument form
 * hands the managed side the four observer objects it should return. No observer is stored on the
 * Java side, so each getter call crosses into managed code.
 */
package briterio;

public class AndroidFish_NativeEXTFishObserverGroup
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishObserverGroup
{
	public static final String __md_methods;
	static {
		// Holds one newline-terminated entry per native getter, giving its Java name, JNI
		// signature, managed handler and invoker type; register reads this table to bind each n_
		// method below.
		__md_methods = 
			"n_getMemoObserver:()Lcom/dradania/gshockplus2/ext/fish/xamarin/WatchIFReceptor$EXTFishMemoObserver;:GetGetMemoObserverHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getTideAppDateObserver:()Lcom/dradania/gshockplus2/ext/fish/xamarin/WatchIFReceptor$EXTFishTideAppDateObserver;:GetGetTideAppDateObserverHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getTideObserver:()Lcom/dradania/gshockplus2/ext/fish/xamarin/WatchIFReceptor$EXTFishTideObserver;:GetGetTideObserverHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getWatchStatusObserver:()Lcom/dradania/gshockplus2/ext/fish/xamarin/WatchIFReceptor$EXTFishWatchStatusObserver;:GetGetWatchStatusObserverHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishObserverGroup, PT_EXTRA_Lib.Droid", AndroidFish_NativeEXTFishObserverGroup.class, __md_methods);
	}


	public AndroidFish_NativeEXTFishObserverGroup ()
	{
		super ();
		if (getClass () == AndroidFish_NativeEXTFishObserverGroup.class) {
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishObserverGroup, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Activate gets the managed constructor's parameter types as a colon-separated list in the
	 * same order as p0 to p3 (tide, tide app date, watch status, memo), so reordering either the
	 * list or the object array would pair the wrong observers.
	 */
	public AndroidFish_NativeEXTFishObserverGroup (briterio.AndroidFish_NativeEXTFishTideObserver p0, briterio.AndroidFish_NativeEXTFishTideAppDateObserver p1, briterio.AndroidFish_NativeEXTFishWatchStatusObserver p2, briterio.AndroidFish_NativeEXTFishMemoObserver p3)
	{
		super ();
		if (getClass () == AndroidFish_NativeEXTFishObserverGroup.class) {
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishObserverGroup, PT_EXTRA_Lib.Droid", "PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideAppDateObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishWatchStatusObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishMemoObserver, PT_EXTRA_Lib.Droid", this, new java.lang.Object[] { p0, p1, p2, p3 });
		}
	}


	/**
	 * Returns whatever object the managed peer hands back, with no caching or null check in Java.
	 */
	public com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishMemoObserver getMemoObserver ()
	{
		return n_getMemoObserver ();
	}

	private native com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishMemoObserver n_getMemoObserver ();


	public com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideAppDateObserver getTideAppDateObserver ()
	{
		return n_getTideAppDateObserver ();
	}

	private native com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideAppDateObserver n_getTideAppDateObserver ();


	public com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideObserver getTideObserver ()
	{
		return n_getTideObserver ();
	}

	private native com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideObserver n_getTideObserver ();


	public com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishWatchStatusObserver getWatchStatusObserver ()
	{
		return n_getWatchStatusObserver ();
	}

	private native com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishWatchStatusObserver n_getWatchStatusObserver ();

	/**
	 * Created lazily on the first added reference; clearing before any add does nothing, and
	 * clearing after keeps the empty list for reuse.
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
