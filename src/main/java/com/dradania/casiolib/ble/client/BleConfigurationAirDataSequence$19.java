/*
 * Drives the watch-software write as a chain of requests on the sequence: each handled message
 * code either repeats the current request with the next index or starts the next kind of write.
 * Per-step counters and useWT5City decide how many indexes each step covers. The chain ends
 * through finish on the second message 9 or on message 99, after which mClose drops every later
 * message.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BleConfigurationAirDataSequence$19 extends Handler {

	final BleConfigurationAirDataSequence sequence;

	/**
	 * useWt5 selects the longer index ranges in the DST, city-name and location steps; messages
	 * are handled on the given looper's thread.
	 */
	BleConfigurationAirDataSequence$19(BleConfigurationAirDataSequence airdataSequence, Looper looper, boolean useWt5, BleConfigurationAirDataSequence.IOnWriteCallback writeCallback) {
		super(looper);
		this.sequence = airdataSequence;
		this.callback = writeCallback;
		this.useWT5City = useWt5;
		mWriteDstWatchStateCount = 0;
		mWriteDstSettingCount = 0;
		mWriteCityNameCount = 0;
		mWriteLocationAndRadioInformationCount = 0;
		mWriteReminderNameCount = 0;
		mWriteSettingForReminderCount = 0;
		mWriteWatchSoftEndTransaction = false;
		mClose = false;
	}

	private BleConfigurationAirDataSequence.IOnWriteCallback callback;
	private int mWriteDstWatchStateCount = 0;
	private int mWriteDstSettingCount = 0;
	private int mWriteCityNameCount = 0;
	private int mWriteLocationAndRadioInformationCount = 0;
	private int mWriteReminderNameCount = 0;
	private int mWriteSettingForReminderCount = 0;
	private boolean mWriteWatchSoftEndTransaction = false;
	private boolean mClose = false;
	private boolean useWT5City;

	/**
	 * Sends progress 100 with the failure flag cleared only on success, and sets SUCCESS only
	 * then. It raises mClose before the callback, so messages arriving afterwards are ignored.
	 */
	private void finish(boolean success) {
		sequence.notifyAirDataProgress(BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT.getGlobalType(), 100, !success);
		if (success)
			sequence.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
		sequence.mResultInfo.finishWriteAirData();
		mClose = true;
		callback.onWrite(success ? BleConfigurationAirDataSequence.WriteState.COMPLETED : BleConfigurationAirDataSequence.WriteState.CANCEL_ABNORMAL);
	}

	// Each message reports a finished write step and starts the next one.
	public void handleMessage(Message msg) {
		if (mClose)
			return;
		switch (msg.what) {
			case 7: {
				// The start index is 0 with useWT5City, otherwise -1.
				if (useWT5City) {
					sequence.requestWriteDstWatchState((byte) 0);
				} else {
					sequence.requestWriteDstWatchState((byte) -1);
				}
				break;
			}

			case 31: {
				mWriteDstWatchStateCount++;
				// With useWT5City, indexes 0, 2 and 4 are written: count 1 sends 2, count 2 sends
				// 4, and count 3 falls through. Otherwise the first arrival falls through.
				if (useWT5City) {
					if (mWriteDstWatchStateCount < 3) {
						if (mWriteDstWatchStateCount == 1) {
							sequence.requestWriteDstWatchState((byte) 2);
						} else {
							sequence.requestWriteDstWatchState((byte) 4);
						}
						break;
					} 
				}
				sequence.requestWriteDstSetting((byte) 0);
				break;
			}
			case 33: {
				mWriteDstSettingCount++;
				// Without useWT5City, indexes 0 and 1 are written and count 2 moves on. With it,
				// indexes 0 to 5 are written, since the count reaches 6 on the sixth arrival. The
				// city-name and location steps below use the same rule.
				if (mWriteDstSettingCount < 2
						|| (useWT5City && mWriteDstSettingCount < 6)) {
					sequence.requestWriteDstSetting((byte) mWriteDstSettingCount);
				}
				else {
					sequence.requestWriteCityName((byte) 0);
				}
				break;
			}

			case 35: {
				mWriteCityNameCount++;
				if (mWriteCityNameCount < 2
						|| (useWT5City && mWriteCityNameCount < 6)) {
					sequence.requestWriteCityName((byte) mWriteCityNameCount);
				}
				else {
					sequence.requestWriteLocationAndRadioInformation((byte) 0);
				}
				break;
			}

			case 37: {
				mWriteLocationAndRadioInformationCount++;
				if (mWriteLocationAndRadioInformationCount < 2
						|| (useWT5City && mWriteLocationAndRadioInformationCount < 6)) {
					sequence.requestWriteLocationAndRadioInformation((byte) mWriteLocationAndRadioInformationCount);
				}
				else {
					sequence.requestWriteSettingForBasic();
				}
				break;
			}

			case 39: {
				sequence.requestWriteSettingForSensor();
				break;
			}
			case 41: {
				sequence.requestWriteSettingForALM();
				break;
			}
			case 43: {
				sequence.requestWriteSettingForTMR();
				break;
			}
			case 45: {
				sequence.requestWriteSettingForSTWTargetTime();
				break;
			}
			case 47: {
				sequence.requestWriteSettingForProgramTMR();
				break;
			}
			case 49: {
				sequence.requestWriteSettingForExercise();
				break;
			}
			case 51: {
				sequence.requestWriteReminderName((byte) 1);
				break;
			}
			case 53: {
				mWriteReminderNameCount++;
				// Reminder names use indexes 1 to 5: message 51 sends 1, counts 1 to 4 send 2 to
				// 5, and count 5 moves on. Reminder settings below repeat this pattern.
				if (mWriteReminderNameCount < 5) {
					sequence.requestWriteReminderName((byte) (mWriteReminderNameCount + 1));
				}
				else {
					sequence.requestWriteSettingForReminder((byte) 1);
				}
				break;
			}
			case 55: {
				mWriteSettingForReminderCount++;
				if (mWriteSettingForReminderCount < 5) {
					sequence.requestWriteSettingForReminder((byte) (mWriteSettingForReminderCount + 1));
				}
				else {
					sequence.requestWriteDataRequestSP((byte) 0x04, (byte) 13);
				}
				break;
			}
			case 99: {
				finish(false);
				break;
			}

			case 9: {
				// The first message 9 registers the watch-software categories as targets and
				// requests them. The second reports the update completed for the device and
				// finishes with success.
				if (mWriteWatchSoftEndTransaction) {
					sequence.mGattClientService.notifyAirDataUpdateCompleted(sequence.mWatchInfo.getDevice(),
							BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT.getGlobalType(),
							true);
					finish(true);
				}
				else {
					mWriteWatchSoftEndTransaction = true;
					sequence.mWatchFeatureServiceListener.setTargetDataRequestSPCategories(BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT.getDrspCategories());
					sequence.requestWriteDataRequestSP((byte) 0x04, BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT.getDrspCategories());
				}
				break;
			}
		}
	}
}
