/*
 * Lets managed code decide which file names a java.io directory listing keeps. File.list or
 * listFiles with this filter calls accept once per entry, and the boolean from the native method
 * says whether the name is included. The managed peer is created with no arguments.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class ResourceUtils_PngFilenameFilter
	implements
		mono.android.IGCUserPeer,
		java.io.FilenameFilter
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_accept:(Ljava/io/File;Ljava/lang/String;)Z:GetAccept_Ljava_io_File_Ljava_lang_String_Handler:Java.IO.IFilenameFilterInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.ResourceUtils+PngFilenameFilter, CASIO_UI_Kit.Droid", ResourceUtils_PngFilenameFilter.class, __md_methods);
	}


	public ResourceUtils_PngFilenameFilter ()
	{
		super ();
		if (ResourceUtils_PngFilenameFilter.class == ResourceUtils_PngFilenameFilter.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.ResourceUtils+PngFilenameFilter, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean accept (java.io.File dir, java.lang.String name)
	{
		// dir is the directory being listed and name the bare entry name without a path; returning
		// true keeps the entry in the listing's result.
		return n_accept (dir, name);
	}

	private native boolean n_accept (java.io.File dir, java.lang.String name);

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
