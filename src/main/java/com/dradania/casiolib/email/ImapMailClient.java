/*
 * Checks one mail account over IMAP for the newest unseen message that passes the base class's
 * time and contacts filters, and reports it to a listener. checkNewMail queues a task on a
 * single-thread executor, so checks run one at a time. The task connects, reads the greeting, logs
 * in, selects INBOX, searches for unseen UIDs and fetches them newest first. Each blocking read
 * runs on a second single-thread executor and is awaited with a timeout. close shuts both
 * executors and sets mClosed under mCloseLock, and every submit tests mClosed under the same lock,
 * so no read is submitted to a shut-down executor.
 */
package com.dradania.casiolib.email;

import android.content.Context;
import android.text.TextUtils;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ImapMailClient {

    private static final String TAG = "IMAP";

    /**
     * Token positions in an untagged search reply such as "* SEARCH 4 9 12": the keyword is at 1
     * and the first UID at 2.
     */
    private static final int SEARCH_SPLIT_INDEX_SEARCH = 1;
    private static final int SEARCH_SPLIT_INDEX_FIRST_MID = SEARCH_SPLIT_INDEX_SEARCH + 1;
    private static final String RESPONSE_SEARCH_STR = "SEARCH";
    private static final String RESPONSE_CLOSE_PARENTHESIS_STR = ")";
    private static final String RESPONSE_FROM_STR = "From:";
    private static final String RESPONSE_OK_STR = "OK";
    private static final String RESPONSE_INTERNALDATE_STR = "INTERNALDATE";

    final Context mContext;
    /**
     * Single thread, so MailCheckTask runs never overlap on one client.
     */
    private final ExecutorService mMainExecutor;

    /**
     * Runs the blocking readLine calls, so the task thread can give up after RESPONSE_TIMEOUT
     * instead of waiting forever.
     */
    final ExecutorService mReceiveResponseExecutor;

    /**
     * Reads one line with no tag matching; used for the server greeting. For "* OK ready" the
     * second token is OK, so the status is true.
     */
    private class OneLineReadResponseTask implements Callable<ReadResponse> {

        private final BufferedReader mReader;

        public OneLineReadResponseTask(BufferedReader bufferedReader) {
            mReader = bufferedReader;
        }

        @Override
        public ReadResponse call() {
            ReadResponse readResponse = new ReadResponse();

            try {
                String line;
                line = mReader.readLine();
                Log.d(Log.Tag.MAIL, "IMAP receive <-- [" + line + "]");
                if (line != null) {
                    readResponse.mLines.add(line);

                    String[] splitLine = MailUtils.split(line);
                    // A line with a single token, end of stream (null) or an IOException leaves
                    // the status false.
                    if (splitLine.length > 1) {
                        readResponse.mStatus = (RESPONSE_OK_STR.equals(splitLine[1]));
                    }
                }

            } catch (IOException e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                readResponse.mStatus = false;
            }

            return readResponse;
        }
    }

    /**
     * Collects untagged lines until the line whose first token is the command's tag; earlier lines
     * are kept for search and fetch parsing.
     */
    private class ReadResponseTask implements Callable<ReadResponse> {

        private final BufferedReader mReader;
        private final String mRequestId;

        public ReadResponseTask(BufferedReader bufferedReader, String requestId) {
            mReader = bufferedReader;
            mRequestId = requestId;
        }

        @Override
        public ReadResponse call() {
            ReadResponse readResponse = new ReadResponse();

            // Stops if the reading thread was interrupted, as shutdownNow does, and clears that
            // flag.
            interruptLoop: while (!Thread.interrupted()) {
                try {
                    String line;
                    line = mReader.readLine();
                    Log.d(Log.Tag.MAIL, "IMAP receive <-- [" + line + "]");
                    if (line != null) {
                        readResponse.mLines.add(line);

                        String[] splitLine = MailUtils.split(line);
                        if (splitLine.length > 0) {
                            // Example with tag "3": "3 OK done" ends the loop with status true, "3
                            // NO denied" ends it with status false, and "* 5 FETCH ..." is only
                            // stored.
                            if (mRequestId.equals(splitLine[0])) {
                                if (splitLine.length > 1) {
                                    readResponse.mStatus = (RESPONSE_OK_STR.equals(splitLine[1]));
                                }
                                break interruptLoop;
                            }
                        }
                    } else {
                        // End of stream ends the read with the status still false.
                        break interruptLoop;
                    }

                } catch (IOException e) {
                    Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                    readResponse.mStatus = false;
                    break interruptLoop;
                }
            }

            return readResponse;
        }
    }

    private static class ReadResponse {

        /**
         * Raw list holding the String lines in the order they arrived, including the tagged
         * completion line.
         */
        public final List mLines = new ArrayList();
        public boolean mStatus = false;
    }

    /**
     * One check of one account. connect, disconnect, sendData and mReader come from MailCheckBase.
     */
    private class MailCheckTask extends MailCheckBase implements Runnable {

        private final IOnFinishedMailCheckListener mListener;
        /**
         * Next command tag; run resets it to 0 at the start of each check.
         */
        private int mPrefix;
        final ImapMailClient imapClient;

        public MailCheckTask(ImapMailClient client, CasioLibUtil.DeviceType deviceType, MailAccountInfo mailAccountInfo,
                boolean isEnableContactsFilter, long newestMailUptimeMillis,
                boolean isEnableNewestMailUptimeMillis, IOnFinishedMailCheckListener listener) {
            super(TAG, deviceType, mailAccountInfo, isEnableContactsFilter,
                    newestMailUptimeMillis, isEnableNewestMailUptimeMillis);

            imapClient = client;
            mListener = listener;
        }

        /**
         * Expects UIDs in descending order. It returns the first mail above the stored newest UID
         * that is within the time limit and passes the contacts filter. The largest such UID it
         * saw is stored as the new newest. Example: stored 10, ids [14,12,9], 14 fails the
         * contacts filter, 12 is checked, 9 ends the loop. The result is null and the stored value
         * becomes 14.
         */
        private NewMailInfo fetch(int[] ids) {
            NewMailInfo newMailInfo = null;
            int previousUid = -1;
            for (int uid : ids) {
                String requestId = sendDataForImap("UID FETCH " + uid
                        + " (INTERNALDATE BODY.PEEK[HEADER.FIELDS (FROM)])");
                // A failed send aborts the whole check with null, and the stored newest UID is not
                // updated.
                if (requestId == null) {
                    return null;
                }

                Future<ReadResponse> futureReadResponse;
                ReadResponse readResponse;
                // Checked under the lock so nothing is submitted after close has shut the executor
                // down, since a shut-down executor rejects new tasks.
                synchronized (imapClient.mCloseLock) {
                    if (imapClient.mClosed) {
                        return null;
                    }
                    futureReadResponse = imapClient.mReceiveResponseExecutor
                            .submit(new ReadResponseTask(mReader, requestId));
                }
                try {
                    // A timeout, an interruption or a failure inside the task all end the fetch
                    // with null.
                    readResponse = futureReadResponse.get(MailUtils.Const.RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                    return null;
                }

                if (!readResponse.mStatus) {
                    return null;
                }

                NewMailInfo info = parseFetchResponse(readResponse.mLines);
                // Mails that cannot be parsed or fail isTooFuture are skipped before previousUid
                // is set, so they never become the stored newest UID.
                if (info == null || isTooFuture(info)) {
                    continue;
                }

                if (uid > getMailAccountInfo().getNewestData()) {
                    // Only the first, and so largest, qualifying UID is kept.
                    if (previousUid == -1) {
                        previousUid = uid;
                    }
                } else {
                    // Reached a UID that was already handled, so older ones are not fetched and no
                    // mail is reported.
                    newMailInfo = null;
                    break;
                }

                // UIDs are checked newest first, so an out-of-range mail ends the search.
                if (!isEnableTimeLimit(info)) {
                    break;
                }

                // The first mail that passes the contacts filter becomes the result and ends the
                // loop.
                if (isPassedContactsFilterAndSetWritingData(imapClient.mContext, info)) {
                    newMailInfo = info;
                    break;
                }
            }

            MailAccountInfo mailAccountInfo = getMailAccountInfo();
            // Saved even when no mail passed the filters, so the next check does not fetch these
            // UIDs again.
            if (previousUid != -1
                    && mailAccountInfo.getNewestData() < previousUid) {
                CasioLib.getInstance().getDBHelper()
                        .updateNewestDataMailAccount(mailAccountInfo.getAddress(), previousUid);
            }

            return newMailInfo;
        }

        /**
         * Takes the text between the first pair of double quotes after INTERNALDATE and parses it
         * as "dd-MMM-yyyy HH:mm:ss Z" with English month names. It returns 0 if a quote is missing
         * or parsing fails, which parseFetchResponse treats as no date.
         */
        private long getInternaldateFromHeader(String lineStr) {
            long ret = 0;
            final String dateStr;
            {
                int token = lineStr.indexOf(RESPONSE_INTERNALDATE_STR) + RESPONSE_INTERNALDATE_STR
                        .length();
                token = lineStr.indexOf("\"", token) + 1;
                // indexOf returns -1 when there is no quote, so -1 + 1 = 0 lands here.
                if (token <= 0) {
                    return ret;
                }
                int lastToken = lineStr.indexOf("\"", token);
                if (lastToken <= 0) {
                    return ret;
                }
                dateStr = lineStr.substring(token, lastToken);
            }
            SimpleDateFormat imapDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss Z",
                    Locale.US);
            try {
                Date date = imapDateFormat.parse(dateStr);
                ret = date.getTime();

                Log.d(Log.Tag.MAIL, "getInternaldateFromHeader()" + " date=" + dateStr + ", ret="
                        + ret);
            } catch (ParseException e) {
                Log.w(Log.Tag.MAIL, "failed to parse date. date=" + dateStr, e);
            }

            return ret;
        }

        private boolean login() {
            MailAccountInfo mailAccountInfo = getMailAccountInfo();
            // Each credential is sent quoted and escaped; the log form shows the account name and
            // hides the password.
            String commandStr = "LOGIN " + quoteImapString(mailAccountInfo.getAccountName()) + " "
                    + quoteImapString(mailAccountInfo.getAccountPassword());
            String maskCommandStr = "LOGIN " + mailAccountInfo.getAccountName() + " *****";
            return sendDataAndReadResponse(commandStr, maskCommandStr);
        }

        private void logout() {
            // Sent without reading the reply, because the connection is closed right after.
            sendDataForImap("LOGOUT");
        }

        /**
         * Expects the INTERNALDATE line before the From header. If a line starting with "From:"
         * comes while the date is still 0, parsing stops and null is returned. The result is null
         * unless both an address and a non-zero date were found.
         */
        private NewMailInfo parseFetchResponse(List lines) {

            NewMailInfo ret = new NewMailInfo();

            final int lineCount = lines.size();
            lineLoop: for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
                String lineStr = (String) lines.get(lineIndex);
                if (lineStr == null) {
                    break lineLoop;
                }

                int indexFrom = lineStr.indexOf(RESPONSE_FROM_STR);
                // The header must start the line; "From:" found elsewhere in a line is ignored.
                if (indexFrom == 0) {
                    if (ret.getDate() != 0) {
                        // The From header may continue on the following lines.
                        StringBuilder sb = new StringBuilder(lineStr);

                        int nextLineIndex = lineIndex + 1;
                        // The last line is the tagged completion line, so it is never appended to
                        // the header.
                        final int needLastNextLineIndex = lineCount - 1;
                        doWhile: while (nextLineIndex < needLastNextLineIndex) {
                            String linePlus = (String) lines.get(nextLineIndex);
                            // A folded From header continues until an empty line or the lone ")"
                            // that closes the fetch item.
                            if (!TextUtils.isEmpty(linePlus)
                                    && !linePlus.equals(RESPONSE_CLOSE_PARENTHESIS_STR)) {
                                sb.append(linePlus);
                            } else {
                                break doWhile;
                            }
                            nextLineIndex = nextLineIndex + 1;
                        }
                        lineStr = sb.toString();
                    } else {
                        break lineLoop;
                    }

                    ret.setAddress(MailUtils.getAddressFromHeader(lineStr.substring(RESPONSE_FROM_STR
                        .length())));
                    break lineLoop;
                }

                int indexInternaldate = lineStr.indexOf(RESPONSE_INTERNALDATE_STR);
                if (indexInternaldate > -1) {
                    long internaldate = getInternaldateFromHeader(lineStr);
                    ret.setDate(internaldate);
                }
            }

            if (TextUtils.isEmpty(ret.getAddress()) || ret.getDate() == 0) {
                ret = null;
            }

            return ret;
        }

        /**
         * Used only for the untagged greeting after connect.
         */
        private boolean readOneLine() {
            Future<ReadResponse> futureReadResponse;
            synchronized (imapClient.mCloseLock) {
                if (imapClient.mClosed) {
                    return false;
                }
                futureReadResponse = imapClient.mReceiveResponseExecutor
                        .submit(new OneLineReadResponseTask(mReader));
            }
            boolean ret = false;
            try {
                ReadResponse readResponse = futureReadResponse.get(MailUtils.Const.RESPONSE_TIMEOUT,
                        TimeUnit.MILLISECONDS);

                ret = readResponse.mStatus;

            } catch (Exception e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                ret = false;
            }

            return ret;
        }

        /**
         * Returns UIDs sorted descending, or null when the send, the read or the status fails. It
         * also returns null when no line has "SEARCH" plus at least one UID. An empty "* SEARCH"
         * has only 2 tokens, so it does not pass the greater-than-2 test.
         */
        private int[] search() {

            String requestId = sendDataForImap("UID SEARCH UNSEEN");
            if (requestId == null) {
                return null;
            }

            Future<ReadResponse> futureReadResponse;
            ReadResponse readResponse;
            synchronized (imapClient.mCloseLock) {
                if (imapClient.mClosed) {
                    return null;
                }
                futureReadResponse = imapClient.mReceiveResponseExecutor
                        .submit(new ReadResponseTask(mReader, requestId));
            }
            try {
                readResponse = futureReadResponse.get(MailUtils.Const.RESPONSE_TIMEOUT, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                return null;
            }

            int[] ids = null;
            if (readResponse.mStatus) {
                readLineLoop: for (Iterator it = readResponse.mLines.iterator(); it.hasNext();) {
                    String lineStr = (String) it.next();
                    String[] splitLine = MailUtils.split(lineStr);
                    int splitLineLen = splitLine.length;
                    if (splitLineLen > SEARCH_SPLIT_INDEX_FIRST_MID) {
                        if (RESPONSE_SEARCH_STR.equals(splitLine[SEARCH_SPLIT_INDEX_SEARCH])) {
                            ids = new int[splitLine.length - SEARCH_SPLIT_INDEX_FIRST_MID];
                            Arrays.fill(ids, -1);
                            for (int index = SEARCH_SPLIT_INDEX_FIRST_MID; index < splitLine.length; index = index + 1) {
                                ids[index - SEARCH_SPLIT_INDEX_FIRST_MID] = MailUtils
                                        .toInt(splitLine[index]);
                            }
                            MailUtils.sortDescendingOrder(ids);
                            break readLineLoop;
                        }
                    }
                }
            }

            return ids;
        }

        private boolean selectInbox() {
            return sendDataAndReadResponse("SELECT INBOX");
        }

        private boolean sendDataAndReadResponse(String command) {
            return sendDataAndReadResponse(command, command);
        }

        /**
         * maskCommandForLog is only used for logging; the real command is what gets sent.
         */
        private boolean sendDataAndReadResponse(String command, String maskCommandForLog) {
            String requestId = sendDataForImap(command, maskCommandForLog);
            if (requestId == null) {
                return false;
            }

            Future<ReadResponse> futureReadResponse;
            synchronized (imapClient.mCloseLock) {
                if (imapClient.mClosed) {
                    return false;
                }
                futureReadResponse = imapClient.mReceiveResponseExecutor
                        .submit(new ReadResponseTask(mReader, requestId));
            }
            boolean ret = false;
            try {
                ReadResponse readResponse = futureReadResponse.get(MailUtils.Const.RESPONSE_TIMEOUT,
                        TimeUnit.MILLISECONDS);

                ret = readResponse.mStatus;

            } catch (Exception e) {
                Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
                ret = false;
            }

            return ret;
        }

        private String sendDataForImap(String command) {
            return sendDataForImap(command, command);
        }

        // Each command is tagged with an incrementing prefix, which is returned to match its response.
        private String sendDataForImap(String command, String commandForMaskPassword) {
            // With the greeting untagged, a normal run tags LOGIN "0", SELECT "1", SEARCH "2" and
            // the fetches "3" onward.
            String prefix = String.valueOf(mPrefix);
            mPrefix = mPrefix + 1;

            return sendData(prefix + " " + command, prefix + " " + commandForMaskPassword) ? prefix
                    : null;
        }

        @Override
        public void run() {
            Log.d(Log.Tag.MAIL, "run mail check [" + getMailAccountInfo().getAccountName() + "]");

            boolean isLogin = false;
            mPrefix = 0;

            ResultCode result = ResultCode.UNKNOWN_ERR;
            NewMailInfo responseMailInfo = null;

            try {

                if (connect()) {
                    // The connection counts as unresponsive if the greeting is not OK.
                    if (readOneLine()) {
                        isLogin = login();
                        if (isLogin) {
                            if (selectInbox()) {
                                result = ResultCode.SUCCESS;

                                int[] searchResult = search();
                                if (searchResult != null && searchResult.length != 0) {
                                    responseMailInfo = fetch(searchResult);
                                }
                            } else {
                                // A login that works but a SELECT INBOX that fails is reported as
                                // an unsupported server.
                                result = ResultCode.UNSUPPORTED_SERVER;
                            }
                        } else {
                            result = ResultCode.INCORRECT_ACCOUNT;
                        }
                    } else {
                        result = ResultCode.NOT_RESPONDING_SERVER;
                    }
                } else {
                    result = ResultCode.NOT_RESPONDING_SERVER;
                }
            } catch (Throwable e) {
                // On any throwable the session is closed and the listener gets null with the
                // result reached so far, then the throwable is passed on.
                if (isLogin) {
                    logout();
                }
                disconnect();
                mListener.onFinishedMailCheck(null, result);
                throw e;
            }

            if (isLogin) {
                logout();
            }
            disconnect();
            mListener.onFinishedMailCheck(responseMailInfo, result);
        }
    }

    /**
     * Set once by close, under mCloseLock.
     */
    boolean mClosed = false;
    /**
     * Guards mClosed and every submit to the two executors.
     */
    final Object mCloseLock = new Object();

    /**
     * Escapes backslashes before quotes so the added backslashes are not doubled. Example: a"b\c
     * becomes "a\"b\\c". A null value becomes "null".
     */
    private static String quoteImapString(String value) {
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public ImapMailClient(Context context) {
        mContext = context;
        mMainExecutor = Executors.newSingleThreadExecutor();
        mReceiveResponseExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Queues one check. If the client is already closed, the listener is called right away on the
     * caller's thread with UNKNOWN_ERR, outside the lock.
     */
    public void checkNewMail(CasioLibUtil.DeviceType deviceType, MailAccountInfo mailAccountInfo,
            boolean isEnableContactsFilter, long newestMailUptimeMillis,
            boolean isEnableNewestMailUptimeMillis, IOnFinishedMailCheckListener listener) {
        boolean isClosed = false;
        synchronized (mCloseLock) {
            if (!mClosed) {
                mMainExecutor.execute(new MailCheckTask(this, deviceType, mailAccountInfo, isEnableContactsFilter,
                        newestMailUptimeMillis, isEnableNewestMailUptimeMillis, listener));
            } else {
                isClosed = true;
            }
        }
        if (isClosed) {
            listener.onFinishedMailCheck(null, ResultCode.UNKNOWN_ERR);
        }
    }

    /**
     * Running tasks are interrupted but still reach their own listener call. Tasks that never
     * started are returned by shutdownNow and reported here with UNKNOWN_ERR, outside the lock.
     */
    public void close() {
        List<Runnable> pendingTasks;
        synchronized (mCloseLock) {
            // Shutting down and setting the flag in one locked block means a concurrent submitter
            // sees either open executors or mClosed set to true.
            pendingTasks = mMainExecutor.shutdownNow();
            mReceiveResponseExecutor.shutdownNow();
            mClosed = true;
        }
        for (Runnable task : pendingTasks) {
            if (task instanceof MailCheckTask) {
                ((MailCheckTask) task).mListener.onFinishedMailCheck(null, ResultCode.UNKNOWN_ERR);
            }
        }
    }
}
