/*
 * Delivers the letter touched on a side index bar to a managed listener as a string. The static
 * block registers the single native method, and the constructor activates the managed peer for
 * direct instances. onTouchingLetterChanged passes the string straight to
 * n_onTouchingLetterChanged.
 */
package mono.com.casio.gshockplus2.ext.fish.presentation.view.point;

public class SideBar_OnTouchingLetterChangedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.presentation.view.point.SideBar.OnTouchingLetterChangedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTouchingLetterChanged:(Ljava/lang/String;)V:GetOnTouchingLetterChanged_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Point.SideBar/IOnTouchingLetterChangedListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		// Registration links this Java class to the named managed type so native calls resolve to
		// its handler.
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Point.SideBar+IOnTouchingLetterChangedListenerImplementor, BindingLibrary.Droid.ProTrek", SideBar_OnTouchingLetterChangedListenerImplementor.class, __md_methods);
	}


	public SideBar_OnTouchingLetterChangedListenerImplementor ()
	{
		super ();
		if (getClass () == SideBar_OnTouchingLetterChangedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Point.SideBar+IOnTouchingLetterChangedListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The string is passed on as received, including null, with no check here.
	 */
	public void onTouchingLetterChanged (java.lang.String p0)
	{
		n_onTouchingLetterChanged (p0);
	}

	private native void n_onTouchingLetterChanged (java.lang.String p0);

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
