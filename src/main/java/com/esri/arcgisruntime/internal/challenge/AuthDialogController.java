/*
 * Shows authentication dialogs on an Activity's UI thread and blocks the requesting thread until
 * the user answers. showDialog creates a one-count latch and a one-element result array, posts a
 * ChallengeDialogTask and waits. The task builds the dialog through one of the show methods, and
 * the listeners those methods attach write the answer into the array and count the latch down.
 * Certificate challenges end in the system key-chain picker, whose callback plays the same role.
 * Text colours are read once from the auth dialog theme and applied to each dialog's views.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.io.MismatchedHostnameException;
import com.esri.arcgisruntime.security.AuthenticationChallenge;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public final class AuthDialogController {
  
  final Activity mContext;

  /**
   * Themed context given to the dialog builders so the dialogs pick up the auth dialog style.
   */
  final ContextThemeWrapper mCTW;

  final int mPrimaryColor;

  final int mSecondaryColor;

  public AuthDialogController(Activity context) {
    mContext = context;

    mCTW = new ContextThemeWrapper(context, R.style.arcgisruntime_theme_auth_dialog);

    // The order of this array fixes the getColor indices below: 0 is primary text and 1 is
    // secondary, and a missing attribute falls back to white. The TypedArray is recycled once both
    // colours are read.
    TypedArray typedArray = mCTW.getTheme().obtainStyledAttributes(new int[]{
      android.R.attr.textColorPrimary,
      android.R.attr.textColorSecondary
    });
    mPrimaryColor = typedArray.getColor(0, Color.WHITE);
    mSecondaryColor = typedArray.getColor(1, Color.WHITE);
    typedArray.recycle();
  }

  /**
   * Must run on the UI thread after the view is inflated. The positive button is disabled right
   * after show(), because AlertDialog buttons exist only once the dialog is shown, and
   * CredentialTextWatcher re-enables it when both fields hold text. Both buttons share one
   * listener, which tells them apart by the button id.
   */
  final Dialog showCredentialDialog(AlertDialog.Builder builder, View v,
      AuthenticationChallenge authenticationChallenge, Object[] result, CountDownLatch latch) {
    TextView tv = (TextView) v.findViewById(R.id.auth_title);
    tv.setTextColor(mPrimaryColor);

    EditText etUser = (EditText) v.findViewById(R.id.auth_username);
    etUser.setTextColor(mSecondaryColor);
    EditText etPass = (EditText) v.findViewById(R.id.auth_password);
    etPass.setTextColor(mSecondaryColor);

    DialogInterface.OnClickListener onClickListener =
        new CredentialClickListener(this, result, etUser, etPass, latch);
    AlertDialog dlg = builder
        .setPositiveButton(R.string.arcgisruntime_http_auth_request_dialog_button_positive,
            onClickListener)
        .setNegativeButton(R.string.arcgisruntime_http_auth_request_dialog_button_negative,
            onClickListener).setView(v).show();
    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

    TextWatcher watcher = new CredentialTextWatcher(this, dlg, etUser, etPass);
    etUser.addTextChangedListener(watcher);
    etPass.addTextChangedListener(watcher);
    return dlg;
  }

  /**
   * Opens the system key-chain alias picker with no key-type or issuer filter, the request URL as
   * host, an unspecified port (-1) and no preselected alias; CertAliasCallback later fills
   * results[0] and counts the latch down.
   */
  final void chooseClientCertificate(Object[] result, String requestURL, CountDownLatch latch) {
    KeyChainAliasCallback clientCertRequestCallback = new CertAliasCallback(this, result, latch);
    KeyChain.choosePrivateKeyAlias(mContext, clientCertRequestCallback, null, null, requestURL,
        -1, null);
  }

  final Dialog showSelfSignedDialog(AlertDialog.Builder builder, View v,
      AuthenticationChallenge authenticationChallenge, Object[] result, CountDownLatch latch) {
    IOException e = authenticationChallenge.getException();

    TextView tvTitle = (TextView) v.findViewById(R.id.auth_title);
    TextView tvMsg = (TextView) v.findViewById(R.id.auth_message);

    // Only a hostname mismatch replaces the title and message; any other exception keeps the texts
    // from the layout.
    if (e instanceof MismatchedHostnameException) {
      tvTitle.setText(R.string.arcgisruntime_self_signed_dialog_mismatched_title);
      tvMsg.setText(R.string.arcgisruntime_self_signed_dialog_mismatched_host);
    }

    tvTitle.setTextColor(mPrimaryColor);
    tvMsg.setTextColor(mSecondaryColor);

    CheckedTextView ctvRemember = (CheckedTextView) v.findViewById(R.id.auth_remember);
    ctvRemember.setOnClickListener(new RememberToggleListener(this, ctvRemember));
    ctvRemember.setTextColor(mSecondaryColor);

    DialogInterface.OnClickListener onClickListener =
        new SelfSignedClickListener(this, result, ctvRemember, latch);
    return builder
        .setPositiveButton(R.string.arcgisruntime_self_signed_dialog_button_positive,
            onClickListener)
        .setNegativeButton(R.string.arcgisruntime_self_signed_dialog_button_negative,
            onClickListener).setView(v).show();
  }

  /**
   * Always returns null, so ChallengeDialogTask attaches no generic cancel listener and this path
   * sets its own. With a secure lock screen the picker opens directly; otherwise an explanatory
   * dialog comes first, and both its button and cancelling it lead to the picker. isKeyguardSecure
   * needs API 16.
   */
  @TargetApi(16)
  final Dialog showCertificateDialog(AlertDialog.Builder builder, View v,
      AuthenticationChallenge authenticationChallenge, Object[] result, CountDownLatch latch) {
    KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
    if (!km.isKeyguardSecure()) {
      TextView tv = (TextView) v.findViewById(R.id.auth_title);
      tv.setTextColor(mPrimaryColor);
      tv = (TextView) v.findViewById(R.id.auth_message);
      tv.setTextColor(mSecondaryColor);

      DialogInterface.OnClickListener onClickListener =
          new CertClickListener(this, result, authenticationChallenge, latch);
      AlertDialog dlg = builder
          .setPositiveButton(R.string.arcgisruntime_client_cert_dialog_button_positive,
              onClickListener).setView(v).show();
      dlg.setOnCancelListener(new CertCancelListener(this, result, authenticationChallenge, latch));
    } else {
      chooseClientCertificate(result, authenticationChallenge.getRemoteResource().getUri(), latch);
    } 
    return null;
  }

  protected Context getContext() {
    return mContext;
  }

  /**
   * Blocks until a listener counts the latch down, so it must not be called on the UI thread:
   * runOnUiThread would run the task inline and the wait would keep the dialog from ever getting
   * input. Returns null when no result was written, as on cancel or the negative credential
   * button, or after an interrupt, which restores the thread's interrupt flag.
   */
  public Object showDialog(AuthenticationChallenge authenticationChallenge, int layoutId) {
    CountDownLatch latch = new CountDownLatch(1);
    final Object[] result = new Object[1];

    mContext.runOnUiThread(
            new ChallengeDialogTask(this, layoutId, authenticationChallenge, result, latch));

    try {
      latch.await();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
    
    return result[0];
  }
}
