/*
 * Passes map trace results from Java to a managed peer. onTraceProcessing, onFinished and
 * onRequestFailed each forward their arguments, in the same order, to a native method registered
 * by the static block. The constructor attaches a managed object to each instance, and refList
 * keeps Java objects referenced by that object reachable.
 */
package mono.com.amap.api.trace;

public class TraceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.amap.api.trace.TraceListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signatures encode each argument list; for example, (ILjava/util/List;II)V for
		// onFinished means int, List, int, int, returning void. They must agree with the native
		// declarations.
		__md_methods = 
			"n_onFinished:(ILjava/util/List;II)V:GetOnFinished_ILjava_util_List_IIHandler:Com.Amap.Api.Trace.ITraceListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onRequestFailed:(ILjava/lang/String;)V:GetOnRequestFailed_ILjava_lang_String_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"n_onTraceProcessing:(IILjava/util/List;)V:GetOnTraceProcessing_IILjava_util_List_Handler:Com.Amap.Api.Trace.ITraceListenerInvoker, CASIO_UI_Kit_BindingLib.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Amap.Api.Trace.ITraceListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", TraceListenerImplementor.class, __md_methods);
	}
	
	
	public TraceListenerImplementor ()
	{
		super ();
		if (TraceListenerImplementor.class == TraceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Amap.Api.Trace.ITraceListenerImplementor, CASIO_UI_Kit_BindingLib.Droid", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * Arguments go through unchanged and unchecked, so nulls reach the managed handler as they
	 * are.
	 */
	public void onFinished (int p0, java.util.List p1, int p2, int p3)
	{
		n_onFinished (p0, p1, p2, p3);
	}
	
	private native void n_onFinished (int p0, java.util.List p1, int p2, int p3);
	
	
	public void onRequestFailed (int p0, java.lang.String p1)
	{
		n_onRequestFailed (p0, p1);
	}
	
	private native void n_onRequestFailed (int p0, java.lang.String p1);
	
	
	public void onTraceProcessing (int p0, int p1, java.util.List p2)
	{
		n_onTraceProcessing (p0, p1, p2);
	}
	
	private native void n_onTraceProcessing (int p0, int p1, java.util.List p2);
	
	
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
