/*
 * Lets managed code receive share-URL search results from the Java search API. Each of the six
 * listener callbacks takes a URL string and an int and passes both unchanged to a matching native
 * method whose body lives in a managed peer. Registration happens once in the static block, before
 * any instance can exist, and the constructor then ties each new Java object to its managed
 * counterpart. refList, filled and emptied by the two monodroid methods, keeps referenced Java
 * objects reachable.
 */
package mono.com.amap.api.services.share;

public class ShareSearch_OnShareSearchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.services.share.ShareSearch.OnShareSearchListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry per callback, in the form name:JNI signature:handler getter:invoker
		// type. The signature (Ljava/lang/String;I)V must match the native declarations below
		// exactly, or the managed side cannot bind them.
		__md_methods = 
			"n_onBusRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnBusRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onDrivingRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnDrivingRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onLocationShareUrlSearched:(Ljava/lang/String;I)V:GetOnLocationShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onNaviShareUrlSearched:(Ljava/lang/String;I)V:GetOnNaviShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onPoiShareUrlSearched:(Ljava/lang/String;I)V:GetOnPoiShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onWalkRouteShareUrlSearched:(Ljava/lang/String;I)V:GetOnWalkRouteShareUrlSearched_Ljava_lang_String_IHandler:Com.Amap.Api.Services.Share.ShareSearch/IOnShareSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", ShareSearch_OnShareSearchListenerImplementor.class, __md_methods);
	}
	
	
	public ShareSearch_OnShareSearchListenerImplementor ()
	{
		super ();
		// Creates and attaches the managed instance of the named type; the empty signature string
		// and empty argument array select its parameterless constructor.
		if (ShareSearch_OnShareSearchListenerImplementor.class == ShareSearch_OnShareSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Share.ShareSearch+IOnShareSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * Forwards without checking, so a null string or any int value reaches the managed handler as
	 * it is.
	 */
	public void onBusRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onBusRouteShareUrlSearched (p0, p1);
	}
	
	private native void n_onBusRouteShareUrlSearched (java.lang.String p0, int p1);
	
	
	public void onDrivingRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onDrivingRouteShareUrlSearched (p0, p1);
	}
	
	private native void n_onDrivingRouteShareUrlSearched (java.lang.String p0, int p1);
	
	
	public void onLocationShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onLocationShareUrlSearched (p0, p1);
	}
	
	private native void n_onLocationShareUrlSearched (java.lang.String p0, int p1);
	
	
	public void onNaviShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onNaviShareUrlSearched (p0, p1);
	}
	
	private native void n_onNaviShareUrlSearched (java.lang.String p0, int p1);
	
	
	public void onPoiShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onPoiShareUrlSearched (p0, p1);
	}
	
	private native void n_onPoiShareUrlSearched (java.lang.String p0, int p1);
	
	
	public void onWalkRouteShareUrlSearched (java.lang.String p0, int p1)
	{
		n_onWalkRouteShareUrlSearched (p0, p1);
	}
	
	private native void n_onWalkRouteShareUrlSearched (java.lang.String p0, int p1);
	
	
	/**
	 * Creates the list on first use, so a peer that never holds references never allocates one.
	 * Duplicates are kept, and each add becomes another entry.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Empties the list but keeps it allocated; does nothing when nothing was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	/**
	 * Stays null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
}
