/*
 * Broadcast receiver whose onReceive is forwarded, with its context and intent, to a native method
 * implemented on the managed side. The class registers that one method with the Mono runtime when
 * it loads, and its no-argument constructor activates the managed peer. A lazily created reference
 * list keeps objects supplied by the runtime reachable.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class ApkExpansionFileDownloadAlarmReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.ApkExpansionFileDownloadAlarmReceiver, CASIO_UI_Kit.Droid", ApkExpansionFileDownloadAlarmReceiver.class, __md_methods);
	}


	public ApkExpansionFileDownloadAlarmReceiver ()
	{
		super ();
		// Receivers are built through a no-argument constructor, so the empty parameter list and
		// empty argument array are used.
		if (ApkExpansionFileDownloadAlarmReceiver.class == ApkExpansionFileDownloadAlarmReceiver.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.ApkExpansionFileDownloadAlarmReceiver, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Any work done on the managed side happens inside this call, before onReceive returns.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
