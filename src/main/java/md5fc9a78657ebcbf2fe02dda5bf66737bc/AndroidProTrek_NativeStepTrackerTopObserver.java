/*
 * Java peer that passes step tracker log results into managed code via n_didFindStepTrackerLog.
 * The results are daily data, a list of logs, a string and a long. The static block binds that
 * native method, the constructor creates the managed counterpart, and refList holds objects the
 * runtime asks this peer to keep reachable.
 */
package md5fc9a78657ebcbf2fe02dda5bf66737bc;

public class AndroidProTrek_NativeStepTrackerTopObserver
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterStepTrackerTopObserver
{
	public static final String __md_methods;
	// Registers the native method table with the Mono runtime.
	static {
		// In the signature, Ljava/util/List; is the raw list of logs and J is the long number, in
		// that order. The native declaration below must keep the same four parameters.
		__md_methods = 
			"n_didFindStepTrackerLog:(Lcom/dradania/gshockplus2/ext/mudmaster/xamarin/WatchIFReceptor$StepTrackerDailyData;Ljava/util/List;Ljava/lang/String;J)V:GetDidFindStepTrackerLog_Lcom_dradania_gshockplus2_ext_mudmaster_xamarin_WatchIFReceptor_StepTrackerDailyData_Ljava_util_List_Ljava_lang_String_JHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterStepTrackerTopObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeStepTrackerTopObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeStepTrackerTopObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeStepTrackerTopObserver ()
	{
		super ();
		if (AndroidProTrek_NativeStepTrackerTopObserver.class == AndroidProTrek_NativeStepTrackerTopObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeStepTrackerTopObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	private native void n_didFindStepTrackerLog (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.StepTrackerDailyData dailyData, java.util.List logs, java.lang.String value, long number);


	@Override
	public void didFindStepTrackerLog (com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.StepTrackerDailyData dailyData, java.util.List logs, java.lang.String value, long number)
	{
		// All four arguments are passed straight through, with no checks on the Java side.
		n_didFindStepTrackerLog (dailyData, logs, value, number);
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
