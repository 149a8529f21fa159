/*
 * Runs POP3 new-mail checks away from the caller's thread. checkNewMail queues a MailCheckTask on
 * a single-thread main executor, and that task drives one whole conversation: greeting, USER/PASS,
 * LIST, then TOP for message ids from highest to lowest. It hands the listener at most one
 * NewMailInfo together with a ResultCode. Every server read is submitted to a second single-thread
 * executor and awaited with a 20-second timeout, so a silent server cannot stall the task forever.
 * mCloseLock guards mClosed and each submission, which lets close() shut down both executors
 * without a later submit racing it.
 */
package com.dradania.casiolib.email;

import android.content.Context;
import android.text.TextUtils;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POPプロトコルを使ってメールをチェックする機能を持つクライアントです.
 */
public class PopMailClient {

	/**
	 * One check for one account; run() calls the listener from its finally block once the
	 * conversation ends or fails.
	 */
	static class MailCheckTask extends MailCheckBase implements Runnable {
		private final PopMailClient mClient;
		private final IOnFinishedMailCheckListener mListener;

		public MailCheckTask(PopMailClient client,
				CasioLibUtil.DeviceType deviceType,
				MailAccountInfo mailAccountInfo, boolean isCheckEnable,
				long timesStampWatchStartingTime, boolean isTimeCheckEnable,
				IOnFinishedMailCheckListener listener) {
			super(TAG, deviceType, mailAccountInfo, isCheckEnable,
					timesStampWatchStartingTime, isTimeCheckEnable);
			mClient = client;
			mListener = listener;
		}

		/**
		 * Strips the Date: prefix and parses the rest with an English-locale RFC 822 pattern. It
		 * returns epoch milliseconds, or 0 on a parse failure, and parseFetchResponse treats 0 as
		 * a missing date.
		 */
		private long getDateFromHeader(String line) {
			line = line.substring(RESPONSE_DATE_STR.length());
			line = line.trim();
			SimpleDateFormat format = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			try {
				long date = format.parse(line).getTime();
				Log.d(Log.Tag.MAIL, "getDateFromHeader() date=" + line
						+ ", ret=" + date);
				return date;
			} catch (ParseException e) {
				Log.w(Log.Tag.MAIL, "failed to parse date. date=" + line, e);
			}

			return 0;
		}

		/**
		 * A LIST entry such as 1 1234 yields id 1. Status and terminator lines are skipped, lines
		 * with fewer than two tokens are ignored, and an id that is not a number becomes -1.
		 * Returns null when the read fails.
		 */
		private int[] list() {
			ReadResponse response = sendDataAndReadResponse("LIST");
			if (response == null || !response.mStatus) {
				return null;
			}

			List<Integer> mailIdList = new ArrayList<Integer>();
			for (String line : response.mLines) {
				if (line.startsWith(RESPONSE_OK_STR)
						|| line.equals(RESPONSE_PERIOD_STR)) {
					continue;
				}

				String[] s = MailUtils.split(line);
				if (s.length > 1) {
					mailIdList.add(MailUtils.toInt(s[0]));
				}
			}
			int[] mailIdArray = new int[mailIdList.size()];
			for (int i = 0; i < mailIdArray.length; i++) {
				mailIdArray[i] = mailIdList.get(i);
			}
			MailUtils.sortDescendingOrder(mailIdArray);

			return mailIdArray;
		}

		/**
		 * Scans header lines for From: and Date:. Returns null unless both a non-empty address and
		 * a non-zero date were found.
		 */
		private NewMailInfo parseFetchResponse(List<String> response) {
			NewMailInfo newMailInfo = new NewMailInfo();

			int len = response.size();
			for (int i = 0; i < len; i++) {
				String line = response.get(i);
				if (line == null) {
					break;
				}
				if (line.startsWith(RESPONSE_FROM_STR)) {
					// A folded From: header is joined by appending each following line until an
					// empty line, the terminator, or a new header field. The bound len - 1 keeps
					// the last line out of the loop.
					for (int j = i + 1; j < len - 1; j++) {
						String l = response.get(j);
						if (TextUtils.isEmpty(l)
								|| l.equals(RESPONSE_PERIOD_STR)) {
							break;
						}
						// ヘッダフィールド名で始まる行か調べる
						Pattern pattern = Pattern.compile("^([!-~]+:)");
						Matcher matcher = pattern.matcher(l);
						if (matcher.find()) {
							break;
						}
						line += l;
					}
					String address = MailUtils.getAddressFromHeader(line
							.substring(RESPONSE_FROM_STR.length()));
					newMailInfo.setAddress(address);
				} else if (line.startsWith(RESPONSE_DATE_STR)) {
					newMailInfo.setDate(getDateFromHeader(line));
				}
				// Stops scanning as soon as both fields are known.
				if (newMailInfo.getAddress() != null
						&& newMailInfo.getDate() != 0) {
					break;
				}
			}

			if (TextUtils.isEmpty(newMailInfo.getAddress())
					|| newMailInfo.getDate() == 0) {
				newMailInfo = null;
			}

			return newMailInfo;
		}

