/*
 * Receives OBB state changes and passes the OBB path and integer state code to a managed handler.
 * The storage manager calls onObbStateChange after a mount or unmount request. This class forwards
 * both values to the native method bound in the static block. The managed peer is created with no
 * arguments.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class ResourceUtils_AppObbStateChangeListener
	extends android.os.storage.OnObbStateChangeListener
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onObbStateChange:(Ljava/lang/String;I)V:GetOnObbStateChange_Ljava_lang_String_IHandler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.ResourceUtils+AppObbStateChangeListener, CASIO_UI_Kit.Droid", ResourceUtils_AppObbStateChangeListener.class, __md_methods);
	}


	public ResourceUtils_AppObbStateChangeListener ()
	{
		super ();
		if (ResourceUtils_AppObbStateChangeListener.class == ResourceUtils_AppObbStateChangeListener.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.ResourceUtils+AppObbStateChangeListener, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onObbStateChange (java.lang.String path, int state)
	{
		// The state is one of the OnObbStateChangeListener codes, such as MOUNTED or an ERROR_
		// value, and is passed through without any check.
		n_onObbStateChange (path, state);
	}

	private native void n_onObbStateChange (java.lang.String path, int state);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
