/*
 * Bridges an Android broadcast receiver to a managed implementation: the static block registers
 * its single onReceive binding, the constructor activates the managed peer, and onReceive forwards
 * context and intent to the native method.
 */
package com.dradania.protrekconnected;

public class NotificationBroadcastReceiver extends android.content.BroadcastReceiver implements
		mono.android.IGCUserPeer {
	/**
	 * A single entry, laid out as name, JNI signature and handler getter, like the activity
	 * tables.
	 */
	public static final String __md_methods = "n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n"
			+ "";

	static {
		mono.android.Runtime.register("PROTREK.Droid.NotificationBroadcastReceiver, PROTREK.Droid",
				NotificationBroadcastReceiver.class, __md_methods);
	}

	public NotificationBroadcastReceiver()
	{
		super ();
		if (getClass () == NotificationBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("PROTREK.Droid.NotificationBroadcastReceiver, PROTREK.Droid", "", this, new java.lang.Object[] {  });
	}

	public void onReceive (android.content.Context p0, android.content.Intent p1)
	{
		n_onReceive (p0, p1);
	}

	private native void n_onReceive (android.content.Context p0, android.content.Intent p1);

	/**
	 * Same lazily created reference list as in the activity peers, with the same null-guarded
	 * clear.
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
