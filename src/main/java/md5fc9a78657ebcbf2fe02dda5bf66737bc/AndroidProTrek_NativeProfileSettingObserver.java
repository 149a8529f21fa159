/*
 * Java peer that forwards a request to send a profile setting to the watch into managed code via
 * n_shouldSendProfileSettingToWatch. The request carries the setting object and a string. The
 * static block registers that native method, the constructor activates the managed counterpart,
 * and refList keeps objects reachable for the runtime's garbage collector bridge.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeProfileSettingObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver
{
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		// The signature writes the nested class as WatchIFReceptor$ProfileSetting because JNI
		// names nested classes that way. The argument order, setting then value, must match the
		// native declaration.
		__md_methods = 
			"n_shouldSendProfileSettingToWatch:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$ProfileSetting;Ljava/lang/String;)V:GetShouldSendProfileSettingToWatch_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_ProfileSetting_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterProfileSettingObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeProfileSettingObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeProfileSettingObserver ()
	{
		super ();
		if (AndroidProTrek_NativeProfileSettingObserver.class == AndroidProTrek_NativeProfileSettingObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	private native void n_shouldSendProfileSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.ProfileSetting setting, java.lang.String value);


	@Override
	public void shouldSendProfileSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.ProfileSetting setting, java.lang.String value)
	{
		// No work happens on the Java side; any handling of the setting is done by the managed
		// implementation.
		n_shouldSendProfileSettingToWatch (setting, value);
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
