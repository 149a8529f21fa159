/*
 * Java peer that forwards a request to send a unit setting to the watch to managed code through
 * n_shouldSendUnitSettingToWatch. The request carries a setting object and a string. It is built
 * like the profile setting observer: a static registration, a constructor that activates the
 * managed twin, and a reference list for the runtime's garbage collector bridge.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeUnitSettingObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver
{
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		__md_methods = 
			"n_shouldSendUnitSettingToWatch:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$UnitSetting;Ljava/lang/String;)V:GetShouldSendUnitSettingToWatch_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_UnitSetting_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterUnitSettingObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeUnitSettingObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeUnitSettingObserver ()
	{
		super ();
		// Activate creates the managed object bound to this instance; the empty signature string
		// and the empty array select its parameterless constructor.
		if (AndroidProTrek_NativeUnitSettingObserver.class == AndroidProTrek_NativeUnitSettingObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	private native void n_shouldSendUnitSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.UnitSetting setting, java.lang.String value);


	@Override
	public void shouldSendUnitSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.UnitSetting setting, java.lang.String value)
	{
		n_shouldSendUnitSettingToWatch (setting, value);
	}

	/**
	 * Stays null until the first monodroidAddReference call, which is why both reference methods
	 * check for null.
	 */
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
