/*
 * Receives temp file creation callbacks from a data transfer interface and passes each one to
 * managed code through the Mono runtime. The static block registers the class and its four native
 * methods before any instance exists. The constructor activates the managed peer for this exact
 * class, and each callback forwards its arguments unchanged to its native counterpart. The
 * reference list lets the managed side keep objects reachable from this peer until it clears them.
 */
package peldetro;

public class AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor.EXTDataTransferTempFileCreateObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry pairs a native method with its JNI signature, handler and managed type. Here
		// "(JJJ)V" means three long arguments and no result, which matches n_onTempFileCreating,
		// and "(Z)V" means a single boolean.
		__md_methods = 
			"n_onCreateTempFileError:(Ljava/lang/String;Ljava/lang/String;)V:GetOnCreateTempFileError_Ljava_lang_String_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Common.Gdpr.Xamarin.WatchIFReceptor/IEXTDataTransferTempFileCreateObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_onTempFileCreateEnd:(Z)V:GetOnTempFileCreateEnd_ZHandler:Com.Casio.Gshockplus2.Ext.Common.Gdpr.Xamarin.WatchIFReceptor/IEXTDataTransferTempFileCreateObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_onTempFileCreateStart:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnTempFileCreateStart_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Common.Gdpr.Xamarin.WatchIFReceptor/IEXTDataTransferTempFileCreateObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_onTempFileCreating:(JJJ)V:GetOnTempFileCreating_JJJHandler:Com.Casio.Gshockplus2.Ext.Common.Gdpr.Xamarin.WatchIFReceptor/IEXTDataTransferTempFileCreateObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.Common.AndroidDataMigration+NativeEXTDataTransferTempFileCreateObserver, PT_EXTRA_Lib.Droid", AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver.class, __md_methods);
	}


	public AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver ()
	{
		super ();
		// The class test skips activation when a subclass is being constructed.
		if (getClass () == AndroidDataMigration_NativeEXTDataTransferTempFileCreateObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.Common.AndroidDataMigration+NativeEXTDataTransferTempFileCreateObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onCreateTempFileError (java.lang.String p0, java.lang.String p1)
	{
		n_onCreateTempFileError (p0, p1);
	}

	private native void n_onCreateTempFileError (java.lang.String p0, java.lang.String p1);


	public void onTempFileCreateEnd (boolean p0)
	{
		n_onTempFileCreateEnd (p0);
	}

	private native void n_onTempFileCreateEnd (boolean p0);


	public void onTempFileCreateStart (java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		n_onTempFileCreateStart (p0, p1, p2);
	}

	private native void n_onTempFileCreateStart (java.lang.String p0, java.lang.String p1, java.lang.String p2);


	public void onTempFileCreating (long p0, long p1, long p2)
	{
		n_onTempFileCreating (p0, p1, p2);
	}

	private native void n_onTempFileCreating (long p0, long p1, long p2);

	/**
	 * This stays null until the first monodroidAddReference call, after which entries build up,
	 * duplicates included, until they are cleared.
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
