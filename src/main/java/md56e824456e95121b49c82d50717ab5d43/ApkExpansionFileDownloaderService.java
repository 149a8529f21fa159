/*
 * Extends the expansion-file downloader library's DownloaderService and supplies the three values
 * that service asks subclasses for: an alarm receiver class name, a public key and a salt array.
 * Each getter returns whatever its native managed implementation produces, with nothing cached in
 * Java. The class registers these methods with the Mono runtime when it loads.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class ApkExpansionFileDownloaderService
	extends com.google.android.vending.expansion.downloader.impl.DownloaderService
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getAlarmReceiverClassName:()Ljava/lang/String;:GetGetAlarmReceiverClassNameHandler\n" +
			"n_getPublicKey:()Ljava/lang/String;:GetGetPublicKeyHandler\n" +
			"n_getSALT:()[B:GetGetSaltHandler\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.ApkExpansionFileDownloaderService, CASIO_UI_Kit.Droid", ApkExpansionFileDownloaderService.class, __md_methods);
	}


	public ApkExpansionFileDownloaderService ()
	{
		super ();
		if (ApkExpansionFileDownloaderService.class == ApkExpansionFileDownloaderService.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.ApkExpansionFileDownloaderService, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public java.lang.String getAlarmReceiverClassName ()
	{
		// The name is fetched from the managed side on every call rather than stored in Java.
		return n_getAlarmReceiverClassName ();
	}

	private native java.lang.String n_getAlarmReceiverClassName ();


	@Override
	public java.lang.String getPublicKey ()
	{
		return n_getPublicKey ();
	}

	private native java.lang.String n_getPublicKey ();


	@Override
	public byte[] getSALT ()
	{
		// The native result is passed straight back to the caller, so any null or empty array
		// produced on the managed side reaches it as is.
		return n_getSALT ();
	}

	private native byte[] n_getSALT ();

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
