/*
 * Forwards an integer location-indicator command from Java to a managed Mono handler. The static
 * block registers the class and its native method with the Mono runtime. The constructor creates
 * the managed counterpart, and onReceiveLocationIndicatorCommand passes its int straight through.
 * monodroidAddReference and monodroidClearReferences hold and release objects for the managed
 * side.
 */
package mono.com.casio.casiolib.location;

public class LocationAndHeightServer_IReceiveLocationIndicatorCommandListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.location.LocationAndHeightServer.IReceiveLocationIndicatorCommandListener
{
	public static final String __md_methods;
	static {
		// The signature (I)V means a single int argument and a void return, so the managed handler
		// receives the command value as a plain int.
		__md_methods = 
			"n_onReceiveLocationIndicatorCommand:(I)V:GetOnReceiveLocationIndicatorCommand_IHandler:Com.Casio.Casiolib.Location.LocationAndHeightServer/IReceiveLocationIndicatorCommandListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// Runs once, at class initialization, so the native method is bound before any instance
		// can call it.
		mono.android.Runtime.register ("Com.Casio.Casiolib.Location.LocationAndHeightServer+IReceiveLocationIndicatorCommandListenerImplementor, BindingLibrary.Droid", LocationAndHeightServer_IReceiveLocationIndicatorCommandListenerImplementor.class, __md_methods);
	}


	public LocationAndHeightServer_IReceiveLocationIndicatorCommandListenerImplementor ()
	{
		super ();
		// Subclass instances skip this, so this managed type is activated only for direct
		// instances.
		if (getClass () == LocationAndHeightServer_IReceiveLocationIndicatorCommandListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Location.LocationAndHeightServer+IReceiveLocationIndicatorCommandListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onReceiveLocationIndicatorCommand (int p0)
	{
		// No checking or mapping is done on the int here. Every value, including zero or a
		// negative number, reaches the managed handler as is.
		n_onReceiveLocationIndicatorCommand (p0);
	}

	private native void n_onReceiveLocationIndicatorCommand (int p0);

	private java.util.ArrayList refList;
	/**
	 * Lazily allocates the list, then appends obj even if it is already present.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing releases the held references, but the list object itself is reused by later
		// adds.
		if (refList != null)
			refList.clear ();
	}
}
