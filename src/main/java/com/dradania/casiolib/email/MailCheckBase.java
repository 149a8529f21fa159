package com.dradania.casiolib.email;

import android.content.Context;

import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Mail check base class
 */
public class MailCheckBase {

    /**
     * Maximum time to limit, is 1 hour.
     */
    private static final long TIME_LIMIT = 1 * 60 * 60 * 1000L;

    /**
     * log tag
     */
    private final String mTag;

    /**
     * Companion device(for check equal raw contact id).
     */
    private final DeviceType mDeviceType;

    /**
     * Mail account info.
     */
    private final MailAccountInfo mAccount;

    /**
     * true:enabled time limit.
     */
    private final boolean mUseTimeLimit;

    /**
     * Is enable filtering contacts?
     */
    private final boolean mEnableFilteringContacts;

    /**
     * next check time(ms)
     */
    private final long mNextCheckTime;

    /**
     * Socket.
     */
    private Socket mSocket;

    /**
     * Buffered reader.
     */
    protected BufferedReader mReader;

    /**
     * Output stream.
     */
    private OutputStream mOutput;

    /**
     * Constructor.
     *
     * @param tag                     log tag
     * @param deviceType              companion device(for check equal raw contact id
     * @param account                 mail account info
     * @param enableFilteringContacts is enable filtering contacts?
     * @param nextCheckTime           next check time
     * @param useTimeLimit            enabled time limit?
     */
    public MailCheckBase(final String tag, final DeviceType deviceType, final MailAccountInfo account,
                         final boolean enableFilteringContacts, final long nextCheckTime, final boolean useTimeLimit) {
        mTag = tag;
        mDeviceType = deviceType;
        mAccount = account;
        mEnableFilteringContacts = enableFilteringContacts;
        mNextCheckTime = nextCheckTime;
        mUseTimeLimit = useTimeLimit;
    }

    /**
     * Connect to the server.
     *
     * @return result
     */
    protected boolean connect() {
        boolean isSuccess = false;
        try {
            // The socket is stored before connecting, so a failed connect still leaves one for
            // disconnect() to close.
            mSocket = new Socket();
            InetSocketAddress add = new InetSocketAddress(mAccount.getServerName(), mAccount.getServerPort());
            mSocket.connect(add, MailUtils.Const.RESPONSE_TIMEOUT);
            mSocket.setSoTimeout(MailUtils.Const.RESPONSE_TIMEOUT);
            if (mAccount.getUseSSL()) {
                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                // The TLS layer wraps the socket that is already connected, so the read timeout
                // also covers TLS setups. The final true means closing the wrapper also closes the
                // plain socket underneath.
                SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(
                        mSocket, mAccount.getServerName(), mAccount.getServerPort(), true);
                mSocket = sslSocket;
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(
                        mAccount.getServerName(), sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Certificate does not match server name");
                }
            }
            // The reader decodes with the platform default charset. On any failure it may stay
            // null, and false is returned.
            mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            mOutput = mSocket.getOutputStream();
            isSuccess = true;
        } catch (UnknownHostException e) {
            Log.d(Log.Tag.MAIL, "catch:" + e.toString());
        } catch (IOException e) {
            Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
        }
        Log.d(Log.Tag.MAIL, "connect ret=" + isSuccess);
        return isSuccess;
    }

    /**
     * Disconnect from the server.
     */
    protected void disconnect() {
        // The socket is closed first. Closing the reader and stream afterwards can then throw,
        // which is only logged; every field still ends up null.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
            }
            mSocket = null;
        }
        if (mReader != null) {
            try {
                mReader.close();
            } catch (IOException e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
            }
            mReader = null;
        }
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
            }
            mOutput = null;
        }
        Log.d(Log.Tag.MAIL, "disconnect socket");
    }

    /**
     * Getting {@link MailAccountInfo}.
     *
     * @return {@link MailAccountInfo}
     */
    protected MailAccountInfo getMailAccountInfo() {
        return mAccount;
    }

    /**
     * Is enable time limit?
     *
     * @param info response mail info
     * @return {@code true} is enable, {@code false} is disable
     */
    protected boolean isEnableTimeLimit(NewMailInfo info) {
        // Check mail sent date and time restriction 1 hour
        if (!mUseTimeLimit || info.getDate() > (TimeCorrectInfo.getInstance().currentTimeMillis() - TIME_LIMIT)) {
            // Passes when the limit is off, or when the mail is dated strictly later than one hour
            // before the corrected current time. With now at 10:00, a mail from 09:30 passes; one
            // from exactly 09:00 or earlier fails.
            return true;
        }
        return false;
    }

    /**
     * Execute contacts filter.
     *
     * @param context Context
     * @param info    {@link NewMailInfo}
     * @return return false if filter is not passed, true if passed
     */
    protected boolean isPassedContactsFilterAndSetWritingData(final Context context, final NewMailInfo info) {
        String address = info.getAddress();
        if (address == null) {
            return false;
        }

        long rawContactId = CasioLibUtil.getContactIdFromAddress(context, address);
        // A negative id means no contact matched. It rejects the mail only when contact filtering
        // is on; otherwise the negative id still goes to the name lookup below.
        if (rawContactId < 0 && mEnableFilteringContacts) {
            return false;
        }

        String contactName = CasioLibUtil.getDisplayStringFromContactId(context, rawContactId, 18, mDeviceType);
        if (contactName == null) {
            // No display name was found (for instance, no contact), so the raw sender address is
            // shown instead.
            contactName = address;
        }
        // The info is changed as a side effect, and only on the passing path. A rejected mail
        // keeps its previous display string.
        info.setDisplayString(contactName);

        return true;
    }

    /**
     * Is the date The current time + time polling interval exceeded?
     *
     * @param info Mail information
     * @return return true if it has exceeded, false if not.
     */
    protected boolean isTooFuture(NewMailInfo info) {
        // The comparison is strict, so a mail dated exactly at the next check time is not too
        // future. mNextCheckTime is an absolute time in ms, not an interval.
        return (info.getDate() > mNextCheckTime);
    }


    /**
     * Send for control command.
     *
     * @param command send command
     * @return result
     */
    protected boolean sendData(final String command) {
        return sendData(command, command);
    }

    /**
     * Send for control command.
     *
     * @param command    send command
     * @param hiddenWord replace word for log
     * @return result
     */
    protected boolean sendData(final String command, final String hiddenWord) {
        // Before connect() succeeds, or after disconnect(), nothing is written and false is
        // returned.
        if (mOutput != null) {
            // hiddenWord is logged in place of the command, so commands carrying a password can be
            // logged masked. The one-argument overload logs the command as is.
            Log.d(Log.Tag.MAIL, mTag + " send --> [" + hiddenWord + "]");
            try {
                // Each command is terminated with CRLF, as line-based mail protocols expect. The
                // bytes use the platform default charset.
                mOutput.write((command + "\r\n").getBytes());
                mOutput.flush();
                return true;
            } catch (IOException e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
            }
        }
        return false;
    }

}
