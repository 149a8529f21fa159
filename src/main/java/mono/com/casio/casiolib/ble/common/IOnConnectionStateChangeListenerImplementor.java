/*
 * Passes the three IOnConnectionStateChangeListener callbacks from Java to a managed peer through
 * the mono.android runtime. Loading the class runs the static block, which registers the class
 * with the method table before any native method can be reached. The constructor attaches the
 * managed instance, and each public callback hands its argument unchanged to the private native
 * method that the table binds to a managed handler. refList keeps added Java objects reachable
 * while this peer lives.
 */
package mono.com.casio.casiolib.ble.common;

import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;

public class IOnConnectionStateChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
IOnConnectionStateChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line reads name:JNI signature:handler getter:invoker type, assembly. The native
		// method below with that name and signature is bound to that handler, so renaming one side
		// without the other leaves it unbound. Nested Java types are written with $, as in
		// IOnConnectionStateChangeListener.ConnectionStateChangeArgs.
		__md_methods = 
			"n_onBluetoothStateChange:(I)V:GetOnBluetoothStateChange_IHandler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onChangedAdvertiseState:(Lcom/dradania/casiolib/application/WatchInfo;)V:GetOnChangedAdvertiseState_Lcom_dradania_casiolib_application_WatchInfo_Handler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"n_onConnectionStateChange:(Lcom/dradania/casiolib/ble/common/IOnConnectionStateChangeListener$ConnectionStateChangeArgs;)V:GetOnConnectionStateChange_Lcom_dradania_casiolib_ble_common_IOnConnectionStateChangeListener_ConnectionStateChangeArgs_Handler:Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// Registration is keyed by the "type, assembly" managed name, which the constructor
		// repeats when activating. If the managed type or the BindingLibrary.Droid assembly is
		// renamed, both strings must change together.
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerImplementor, BindingLibrary.Droid", IOnConnectionStateChangeListenerImplementor.class, __md_methods);
	}


	public IOnConnectionStateChangeListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class passes the check, so a subclass instance is not
		// activated here. The empty signature and empty argument array ask for a managed
		// constructor that takes no arguments.
		if (getClass () == IOnConnectionStateChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Common.IOnConnectionStateChangeListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onBluetoothStateChange (int p0)
	{
		// The int is passed through as is, so its range and meaning are whatever the caller and
		// the managed handler agree on.
		n_onBluetoothStateChange (p0);
	}

	private native void n_onBluetoothStateChange (int p0);


	public void onChangedAdvertiseState (com.dradania.casiolib.application.WatchInfo p0)
	{
		n_onChangedAdvertiseState (p0);
	}

	private native void n_onChangedAdvertiseState (com.dradania.casiolib.application.WatchInfo p0);


	public void onConnectionStateChange (com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs p0)
	{
		n_onConnectionStateChange (p0);
	}

	private native void n_onConnectionStateChange (com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener.ConnectionStateChangeArgs p0);

	/**
	 * Holds strong references so that every object added stays reachable from Java for as long as
	 * this object is.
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
