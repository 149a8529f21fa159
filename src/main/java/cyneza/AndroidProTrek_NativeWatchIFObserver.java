/*
 * Carries analytics screen-name events from the Java watch-interface library into managed Mono
 * code. shouldSendAnalyticsWithScreenName hands its string to a native method. The static block
 * binds that method to a managed type as the class loads, so the binding exists before any
 * instance is built.
 */
package cyneza;

public class AndroidProTrek_NativeWatchIFObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// Registers one native method taking a single string, per the JNI signature
		// (Ljava/lang/String;)V.
		__md_methods = 
			"n_shouldSendAnalyticsWithScreenName:(Ljava/lang/String;)V:GetShouldSendAnalyticsWithScreenName_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchIFObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds this Java peer to its managed type and native methods
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchIFObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeWatchIFObserver ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (this.getClass () == AndroidProTrek_NativeWatchIFObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * No validation is done here; an empty or null screen name is forwarded as is.
	 */
	public void shouldSendAnalyticsWithScreenName (java.lang.String p0)
	{
		n_shouldSendAnalyticsWithScreenName (p0);
	}

	private native void n_shouldSendAnalyticsWithScreenName (java.lang.String p0);

	/**
	 * Lazily created list that holds references on behalf of the managed peer; it stays null until
	 * first needed.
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