		private void pass() {
			// The password appears only in the first argument; the second argument holds a masked
			// form of the command.
			sendData(
					"PASS " + getMailAccountInfo().getAccountPassword(),
					"PASS *****");
		}

		private void quit() {
			sendData("QUIT");
		}

		private boolean readOneLine() {
			Future<ReadResponse> responesFuture = null;
			// Submitting under the lock means no read is queued after close() has shut the
			// executor down.
			synchronized (mClient.mCloseLock) {
				if (mClient.mClosed) {
					// すでに終了済み
					return false;
				}
				responesFuture = mClient.mReceiveResponseExecutor
						.submit(new OneLineReadResponseTask(mReader));
			}
			try {
				// Succeeds only when the single line starts with +OK. A timeout, an interruption
				// or any other failure yields false.
				return responesFuture.get(MailUtils.Const.RESPONSE_TIMEOUT,
						TimeUnit.MILLISECONDS).mStatus;
			} catch (Exception e) {
				Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
			}
			return false;
		}

		/**
		 * Returns null when the send fails, the client is closed or the wait fails. Otherwise
		 * mStatus is true only if the terminator line arrived.
		 */
		private ReadResponse sendDataAndReadResponse(String command) {
			if (!sendData(command)) {
				return null;
			}

			Future<ReadResponse> responesFuture = null;
			synchronized (mClient.mCloseLock) {
				if (mClient.mClosed) {
					// すでに終了済み
					return null;
				}
				responesFuture = mClient.mReceiveResponseExecutor
						.submit(new ReadResponseTask(mReader));
			}
			try {
				return responesFuture.get(MailUtils.Const.RESPONSE_TIMEOUT,
						TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
			}
			return null;
		}

		/**
		 * Ids arrive highest first, and TOP id 0 requests headers only. Example: with a stored
		 * newest date of 1000 and ids 5, 4, 3 dated 3000, 2000, 900, id 5 sets maxData to 3000. If
		 * id 5 fails the contacts filter, id 4 is tried, and id 3 ends the loop, leaving 3000 to
		 * be saved.
		 */
		private NewMailInfo top(int[] mailId) {

			NewMailInfo newMailInfo = null;

			// 最も新しいメールの日時
			long maxData = -1;

			for (int id : mailId) {
				ReadResponse response = sendDataAndReadResponse("TOP "
						+ String.valueOf(id) + " 0");
				if (response == null || !response.mStatus) {
					// A failed TOP aborts the check, and the newest date is not updated.
					return null;
				}
				NewMailInfo info = parseFetchResponse(response.mLines);
				if (info == null || isTooFuture(info)) {
					continue;
				}

				long temp = info.getDate();
				if (temp <= getMailAccountInfo().getNewestData()) {
					// すでに通知済みのメールなので、チェックしない
					break;
				}
				if (maxData == -1) {
					maxData = temp;
				}

				if (!isEnableTimeLimit(info)) {
					break;
				}

				if (isPassedContactsFilterAndSetWritingData(mClient.mContext,
						info)) {
					// 処理対象
					newMailInfo = info;
					break;
				}
			}

			// 最新メールの日時を保存する
			MailAccountInfo mailAccountInfo = getMailAccountInfo();
			// The stored date only moves forward.
			if (maxData != -1
					&& mailAccountInfo.getNewestData() < maxData) {
				CasioLib.getInstance().getDBHelper().updateNewestDataMailAccount(mailAccountInfo.getAddress(), maxData);
			}

			return newMailInfo;
		}

		private void user() {
			sendData("USER " + getMailAccountInfo().getAccountName());
		}

		@Override
		public void run() {

			Log.d(Log.Tag.MAIL, "run mail check ["
					+ getMailAccountInfo().getAccountName() + "]");

			boolean logined = false;
			ResultCode resultCode = ResultCode.UNKNOWN_ERR;

			NewMailInfo info = null;
			try {
				if (!connect()) {
					resultCode = ResultCode.NOT_RESPONDING_SERVER;
					return;
				}

				// サーバから何か来るのを待つ
				if (!readOneLine()) {
					resultCode = ResultCode.NOT_RESPONDING_SERVER;
					return;
				}

				// ログインを試みる
				user();
				if (!readOneLine()) {
					resultCode = ResultCode.INCORRECT_ACCOUNT;
					return;
				}
				// The reply to PASS is not read here. It arrives ahead of the LIST reply, so a
				// -ERR makes list() fail and the result becomes INCORRECT_ACCOUNT, while a +OK is
				// skipped as a status line.
				pass();
				// Set before the credentials are confirmed so that QUIT is still sent in the
				// finally block.
				logined = true;

				// メールリストを取得する
				int[] mailId = list();
				if (mailId == null) {
					resultCode = ResultCode.INCORRECT_ACCOUNT;
					return;
				}

				// メールのヘッダ情報を取得する
				resultCode = ResultCode.SUCCESS;
				if (mailId.length == 0) {
					return;
				}

				info = top(mailId);
			} finally {
				if (logined) {
					quit();
				}
				disconnect();
				mListener.onFinishedMailCheck(info, resultCode);
			}
		}
	}

