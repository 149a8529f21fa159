/*
 * Bridges app-control server events to a managed listener. Its two String callbacks each forward
 * to a native method that Runtime.register binds when the class initializes. Construction
 * activates the paired managed object. refList holds references the runtime adds, so they stay
 * reachable from this Java object.
 */
package mono.com.casio.casiolib.ble.client;

public class AppControlServer_IAppControlServerListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.ble.client.AppControlServer.IAppControlServerListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onChangedAppControlName:(Ljava/lang/String;)V:GetOnChangedAppControlName_Ljava_lang_String_Handler:Com.Casio.Casiolib.Ble.Client.AppControlServer/IAppControlServerListenerInvoker, BindingLibrary.Droid\n" +
			"n_onRegisterAppControl:(Ljava/lang/String;)V:GetOnRegisterAppControl_Ljava_lang_String_Handler:Com.Casio.Casiolib.Ble.Client.AppControlServer/IAppControlServerListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// The type name uses '+' to separate the outer managed type from its nested implementor,
		// followed by a comma and the assembly name. This string is how the runtime locates the
		// managed type.
		mono.android.Runtime.register ("Com.Casio.Casiolib.Ble.Client.AppControlServer+IAppControlServerListenerImplementor, BindingLibrary.Droid", AppControlServer_IAppControlServerListenerImplementor.class, __md_methods);
	}


	public AppControlServer_IAppControlServerListenerImplementor ()
	{
		super ();
		if (AppControlServer_IAppControlServerListenerImplementor.class == AppControlServer_IAppControlServerListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Ble.Client.AppControlServer+IAppControlServerListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The String is passed through as is, including null, with no check on the Java side.
	 */
	public void onChangedAppControlName (java.lang.String p0)
	{
		n_onChangedAppControlName (p0);
	}

	private native void n_onChangedAppControlName (java.lang.String p0);


	public void onRegisterAppControl (java.lang.String p0)
	{
		n_onRegisterAppControl (p0);
	}

	private native void n_onRegisterAppControl (java.lang.String p0);

	/**
	 * The list is created on the first monodroidAddReference call. Adding the same object twice
	 * stores two entries, and clearing empties the list but keeps it allocated.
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
