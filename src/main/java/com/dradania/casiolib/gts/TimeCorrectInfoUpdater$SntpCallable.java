package com.dradania.casiolib.gts;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

/**
 * Makes one SNTP query to one server on the executor. Failures come back as a state, never as an
 * exception.
 */
class TimeCorrectInfoUpdater$SntpCallable implements Callable<Result$NtpData> {
    private final NtpServer mNtpServer;

    public TimeCorrectInfoUpdater$SntpCallable(NtpServer ntpServer) {
        this.mNtpServer = ntpServer;
    }

    public Result$NtpData call() {
        Result$NtpData ntpData;
        SntpClient mSntpClient = new SntpClient();
        // Waits up to NTP_RES_TO, which is 1000 ms.
        if (mSntpClient.requestTime(this.mNtpServer.getUrl(), TimeCorrectInfoUpdater.NTP_RES_TO)) {
            ntpData = new Result$NtpData(this.mNtpServer, mSntpClient.getIPAddress(), mSntpClient.getStratum(), mSntpClient.getNtpTime(), mSntpClient.getNtpTimeReference(), mSntpClient.getRoundTripTime());
        } else {
            Result$NtpData$State state;
            // A null error fails every instanceof test and maps to FAILED_UNKNOWN.
            Exception error = mSntpClient.getError();
            if (error instanceof SocketTimeoutException) {
                state = Result$NtpData$State.FAILED_TIMEOUT;
            } else if (error instanceof UnknownHostException) {
                state = Result$NtpData$State.FAILED_UNKNOWN_HOST;
            } else {
                state = Result$NtpData$State.FAILED_UNKNOWN;
            }
            ntpData = new Result$NtpData(this.mNtpServer, state);
        }
        return ntpData;
    }
}
