package md5d0a04015aae7ff2abf80a42134126ca6;

/**
 * Implements a Java listener interface whose single callback delivers an int array, and forwards
 * it to a managed peer under the Mono runtime. The static block binds n_onChangedRemoteRssi at
 * class load, construction activates the peer, and the reference list supports the runtime's
 * garbage collector bridge.
 */
public class AndroidConnectingWatch_OnRemoteRssiChangedListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.common.IOnRemoteRssiChangedListener
{
	public static final String __md_methods;
	static {
		// The signature ([I)V must match the int[] parameter of n_onChangedRemoteRssi below. The
		// invoker field names the managed interface invoker that the runtime uses for this
		// binding.
		__md_methods = 
			"n_onChangedRemoteRssi:([I)V:GetOnChangedRemoteRssi_arrayIHandler:Com.Casio.Casiolib.Ble.Common.IOnRemoteRssiChangedListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("CASIO_Lib.Droid.AndroidConnectingWatch+OnRemoteRssiChangedListener, CASIO_Lib.Droid", AndroidConnectingWatch_OnRemoteRssiChangedListener.class, __md_methods);
	}


	public AndroidConnectingWatch_OnRemoteRssiChangedListener ()
	{
		super ();
		if (AndroidConnectingWatch_OnRemoteRssiChangedListener.class == AndroidConnectingWatch_OnRemoteRssiChangedListener.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidConnectingWatch+OnRemoteRssiChangedListener, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Hands the same array reference to managed code without copying it here. A null or empty
	 * array is forwarded as is.
	 */
	public void onChangedRemoteRssi (int[] p0)
	{
		n_onChangedRemoteRssi (p0);
	}

	private native void n_onChangedRemoteRssi (int[] p0);

	private java.util.ArrayList refList;
	/**
	 * Appends obj, even a duplicate or null, after creating the list on first use. These
	 * references stay held until monodroidClearReferences runs.
	 */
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
