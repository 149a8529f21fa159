/*
 * Turns the credential dialog's button press into the result: the positive button stores a
 * UserCredential built from the two fields, and any other button leaves the result null.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.content.DialogInterface;
import android.widget.EditText;

import com.esri.arcgisruntime.security.UserCredential;

import java.util.concurrent.CountDownLatch;

class CredentialClickListener implements DialogInterface.OnClickListener {

  final AuthDialogController controller;

  final CountDownLatch latch;

  final Object[] results;
  
  final EditText usernameField;
  
  final EditText passwordField;

  CredentialClickListener(AuthDialogController controller, Object[] results, EditText usernameField,
      EditText passwordField, CountDownLatch latch) {
    this.controller = controller;
    this.results = results;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
    this.latch = latch;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    if (which == DialogInterface.BUTTON_POSITIVE) {
      results[0] = new UserCredential(usernameField.getText().toString(),
          passwordField.getText().toString());
    }
    // Counted down for every button, so showDialog returns whether the user confirmed or declined.
    latch.countDown();
  }
}
