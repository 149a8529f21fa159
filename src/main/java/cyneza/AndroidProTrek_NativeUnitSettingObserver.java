/*
 * Forwards unit-setting notifications from the Java watch-interface library into managed Mono
 * code. The library calls shouldSendUnitSettingToWatch, which hands both arguments to a native
 * method. The static block binds that method to the managed type named there, once, when the class
 * loads.
 */
package cyneza;

public class AndroidProTrek_NativeUnitSettingObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended line holds colon-separated fields: the native method name, its JNI
		// signature, the managed handler getter and the invoker type.
		__md_methods = 
			"n_shouldSendUnitSettingToWatch:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$UnitSetting;Ljava/lang/String;)V:GetShouldSendUnitSettingToWatch_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_UnitSetting_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterUnitSettingObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds this Java peer to its managed type and native methods
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeUnitSettingObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeUnitSettingObserver ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (this.getClass () == AndroidProTrek_NativeUnitSettingObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Null arguments are not checked here and reach the managed side unchanged.
	 */
	public void shouldSendUnitSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.UnitSetting p0, java.lang.String p1)
	{
		n_shouldSendUnitSettingToWatch (p0, p1);
	}

	private native void n_shouldSendUnitSettingToWatch (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.UnitSetting p0, java.lang.String p1);

	/**
	 * Keeps objects reachable for the managed peer; the list is created on the first
	 * monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
