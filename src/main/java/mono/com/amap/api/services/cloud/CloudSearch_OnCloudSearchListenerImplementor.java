/*
 * Routes cloud search results into managed code. Loading the class registers two mappings with the
 * Mono runtime, one for a single item's detail and one for a result set. The constructor activates
 * the managed peer. Each callback then forwards its result object and int argument to the matching
 * native method.
 */
package mono.com.amap.api.services.cloud;

public class CloudSearch_OnCloudSearchListenerImplementor
	implements
		com.amap.api.services.cloud.CloudSearch.OnCloudSearchListener,
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Object parameters appear in the descriptor as L<path>;, so the native side receives the
		// result object as a Java reference along with the trailing int.
		__md_methods = 
			"n_onCloudItemDetailSearched:(Lcom/amap/api/services/cloud/CloudItemDetail;I)V:GetOnCloudItemDetailSearched_Lcom_amap_api_services_cloud_CloudItemDetail_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onCloudSearched:(Lcom/amap/api/services/cloud/CloudResult;I)V:GetOnCloudSearched_Lcom_amap_api_services_cloud_CloudResult_IHandler:Com.Amap.Api.Services.Cloud.CloudSearch/IOnCloudSearchListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", CloudSearch_OnCloudSearchListenerImplementor.class, __md_methods);
	}
	public CloudSearch_OnCloudSearchListenerImplementor ()
	{
		super ();
		if (getClass () == CloudSearch_OnCloudSearchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Services.Cloud.CloudSearch+IOnCloudSearchListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Held references last as long as this instance does, or until monodroidClearReferences runs.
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
	
	
	private native void n_onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail p0, int p1);
	
	@Override
	public void onCloudItemDetailSearched (com.amap.api.services.cloud.CloudItemDetail p0, int p1)
	{
		// Argument order is kept: the object comes first and the int second.
		n_onCloudItemDetailSearched (p0, p1);
	}
	
	
	private native void n_onCloudSearched (com.amap.api.services.cloud.CloudResult p0, int p1);
	
	@Override
	public void onCloudSearched (com.amap.api.services.cloud.CloudResult p0, int p1)
	{
		n_onCloudSearched (p0, p1);
	}
}
