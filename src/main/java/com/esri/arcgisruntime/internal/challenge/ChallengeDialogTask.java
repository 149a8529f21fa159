/*
 * Runs on the UI thread to inflate the requested challenge layout, fill in the shared header
 * (target URI and separator colour), and hand off to the matching AuthDialogController show
 * method. A dialog it gets back receives a cancel listener that releases the waiting caller with
 * no result.
 */
package com.esri.arcgisruntime.internal.challenge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;

import java.util.concurrent.CountDownLatch;

class ChallengeDialogTask implements Runnable {

  final AuthDialogController controller;

  final int layoutId;

  final AuthenticationChallenge challenge;

  final CountDownLatch latch;

  final Object[] results;

  ChallengeDialogTask(AuthDialogController controller, int layoutId,
                      AuthenticationChallenge authenticationChallenge, Object[] results, 
                      CountDownLatch latch) {
    this.controller = controller;
    this.layoutId = layoutId;
    this.challenge = authenticationChallenge;
    this.results = results;
    this.latch = latch;
  }

  @Override
  public void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(controller.mCTW);

    LayoutInflater inflater = controller.mContext.getLayoutInflater();

    View v = inflater.inflate(layoutId, null);

    TextView tv = (TextView) v.findViewById(R.id.auth_hostname);
    tv.setText(challenge.getRemoteResource().getUri());
    tv.setTextColor(controller.mPrimaryColor);

    v.findViewById(R.id.auth_separator).setBackgroundColor(controller.mSecondaryColor);

    // layoutId must be one of these three layouts; any other value shows nothing and never counts
    // the latch down, so showDialog would wait indefinitely.
    Dialog dlg = null;
    if (layoutId == R.layout.cred_dialog) {
      dlg = controller.showCredentialDialog(builder, v, challenge, results, latch);
    } else if (layoutId == R.layout.selfsigned_dialog) {
      dlg = controller.showSelfSignedDialog(builder, v, challenge, results, latch);
    } else if (layoutId == R.layout.cert_dialog) {
      dlg = controller.showCertificateDialog(builder, v, challenge, results, latch);
    }

    // Null for the certificate path, which installs its own cancel listener that opens the picker
    // instead.
    if (dlg != null) {
      dlg.setOnCancelListener(new DialogCancelListener(this));
    }
  }
}
