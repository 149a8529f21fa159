/*
 * Flips the self-signed dialog's remember checkbox on each tap, since CheckedTextView does not
 * toggle itself; SelfSignedClickListener reads the state when a button is pressed.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.view.View;
import android.widget.CheckedTextView;

class RememberToggleListener implements View.OnClickListener {
  
  final AuthDialogController controller;

  final CheckedTextView checkbox;

  RememberToggleListener(AuthDialogController controller, CheckedTextView checkbox) {
    this.controller = controller;
    this.checkbox = checkbox;
  }

  @Override
  public void onClick(View v) {
    checkbox.toggle();
  }
}
