/*
 * Exposes to Java an observer group whose seven getters each return one observer interface, every
 * getter being answered by managed .NET code through a native method. The static block registers
 * all seven native methods with the Mono runtime when the class loads. Either constructor creates
 * the managed peer: the no-argument one with an empty signature, the other passing one concrete
 * observer peer from this package per kind. No observer is stored in a Java field; refList is the
 * only instance state here.
 */
package cyneza;

public class AndroidProTrek_NativeObserverGroup
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterObserverGroup
{
/** @hide */
	public static final String __md_methods;
	static {
		// Seven entries, one per native getter below; each signature takes no arguments and
		// returns an observer interface, with $ separating WatchIFReceptor from its nested type in
		// JNI notation. Adding or renaming a getter needs a matching entry here.
		__md_methods = 
			"n_getClearLocationPointObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterClearLocationPointObserver;:GetGetClearLocationPointObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getLocationIndicatorGuideObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterLocationIndicatorGuideObserver;:GetGetLocationIndicatorGuideObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getProfileSettingObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterProfileSettingObserver;:GetGetProfileSettingObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getUnitSettingObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterUnitSettingObserver;:GetGetUnitSettingObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getUpdateWatchStatusObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterUpdateWatchStatusObserver;:GetGetUpdateWatchStatusObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getWatchConnectionObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterWatchConnectionObserver;:GetGetWatchConnectionObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getWatchIFObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterWatchIFObserver;:GetGetWatchIFObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Binds the managed type name, assembly included, to this Java class with the table above,
		// once per class load and before any instance exists.
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeObserverGroup.class, __md_methods);
	}


	/**
	 * The empty second argument to Activate names no constructor parameters, so the managed side
	 * is created through its parameterless constructor.
	 */
	public AndroidProTrek_NativeObserverGroup ()
	{
		super ();
		// The exact-class test keeps this activation from running while a subclass is being built.
		if (getClass () == AndroidProTrek_NativeObserverGroup.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Takes one concrete peer per observer kind, in the same order as the getters below; the
	 * arguments reach managed code only through Activate.
	 */
	public AndroidProTrek_NativeObserverGroup (AndroidProTrek_NativeClearLocationPointObserver p0, AndroidProTrek_NativeLocationIndicatorGuideObserver p1, AndroidProTrek_NativeProfileSettingObserver p2, AndroidProTrek_NativeUnitSettingObserver p3, AndroidProTrek_NativeUpdateWatchStatusObserver p4, AndroidProTrek_NativeWatchConnectionObserver p5, AndroidProTrek_NativeWatchIFObserver p6)
	{
		super ();
		// The signature string lists seven colon-separated managed type names, each with its
		// assembly, matching p0 to p6 one for one, so changing a parameter means changing both the
		// string and the array.
		if (getClass () == AndroidProTrek_NativeObserverGroup.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", "PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", this, new java.lang.Object[] { p0, p1, p2, p3, p4, p5, p6 });
	}


	/**
	 * Every call crosses into managed code and returns what it hands back; nothing is cached on
	 * the Java side.
	 */
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver getClearLocationPointObserver ()
	{
		return n_getClearLocationPointObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver n_getClearLocationPointObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver ()
	{
		return n_getLocationIndicatorGuideObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver n_getLocationIndicatorGuideObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver getProfileSettingObserver ()
	{
		return n_getProfileSettingObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver n_getProfileSettingObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver getUnitSettingObserver ()
	{
		return n_getUnitSettingObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver n_getUnitSettingObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver ()
	{
		return n_getUpdateWatchStatusObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver n_getUpdateWatchStatusObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver getWatchConnectionObserver ()
	{
		return n_getWatchConnectionObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver n_getWatchConnectionObserver ();


	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver getWatchIFObserver ()
	{
		return n_getWatchIFObserver ();
	}

	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver n_getWatchIFObserver ();

	/**
	 * Strong references added through monodroidAddReference, reachable for as long as this group
	 * is.
	 */
	private java.util.ArrayList refList;
	/**
	 * Creates the list only on first use; the same object added twice is held twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference but keeps the empty list; does nothing if nothing was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
