/*
 * Bridges the AMap camera callbacks into .NET code. The static block registers two native methods,
 * one for each callback, under the managed implementor type, and the constructor creates the
 * managed peer. Both onCameraChange and onCameraChangeFinish only forward the CameraPosition they
 * receive to their matching native method. The reference list keeps Java objects reachable for the
 * managed side until the runtime clears it.
 */
package mono.com.amap.api.maps;

public class AMap_OnCameraChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnCameraChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two entries, one for each interface method. A native method is bound to its managed
		// handler by matching its name and JNI signature, so renaming either side breaks the
		// binding.
		__md_methods = 
			"n_onCameraChange:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChange_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onCameraChangeFinish:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChangeFinish_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// Registration runs once when the class initialises, so both natives are bound before any
		// camera event can reach an instance.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnCameraChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnCameraChangeListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnCameraChangeListenerImplementor ()
	{
		super ();
		// Creates the managed counterpart of this Java object through the runtime, with no
		// constructor arguments.
		if (AMap_OnCameraChangeListenerImplementor.class == AMap_OnCameraChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnCameraChangeListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Adds a strong reference so the Java collector keeps obj alive while only managed code points
	 * to it. The list is created on first call.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Drops all held references at once. If nothing was ever added, the list is still null and the
	 * call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onCameraChange:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChange_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker
	private native void n_onCameraChange (com.amap.api.maps.model.CameraPosition p0);
	
	@Override
	public void onCameraChange (com.amap.api.maps.model.CameraPosition p0)
	{
		// The position is passed through unchanged, null included; any checks happen in the
		// managed handler.
		n_onCameraChange (p0);
	}
	
	// n_onCameraChangeFinish:(Lcom/amap/api/maps/model/CameraPosition;)V:GetOnCameraChangeFinish_Lcom_amap_api_maps_model_CameraPosition_Handler:Com.Amap.Api.Maps.AMap/IOnCameraChangeListenerInvoker
	private native void n_onCameraChangeFinish (com.amap.api.maps.model.CameraPosition p0);
	
	@Override
	public void onCameraChangeFinish (com.amap.api.maps.model.CameraPosition p0)
	{
		// This is handled the same way as onCameraChange, but through the separately registered
		// finish handler.
		n_onCameraChangeFinish (p0);
	}
	
}
