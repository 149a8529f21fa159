/*
 * Bridges three keyboard callbacks to a managed listener: keyboard close, keyboard open, and text
 * changes carrying a flag plus the text. Registration at class load binds all three native
 * methods, and the constructor creates the managed peer. Each public method forwards its arguments
 * unchanged to its native counterpart, so all handling happens on the managed side.
 */
package mono.com.casio.gshockplus2.ext.fish.presentation.view.common.keyboard;

public class CustomKeyboardController_OnTextChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiokeyboard_droid.CustomKeyboardController.OnTextChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are three entries, one per listener method, and each is resolved through the same
		// invoker type.
		__md_methods = 
			"n_onKeyboardClose:()V:GetOnKeyboardCloseHandler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.Keyboard.CustomKeyboardController/IOnTextChangedListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_onKeyboardOpen:()V:GetOnKeyboardOpenHandler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.Keyboard.CustomKeyboardController/IOnTextChangedListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_onTextChanged:(ZLjava/lang/String;)V:GetOnTextChanged_ZLjava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.Keyboard.CustomKeyboardController/IOnTextChangedListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.Keyboard.CustomKeyboardController+IOnTextChangedListenerImplementor, BindingLibrary.Droid.ProTrek", CustomKeyboardController_OnTextChangedListenerImplementor.class, __md_methods);
	}


	public CustomKeyboardController_OnTextChangedListenerImplementor ()
	{
		super ();
		if (getClass () == CustomKeyboardController_OnTextChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Common.Keyboard.CustomKeyboardController+IOnTextChangedListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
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
	 * p0 and p1 reach the managed handler in the same order; the boolean matches the Z in the
	 * registered signature.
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

	/**
	 * Does nothing when no reference was ever added, since the list is only created on the first
	 * add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
