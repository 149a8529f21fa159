/*
 * Records the self-signed dialog's answer: the positive button yields a SelfSignedResponse with
 * true, the negative one with false, each paired with the remember checkbox state.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.esri.arcgisruntime.security.SelfSignedResponse;

import java.util.concurrent.CountDownLatch;

class SelfSignedClickListener implements DialogInterface.OnClickListener {

  final AuthDialogController controller;

  final Object[] results;

  final CheckedTextView checkbox;

  final CountDownLatch latch;

  SelfSignedClickListener(AuthDialogController controller, Object[] results,
      CheckedTextView checkbox, CountDownLatch latch) {
    this.controller = controller;
    this.results = results;
    this.checkbox = checkbox;
    this.latch = latch;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        results[0] = new SelfSignedResponse(true, checkbox.isChecked());
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        results[0] = new SelfSignedResponse(false, checkbox.isChecked());
        break;

      // Any other button id leaves the result unset, so showDialog returns null.
      default:
        break;
    }

    // The latch is counted down in every case, releasing the waiting caller.
    latch.countDown();
  }
}
