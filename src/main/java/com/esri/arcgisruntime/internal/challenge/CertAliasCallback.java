/*
 * Receives the alias chosen in the system key-chain picker, loads its certificate chain and
 * private key, and hands a CertificateCredential back to the thread waiting in showDialog.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.security.KeyChain;
import android.security.KeyChainAliasCallback;

import com.esri.arcgisruntime.security.CertificateCredential;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

class CertAliasCallback implements KeyChainAliasCallback {

  final AuthDialogController controller;

  final CountDownLatch latch;

  final Object[] results;

  CertAliasCallback(AuthDialogController controller, Object[] results, CountDownLatch latch) {
    this.controller = controller;
    this.results = results;
    this.latch = latch;
  }

  @Override
  public void alias(String chosenAlias) {
    // If either lookup throws, results[0] stays unset and the waiting caller gets null; the
    // finally block still releases the latch so the caller is not left blocked.
    try {
      X509Certificate[] chain = KeyChain.getCertificateChain(controller.mContext, chosenAlias);
      PrivateKey privKey = KeyChain.getPrivateKey(controller.mContext, chosenAlias);
      results[0] = new CertificateCredential(chosenAlias, privKey, chain);
    } catch (Exception e) {
    } finally {
      latch.countDown();
    }
  }
  
}
