/*
 * Forwards find-me state changes from Java to a managed listener. The static block registers the
 * single native method, the constructor creates the managed peer, and onChangedFindMeState passes
 * its boolean straight through. The two monodroid methods manage a list of kept references that is
 * created lazily.
 */
package mono.com.casio.casiolib.application;

public class FindMeHandler_IFindMeStateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.application.FindMeHandler.IFindMeStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onChangedFindMeState:(Z)V:GetOnChangedFindMeState_ZHandler:Com.Casio.Casiolib.Application.FindMeHandler/IFindMeStateListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Application.FindMeHandler+IFindMeStateListenerImplementor, BindingLibrary.Droid", FindMeHandler_IFindMeStateListenerImplementor.class, __md_methods);
	}


	public FindMeHandler_IFindMeStateListenerImplementor ()
	{
		super ();
		if (FindMeHandler_IFindMeStateListenerImplementor.class == FindMeHandler_IFindMeStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Application.FindMeHandler+IFindMeStateListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * No thread switch or queuing happens here, so the native call runs on whichever thread
	 * invoked this callback.
	 */
	public void onChangedFindMeState (boolean p0)
	{
		n_onChangedFindMeState (p0);
	}

	private native void n_onChangedFindMeState (boolean p0);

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
