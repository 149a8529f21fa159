/*
 * Implements SettingsItemSelectListener by sending each of its four selection callbacks to managed
 * code. Loading the class registers a table of four native methods with mono.android.Runtime; each
 * line of that table pairs a native name and its JNI signature with the managed handler that
 * serves it. The constructor activates the managed peer, and every public select method calls its
 * native twin with the same arguments. refList keeps objects added through monodroidAddReference
 * reachable from Java until it is cleared.
 */
package mono.com.casio.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.SettingsItemSelectListener;

public class SettingsItemSelectListenerImplementor
	implements
		mono.android.IGCUserPeer,
SettingsItemSelectListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry ends in a newline, and the table closes with an empty string; the JNI
		// signatures here line up with the native declarations below, for example (I)V for
		// n_selectTargetStepCount, which takes one int and returns void.
		__md_methods = 
			"n_selectBirthday:(Ljava/util/Date;)V:GetSelectBirthday_Ljava_util_Date_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectHeight:(Lcom/dradania/gshockplus2/ext/mudmaster/presentation/presenter/custom/SettingSelectData;Lcom/dradania/gshockplus2/ext/mudmaster/presentation/presenter/custom/SettingSelectData;)V:GetSelectHeight_Lcom_dradania_gshockplus2_ext_mudmaster_presentation_presenter_custom_SettingSelectData_Lcom_dradania_gshockplus2_ext_mudmaster_presentation_presenter_custom_SettingSelectData_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectTargetStepCount:(I)V:GetSelectTargetStepCount_IHandler:Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"n_selectWeight:(Lcom/dradania/gshockplus2/ext/mudmaster/presentation/presenter/custom/SettingSelectData;Lcom/dradania/gshockplus2/ext/mudmaster/presentation/presenter/custom/SettingSelectData;)V:GetSelectWeight_Lcom_dradania_gshockplus2_ext_mudmaster_presentation_presenter_custom_SettingSelectData_Lcom_dradania_gshockplus2_ext_mudmaster_presentation_presenter_custom_SettingSelectData_Handler:Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerInvoker, BindingLibrary.Droid.ProTrek\n" +
			"";
		mono.android.Runtime.register ("Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerImplementor, BindingLibrary.Droid.ProTrek", SettingsItemSelectListenerImplementor.class, __md_methods);
	}


	public SettingsItemSelectListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, with an empty constructor
		// signature and no arguments; subclasses skip it here.
		if (getClass () == SettingsItemSelectListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Casio.Gshockplus2.Ext.Mudmaster.Presentation.View.Setting.Dialog.ISettingsItemSelectListenerImplementor, BindingLibrary.Droid.ProTrek", "", this, new java.lang.Object[] {  });
	}


	public void selectBirthday (java.util.Date p0)
	{
		n_selectBirthday (p0);
	}

	private native void n_selectBirthday (java.util.Date p0);


	/**
	 * Both SettingSelectData values are passed through in order, with no null check on this side;
	 * selectWeight below follows the same pattern.
	 */
	public void selectHeight (com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p1)
	{
		n_selectHeight (p0, p1);
	}

	private native void n_selectHeight (com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p1);


	/**
	 * The step count is forwarded as a raw int with no range check.
	 */
	public void selectTargetStepCount (int p0)
	{
		n_selectTargetStepCount (p0);
	}

	private native void n_selectTargetStepCount (int p0);


	public void selectWeight (com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p1)
	{
		n_selectWeight (p0, p1);
	}

	private native void n_selectWeight (com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p0, com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list object but drops its entries; if nothing was ever added, refList is
	 * still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
