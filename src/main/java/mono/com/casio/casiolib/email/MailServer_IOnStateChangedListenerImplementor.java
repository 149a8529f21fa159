/*
 * Passes MailServer.IOnStateChangedListener state changes from Java to a managed peer. Loading the
 * class runs the static block, which registers the one-entry method table. The constructor
 * activates the managed instance, and each onStateChanged call then hands the MailServer.State
 * value to the native method bound to the managed handler.
 */
package mono.com.casio.casiolib.email;

import com.dradania.casiolib.email.MailServer;

public class MailServer_IOnStateChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
MailServer.IOnStateChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onStateChanged:(Lcom/dradania/casiolib/email/MailServer$State;)V:GetOnStateChanged_Lcom_dradania_casiolib_email_MailServer_State_Handler:Com.Casio.Casiolib.Email.MailServer/IOnStateChangedListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// The registered name uses + for the nested managed type, and the constructor's Activate
		// call must use the identical string.
		mono.android.Runtime.register ("Com.Casio.Casiolib.Email.MailServer+IOnStateChangedListenerImplementor, BindingLibrary.Droid", MailServer_IOnStateChangedListenerImplementor.class, __md_methods);
	}


	public MailServer_IOnStateChangedListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test and is not activated here.
		if (getClass () == MailServer_IOnStateChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Email.MailServer+IOnStateChangedListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onStateChanged (com.dradania.casiolib.email.MailServer.State p0)
	{
		// The State value is passed unchanged, so whatever the caller supplies, including null,
		// goes on to the native method.
		n_onStateChanged (p0);
	}

	private native void n_onStateChanged (com.dradania.casiolib.email.MailServer.State p0);

	/**
	 * Holds objects added for the managed peer. Clearing empties the list but keeps it allocated.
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
