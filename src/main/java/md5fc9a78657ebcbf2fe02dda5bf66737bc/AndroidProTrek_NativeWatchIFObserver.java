/*
 * Carries an analytics screen-name callback from Java over to a managed handler. The static
 * initializer must run before construction, because activation and the native call both rely on
 * the registration it performs. shouldSendAnalyticsWithScreenName hands its String unchanged, null
 * included, to the native method. The reference list holds Java objects for the managed side.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeWatchIFObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_shouldSendAnalyticsWithScreenName:(Ljava/lang/String;)V:GetShouldSendAnalyticsWithScreenName_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterWatchIFObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeWatchIFObserver.class, __md_methods);
	}

	public AndroidProTrek_NativeWatchIFObserver ()
	{
		super ();
		if (AndroidProTrek_NativeWatchIFObserver.class == AndroidProTrek_NativeWatchIFObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void shouldSendAnalyticsWithScreenName (java.lang.String p0)
	{
		n_shouldSendAnalyticsWithScreenName (p0);
	}

	/**
	 * This method has no Java body; the runtime resolves it through the handler named in
	 * __md_methods.
	 */
	private native void n_shouldSendAnalyticsWithScreenName (java.lang.String p0);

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
		// This empties the contents but keeps the list, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
