/*
 * Plain Java peer for a managed holder type that takes a map view. The class registers with an
 * empty method list because it overrides nothing, and each constructor only activates the managed
 * peer with its own arguments. A reference list keeps objects handed over by the runtime
 * reachable.
 */
package md56e824456e95121b49c82d50717ab5d43;

public class AlbWorldtimeMapViewRenderer_NativeViewHolder
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The method list is empty, so registration only ties the Java class to the managed type
		// name.
		mono.android.Runtime.register ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer+NativeViewHolder, CASIO_UI_Kit.Droid", AlbWorldtimeMapViewRenderer_NativeViewHolder.class, __md_methods);
	}


	public AlbWorldtimeMapViewRenderer_NativeViewHolder ()
	{
		super ();
		if (AlbWorldtimeMapViewRenderer_NativeViewHolder.class == AlbWorldtimeMapViewRenderer_NativeViewHolder.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer+NativeViewHolder, CASIO_UI_Kit.Droid", "", this, new java.lang.Object[] {  });
	}


	public AlbWorldtimeMapViewRenderer_NativeViewHolder (com.amap.api.maps.MapView mapView)
	{
		super ();
		// The single parameter type names the MapView binding, matching the one-element argument
		// array.
		if (AlbWorldtimeMapViewRenderer_NativeViewHolder.class == AlbWorldtimeMapViewRenderer_NativeViewHolder.class)
			mono.android.TypeManager.Activate ("CASIO_UI_Kit.Droid.AlbWorldtimeMapViewRenderer+NativeViewHolder, CASIO_UI_Kit.Droid", "Com.Amap.Api.Maps.MapView, CASIO_UI_Kit_BindingLib.Droid", this, new java.lang.Object[] { mapView });
	}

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
