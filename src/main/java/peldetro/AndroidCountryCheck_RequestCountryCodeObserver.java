/*
 * Bridges a Java-side country code request interface to managed code hosted by the Mono runtime.
 * The static block registers the class and its native method table once, when the class is
 * initialized. The constructor then activates the managed peer, and each public method passes its
 * arguments unchanged to a native method whose body runs on the managed side. Objects passed to
 * monodroidAddReference stay reachable through this peer until monodroidClearReferences runs.
 */
package peldetro;

public class AndroidCountryCheck_RequestCountryCodeObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each native method gets one newline-ended entry, in the form name:JNI
		// signature:handler:managed type. For example, "(DD)Ljava/lang/String;" declares two
		// double arguments and a String result, which matches n_getCountryCodeSync(double,
		// double).
		__md_methods = 
			"n_getCountryCodeSync:()Ljava/lang/String;:GetGetCountryCodeSyncHandler:Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTRequestCountryCodeObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getCountryCode:(Lcom/dradania/gshockplus2/ext/common/xamarin/EXTCountryCodeListener;)V:GetGetCountryCode_Lcom_dradania_gshockplus2_ext_common_xamarin_EXTCountryCodeListener_Handler:Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTRequestCountryCodeObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getCountryCode:(DDLcom/dradania/gshockplus2/ext/common/xamarin/EXTCountryCodeListener;)V:GetGetCountryCode_DDLcom_dradania_gshockplus2_ext_common_xamarin_EXTCountryCodeListener_Handler:Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTRequestCountryCodeObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_getCountryCodeSync:(DD)Ljava/lang/String;:GetGetCountryCodeSync_DDHandler:Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTRequestCountryCodeObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Common.AndroidCountryCheck+RequestCountryCodeObserver, PT_EXTRA_Lib.Droid", AndroidCountryCheck_RequestCountryCodeObserver.class, __md_methods);
	}


	public AndroidCountryCheck_RequestCountryCodeObserver ()
	{
		super ();
		// Activation runs only for this exact class, so a subclass instance is not activated here
		// under this type name.
		if (getClass () == AndroidCountryCheck_RequestCountryCodeObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Common.AndroidCountryCheck+RequestCountryCodeObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public java.lang.String getCountryCodeSync ()
	{
		return n_getCountryCodeSync ();
	}

	private native java.lang.String n_getCountryCodeSync ();


	public void getCountryCode (com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener p0)
	{
		n_getCountryCode (p0);
	}

	private native void n_getCountryCode (com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener p0);


	public void getCountryCode (double p0, double p1, com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener p2)
	{
		n_getCountryCode (p0, p1, p2);
	}

	private native void n_getCountryCode (double p0, double p1, com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener p2);


	public java.lang.String getCountryCodeSync (double p0, double p1)
	{
		return n_getCountryCodeSync (p0, p1);
	}

	private native java.lang.String n_getCountryCodeSync (double p0, double p1);

	/**
	 * The list is created on the first add, so a peer that never receives a reference allocates no
	 * list.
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
		// Clearing empties the list but keeps it for later adds, and calling this before any add
		// does nothing.
		if (refList != null)
			refList.clear ();
	}
}
