/*
 * Forwards the two double values given to a tide app date observer to a managed .NET peer through
 * Mono's Android runtime. The class registers its one native method at load. The constructor
 * creates the managed object, and getTideAppDate hands both arguments across unchanged and in the
 * same order.
 */
package briterio;

public class AndroidFish_NativeEXTFishTideAppDateObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor.EXTFishTideAppDateObserver
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getTideAppDate:(DD)V:GetGetTideAppDate_DDHandler:Com.Casio.Gshockplus2.Ext.Fish.Xamarin.WatchIFReceptor/IEXTFishTideAppDateObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideAppDateObserver, PT_EXTRA_Lib.Droid", AndroidFish_NativeEXTFishTideAppDateObserver.class, __md_methods);
	}


	public AndroidFish_NativeEXTFishTideAppDateObserver ()
	{
		super ();
		if (getClass () == AndroidFish_NativeEXTFishTideAppDateObserver.class) {
			// The empty signature string selects the managed parameterless constructor, and
			// passing this ties the new managed object to this Java instance.
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Fish.AndroidFish+NativeEXTFishTideAppDateObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Despite its name, this returns nothing; p0 and p1 go to the managed handler as given.
	 */
	public void getTideAppDate (double p0, double p1)
	{
		n_getTideAppDate (p0, p1);
	}

	private native void n_getTideAppDate (double p0, double p1);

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
