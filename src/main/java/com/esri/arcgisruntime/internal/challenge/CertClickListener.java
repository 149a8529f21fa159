/*
 * Handles the single positive button of the certificate explanation dialog by opening the
 * key-chain picker for the challenge's URI.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.content.DialogInterface;

import com.esri.arcgisruntime.security.AuthenticationChallenge;

import java.util.concurrent.CountDownLatch;

class CertClickListener implements DialogInterface.OnClickListener {

  final AuthDialogController controller;

  final Object[] results;

  final CountDownLatch latch;

  final AuthenticationChallenge challenge;

  CertClickListener(AuthDialogController controller, Object[] results,
      AuthenticationChallenge challenge, CountDownLatch latch) {
    this.controller = controller;
    this.results = results;
    this.challenge = challenge;
    this.latch = latch;
  }

  /**
   * The button id is ignored; the latch is left for CertAliasCallback to count down once the
   * picker returns.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    controller
        .chooseClientCertificate(results, challenge.getRemoteResource().getUri(), latch);
  }

}
