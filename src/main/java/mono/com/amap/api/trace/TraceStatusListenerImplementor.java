/*
 * Forwards a single trace status callback, carrying two lists and a string, from Java to a native
 * method implemented by a managed peer. The static block registers that method before any instance
 * exists, and the constructor binds each new instance to its managed object.
 */
package mono.com.amap.api.trace;

public class TraceStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceStatusListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTraceStatus:(Ljava/util/List;Ljava/util/List;Ljava/lang/String;)V:GetOnTraceStatus_Ljava_util_List_Ljava_util_List_Ljava_lang_String_Handler:Com.Amap.Api.Trace.ITraceStatusListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", TraceStatusListenerImplementor.class, __md_methods);
	}
	
	
	public TraceStatusListenerImplementor ()
	{
		super ();
		if (TraceStatusListenerImplementor.class == TraceStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceStatusListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * Argument order is kept exactly as given in the JNI signature registered above.
	 */
	public void onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2)
	{
		n_onTraceStatus (p0, p1, p2);
	}
	
	private native void n_onTraceStatus (java.util.List p0, java.util.List p1, java.lang.String p2);
	
	
	/**
	 * Creates refList lazily; entries stay until monodroidClearReferences is called.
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
	
	private java.util.ArrayList refList;
}
