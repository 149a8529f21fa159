/*
 * Passes the single IOnRemoteRssiChangedListener callback from Java to a managed peer. The static
 * block registers the one-entry method table when the class loads. The constructor then activates
 * the managed instance, after which each onChangedRemoteRssi call goes straight to its native
 * counterpart.
 */
package mono.com.casio.casiolib.ble.common;

import com.dradania.casiolib.ble.common.IOnRemoteRssiChangedListener;

public class IOnRemoteRssiChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
IOnRemoteRssiChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onChangedRemoteRssi:([I)V:GetOnChangedRemoteRssi_arrayIHandler:Com.Casio.Casiolib.Ble.Common.IOnRemoteRssiChangedListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Common.IOnRemoteRssiChangedListenerImplementor, BindingLibrary.Droid", IOnRemoteRssiChangedListenerImplementor.class, __md_methods);
	}


	public IOnRemoteRssiChangedListenerImplementor ()
	{
		super ();
		// Activation happens only when the runtime class is exactly this one, with no constructor
		// arguments.
		if (getClass () == IOnRemoteRssiChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Common.IOnRemoteRssiChangedListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The int array matches the ([I)V signature in the table. Nothing here copies the array or
	 * checks it for null before passing it on.
	 */
	public void onChangedRemoteRssi (int[] p0)
	{
		n_onChangedRemoteRssi (p0);
	}

	private native void n_onChangedRemoteRssi (int[] p0);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated lazily on the first reference added.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * When no reference has been added yet, this is a no-op.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
