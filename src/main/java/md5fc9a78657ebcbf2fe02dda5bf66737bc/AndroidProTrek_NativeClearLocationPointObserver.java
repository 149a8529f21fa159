/*
 * Java side of a managed observer: when the watch interface asks to clear a location point,
 * shouldClearLocationPoint hands the string to n_shouldClearLocationPoint, whose body lives in
 * managed code bound by the static registration. The constructor creates the matching managed
 * object, and refList holds objects the runtime asks this peer to keep reachable.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeClearLocationPointObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver
{
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		__md_methods = 
			"n_shouldClearLocationPoint:(Ljava/lang/String;)V:GetShouldClearLocationPoint_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterClearLocationPointObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds each n_ method in the table to this class before any instance can call it, because
		// the static block runs when the class loads.
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeClearLocationPointObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeClearLocationPointObserver ()
	{
		super ();
		if (AndroidProTrek_NativeClearLocationPointObserver.class == AndroidProTrek_NativeClearLocationPointObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	private native void n_shouldClearLocationPoint (java.lang.String value);


	@Override
	public void shouldClearLocationPoint (java.lang.String value)
	{
		n_shouldClearLocationPoint (value);
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
