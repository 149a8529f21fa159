/*
 * Relays a country-code string from Java callers to a managed .NET listener. The static block
 * registers the native method with the Mono runtime, the constructor creates the managed peer, and
 * setCountryCode hands each value to n_setCountryCode.
 */
package mono.com.casio.gshockplus2.ext.common.xamarin;

public class EXTCountryCodeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line pairs a native method and its JNI signature with the managed handler that
		// backs it.
		__md_methods = 
			"n_setCountryCode:(Ljava/lang/String;)V:GetSetCountryCode_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTCountryCodeListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTCountryCodeListenerImplementor, BindingLibrary.Droid.ProTrek", EXTCountryCodeListenerImplementor.class, __md_methods);
	}


	public EXTCountryCodeListenerImplementor ()
	{
		super ();
		// Only a direct instance activates the managed peer here; a subclass is left to activate
		// its own type.
		if (getClass () == EXTCountryCodeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Common.Xamarin.IEXTCountryCodeListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	public void setCountryCode (java.lang.String p0)
	{
		n_setCountryCode (p0);
	}

	private native void n_setCountryCode (java.lang.String p0);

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
