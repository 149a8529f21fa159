/*
 * Passes all three AMap marker-drag callbacks to .NET code. The static block registers three
 * natives, for drag, drag end and drag start, in one table. The constructor creates the managed
 * peer, and each override forwards its Marker to its own native method. The SDK decides the order
 * of calls; this class neither enforces nor tracks it, and it keeps no drag state. refList holds
 * Java objects the managed side needs.
 */
package mono.com.amap.api.maps;

public class AMap_OnMarkerDragListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.maps.AMap.OnMarkerDragListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Three entries, each binding one native to its own handler getter; they are matched by
		// name and signature, not by their position in the string.
		__md_methods = 
			"n_onMarkerDrag:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDrag_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMarkerDragEnd:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragEnd_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onMarkerDragStart:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragStart_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		// A single registration binds all three natives before any drag event arrives.
		mono.android.Runtime.register ("Com.Amap.Api.Maps.AMap+IOnMarkerDragListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", AMap_OnMarkerDragListenerImplementor.class, __md_methods);
	}
	
	public AMap_OnMarkerDragListenerImplementor ()
	{
		super ();
		// Creates the managed peer for this Java instance with no arguments.
		if (AMap_OnMarkerDragListenerImplementor.class == AMap_OnMarkerDragListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Maps.AMap+IOnMarkerDragListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	private java.util.ArrayList refList;
	/**
	 * Pins obj strongly, allocating the list on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Drops all pins; it does nothing if the list was never created.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	// n_onMarkerDrag:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDrag_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker
	private native void n_onMarkerDrag (com.amap.api.maps.model.Marker p0);
	
	@Override
	public void onMarkerDrag (com.amap.api.maps.model.Marker p0)
	{
		// Called for drag updates and forwarded unchanged; the same Marker may arrive many times.
		n_onMarkerDrag (p0);
	}
	
	// n_onMarkerDragEnd:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragEnd_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker
	private native void n_onMarkerDragEnd (com.amap.api.maps.model.Marker p0);
	
	@Override
	public void onMarkerDragEnd (com.amap.api.maps.model.Marker p0)
	{
		// Forwards the end of a drag to its own native, so the managed side can tell it apart from
		// updates.
		n_onMarkerDragEnd (p0);
	}
	
	// n_onMarkerDragStart:(Lcom/amap/api/maps/model/Marker;)V:GetOnMarkerDragStart_Lcom_amap_api_maps_model_Marker_Handler:Com.Amap.Api.Maps.AMap/IOnMarkerDragListenerInvoker
	private native void n_onMarkerDragStart (com.amap.api.maps.model.Marker p0);
	
	@Override
	public void onMarkerDragStart (com.amap.api.maps.model.Marker p0)
	{
		// Forwards the start of a drag; any per-drag state belongs to the managed handler.
		n_onMarkerDragStart (p0);
	}
	
}
