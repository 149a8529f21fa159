/*
 * Java peer that forwards the location indicator guide callback to managed code through
 * n_shouldShowLocationIndicatorGuide. The callback carries a string and a show flag. It has the
 * same shape as the other observers here: a static registration, a constructor that activates the
 * managed twin, and a reference list for the runtime's garbage collector bridge.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeLocationIndicatorGuideObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver
{
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		// In the JNI signature (Ljava/lang/String;Z)V, Z is the boolean show argument and V is the
		// void return. The signature must match the native declaration below exactly.
		__md_methods = 
			"n_shouldShowLocationIndicatorGuide:(Ljava/lang/String;Z)V:GetShouldShowLocationIndicatorGuide_Ljava_lang_String_ZHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterLocationIndicatorGuideObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeLocationIndicatorGuideObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeLocationIndicatorGuideObserver ()
	{
		super ();
		if (AndroidProTrek_NativeLocationIndicatorGuideObserver.class == AndroidProTrek_NativeLocationIndicatorGuideObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	private native void n_shouldShowLocationIndicatorGuide (java.lang.String value, boolean show);


	@Override
	public void shouldShowLocationIndicatorGuide (java.lang.String value, boolean show)
	{
		n_shouldShowLocationIndicatorGuide (value, show);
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
