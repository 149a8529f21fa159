/*
 * Lets Java callers reach a managed .NET implementation of a clear-location-point observer:
 * loading the class registers its native method with the Mono runtime, the constructor creates the
 * managed peer, and shouldClearLocationPoint passes its string straight across.
 */
package cyneza;

public class AndroidProTrek_NativeClearLocationPointObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives the Java method name, its JNI signature (one String
		// in, void out), the managed handler getter and the managed invoker type with its
		// assembly.
		__md_methods = 
			"n_shouldClearLocationPoint:(Ljava/lang/String;)V:GetShouldClearLocationPoint_Ljava_lang_String_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Xamarin.WatchIFReceptor/IEXTMudMasterClearLocationPointObserverInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid", AndroidProTrek_NativeClearLocationPointObserver.class, __md_methods);
	}


	public AndroidProTrek_NativeClearLocationPointObserver ()
	{
		super ();
		// Skipped when a subclass is being built, so a subclass instance is not bound to this
		// managed type here.
		if (getClass () == AndroidProTrek_NativeClearLocationPointObserver.class)
			mono.android.TypeManager.Activate ("PT_EXTRA_Lib.Droid.ProTrek.AndroidProTrek+NativeClearLocationPointObserver, PT_EXTRA_Lib.Droid", "", this, new java.lang.Object[] {  });
	}


	public void shouldClearLocationPoint (java.lang.String p0)
	{
		n_shouldClearLocationPoint (p0);
	}

	private native void n_shouldClearLocationPoint (java.lang.String p0);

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
