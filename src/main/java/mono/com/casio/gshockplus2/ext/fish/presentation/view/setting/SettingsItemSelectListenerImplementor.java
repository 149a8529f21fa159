/*
 * Passes settings selections to a managed listener: a birthday as a Date, height and weight each
 * as a pair of SettingSelectData values, and a target step count as an int. Loading the class
 * registers all four native methods with the Mono runtime. The constructor activates a managed
 * peer when this exact class is instantiated. Each public method only forwards its arguments to
 * the matching native method, and the reference list keeps referenced Java objects alive for the
 * managed side.
 */
package mono.com.casio.gshockplus2.ext.fish.presentation.view.setting;

public class SettingsItemSelectListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dradania.gshockplus2.ext.fish.presentation.view.setting.SettingsItemSelectListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The height and weight entries carry the full two-SettingSelectData JNI descriptor in
		// both the signature and the handler name. Birthday takes a Date, and the step count takes
		// a single int (I).
		__md_methods = 
			"n_selectBirthday:(Ljava/util/Date;)V:GetSelectBirthday_Ljava_util_Date_Handler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectHeight:(Lcom/dradania/gshockplus2/ext/fish/presentation/presenter/custom/SettingSelectData;Lcom/dradania/gshockplus2/ext/fish/presentation/presenter/custom/SettingSelectData;)V:GetSelectHeight_Lcom_dradania_gshockplus2_ext_fish_presentation_presenter_custom_SettingSelectData_Lcom_dradania_gshockplus2_ext_fish_presentation_presenter_custom_SettingSelectData_Handler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectTargetStepCount:(I)V:GetSelectTargetStepCount_IHandler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectWeight:(Lcom/dradania/gshockplus2/ext/fish/presentation/presenter/custom/SettingSelectData;Lcom/dradania/gshockplus2/ext/fish/presentation/presenter/custom/SettingSelectData;)V:GetSelectWeight_Lcom_dradania_gshockplus2_ext_fish_presentation_presenter_custom_SettingSelectData_Lcom_dradania_gshockplus2_ext_fish_presentation_presenter_custom_SettingSelectData_Handler:Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerImplementor, BindingLibrary.Droid.ProTrek", SettingsItemSelectListenerImplementor.class, __md_methods);
	}


	public SettingsItemSelectListenerImplementor ()
	{
		super ();
		if (getClass () == SettingsItemSelectListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Fish.Presentation.View.Setting.ISettingsItemSelectListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	public void selectBirthday (java.util.Date p0)
	{
		n_selectBirthday (p0);
	}

	private native void n_selectBirthday (java.util.Date p0);


	/**
	 * The two SettingSelectData arguments reach the managed side in the order given.
	 */
	public void selectHeight (com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p1)
	{
		n_selectHeight (p0, p1);
	}

	private native void n_selectHeight (com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p1);


	/**
	 * The int is forwarded with no range check in this class.
	 */
	public void selectTargetStepCount (int p0)
	{
		n_selectTargetStepCount (p0);
	}

	private native void n_selectTargetStepCount (int p0);


	public void selectWeight (com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p1)
	{
		n_selectWeight (p0, p1);
	}

	private native void n_selectWeight (com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.fish.presentation.presenter.custom.SettingSelectData p1);

	private java.util.ArrayList refList;
	/**
	 * Records an object the managed peer refers to, keeping it reachable from Java; the list is
	 * created lazily on first use.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it, so later adds reuse the same ArrayList.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
