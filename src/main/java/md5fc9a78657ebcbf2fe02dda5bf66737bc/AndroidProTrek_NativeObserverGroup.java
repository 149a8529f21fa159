/*
 * Java peer that bundles seven observer peers and lets the watch interface fetch each one through
 * its getter. Every getter calls a native n_ method whose body is in managed code, so the returned
 * observer is whatever the managed object holds, not a Java field. The seven-argument constructor
 * passes the observers to the managed constructor through TypeManager.Activate. The no-argument
 * constructor builds the managed object with no arguments. refList holds references the runtime
 * asks this peer to keep reachable.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeObserverGroup
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterObserverGroup
{
	/**
	 * Newline-separated registration table read by Runtime.register; the trailing empty string
	 * only ends the concatenation.
	 */
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		// Each of the seven entries gives, separated by colons, the native name, the JNI
		// signature, the handler connector, and then the invoker type and assembly. For example,
		// the first entry maps n_getClearLocationPointObserver, which takes no arguments and
		// returns the clear-location-point observer interface.
		__md_methods = 
			"n_getClearLocationPointObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterClearLocationPointObserver;:GetGetClearLocationPointObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getLocationIndicatorGuideObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterLocationIndicatorGuideObserver;:GetGetLocationIndicatorGuideObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getProfileSettingObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterProfileSettingObserver;:GetGetProfileSettingObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getUnitSettingObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterUnitSettingObserver;:GetGetUnitSettingObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getUpdateWatchStatusObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterUpdateWatchStatusObserver;:GetGetUpdateWatchStatusObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getWatchConnectionObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterWatchConnectionObserver;:GetGetWatchConnectionObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getWatchIFObserver:()Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$EXTMudMasterWatchIFObserver;:GetGetWatchIFObserverHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterObserverGroupInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Links the managed type named in the first argument to this Java class using the table
		// above; none of the native methods can be called until this runs.
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeObserverGroup.class, __md_methods);
	}


	/**
	 * Builds the managed object through its parameterless constructor; the empty type list and the
	 * empty argument array tell Activate to pick that one.
	 */
	public AndroidProTrek_NativeObserverGroup ()
	{
		super ();
		if (AndroidProTrek_NativeObserverGroup.class == AndroidProTrek_NativeObserverGroup.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Hands the seven observer peers to the managed constructor. The colon-separated type list in
	 * the Activate call names one managed type per argument, in the same order as the object
	 * array, so the list and the array must change together.
	 */
	public AndroidProTrek_NativeObserverGroup (AndroidProTrek_NativeClearLocationPointObserver clearLocationPointObserver, AndroidProTrek_NativeLocationIndicatorGuideObserver locationIndicatorGuideObserver, AndroidProTrek_NativeProfileSettingObserver profileSettingObserver, AndroidProTrek_NativeUnitSettingObserver unitSettingObserver, AndroidProTrek_NativeUpdateWatchStatusObserver updateWatchStatusObserver, AndroidProTrek_NativeWatchConnectionObserver watchConnectionObserver, AndroidProTrek_NativeWatchIFObserver watchIFObserver)
	{
		super ();
		if (AndroidProTrek_NativeObserverGroup.class == AndroidProTrek_NativeObserverGroup.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeObserverGroup, PT_EXTRA_Lib.Droid", "PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeLocationIndicatorGuideObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeProfileSettingObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUnitSettingObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeUpdateWatchStatusObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchConnectionObserver, PT_EXTRA_Lib.Droid:PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeWatchIFObserver, PT_EXTRA_Lib.Droid", this, new java.lang.Object[] { clearLocationPointObserver, locationIndicatorGuideObserver, profileSettingObserver, unitSettingObserver, updateWatchStatusObserver, watchConnectionObserver, watchIFObserver });
	}


	/**
	 * Each getter below returns its native counterpart's result unchanged, so the observer handed
	 * out is chosen entirely on the managed side.
	 */
	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver n_getClearLocationPointObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver getClearLocationPointObserver ()
	{
		return n_getClearLocationPointObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver n_getLocationIndicatorGuideObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver ()
	{
		return n_getLocationIndicatorGuideObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver n_getProfileSettingObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver getProfileSettingObserver ()
	{
		return n_getProfileSettingObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver n_getUnitSettingObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver getUnitSettingObserver ()
	{
		return n_getUnitSettingObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver n_getUpdateWatchStatusObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver ()
	{
		return n_getUpdateWatchStatusObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver n_getWatchConnectionObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver getWatchConnectionObserver ()
	{
		return n_getWatchConnectionObserver ();
	}


	private native com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver n_getWatchIFObserver ();


	@Override
	public com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver getWatchIFObserver ()
	{
		return n_getWatchIFObserver ();
	}

	/**
	 * Created lazily: no list exists until the runtime first adds a reference, and clearing before
	 * that does nothing.
	 */
	private java.util.ArrayList refList;
	/**
	 * Called by the runtime's garbage collector bridge to keep obj strongly reachable from this
	 * peer. The list does no duplicate check, so the same object can be stored more than once.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference, so Java can collect objects that only this peer was keeping
	 * alive.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
