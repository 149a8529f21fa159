/*
 * Keeps the credential dialog's positive button enabled only while both username and password are
 * non-empty; one instance watches both fields.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CredentialTextWatcher implements TextWatcher {

  final AuthDialogController controller;

  final EditText usernameField;

  final EditText passwordField;

  final AlertDialog dialog;

  CredentialTextWatcher(AuthDialogController controller, AlertDialog dlg, EditText etUsername,
      EditText etPassword) {
    this.controller = controller;
    this.dialog = dlg;
    this.usernameField = etUsername;
    this.passwordField = etPassword;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Checks both fields on every change, whichever one fired: typing "a" as username with an
    // empty password keeps the button disabled until a password character is entered.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
        usernameField.getText().length() > 0 && passwordField.getText().length() > 0);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

}
