/*
 * Lets a managed .NET object serve as the keyboard controller's text-change listener. The static
 * block binds three native methods to managed handlers before any instance exists. Each public
 * callback passes its arguments unchanged to its native counterpart. The constructor activates the
 * managed peer. refList keeps objects added by the runtime reachable until
 * monodroidClearReferences runs.
 */
package mono.com.casio.casiokeyboard_droid;

public class CustomKeyboardController_OnTextChangedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiokeyboard_droid.CustomKeyboardController.OnTextChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are three newline-terminated descriptors, one per callback, and the trailing empty
		// literal only closes the concatenation. "(ZLjava/lang/String;)V" reads as a boolean, then
		// a String, with a void return, which matches onTextChanged.
		__md_methods = 
			"n_onKeyboardClose:()V:GetOnKeyboardCloseHandler:Com.Casio.Casiokeyboard_droid.CustomKeyboardController/IOnTextChangedListenerInvoker, CasioKeyboard_BindingLib.Droid\n" +
			"n_onKeyboardOpen:()V:GetOnKeyboardOpenHandler:Com.Casio.Casiokeyboard_droid.CustomKeyboardController/IOnTextChangedListenerInvoker, CasioKeyboard_BindingLib.Droid\n" +
			"n_onTextChanged:(ZLjava/lang/String;)V:GetOnTextChanged_ZLjava_lang_String_Handler:Com.Casio.Casiokeyboard_droid.CustomKeyboardController/IOnTextChangedListenerInvoker, CasioKeyboard_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiokeyboard_droid.CustomKeyboardController+IOnTextChangedListenerImplementor, CasioKeyboard_BindingLib.Droid", CustomKeyboardController_OnTextChangedListenerImplementor.class, __md_methods);
	}


	public CustomKeyboardController_OnTextChangedListenerImplementor ()
	{
		super ();
		// Both sides name the same class, so the test always passes and Activate runs for every
		// instance, subclasses included. It creates the managed object with no constructor
		// arguments.
		if (CustomKeyboardController_OnTextChangedListenerImplementor.class == CustomKeyboardController_OnTextChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiokeyboard_droid.CustomKeyboardController+IOnTextChangedListenerImplementor, CasioKeyboard_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onKeyboardClose ()
	{
		n_onKeyboardClose ();
	}

	private native void n_onKeyboardClose ();


	public void onKeyboardOpen ()
	{
		n_onKeyboardOpen ();
	}

	private native void n_onKeyboardOpen ();


	/**
	 * The boolean and the String are forwarded as received, null included, with no check on the
	 * Java side.
	 */
	public void onTextChanged (boolean p0, java.lang.String p1)
	{
		n_onTextChanged (p0, p1);
	}

	private native void n_onTextChanged (boolean p0, java.lang.String p1);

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
