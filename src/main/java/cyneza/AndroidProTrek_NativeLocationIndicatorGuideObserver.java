/*
 * Forwards a location-indicator-guide callback from Java to managed .NET code: the static block
 * registers the native method table before first use, the constructor activates the managed peer
 * with no arguments, and each shouldShowLocationIndicatorGuide call hands its string and boolean
 * to the native method.
 */
package cyneza;

public class AndroidProTrek_NativeLocationIndicatorGuideObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature (Ljava/lang/String;Z)V means a String and a boolean in, nothing
		// returned.
		__md_methods = 
			"n_shouldShowLocationIndicatorGuide:(Ljava/lang/String;Z)V:GetShouldShowLocationIndicatorGuide_Ljava_lang_String_ZHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterLocationIndicatorGuideObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeLocationIndicatorGuideObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeLocationIndicatorGuideObserver ()
	{
		super ();
		if (getClass () == AndroidProTrek_NativeLocationIndicatorGuideObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void shouldShowLocationIndicatorGuide (java.lang.String p0, boolean p1)
	{
		n_shouldShowLocationIndicatorGuide (p0, p1);
	}

	private native void n_shouldShowLocationIndicatorGuide (java.lang.String p0, boolean p1);

	/**
	 * Holds objects strongly so they stay reachable from Java while this peer lives; it is created
	 * on first add, and clearing empties it without dropping the list itself.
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
