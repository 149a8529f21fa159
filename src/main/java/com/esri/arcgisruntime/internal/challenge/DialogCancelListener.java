/*
 * Releases the caller waiting in showDialog when a dialog is cancelled, without writing a result,
 * so showDialog returns null.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

  final ChallengeDialogTask dialogTask;

  DialogCancelListener(ChallengeDialogTask dialogTask) {
    this.dialogTask = dialogTask;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    dialogTask.latch.countDown();
  }
}
