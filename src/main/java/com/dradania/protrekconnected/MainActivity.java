/*
 * Bridges an Android activity to a managed Mono implementation, and holds no app logic of its own
 * in Java. The static block registers a table of native method bindings with the Mono runtime
 * under a managed type name, and the constructors activate the managed peer for each new instance.
 * Each lifecycle override and each AutoTest_ method then forwards its arguments unchanged to a
 * private native n_ method, whose body comes from that registration, and returns what that method
 * returns. The refList field keeps Java objects reachable on the peer's behalf until they are
 * cleared.
 */
package com.dradania.protrekconnected;

import crc643f46942d9dd1fff9.FormsAppCompatActivity;

/**
 * Anything not overridden here falls through to FormsAppCompatActivity, and implementing
 * IGCUserPeer is what requires the monodroidAddReference and monodroidClearReferences pair at the
 * end of the class.
 */
public class MainActivity extends FormsAppCompatActivity implements mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry reads native method name, JNI signature, then a connector:
		// lifecycle entries name a handler getter, while AutoTest entries carry __export__. For
		// example, n_onStart:()V takes no arguments and returns void. Adding, renaming or retyping
		// a native method below needs the matching entry changed here too, or nothing is
		// registered for it; the trailing empty string only closes the concatenation.
		__md_methods = 
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"n_onNewIntent:(Landroid/content/Intent;)V:GetOnNewIntent_Landroid_content_Intent_Handler\n" +
		"n_onDestroy:()V:GetOnDestroyHandler\n" +
		"n_onStart:()V:GetOnStartHandler\n" +
		"n_onResume:()V:GetOnResumeHandler\n" +
		"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
		"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
		"n_AutoTest_RunningMode:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetRunningMode:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ResetRunningMode:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_RegisteredWatch:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_OnNewWatchFound:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_OnNewWatchNotFound:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectNewWatch:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectNewWatchFailed:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectNewWatchFailedButRegistered:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectingWatch:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectedWatch:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectedWatchFailed:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ConnectedWatchFailedAndUnregistered:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_DisconnectWatch:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_ManualSynchroTime:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_AutoSynchroTime:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_FindPhone:(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_WriteSettingsFailed:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_WriteSettingsMovingHand:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetTimeAdjustmentHistoriesOnCurrentConnectingWatch:(I)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCheckBatteryResultChargeWarning:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCheckBatteryResultChargeWarningAndSupport:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCheckSolarCellResultChargeWarning:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCheckSolarCellResultChargeWarningAndSupport:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCheckMagneticFieldResult:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetBatteryLevelOnCurrentConnectingWatch:(I)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_BleStatus:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_BleOff:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_BleOn:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_CultureInfo:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCultureInfo:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetNextCultureInfo:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_SetCountryCode:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"n_AutoTest_GetCountryCode:(Ljava/lang/String;)Ljava/lang/String;:__export__\n" +
		"";
		// Runs once at class initialization, which comes before any constructor or native call;
		// the first argument is the managed type and assembly name, which must match the managed
		// side.
		mono.android.Runtime.register ("PROTREK.Droid.MainActivity, PROTREK.Droid", MainActivity.class, __md_methods);
	}


	/**
	 * No-argument constructor, the one Android uses when it creates the activity itself.
	 */
	public MainActivity ()
	{
		super ();
		// The exact-class test makes an instance of a Java subclass skip activation here; for
		// MainActivity itself the managed peer is created with an empty parameter-type list and no
		// arguments.
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("PROTREK.Droid.MainActivity, PROTREK.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Same pattern with one int: it goes to the superclass constructor and, boxed in the argument
	 * array, to the managed constructor whose parameter list is described as System.Int32 from
	 * mscorlib.
	 */
	public MainActivity (int p0)
	{
		super (p0);
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("PROTREK.Droid.MainActivity, PROTREK.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { p0 });
	}


	/**
	 * No override in this class calls super from Java; any base behaviour is left to the managed
	 * handler. The saved-state bundle, null on a fresh start, is passed through unchanged.
	 */
	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	/**
	 * Declared native with no Java body; its implementation is bound through the n_onCreate entry
	 * of the table, as is every n_ method in this class.
	 */
	private native void n_onCreate (android.os.Bundle p0);


	/**
	 * Receives intents delivered to an instance that is already running and forwards them as is.
	 */
	public void onNewIntent (android.content.Intent p0)
	{
		n_onNewIntent (p0);
	}

	private native void n_onNewIntent (android.content.Intent p0);


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * The request code and the parallel permission-name and grant-result arrays pass through
	 * untouched, so their lengths and order are whatever Android supplied.
	 */
	public void onRequestPermissionsResult (int p0, java.lang.String[] p1, int[] p2)
	{
		n_onRequestPermissionsResult (p0, p1, p2);
	}

	private native void n_onRequestPermissionsResult (int p0, java.lang.String[] p1, int[] p2);


	/**
	 * Request code, result code and data intent, which may be null, are forwarded in that order.
	 */
	public void onActivityResult (int p0, int p1, android.content.Intent p2)
	{
		n_onActivityResult (p0, p1, p2);
	}

	private native void n_onActivityResult (int p0, int p1, android.content.Intent p2);


	/**
	 * First of the AutoTest_ methods: each is public, returns a String, and is registered with the
	 * __export__ connector rather than a handler getter; its argument and result are defined
	 * wholly by the managed code.
	 */
	public java.lang.String AutoTest_RunningMode (java.lang.String p0)
	{
		return n_AutoTest_RunningMode (p0);
	}

	private native java.lang.String n_AutoTest_RunningMode (java.lang.String p0);


	public java.lang.String AutoTest_SetRunningMode (java.lang.String p0)
	{
		return n_AutoTest_SetRunningMode (p0);
	}

	private native java.lang.String n_AutoTest_SetRunningMode (java.lang.String p0);


	public java.lang.String AutoTest_ResetRunningMode (java.lang.String p0)
	{
		return n_AutoTest_ResetRunningMode (p0);
	}

	private native java.lang.String n_AutoTest_ResetRunningMode (java.lang.String p0);


	/**
	 * Two-string variant; both arguments are forwarded in their original order, so swapping them
	 * here changes what the managed side receives.
	 */
	public java.lang.String AutoTest_RegisteredWatch (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_RegisteredWatch (p0, p1);
	}

	private native java.lang.String n_AutoTest_RegisteredWatch (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_OnNewWatchFound (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_OnNewWatchFound (p0, p1);
	}

	private native java.lang.String n_AutoTest_OnNewWatchFound (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_OnNewWatchNotFound (java.lang.String p0)
	{
		return n_AutoTest_OnNewWatchNotFound (p0);
	}

	private native java.lang.String n_AutoTest_OnNewWatchNotFound (java.lang.String p0);


	public java.lang.String AutoTest_ConnectNewWatch (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectNewWatch (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectNewWatch (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectNewWatchFailed (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectNewWatchFailed (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectNewWatchFailed (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectNewWatchFailedButRegistered (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectNewWatchFailedButRegistered (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectNewWatchFailedButRegistered (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectingWatch (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectingWatch (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectingWatch (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectedWatch (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectedWatch (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectedWatch (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectedWatchFailed (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectedWatchFailed (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectedWatchFailed (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ConnectedWatchFailedAndUnregistered (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ConnectedWatchFailedAndUnregistered (p0, p1);
	}

	private native java.lang.String n_AutoTest_ConnectedWatchFailedAndUnregistered (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_DisconnectWatch (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_DisconnectWatch (p0, p1);
	}

	private native java.lang.String n_AutoTest_DisconnectWatch (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_ManualSynchroTime (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_ManualSynchroTime (p0, p1);
	}

	private native java.lang.String n_AutoTest_ManualSynchroTime (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_AutoSynchroTime (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_AutoSynchroTime (p0, p1);
	}

	private native java.lang.String n_AutoTest_AutoSynchroTime (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_FindPhone (java.lang.String p0, java.lang.String p1)
	{
		return n_AutoTest_FindPhone (p0, p1);
	}

	private native java.lang.String n_AutoTest_FindPhone (java.lang.String p0, java.lang.String p1);


	public java.lang.String AutoTest_WriteSettingsFailed (java.lang.String p0)
	{
		return n_AutoTest_WriteSettingsFailed (p0);
	}

	private native java.lang.String n_AutoTest_WriteSettingsFailed (java.lang.String p0);


	public java.lang.String AutoTest_WriteSettingsMovingHand (java.lang.String p0)
	{
		return n_AutoTest_WriteSettingsMovingHand (p0);
	}

	private native java.lang.String n_AutoTest_WriteSettingsMovingHand (java.lang.String p0);


	/**
	 * One of two AutoTest methods taking an int, matching the (I) in its table entry; changing
	 * this parameter type requires the same change in that signature.
	 */
	public java.lang.String AutoTest_SetTimeAdjustmentHistoriesOnCurrentConnectingWatch (int p0)
	{
		return n_AutoTest_SetTimeAdjustmentHistoriesOnCurrentConnectingWatch (p0);
	}

	private native java.lang.String n_AutoTest_SetTimeAdjustmentHistoriesOnCurrentConnectingWatch (int p0);


	public java.lang.String AutoTest_SetCheckBatteryResultChargeWarning (java.lang.String p0)
	{
		return n_AutoTest_SetCheckBatteryResultChargeWarning (p0);
	}

	private native java.lang.String n_AutoTest_SetCheckBatteryResultChargeWarning (java.lang.String p0);


	public java.lang.String AutoTest_SetCheckBatteryResultChargeWarningAndSupport (java.lang.String p0)
	{
		return n_AutoTest_SetCheckBatteryResultChargeWarningAndSupport (p0);
	}

	private native java.lang.String n_AutoTest_SetCheckBatteryResultChargeWarningAndSupport (java.lang.String p0);


	public java.lang.String AutoTest_SetCheckSolarCellResultChargeWarning (java.lang.String p0)
	{
		return n_AutoTest_SetCheckSolarCellResultChargeWarning (p0);
	}

	private native java.lang.String n_AutoTest_SetCheckSolarCellResultChargeWarning (java.lang.String p0);


	public java.lang.String AutoTest_SetCheckSolarCellResultChargeWarningAndSupport (java.lang.String p0)
	{
		return n_AutoTest_SetCheckSolarCellResultChargeWarningAndSupport (p0);
	}

	private native java.lang.String n_AutoTest_SetCheckSolarCellResultChargeWarningAndSupport (java.lang.String p0);


	public java.lang.String AutoTest_SetCheckMagneticFieldResult (java.lang.String p0)
	{
		return n_AutoTest_SetCheckMagneticFieldResult (p0);
	}

	private native java.lang.String n_AutoTest_SetCheckMagneticFieldResult (java.lang.String p0);


	/**
	 * Also int-typed, so it carries the same (I) table-entry constraint as the time-adjustment
	 * method above.
	 */
	public java.lang.String AutoTest_SetBatteryLevelOnCurrentConnectingWatch (int p0)
	{
		return n_AutoTest_SetBatteryLevelOnCurrentConnectingWatch (p0);
	}

	private native java.lang.String n_AutoTest_SetBatteryLevelOnCurrentConnectingWatch (int p0);


	/**
	 * The Bluetooth status, off and on methods share the single-String shape; each reply string
	 * comes straight back from the native call.
	 */
	public java.lang.String AutoTest_BleStatus (java.lang.String p0)
	{
		return n_AutoTest_BleStatus (p0);
	}

	private native java.lang.String n_AutoTest_BleStatus (java.lang.String p0);


	public java.lang.String AutoTest_BleOff (java.lang.String p0)
	{
		return n_AutoTest_BleOff (p0);
	}

	private native java.lang.String n_AutoTest_BleOff (java.lang.String p0);


	public java.lang.String AutoTest_BleOn (java.lang.String p0)
	{
		return n_AutoTest_BleOn (p0);
	}

	private native java.lang.String n_AutoTest_BleOn (java.lang.String p0);


	public java.lang.String AutoTest_CultureInfo (java.lang.String p0)
	{
		return n_AutoTest_CultureInfo (p0);
	}

	private native java.lang.String n_AutoTest_CultureInfo (java.lang.String p0);


	/**
	 * Setter methods return a String as well, so a caller can read the managed reply after the
	 * change.
	 */
	public java.lang.String AutoTest_SetCultureInfo (java.lang.String p0)
	{
		return n_AutoTest_SetCultureInfo (p0);
	}

	private native java.lang.String n_AutoTest_SetCultureInfo (java.lang.String p0);


	public java.lang.String AutoTest_SetNextCultureInfo (java.lang.String p0)
	{
		return n_AutoTest_SetNextCultureInfo (p0);
	}

	private native java.lang.String n_AutoTest_SetNextCultureInfo (java.lang.String p0);


	public java.lang.String AutoTest_SetCountryCode (java.lang.String p0)
	{
		return n_AutoTest_SetCountryCode (p0);
	}

	private native java.lang.String n_AutoTest_SetCountryCode (java.lang.String p0);


	public java.lang.String AutoTest_GetCountryCode (java.lang.String p0)
	{
		return n_AutoTest_GetCountryCode (p0);
	}

	private native java.lang.String n_AutoTest_GetCountryCode (java.lang.String p0);

	/**
	 * Holds strong references to objects added through monodroidAddReference, keeping them
	 * reachable from this instance until monodroidClearReferences runs; it is a raw ArrayList
	 * created on demand.
	 */
	private java.util.ArrayList refList;
	/**
	 * Allocates the list on first use, so an instance that never receives a reference never
	 * creates one; duplicates are kept, since ArrayList adds without checking.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; if nothing was ever added the list is still null
	 * and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