	/**
	 * Status is true only for a line starting with +OK. End of stream or an IOException gives
	 * false.
	 */
	static class OneLineReadResponseTask implements Callable<ReadResponse> {
		private final BufferedReader mReader;

		public OneLineReadResponseTask(BufferedReader reader) {
			mReader = reader;
		}

		@Override
		public ReadResponse call() {
			ReadResponse response = new ReadResponse();
			boolean isFailed = false;
			try {
				final String line = mReader.readLine();
				Log.d(Log.Tag.MAIL, "POP receive <-- [" + line + "]");
				if (line != null) {
					response.mLines.add(line);

					if (line.startsWith(RESPONSE_OK_STR)) {
						response.mStatus = true;
					} else {
						isFailed = true;
					}
				} else {
					isFailed = true;
				}
			} catch (IOException e) {
				Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
				isFailed = true;
			}

			if (isFailed) {
				response.mStatus = false;
			}
			return response;
		}
	}

	/**
	 * Holds every line received, including the status line and the terminator.
	 */
	static class ReadResponse {
		public final List<String> mLines = new ArrayList<String>();
		public boolean mStatus = false;
	}

	/**
	 * Reads lines until the terminator (success), or until a -ERR line, end of stream, an
	 * IOException or an interrupt (failure, mStatus false).
	 */
	static class ReadResponseTask implements Callable<ReadResponse> {
		private final BufferedReader mReader;

		public ReadResponseTask(BufferedReader reader) {
			mReader = reader;
		}

		@Override
		public ReadResponse call() {
			ReadResponse response = new ReadResponse();
			boolean isFailed = false;
			while (!Thread.interrupted()) {
				try {
					final String line = mReader.readLine();
					Log.d(Log.Tag.MAIL, "POP receive <-- [" + line + "]");
					if (line != null) {
						response.mLines.add(line);

						if (line.equals(RESPONSE_PERIOD_STR)) {
							response.mStatus = true;
						} else if (line.startsWith(RESPONSE_ERR_STR)) {
							isFailed = true;
						} else {
							continue;
						}
						break;
					}
					isFailed = true;
					break;
				} catch (IOException e) {
					Log.w(Log.Tag.MAIL, "catch:" + e.toString(), e);
					isFailed = true;
					break;
				}
			}

			if (isFailed) {
				response.mStatus = false;
			}
			return response;
		}
	}

	private static final String RESPONSE_OK_STR = "+OK";
	private static final String RESPONSE_ERR_STR = "-ERR";
	private static final String RESPONSE_PERIOD_STR = ".";

	private static final String RESPONSE_DATE_STR = "Date:";
	private static final String RESPONSE_FROM_STR = "From:";

	private static final String TAG = "POP";

	final Context mContext;

	final ExecutorService mReceiveResponseExecutor;

	private final ExecutorService mMainExecutor;

	/**
	 * Read and written under mCloseLock only, and never reset once set by close().
	 */
	boolean mClosed = false;

	final Object mCloseLock = new Object();

	public PopMailClient(Context context) {
		super();
		mContext = context;
		mMainExecutor = Executors.newSingleThreadExecutor();
		mReceiveResponseExecutor = Executors.newSingleThreadExecutor();
	}

	public void checkNewMail(CasioLibUtil.DeviceType deviceType,
			MailAccountInfo mailAccountInfo, boolean isCheckEnable,
			long timesStampWatchStartingTime, boolean isTimeCheckEnable,
			IOnFinishedMailCheckListener listener) {

		boolean isShutdown = false;
		// Checking and queueing under the lock keeps this from interleaving with close().
		synchronized (mCloseLock) {
			isShutdown = mClosed;
			if (!mClosed) {
				mMainExecutor.execute(new MailCheckTask(this, deviceType,
						mailAccountInfo, isCheckEnable,
						timesStampWatchStartingTime, isTimeCheckEnable,
						listener));
			}
		}

		if (isShutdown) {
			// Once the client is closed, the listener is called right away on the caller's thread.
			listener.onFinishedMailCheck(null, ResultCode.UNKNOWN_ERR);
		}
	}

	public void close() {
		List<Runnable> pendingTasks;
		synchronized (mCloseLock) {
			// shutdownNow interrupts the running task and returns the queued ones. Their listeners
			// are notified outside the lock.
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
