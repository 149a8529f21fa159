/*
 * Bridges a Java-side BLE listener interface to a managed .NET implementation running under Mono.
 * Each of the four callbacks forwards its arguments unchanged to a private native method that the
 * Mono runtime binds to managed code. The static block registers those native methods before any
 * instance exists, and the constructor activates the matching managed object, so callbacks reach
 * managed code only once both have run. The reference list lets the runtime keep other Java
 * objects reachable from this peer.
 */
package mono.com.casio.casiolib.ble.client;


public class RemoteCasioVirtualServerService_IRemoteCasioVirtualServerServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry reads native name, JNI signature, handler getter, then managed invoker type
		// and assembly. For example, (IB)V takes an int and a byte and returns void, matching
		// n_onChangedCasioANotWReqNot.
		__md_methods = 
			"n_onChangedCasioANotWReqNot:(IB)V:GetOnChangedCasioANotWReqNot_IBHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService/IRemoteCasioVirtualServerServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteCasioANotComSetNotCcc:(IZ)V:GetOnWriteCasioANotComSetNotCcc_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService/IRemoteCasioVirtualServerServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteCasioANotWReqNotCcc:(IZ)V:GetOnWriteCasioANotWReqNotCcc_IZHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService/IRemoteCasioVirtualServerServiceListenerInvoker, BindingLibrary.Droid\n" +
			"n_onWriteCasioVirtualServerFeature:(I)V:GetOnWriteCasioVirtualServerFeature_IHandler:Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService/IRemoteCasioVirtualServerServiceListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService+IRemoteCasioVirtualServerServiceListenerImplementor, BindingLibrary.Droid", RemoteCasioVirtualServerService_IRemoteCasioVirtualServerServiceListenerImplementor.class, __md_methods);
	}
	
	
	public RemoteCasioVirtualServerService_IRemoteCasioVirtualServerServiceListenerImplementor ()
	{
		super ();
		// Both sides are the same class literal, so this test always holds and every construction,
		// including a subclass's, activates the managed peer with no arguments.
		if (RemoteCasioVirtualServerService_IRemoteCasioVirtualServerServiceListenerImplementor.class == RemoteCasioVirtualServerService_IRemoteCasioVirtualServerServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.RemoteCasioVirtualServerService+IRemoteCasioVirtualServerServiceListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	public void onChangedCasioANotWReqNot (int p0, byte p1)
	{
		n_onChangedCasioANotWReqNot (p0, p1);
	}
	
	private native void n_onChangedCasioANotWReqNot (int p0, byte p1);
	
	
	public void onWriteCasioANotComSetNotCcc (int p0, boolean p1)
	{
		n_onWriteCasioANotComSetNotCcc (p0, p1);
	}
	
	private native void n_onWriteCasioANotComSetNotCcc (int p0, boolean p1);
	
	
	public void onWriteCasioANotWReqNotCcc (int p0, boolean p1)
	{
		n_onWriteCasioANotWReqNotCcc (p0, p1);
	}
	
	private native void n_onWriteCasioANotWReqNotCcc (int p0, boolean p1);
	
	
	public void onWriteCasioVirtualServerFeature (int p0)
	{
		n_onWriteCasioVirtualServerFeature (p0);
	}
	
	private native void n_onWriteCasioVirtualServerFeature (int p0);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so clearing before any add does nothing.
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
