package md5d0a04015aae7ff2abf80a42134126ca6;

/**
 * Extends a Java service listener base class and forwards 39 callbacks, one per public method, to
 * a managed peer under the Mono runtime. The static block binds every native n_ method when the
 * class loads, and construction activates the peer. Every read callback except onReadSettingForBLE
 * passes an int followed by a byte array. Most write callbacks pass only an int. The two change
 * notifications pass only a byte array. Each public method calls its same-named native partner
 * with the same arguments in the same order, and the reference list serves the runtime's garbage
 * collector bridge.
 */
public class AndroidConnectingWatch_RemoteWatchFeatureServiceListener
	extends com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Holds 39 entries, one for each native method below. Each gives the method name, its JNI
		// signature and the managed handler getter. The runtime binds by name and signature, so if
		// a native method's parameters change without a matching edit here, the method stays
		// unbound and calling it throws UnsatisfiedLinkError.
		__md_methods = 
			"n_onReadSettingForBLE:(I[BZ)V:GetOnReadSettingForBLE_IarrayBZHandler\n" +
			"n_onWriteSettingForBLE:(IZ)V:GetOnWriteSettingForBLE_IZHandler\n" +
			"n_onReadSettingForBasic:(I[B)V:GetOnReadSettingForBasic_IarrayBHandler\n" +
			"n_onWriteSettingForBasic:(I)V:GetOnWriteSettingForBasic_IHandler\n" +
			"n_onReadSettingForALM:(I[B)V:GetOnReadSettingForALM_IarrayBHandler\n" +
			"n_onWriteSettingForALM:(I)V:GetOnWriteSettingForALM_IHandler\n" +
			"n_onReadSettingForTMR:(I[B)V:GetOnReadSettingForTMR_IarrayBHandler\n" +
			"n_onWriteSettingForTMR:(I)V:GetOnWriteSettingForTMR_IHandler\n" +
			"n_onWriteSettingForHandSet:(I)V:GetOnWriteSettingForHandSet_IHandler\n" +
			"n_onWriteWfsSettingForHandSetCcc:(IZ)V:GetOnWriteWfsSettingForHandSetCcc_IZHandler\n" +
			"n_onChangedWfsSettingForHandSet:([B)V:GetOnChangedWfsSettingForHandSet_arrayBHandler\n" +
			"n_onReadCityName:(I[B)V:GetOnReadCityName_IarrayBHandler\n" +
			"n_onWriteCityName:(IB)V:GetOnWriteCityName_IBHandler\n" +
			"n_onReadSettingForSTWTargetTime:(I[B)V:GetOnReadSettingForSTWTargetTime_IarrayBHandler\n" +
			"n_onWriteSettingForSTWTargetTime:(I)V:GetOnWriteSettingForSTWTargetTime_IHandler\n" +
			"n_onReadSettingForProgramTMR:(I[B)V:GetOnReadSettingForProgramTMR_IarrayBHandler\n" +
			"n_onWriteSettingForProgramTMR:(I)V:GetOnWriteSettingForProgramTMR_IHandler\n" +
			"n_onChangedSTWControl:([B)V:GetOnChangedSTWControl_arrayBHandler\n" +
			"n_onReadSTWControl:(I[B)V:GetOnReadSTWControl_IarrayBHandler\n" +
			"n_onReadSettingForExercise:(I[B)V:GetOnReadSettingForExercise_IarrayBHandler\n" +
			"n_onWriteSettingForExercise:(I)V:GetOnWriteSettingForExercise_IHandler\n" +
			"n_onReadTideData:(I[B)V:GetOnReadTideData_IarrayBHandler\n" +
			"n_onWriteTideData:(I)V:GetOnWriteTideData_IHandler\n" +
			"n_onReadSettingForSensor:(I[B)V:GetOnReadSettingForSensor_IarrayBHandler\n" +
			"n_onWriteSettingForSensor:(I)V:GetOnWriteSettingForSensor_IHandler\n" +
			"n_onReadReminderName:(I[B)V:GetOnReadReminderName_IarrayBHandler\n" +
			"n_onWriteReminderName:(I)V:GetOnWriteReminderName_IHandler\n" +
			"n_onReadSettingForReminder:(I[B)V:GetOnReadSettingForReminder_IarrayBHandler\n" +
			"n_onWriteSettingForReminder:(I)V:GetOnWriteSettingForReminder_IHandler\n" +
			"n_onReadCountDownAlarmName:(I[B)V:GetOnReadCountDownAlarmName_IarrayBHandler\n" +
			"n_onWriteCountDownAlarmName:(I)V:GetOnWriteCountDownAlarmName_IHandler\n" +
			"n_onReadSettingForCountDownAlarm:(I[B)V:GetOnReadSettingForCountDownAlarm_IarrayBHandler\n" +
			"n_onWriteSettingForCountDownAlarm:(I)V:GetOnWriteSettingForCountDownAlarm_IHandler\n" +
			"n_onReadSettingForSTWTargetLastTime:(I[B)V:GetOnReadSettingForSTWTargetLastTime_IarrayBHandler\n" +
			"n_onWriteSettingForSTWTargetLastTime:(I)V:GetOnWriteSettingForSTWTargetLastTime_IHandler\n" +
			"n_onReadCorrectSensor:(I[B)V:GetOnReadCorrectSensor_IarrayBHandler\n" +
			"n_onWriteCorrectSensor:(I[B)V:GetOnWriteCorrectSensor_IarrayBHandler\n" +
			"n_onReadSettingForModeCustomize:(I[B)V:GetOnReadSettingForModeCustomize_IarrayBHandler\n" +
			"n_onWriteSettingForModeCustomize:(I)V:GetOnWriteSettingForModeCustomize_IHandler\n" +
			"";
		// Runs once at class load, so all 39 native methods are bound before any instance can
		// receive a callback.
		mono.android.Runtime.register ("CASIO_Lib.Droid.AndroidConnectingWatch+RemoteWatchFeatureServiceListener, CASIO_Lib.Droid", AndroidConnectingWatch_RemoteWatchFeatureServiceListener.class, __md_methods);
	}


	public AndroidConnectingWatch_RemoteWatchFeatureServiceListener ()
	{
		super ();
		// A class literal compared with itself always holds, so each construction calls Activate.
		// The empty signature and empty argument array select the managed parameterless
		// constructor, the only one this class offers.
		if (AndroidConnectingWatch_RemoteWatchFeatureServiceListener.class == AndroidConnectingWatch_RemoteWatchFeatureServiceListener.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidConnectingWatch+RemoteWatchFeatureServiceListener, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The only read callback that adds a trailing boolean, which is why its entry is (I[BZ)V. All
	 * three values pass through unchanged.
	 */
	public void onReadSettingForBLE (int p0, byte[] p1, boolean p2)
	{
		n_onReadSettingForBLE (p0, p1, p2);
	}

	private native void n_onReadSettingForBLE (int p0, byte[] p1, boolean p2);


	/**
	 * Unlike most writes, this one carries a boolean beside the int, matching (IZ)V.
	 */
	public void onWriteSettingForBLE (int p0, boolean p1)
	{
		n_onWriteSettingForBLE (p0, p1);
	}

	private native void n_onWriteSettingForBLE (int p0, boolean p1);


	/**
	 * The usual read shape: the int and the byte array reference go to managed code without a
	 * copy, and a null array passes through as null.
	 */
	public void onReadSettingForBasic (int p0, byte[] p1)
	{
		n_onReadSettingForBasic (p0, p1);
	}

	private native void n_onReadSettingForBasic (int p0, byte[] p1);


	/**
	 * The usual write shape: a single int, forwarded without checking.
	 */
	public void onWriteSettingForBasic (int p0)
	{
		n_onWriteSettingForBasic (p0);
	}

	private native void n_onWriteSettingForBasic (int p0);


	public void onReadSettingForALM (int p0, byte[] p1)
	{
		n_onReadSettingForALM (p0, p1);
	}

	private native void n_onReadSettingForALM (int p0, byte[] p1);


	public void onWriteSettingForALM (int p0)
	{
		n_onWriteSettingForALM (p0);
	}

	private native void n_onWriteSettingForALM (int p0);


	public void onReadSettingForTMR (int p0, byte[] p1)
	{
		n_onReadSettingForTMR (p0, p1);
	}

	private native void n_onReadSettingForTMR (int p0, byte[] p1);


	public void onWriteSettingForTMR (int p0)
	{
		n_onWriteSettingForTMR (p0);
	}

	private native void n_onWriteSettingForTMR (int p0);


	/**
	 * Registered as a write callback only; this class has no matching read callback.
	 */
	public void onWriteSettingForHandSet (int p0)
	{
		n_onWriteSettingForHandSet (p0);
	}

	private native void n_onWriteSettingForHandSet (int p0);


	/**
	 * Pairs an int with a boolean, like onWriteSettingForBLE, so its entry is (IZ)V.
	 */
	public void onWriteWfsSettingForHandSetCcc (int p0, boolean p1)
	{
		n_onWriteWfsSettingForHandSetCcc (p0, p1);
	}

	private native void n_onWriteWfsSettingForHandSetCcc (int p0, boolean p1);


	/**
	 * A change notification: it carries a byte array and no int, signature ([B)V.
	 * onChangedSTWControl has the same shape.
	 */
	public void onChangedWfsSettingForHandSet (byte[] p0)
	{
		n_onChangedWfsSettingForHandSet (p0);
	}

	private native void n_onChangedWfsSettingForHandSet (byte[] p0);


	public void onReadCityName (int p0, byte[] p1)
	{
		n_onReadCityName (p0, p1);
	}

	private native void n_onReadCityName (int p0, byte[] p1);


	/**
	 * Takes a single byte, not an array. JNI type B makes its entry (IB)V, unlike the (I[B)V of
	 * onReadCityName.
	 */
	public void onWriteCityName (int p0, byte p1)
	{
		n_onWriteCityName (p0, p1);
	}

	private native void n_onWriteCityName (int p0, byte p1);


	public void onReadSettingForSTWTargetTime (int p0, byte[] p1)
	{
		n_onReadSettingForSTWTargetTime (p0, p1);
	}

	private native void n_onReadSettingForSTWTargetTime (int p0, byte[] p1);


	public void onWriteSettingForSTWTargetTime (int p0)
	{
		n_onWriteSettingForSTWTargetTime (p0);
	}

	private native void n_onWriteSettingForSTWTargetTime (int p0);


	public void onReadSettingForProgramTMR (int p0, byte[] p1)
	{
		n_onReadSettingForProgramTMR (p0, p1);
	}

	private native void n_onReadSettingForProgramTMR (int p0, byte[] p1);


	public void onWriteSettingForProgramTMR (int p0)
	{
		n_onWriteSettingForProgramTMR (p0);
	}

	private native void n_onWriteSettingForProgramTMR (int p0);


	/**
	 * Carries only the byte array, while onReadSTWControl just below pairs an int with the array.
	 */
	public void onChangedSTWControl (byte[] p0)
	{
		n_onChangedSTWControl (p0);
	}

	private native void n_onChangedSTWControl (byte[] p0);


	public void onReadSTWControl (int p0, byte[] p1)
	{
		n_onReadSTWControl (p0, p1);
	}

	private native void n_onReadSTWControl (int p0, byte[] p1);


	public void onReadSettingForExercise (int p0, byte[] p1)
	{
		n_onReadSettingForExercise (p0, p1);
	}

	private native void n_onReadSettingForExercise (int p0, byte[] p1);


	public void onWriteSettingForExercise (int p0)
	{
		n_onWriteSettingForExercise (p0);
	}

	private native void n_onWriteSettingForExercise (int p0);


	/**
	 * Follows the same read-then-write pattern as the settings above: an int with a byte array
	 * when reading, and an int alone when writing.
	 */
	public void onReadTideData (int p0, byte[] p1)
	{
		n_onReadTideData (p0, p1);
	}

	private native void n_onReadTideData (int p0, byte[] p1);


	public void onWriteTideData (int p0)
	{
		n_onWriteTideData (p0);
	}

	private native void n_onWriteTideData (int p0);


	public void onReadSettingForSensor (int p0, byte[] p1)
	{
		n_onReadSettingForSensor (p0, p1);
	}

	private native void n_onReadSettingForSensor (int p0, byte[] p1);


	public void onWriteSettingForSensor (int p0)
	{
		n_onWriteSettingForSensor (p0);
	}

	private native void n_onWriteSettingForSensor (int p0);


	/**
	 * The name callbacks for reminders and countdown alarms use the same two shapes as the
	 * settings callbacks.
	 */
	public void onReadReminderName (int p0, byte[] p1)
	{
		n_onReadReminderName (p0, p1);
	}

	private native void n_onReadReminderName (int p0, byte[] p1);


	public void onWriteReminderName (int p0)
	{
		n_onWriteReminderName (p0);
	}

	private native void n_onWriteReminderName (int p0);


	public void onReadSettingForReminder (int p0, byte[] p1)
	{
		n_onReadSettingForReminder (p0, p1);
	}

	private native void n_onReadSettingForReminder (int p0, byte[] p1);


	public void onWriteSettingForReminder (int p0)
	{
		n_onWriteSettingForReminder (p0);
	}

	private native void n_onWriteSettingForReminder (int p0);


	public void onReadCountDownAlarmName (int p0, byte[] p1)
	{
		n_onReadCountDownAlarmName (p0, p1);
	}

	private native void n_onReadCountDownAlarmName (int p0, byte[] p1);


	public void onWriteCountDownAlarmName (int p0)
	{
		n_onWriteCountDownAlarmName (p0);
	}

	private native void n_onWriteCountDownAlarmName (int p0);


	public void onReadSettingForCountDownAlarm (int p0, byte[] p1)
	{
		n_onReadSettingForCountDownAlarm (p0, p1);
	}

	private native void n_onReadSettingForCountDownAlarm (int p0, byte[] p1);


	public void onWriteSettingForCountDownAlarm (int p0)
	{
		n_onWriteSettingForCountDownAlarm (p0);
	}

	private native void n_onWriteSettingForCountDownAlarm (int p0);


	public void onReadSettingForSTWTargetLastTime (int p0, byte[] p1)
	{
		n_onReadSettingForSTWTargetLastTime (p0, p1);
	}

	private native void n_onReadSettingForSTWTargetLastTime (int p0, byte[] p1);


	public void onWriteSettingForSTWTargetLastTime (int p0)
	{
		n_onWriteSettingForSTWTargetLastTime (p0);
	}

	private native void n_onWriteSettingForSTWTargetLastTime (int p0);


	/**
	 * A standard read: an int and a byte array.
	 */
	public void onReadCorrectSensor (int p0, byte[] p1)
	{
		n_onReadCorrectSensor (p0, p1);
	}

	private native void n_onReadCorrectSensor (int p0, byte[] p1);


	/**
	 * The only write callback that carries a byte array, so its signature (I[B)V looks like a
	 * read's.
	 */
	public void onWriteCorrectSensor (int p0, byte[] p1)
	{
		n_onWriteCorrectSensor (p0, p1);
	}

	private native void n_onWriteCorrectSensor (int p0, byte[] p1);


	public void onReadSettingForModeCustomize (int p0, byte[] p1)
	{
		n_onReadSettingForModeCustomize (p0, p1);
	}

	private native void n_onReadSettingForModeCustomize (int p0, byte[] p1);


	/**
	 * The last registered callback. A new callback needs a public forwarding method, its private
	 * native declaration and a matching entry in __md_methods.
	 */
	public void onWriteSettingForModeCustomize (int p0)
	{
		n_onWriteSettingForModeCustomize (p0);
	}

	private native void n_onWriteSettingForModeCustomize (int p0);

	/**
	 * Stays null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use, then appends obj, keeping duplicates and null, so the
	 * collector bridge can see those Java objects as referenced from this peer.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated. If nothing was ever added, the list is still null
	 * and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
