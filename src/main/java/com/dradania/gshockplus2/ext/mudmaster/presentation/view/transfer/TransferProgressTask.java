/*
 * Runs the indicator's loop. doInBackground publishes a counter every 50 ms until it is cancelled.
 * onProgressUpdate runs on the UI thread and turns each value into a spinner angle and list-item
 * alpha.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.transfer;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.List;

class TransferProgressTask extends AsyncTask<Integer, Integer, Integer> {
    final MDWTransferIndicatorView indicator;

    TransferProgressTask(MDWTransferIndicatorView i){
        indicator = i;
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        // 一周したらインジケータの表示と回転を初期状態に戻す
        if( progresses[0] > 23 ){
            if( indicator.indicatorVisible == true) {
                for( ImageView item: (List<ImageView>)indicator.indicatorList){
                    item.setAlpha(0.2f);
                }
            }

            indicator.newloadingIndicator.setRotation(0);
        }else{
            if( indicator.indicatorVisible == true ) {

                // The bounds check keeps a counter value past the list's end from being used as an
                // index.
                if( indicator.indicatorList.size() > progresses[0]) {
                    ((ImageView) indicator.indicatorList.get(progresses[0])).setAlpha(1.0f);
                }
            }

            // 24 steps make one turn, 15 degrees each; for example, 6 gives 6 * 360 / 24 = 90
            // degrees.
            indicator.newloadingIndicator.setRotation(progresses[0] * 360 / 24);
        }
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        int i=0;
        try {
            while (!isCancelled()) {
                Thread.sleep(50);
                // The check comes before publishing, so 24 is still sent before the counter wraps
                // to 0.
                if (i > 24) {
                    i = 0;
                }
                publishProgress(i);
                i++;
            }
        }catch (InterruptedException e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
    }
}
