/*
 * Carries a profile-setting callback from Java into managed .NET code: after the static block
 * registers the native method and the constructor activates the managed peer, each
 * shouldSendProfileSettingToWatch call forwards a ProfileSetting and a string unchanged to the
 * native implementation.
 */
package cyneza;

public class AndroidProTrek_NativeProfileSettingObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature reads ProfileSetting and String in, void out; the handler name repeats
		// those parameter types with underscores in place of the separators.
		__md_methods = 
			"n_shouldSendProfileSettingToWatch:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$ProfileSetting;Ljava/lang/String;)V:GetShouldSendProfileSettingToWatch_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_ProfileSetting_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterProfileSettingObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeProfileSettingObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeProfileSettingObserver ()
	{
		super ();
		if (getClass () == AndroidProTrek_NativeProfileSettingObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void shouldSendProfileSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.ProfileSetting p0, java.lang.String p1)
	{
		// Arguments go across in the same order and are not checked on the Java side.
		n_shouldSendProfileSettingToWatch (p0, p1);
	}

	private native void n_shouldSendProfileSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.ProfileSetting p0, java.lang.String p1);

	/**
	 * Holder of strong references, created on first add and emptied, not discarded, by
	 * monodroidClearReferences.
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
