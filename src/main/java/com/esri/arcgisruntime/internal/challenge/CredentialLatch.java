/*
 * A one-shot latch that also carries the OAuth token credential; values set before countDown are
 * visible to the thread returning from await, so the field needs no extra synchronization.
 */
package com.esri.arcgisruntime.internal.challenge;

import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.util.concurrent.CountDownLatch;

final class CredentialLatch extends CountDownLatch {
  
  private OAuthTokenCredential mCredential;

  public CredentialLatch(int count) {
    super(count);
  }

  public OAuthTokenCredential getCredential() {
    return mCredential;
  }

  public void setCredential(OAuthTokenCredential credential) {
    this.mCredential = credential;
  }
}
