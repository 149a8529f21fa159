/*
 * Relays offline-map download events to managed code. The static block registers three method
 * mappings with the Mono runtime when the class loads. The constructor creates the managed peer
 * for plain instances. The check-update, download and remove callbacks each pass their arguments
 * unchanged to a private native method, which dispatches to the managed handler named in the
 * table.
 */
package mono.com.amap.api.maps.offlinemap;

public class OfflineMapManager_OfflineMapDownloadListenerImplementor
	implements
		com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Signatures follow JNI descriptors: "(IILjava/lang/String;)V" is two ints and a String
		// returning void, and "Z" is a boolean.
		__md_methods = 
			"n_onCheckUpdate:(ZLjava/lang/String;)V:GetOnCheckUpdate_ZLjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onDownload:(IILjava/lang/String;)V:GetOnDownload_IILjava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onRemove:(ZLjava/lang/String;Ljava/lang/String;)V:GetOnRemove_ZLjava_lang_String_Ljava_lang_String_Handler:Com.Amap.Api.Maps.Offlinemap.OfflineMapManager/IOfflineMapDownloadListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", OfflineMapManager_OfflineMapDownloadListenerImplementor.class, __md_methods);
	}
	public OfflineMapManager_OfflineMapDownloadListenerImplementor ()
	{
		super ();
		if (getClass () == OfflineMapManager_OfflineMapDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.Offlinemap.OfflineMapManager+IOfflineMapDownloadListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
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
	
	
	private native void n_onCheckUpdate (boolean p0, java.lang.String p1);
	
	@Override
	public void onCheckUpdate (boolean p0, java.lang.String p1)
	{
		n_onCheckUpdate (p0, p1);
	}
	
	
	/**
	 * The two ints and the string reach the native side in the same order; no range or null check
	 * is done here.
	 */
	private native void n_onDownload (int p0, int p1, java.lang.String p2);
	
	@Override
	public void onDownload (int p0, int p1, java.lang.String p2)
	{
		n_onDownload (p0, p1, p2);
	}
	
	
	private native void n_onRemove (boolean p0, java.lang.String p1, java.lang.String p2);
	
	@Override
	public void onRemove (boolean p0, java.lang.String p1, java.lang.String p2)
	{
		// Either string may be null as far as this method is concerned, because both are passed on
		// as given.
		n_onRemove (p0, p1, p2);
	}
}
