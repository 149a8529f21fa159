/*
 * Connects a Java upload-finished listener interface to a managed (.NET) object under the Mono
 * runtime. When the class loads, it registers its single native callback with the runtime. Each
 * construction activates the matching managed peer. Each onFileUploaded call then passes its
 * Result and boolean unchanged into managed code.
 */
package md5d0a04015aae7ff2abf80a42134126ca6;

public class AndroidAirDataManager_OnFileUploadedListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.airdata.FileUploader.IOnFileUploadedListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds four fields separated by colons: the native method name,
		// its JNI signature, the managed handler getter, and the invoker type with its assembly.
		// The trailing empty string only ends the concatenation.
		__md_methods = 
			"n_onFileUploaded:(Lcom/dradania/casiolib/airdata/FileUploader$Result;Z)V:GetOnFileUploaded_Lcom_dradania_casiolib_airdata_FileUploader_Result_ZHandler:Com.Casio.Casiolib.Airdata.FileUploader/IOnFileUploadedListenerInvoker, BindingLibrary.Droid\n" +
			"";
		// Static initialisation runs before any instance exists, so n_onFileUploaded is bound
		// before onFileUploaded can be called.
		mono.android.Runtime.register ("CASIO_Lib.Droid.AndroidAirDataManager+OnFileUploadedListener, CASIO_Lib.Droid", AndroidAirDataManager_OnFileUploadedListener.class, __md_methods);
	}


	public AndroidAirDataManager_OnFileUploadedListener ()
	{
		super ();
		if (AndroidAirDataManager_OnFileUploadedListener.class == AndroidAirDataManager_OnFileUploadedListener.class)
			mono.android.TypeManager.Activate ("CASIO_Lib.Droid.AndroidAirDataManager+OnFileUploadedListener, CASIO_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onFileUploaded (com.dradania.casiolib.airdata.FileUploader.Result p0, boolean p1)
	{
		n_onFileUploaded (p0, p1);
	}

	private native void n_onFileUploaded (com.dradania.casiolib.airdata.FileUploader.Result p0, boolean p1);

	private java.util.ArrayList refList;
	/**
	 * Creates refList lazily on the first add and then appends obj, so duplicates and null are
	 * kept. Holding these references lets the runtime's collector bridge keep Java objects alive
	 * for the managed peer.
	 */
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
