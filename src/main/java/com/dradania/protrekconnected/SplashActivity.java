/*
 * Bridges a support-library AppCompatActivity to a managed implementation, registering onCreate,
 * onResume and onPause bindings and forwarding each callback unchanged to its native method.
 * Construction activates the managed peer, and refList keeps added objects reachable.
 */
package com.dradania.protrekconnected;

public class SplashActivity extends android.support.v7.app.AppCompatActivity implements mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"n_onResume:()V:GetOnResumeHandler\n" +
		"n_onPause:()V:GetOnPauseHandler\n" +
		"";
		mono.android.Runtime.register ("PROTREK.Droid.SplashActivity, PROTREK.Droid", SplashActivity.class, __md_methods);
	}


	public SplashActivity ()
	{
		super ();
		if (getClass () == SplashActivity.class)
			mono.android.TypeManager.Activate ("PROTREK.Droid.SplashActivity, PROTREK.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The int reaches only the managed activation, described as System.Int32; the superclass is
	 * built through its no-argument constructor.
	 */
	public SplashActivity (int p0)
	{
		super ();
		if (getClass () == SplashActivity.class)
			mono.android.TypeManager.Activate ("PROTREK.Droid.SplashActivity, PROTREK.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { p0 });
	}


	public void onCreate (android.os.Bundle p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (android.os.Bundle p0);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * onPause appears in this table but not in MainActivity's, so each peer class registers only
	 * the callbacks it overrides.
	 */
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();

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
