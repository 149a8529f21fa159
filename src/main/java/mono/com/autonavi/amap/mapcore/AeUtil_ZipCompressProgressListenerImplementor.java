/*
 * Relays a zip-compression completion callback to managed code. Registration in the static block
 * maps n_onFinishProgress to its managed handler, and the constructor activates the managed peer.
 * onFinishProgress hands its long value straight to the native method.
 */
package mono.com.autonavi.amap.mapcore;

public class AeUtil_ZipCompressProgressListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.autonavi.amap.mapcore.AeUtil.ZipCompressProgressListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The (J)V signature declares a single long parameter and a void result, matching
		// n_onFinishProgress.
		__md_methods = 
			"n_onFinishProgress:(J)V:GetOnFinishProgress_JHandler:Com.Autonavi.Amap.Mapcore.AeUtil/IZipCompressProgressListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Autonavi.Amap.Mapcore.AeUtil+IZipCompressProgressListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AeUtil_ZipCompressProgressListenerImplementor.class, __md_methods);
	}


	public AeUtil_ZipCompressProgressListenerImplementor ()
	{
		super ();
		if (AeUtil_ZipCompressProgressListenerImplementor.class == AeUtil_ZipCompressProgressListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Autonavi.Amap.Mapcore.AeUtil+IZipCompressProgressListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onFinishProgress (long p0)
	{
		n_onFinishProgress (p0);
	}

	private native void n_onFinishProgress (long p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Leaves a null list null, so calling this before any reference was added does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
