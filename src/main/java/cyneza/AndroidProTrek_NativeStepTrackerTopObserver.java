/*
 * Relays a step-tracker log callback from Java to managed .NET code: class loading registers the
 * one native method, the constructor activates the managed peer, and didFindStepTrackerLog
 * forwards its daily data, list, string and long to that method without change.
 */
package cyneza;

public class AndroidProTrek_NativeStepTrackerTopObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterStepTrackerTopObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// In the signature J is JNI's code for a long, and Ljava/util/List; is a raw List, so no
		// element type is checked at this boundary.
		__md_methods = 
			"n_didFindStepTrackerLog:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$StepTrackerDailyData;Ljava/util/List;Ljava/lang/String;J)V:GetDidFindStepTrackerLog_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_StepTrackerDailyData_Ljava_util_List_Ljava_lang_String_JHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterStepTrackerTopObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeStepTrackerTopObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeStepTrackerTopObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeStepTrackerTopObserver ()
	{
		super ();
		// Activation with an empty signature builds the managed peer through its parameterless
		// constructor; subclass construction skips it here.
		if (getClass () == AndroidProTrek_NativeStepTrackerTopObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeStepTrackerTopObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The raw List parameter carries no element type, so callers get no compile-time check on what
	 * it holds.
	 */
	public void didFindStepTrackerLog (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.StepTrackerDailyData p0, java.util.List p1, java.lang.String p2, long p3)
	{
		n_didFindStepTrackerLog (p0, p1, p2, p3);
	}

	private native void n_didFindStepTrackerLog (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.StepTrackerDailyData p0, java.util.List p1, java.lang.String p2, long p3);

	/**
	 * Keeps added objects reachable from Java while this peer lives; allocated only when the first
	 * one arrives.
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
