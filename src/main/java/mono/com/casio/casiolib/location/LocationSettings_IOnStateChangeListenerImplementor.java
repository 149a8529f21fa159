/*
 * Carries a settings state change, as a single boolean, from Java into a managed Mono listener.
 * The class and its native method are registered with the Mono runtime when the class loads. The
 * constructor activates the managed peer, the callback forwards the flag, and a lazily made list
 * keeps objects alive for the managed side.
 */
package mono.com.casio.casiolib.location;

public class LocationSettings_IOnStateChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.casiolib.location.LocationSettings.IOnStateChangeListener
{
	public static final String __md_methods;
	static {
		// (Z)V in the signature is JNI notation for one boolean argument and a void return.
		__md_methods = 
			"n_onSettingsStateChange:(Z)V:GetOnSettingsStateChange_ZHandler:Com.Casio.Casiolib.Location.LocationSettings/IOnStateChangeListenerInvoker, BindingLibrary.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Casiolib.Location.LocationSettings+IOnStateChangeListenerImplementor, BindingLibrary.Droid", LocationSettings_IOnStateChangeListenerImplementor.class, __md_methods);
	}


	public LocationSettings_IOnStateChangeListenerImplementor ()
	{
		super ();
		// The managed peer is created only for an exact instance of this class, using the empty
		// signature with no arguments.
		if (getClass () == LocationSettings_IOnStateChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Casiolib.Location.LocationSettings+IOnStateChangeListenerImplementor, BindingLibrary.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onSettingsStateChange (boolean p0)
	{
		// Both true and false are forwarded unchanged to the managed handler.
		n_onSettingsStateChange (p0);
	}

	private native void n_onSettingsStateChange (boolean p0);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated at the first add, and every call appends, duplicates included.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The null check covers the case where nothing was ever added.
		if (refList != null)
			refList.clear ();
	}
}
