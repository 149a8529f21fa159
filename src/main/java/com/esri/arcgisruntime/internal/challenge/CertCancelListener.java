/*
 * Cancelling the certificate explanation dialog still opens the key-chain picker for the
 * challenge's URI, so the latch is counted down by CertAliasCallback rather than here.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.content.DialogInterface;

import com.esri.arcgisruntime.security.AuthenticationChallenge;

import java.util.concurrent.CountDownLatch;

class CertCancelListener implements DialogInterface.OnCancelListener {

  final AuthDialogController controller;

  final Object[] results;

  final CountDownLatch latch;

  final AuthenticationChallenge challenge;

  CertCancelListener(AuthDialogController controller, Object[] results,
      AuthenticationChallenge challenge, CountDownLatch latch) {
    this.controller = controller;
    this.results = results;
    this.challenge = challenge;
    this.latch = latch;
  }

  /**
   * Passes the shared result array and latch through unchanged so the picker's answer reaches the
   * same waiting caller.
   */
  @Override
  public void onCancel(DialogInterface dialog) {
    controller
        .chooseClientCertificate(results, challenge.getRemoteResource().getUri(), latch);
  }

}
