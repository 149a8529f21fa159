/*
 * Answers authentication challenges by type: self-signed, client-certificate and user-credential
 * challenges go through AuthDialogController's blocking dialogs, while OAuth challenges start a
 * login activity and wait for deliverCredential to supply a token. Each non-null answer is wrapped
 * in a response with the matching action; a null answer or an unhandled challenge type yields
 * null. The OAuth latch and login manager are static, so they are shared by all handler instances
 * and refer to the most recently started OAuth challenge.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.app.Activity;
import android.content.Intent;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.internal.e.auth.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.DefaultOAuthIntentReceiver;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthLoginManager;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.net.MalformedURLException;

public final class ChallengeHandler implements AuthenticationChallengeHandler {

  private final AuthDialogController mViewController;
  /**
   * Set when an OAuth challenge starts and cleared to null after its wait ends; deliverCredential
   * does nothing while it is null.
   */
  private static CredentialLatch sOAuthCountDownLatch;
  /**
   * Created for each OAuth challenge that finds a configuration, and exposed through
   * getOAuthLoginManager.
   */
  private static OAuthLoginManager sOAuthLoginManager;

  public ChallengeHandler(Activity context) {
    mViewController = new AuthDialogController(context);    
  }
  
  public static OAuthLoginManager getOAuthLoginManager() {
    return sOAuthLoginManager;
  }
  
  /**
   * Release OAuth latch to proceed with authentication
   */
  public static void deliverCredential(OAuthTokenCredential credential) {
    // The credential is stored before countDown, so the thread returning from await is guaranteed
    // to see it; a null credential still releases the wait and yields a null response.
    if (sOAuthCountDownLatch != null) {
        sOAuthCountDownLatch.setCredential(credential);
        sOAuthCountDownLatch.countDown();
    }
  }

  @Override
  public AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge authenticationChallenge) {
    AuthenticationChallengeResponse challengeResponse = null;
    switch(authenticationChallenge.getType()) {
     case SELF_SIGNED_CHALLENGE: {
       SelfSignedResponse sResponse = (SelfSignedResponse) mViewController.showDialog(
           authenticationChallenge, R.layout.selfsigned_dialog);
       if (sResponse != null) {
         challengeResponse = new AuthenticationChallengeResponse(
             Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE, sResponse);
       }
       break;
     }
     case CERTIFICATE_CHALLENGE: {
       Object cResponse = mViewController.showDialog(
           authenticationChallenge, R.layout.cert_dialog);
       if (cResponse != null) {
         challengeResponse = new AuthenticationChallengeResponse(
             Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, cResponse);
       }
       break;
     }
     case USER_CREDENTIAL_CHALLENGE: {
       UserCredential uResponse = (UserCredential) mViewController.showDialog(
           authenticationChallenge, R.layout.cred_dialog);
       if (uResponse != null) {
         challengeResponse =
             new AuthenticationChallengeResponse(Action.CONTINUE_WITH_CREDENTIAL, uResponse);
       }
       break;
     }
     case OAUTH_CREDENTIAL_CHALLENGE: {
      // Created before the login activity starts, so a credential delivered quickly finds a latch
      // to release.
      sOAuthCountDownLatch = new CredentialLatch(1);

      /*
       * Fetch OAuthConfiguration using the remote resource, or if the remote resource is
       * federated, using its owning system.
       */
      String hostName = UrlUtils.normalizeUrl(authenticationChallenge.getRemoteResource().getUri());
      OAuthConfiguration oauthConfiguration = null;
      try {
        oauthConfiguration = AuthenticationManager.getOAuthConfiguration(hostName);
        /*
         * Check if OAuth config is null and handle federated case
         */
        if (oauthConfiguration == null && authenticationChallenge.isRemoteResourceFederated()) {
          // A federated resource with no configuration of its own falls back to the owning
          // system's URL; hostName then holds that system's URL and is also used for the login
          // manager.
          hostName = UrlUtils.normalizeUrl(authenticationChallenge.getRemoteResourceOwningSystemUrl());
          oauthConfiguration = AuthenticationManager.getOAuthConfiguration(hostName);
        }
      } catch (MalformedURLException e) {
      }

      // A malformed URL leaves the configuration null, which leads to the IllegalStateException
      // below instead of a login attempt.
      if (oauthConfiguration != null) {
        sOAuthLoginManager = new OAuthLoginManager(hostName, oauthConfiguration.getClientId(),
            oauthConfiguration.getRedirectUri(), oauthConfiguration.getExpiration());
        Intent receiverIntent = new Intent(mViewController.getContext(),
            DefaultOAuthIntentReceiver.class);
        // The redirect URI is passed to DefaultOAuthIntentReceiver as the "redirectUri" extra.
        receiverIntent.putExtra("redirectUri", oauthConfiguration.getRedirectUri());
        mViewController.getContext().startActivity(receiverIntent);
      } else {
       throw new IllegalStateException("Missing OAuthConfiguration for host name " + hostName 
           + ". Unable to authenticate, make sure an "
           + "OAuthConfiguration was added via AuthenticationManager for the specified host name.");
      }
       
      /* Block waiting for a credential, released by deliverCredential() */
      try {
        // Blocks this challenge thread until deliverCredential counts down; an interrupt restores
        // the flag and continues with whatever credential was set, possibly none.
        sOAuthCountDownLatch.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }

      OAuthTokenCredential credential = sOAuthCountDownLatch.getCredential();
      if (credential != null) {
        challengeResponse = new AuthenticationChallengeResponse(Action.CONTINUE_WITH_CREDENTIAL,
            credential);
      }
      // Cleared so that calls to deliverCredential after this point are ignored.
      sOAuthCountDownLatch = null;
      
      break;
     }
     // Unhandled challenge types return a null response.
     default:
       break;         
   }
   return challengeResponse;
  }
}
