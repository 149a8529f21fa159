/*
 * Java peer for a managed manager object that exposes no callbacks. Its registration string is
 * empty, so loading the class binds no native methods, and construction only activates the managed
 * peer. The reference list serves the runtime's garbage collector bridge.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class AndroidBLEManager
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("CASIO_Lib.Droid.AndroidBLEManager, CASIO_Lib.Droid", AndroidBLEManager.class, __md_methods);
	}


	public AndroidBLEManager ()
	{
		super ();
		if (AndroidBLEManager.class == AndroidBLEManager.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidBLEManager, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
	}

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
