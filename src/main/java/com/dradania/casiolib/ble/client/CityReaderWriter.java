/*
 * Reads home-time (HT) and world-time (WT) city and DST information from a RemoteValueCache, and
 * writes DST and city settings to a watch through its watch features service. Reads choose a
 * DstWatchStateValuesCreator variant from the DeviceType flags and return its DSTCityInfo
 * unchanged. Each write runs as a chain driven by a Handler created for that call: start the DST
 * transaction, read the DST watch state, build edited DstWatchStateValues from the raw bytes,
 * write them, then end the transaction with the same type byte used to start it. Only a successful
 * end reaches onWrite(true); a failure message or a null edit result reaches onWrite(false). The
 * service listeners used along the chain are one-shot and remove themselves on their first
 * callback.
 */
package com.dradania.casiolib.ble.client;

import static com.dradania.casiolib.application.DSTCityInfo.DSTSetting.AUTO;
import static com.dradania.casiolib.application.DSTCityInfo.DSTSetting.DST_ON;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;

import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.DSTCityInfo;
import com.dradania.casiolib.application.DSTCityInfo.DSTSetting;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator.DstWatchStateValues;
import com.dradania.casiolib.ble.client.DstWatchStateValuesCreator.IOnWriteDstWatchStateValuesListener;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Arrays;

/**
 * 腕時計向けに、都市情報の読込・書込するクラスです。
 * 具体的な読込・書込処理は行わず、実処理が実装されているクラスを振り分ける役割を果たします。
 */
public final class CityReaderWriter {

  // 定数
  /** 処理失敗 */
  private static final int MSG_FAILED = 99;
  /** DST Transaction(Request Write)が終了*/
  private static final int MSG_FINISH_WRITE_DST_TRANSACTION_START = 1;
  /** DST Transaction(Indicate Write)が終了*/
  private static final int MSG_FINISH_WRITE_DST_TRANSACTION_END = 2;
  /** Dst Watch State(Request Read)が終了*/
  private static final int MSG_FINISH_READ_DST_WATCH_STATE = 3;
  /** DST Watch State(Request Write)が終了*/
  private static final int MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES = 4;

  /**
   * 書込リクエスト結果通知コールバック
   */
  public interface IWriteCallback {
    /**
     * 書込完了時に呼び出されます。
     * 
     * @param isSuccess
     *          <b>true</b>=書込成功, <b>false</b>=書込失敗
     */
    public void onWrite(boolean isSuccess);
  }

  /**
   * コンストラクタは隠蔽します。
   */
  private CityReaderWriter() {
    // noop
  }

  /**
   * WatchInfoから、HT都市情報を作成・取得します。
   * 
   * @param watchInfo
   *          腕時計から取得した情報
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getHTCity(WatchInfo watchInfo) {
    // 値が無い場合
    if (watchInfo == null) {
      // A null WatchInfo returns null at once, before any device type lookup.
      return null;
    }

    // The device type is looked up from the reported device name; a name that maps to no type
    // makes the result null.
    DeviceType deviceType = DeviceType.getDeviceType(watchInfo.getDeviceName());
    if (deviceType == null) {
      return null;
    }
    // Both public overloads end in the private cache-based overload, so all device-type branching
    // lives in one place.
    RemoteValueCache remoteValueCache = watchInfo.getRemoteValueCache();
    return getHTCity(remoteValueCache, deviceType);
  }

  /**
   * サービスから、HT都市情報を作成・取得します。
   * 
   * @param service
   *          {@link GattClientService}
   * @param type
   *          時計タイプ
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getHTCity(GattClientService service, DeviceType type) {
    // 値が無い場合
    if (service == null) {
      // A null service returns null without reading any cache.
      return null;
    }

    // The caller's type is passed on unchecked; the private overload handles a null type.
    RemoteValueCache remoteValueCache = service.getRemoteValueCache();
    return getHTCity(remoteValueCache, type);
  }

  /**
   * Watch Info、サービスからHT都市情報を作成・取得します。
   * 
   * @param cache
   *          {@link RemoteValueCache}
   * @param type
   *          {@link DeviceType}
   * @return 都市情報
   */
  private static DSTCityInfo getHTCity(RemoteValueCache cache, DeviceType type) {
    // 値が無い場合
    if (type == null) {
      // Reached with a null type only from the service overload, because the WatchInfo overload
      // has already returned on a null type.
      return null;
    }

    // リモートバリューキャッシュから、HT都市情報を作成します。
    DSTCityInfo cityInfo = null;
    // Types that use the city name on DST settings take the 5427 form and all others the 5429
    // form; the type's auto-DST flag is passed through either way.
    if (type.isUseCityNameOnDstSettings()) {
      cityInfo = DstWatchStateValuesCreator.getHTDSTCityInfoOn5427(cache, type.isUseDstWatchStateAutoDstRep());
    }
    else {
      cityInfo = DstWatchStateValuesCreator.getHTDSTCityInfoOn5429(cache, type.isUseDstWatchStateAutoDstRep());
    }
    // May be null if the creator finds nothing usable in the cache.
    return cityInfo;
  }

  /**
   * WatchInfoから、WT都市情報を作成・取得します。
   * 
   * @param watchInfo
   *          腕時計から取得した情報
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getWTCity(WatchInfo watchInfo) {
    // 値が無い場合
    if (watchInfo == null) {
      // A null WatchInfo returns null, the same as in the HT read.
      return null;
    }

    // An unknown device name gives no type, and the result is null.
    DeviceType deviceType = DeviceType.getDeviceType(watchInfo.getDeviceName());
    if (deviceType == null) {
      return null;
    }
    RemoteValueCache remoteValueCache = watchInfo.getRemoteValueCache();
    // Goes through the two-argument cache overload, which fixes the city number at 1.
    return getWTCity(remoteValueCache, deviceType);
  }

  /**
   * WatchInfoから、WT都市情報を作成・取得します。
   * 
   * @param watchInfo
   *          腕時計から取得した情報
   * @param cityNum
   *          都市番号<br>
   *          <li>※対象タイプ：WT-5対応</li>
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getWTCity(WatchInfo watchInfo, int cityNum) {
    // 値が無い場合
    if (watchInfo == null) {
      // Same null checks as the overload without a city number.
      return null;
    }

    // The city number is not checked here; it is passed through unchanged.
    DeviceType deviceType = DeviceType.getDeviceType(watchInfo.getDeviceName());
    if (deviceType == null) {
      return null;
    }
    RemoteValueCache remoteValueCache = watchInfo.getRemoteValueCache();
    // cityNum has an effect only on types that use five WT cities.
    return getWTCity(remoteValueCache, deviceType, cityNum);
  }

  /**
   * サービスから、WT都市情報を作成・取得します。
   * 
   * @param service
   *          {@link GattClientService}
   * @param type
   *          時計タイプ
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getWTCity(GattClientService service, DeviceType type) {
    // 値が無い場合
    if (service == null) {
      // A null service returns null.
      return null;
    }

    // Uses city number 1 through the two-argument cache overload.
    RemoteValueCache remoteValueCache = service.getRemoteValueCache();
    return getWTCity(remoteValueCache, type);
  }

  /**
   * サービスから、WT都市情報を作成・取得します。
   * 
   * @param service
   *          {@link GattClientService}
   * @param type
   *          時計タイプ
   * @param cityNum
   *          都市番号<br>
   *          <li>※対象タイプ：WT-5対応</li>
   * @return 都市情報 （時計情報が取得できていない場合は null）
   */
  public static DSTCityInfo getWTCity(GattClientService service, DeviceType type, int cityNum) {
    // 値が無い場合
    if (service == null) {
      // A null service returns null before cityNum is used.
      return null;
    }

    // The city number is passed on unchanged.
    RemoteValueCache remoteValueCache = service.getRemoteValueCache();
    return getWTCity(remoteValueCache, type, cityNum);
  }

  /**
   * Watch Info、サービスからWT都市情報を作成・取得します。
   * 
   * @param cache
   *          {@link RemoteValueCache}
   * @param type
   *          {@link DeviceType}
   * @return 都市情報
   */
  private static DSTCityInfo getWTCity(RemoteValueCache cache, DeviceType type) {
    // The default city number for reads is 1; writeReplaceHTWT uses 0 as its own default.
    return getWTCity(cache, type, 1);
  }

  /**
   * Watch Info、サービスからWT都市情報を作成・取得します。
   * 
   * @param cache
   *          {@link RemoteValueCache}
   * @param type
   *          {@link DeviceType}
   * @param cityNum
   *          都市番号<br>
   *          <li>※対象タイプ：WT-5対応</li>
   * @return 都市情報
   */
  private static DSTCityInfo getWTCity(RemoteValueCache cache, DeviceType type, int cityNum) {
    // 値が無い場合
    if (type == null) {
      // A null type returns null, so cityNum is never looked at.
      return null;
    }

    // リモートバリューキャッシュから、WT都市情報を作成します。
    DSTCityInfo cityInfo = null;
    // The WT5 flag is tested first, so a type that also uses city names still takes the five-city
    // path; cityNum reaches only that creator.
    if (type.isUseWT5City()) {
      cityInfo = DstWatchStateValuesCreator.getWTDSTCityInfo5City(cityNum, cache, type.isUseDstWatchStateAutoDstRep());
    }
    else if (type.isUseCityNameOnDstSettings()) {
      // Single-city types that use city names read through the 5427 form.
      cityInfo = DstWatchStateValuesCreator.getWTDSTCityInfoOn5427(cache, type.isUseDstWatchStateAutoDstRep());
    }
    else {
      // All other single-city types read through the 5429 form.
      cityInfo = DstWatchStateValuesCreator.getWTDSTCityInfoOn5429(cache, type.isUseDstWatchStateAutoDstRep());
    }
    return cityInfo;
  }

  // Read DST Watch States
  /**
   * WFSのDST Watch Stateを読み込みます。
   * 結果はハンドラに通知します。
   * 
   * @param service {@link GattClientService}
   * @param handler {@link Handler}
   */
  @SuppressLint("HandlerLeak") static void requestReadWFSDstWatchState(GattClientService service,
      final Handler handler) {
    // Every outcome is reported to the handler as a message, never through a return value; the
    // handler must not be null.
    Log.d(Tag.BLUETOOTH, "start requestReadWFSDstWatchState");

    // A missing service posts MSG_FAILED at once, so the write chain ends on its shared failure
    // path.
    if (service == null) {
      Log.d(Tag.BLUETOOTH, "not found GattClientService.");
      handler.sendEmptyMessage(MSG_FAILED);
      return;
    }

    // Without the watch features service there is nothing to read from, so failure is posted.
    final RemoteCasioWatchFeaturesService casioWatchFeaturesService = service.getCasioWatchFeaturesService();
    if (casioWatchFeaturesService == null) {
      Log.d(Tag.BLUETOOTH, "not found Watch Features Service.");
      handler.sendEmptyMessage(MSG_FAILED);
      return;
    }

    // ウォッチフューチャーサービスへのリスナを設定
    casioWatchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {
      // Fires for the next DST watch state read result on this service.
      @Override public void onReadDstWatchState(int status, byte[] value) {
        // The listener removes itself first, so a later read by another chain cannot trigger it
        // again.
        casioWatchFeaturesService.removeListener(this);
        // On success the bytes are copied before posting, so the handler gets its own array, apart
        // from the buffer handed to the listener.
        if (status == BluetoothGatt.GATT_SUCCESS) {
          // ハンドラに読込結果を通知します。
          Message msg = handler.obtainMessage(MSG_FINISH_READ_DST_WATCH_STATE, Arrays.copyOf(value, value.length));
          handler.sendMessage(msg);
        }
        else {
          // 異常
          handler.sendEmptyMessage(MSG_FAILED);
        }
      }
    });
    // The listener is registered before the read is issued, so the result cannot arrive while no
    // listener is present.
    casioWatchFeaturesService.readCasioDstWatchState();
  }

  // WFS DST Transaction
  /**
   * WFSのDST Transactionを設定します。
   * 結果はハンドラに通知します。
   * 
   * @param service {@link GattClientService}
   * @param handler {@link Handler}
   * @param isExeStartTransaction <b>true</b>=トランザクション開始, <b>false</b>=トランザクション終了
   * @param exeCessTrans 書込対象の種別
   */
  @SuppressLint("HandlerLeak") static void requestWriteDstTransaction(GattClientService service,
      final Handler handler, final boolean isExeStartTransaction, byte exeCessTrans) {
    // Reports either the start or the end message, chosen by isExeStartTransaction, or MSG_FAILED.
    Log.d(Tag.BLUETOOTH, "start requestWriteDstTransaction");

    // A missing service posts MSG_FAILED right away.
    if (service == null) {
      Log.d(Tag.BLUETOOTH, "not found GattClientService.");
      handler.sendEmptyMessage(MSG_FAILED);
      return;
    }

    // A missing watch features service also posts MSG_FAILED.
    final RemoteCasioWatchFeaturesService casioWatchFeaturesService = service.getCasioWatchFeaturesService();
    if (casioWatchFeaturesService == null) {
      Log.d(Tag.BLUETOOTH, "not found Watch Features Service.");
      handler.sendEmptyMessage(MSG_FAILED);
      return;
    }

    // ウォッチフューチャーサービスへのリスナを設定
    casioWatchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {
      // A one-shot listener for the next DST transaction write result.
      @Override public void onWriteDstTransaction(int status) {
        casioWatchFeaturesService.removeListener(this);
        // Stays MSG_FAILED for any status other than GATT_SUCCESS.
        int msg = MSG_FAILED;
        if (status == BluetoothGatt.GATT_SUCCESS) {
          // The captured flag picks which success message to post, so a single handler can tell
          // the start of the transaction from its end.
          if (isExeStartTransaction) {
            msg = MSG_FINISH_WRITE_DST_TRANSACTION_START;
          }
          else {
            msg = MSG_FINISH_WRITE_DST_TRANSACTION_END;
          }
        }
        handler.sendEmptyMessage(msg);
      }
    });

    // Start is sent as 0 and end as 1; exeCessTrans travels alongside unchanged.
    byte data = (byte) (isExeStartTransaction ? 0 : 1);
    // Issued only after the listener is added, for the same ordering reason as the read.
    casioWatchFeaturesService.writeCasioDstTransaction(data, exeCessTrans);
  }

  // DST Watch State Value 書き込み
  /**
   * DST Watch State Valueを書き込みます。
   * 
   * @param service
   *          {@link GattClientService}
   * @param handler
   *          {@link Handler}
   * @param values
   *          {@link DstWatchStateValues}
   */
  @SuppressLint("HandlerLeak") static void requestWriteDstWatchStateValues(final GattClientService service, final Handler handler,
      final DstWatchStateValues values) {
    // Posts MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES on success and MSG_FAILED otherwise.
    Log.d(Tag.BLUETOOTH, "start requestWriteDstWatchStateValues");

    // Only the service is checked here; values must not be null.
    if (service == null) {
      Log.d(Tag.BLUETOOTH, "not found GattClientService.");
      handler.sendEmptyMessage(MSG_FAILED);
      return;
    }

    // The values object carries out the write itself and reports a status through this listener.
    values.requestWriteWfs(service, new IOnWriteDstWatchStateValuesListener() {
      @Override public void onWriteDstWatchStateValues(int status) {
        int msg = MSG_FAILED;
        // Status 0 is the value of GATT_SUCCESS; any other status is treated as failure.
        if (status == 0) {
          msg = MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES;
        }
        handler.sendEmptyMessage(msg);
      }
    });
  }

  // HT用
  /**
   * HT情報のDSTを設定します。
   * 
   * @param service
   *          {@link GattClientService}
   * @param callback
   *          {@link IWriteCallback}
   * @param timeUnitType
   *          {@link DeviceType} （時計タイプ）
   * @param dstSetting
   *          {@link DSTSetting}
   */
  public static void writeHTDst(final GattClientService service, final IWriteCallback callback,
      final DeviceType timeUnitType, final DSTSetting dstSetting) {

    // A null type reports failure synchronously and starts no transaction; callback must not be
    // null.
    if (timeUnitType == null) {
      callback.onWrite(false);
      return;
    }

    // 設定値の生成
    final boolean isDstOn = (dstSetting == DST_ON);
    // Any setting other than DST_ON or AUTO, null included, leaves both flags false; for example,
    // AUTO gives isDstOn false and isAuto true.
    final boolean isAuto = (dstSetting == AUTO);

    // トランザクション開始後、DST設定を読み込んで書き換えます。
    @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
      // Built with no Looper argument, so it binds to the calling thread's Looper; that thread
      // needs one, and every step of the chain runs there.
      @Override public void handleMessage(Message msg) {
        // Order of the chain: START, then read; READ, then write values; WRITE_VALUES, then end
        // transaction; END, then success.
        switch (msg.what) {
          case MSG_FINISH_WRITE_DST_TRANSACTION_START: // トランザクション開始の場合
            // Passes this handler on, so the read result comes back into the same switch.
            requestReadWFSDstWatchState(service, this);
            return;
          case MSG_FINISH_WRITE_DST_TRANSACTION_END: // End Cess共通の場合
            // Success is reported only after the end-transaction write has succeeded.
            callback.onWrite(true);
            return;
          case MSG_FINISH_READ_DST_WATCH_STATE: // Read DST Watch State Value の場合
            // The array posted by the read request, already copied from the listener's buffer.
            byte[] rawDst = (byte[])msg.obj;
            DstWatchStateValues values = null;

            // DST設定の編集
            if (timeUnitType.isUseWT5City()) {
              // The five-city edit also receives the service and the type.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesSetHTDstOnWT5City(service, rawDst, isDstOn, isAuto, timeUnitType);
            }
            else if (timeUnitType.isUseCityNameOnDstSettings()) {
              // The 5427 edit works only from the raw bytes and the two flags.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesSetHTDstOn5427(rawDst, isDstOn, isAuto);
            }
            else {
              // The default edit also receives the service and the type.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesSetHTDst(service, rawDst, isDstOn, isAuto, timeUnitType);
            }
            // 専用編集オブジェクトがnullの場合
            if (values == null) {
              // A failed edit reports failure at once, and no further request is sent.
              callback.onWrite(false);
              return;
            }
            // リクエストを送信します。
            requestWriteDstWatchStateValues(service, this, values);
            return;
          case MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES: // Write DST Watch State Value の場合
            // 後処理（End Cess）
            requestWriteDstTransaction(service, this, false, (byte)3);
            return;
          case MSG_FAILED: // 異常メッセージ
            // Breaks out to the shared failure callback below; every other case returns.
            break;
          default:
            // Unknown message codes are ignored and do not end the chain.
            return;
        }
        // Reached only from the MSG_FAILED case.
        callback.onWrite(false);
      }
    };
    // リクエストを送信します。
    requestWriteDstTransaction(service, handler, true, (byte)3);
  }

  /**
   * HT地域を世界時刻の再設定を実行します。
   * 
   * @param service {@link GattClientService}
   * @param callback {@link IWriteCallback}
   * @param timeUnitType {@link DeviceType}
   */
  public static void writeReplaceHTWT(final GattClientService service, final IWriteCallback callback, final DeviceType timeUnitType) {
    // The default city number here is 0, which only the five-city edit uses.
    writeReplaceHTWT(service, callback, timeUnitType, 0);

  }

  /**
   * HT地域を世界時刻の再設定を実行します。
   * 
   * @param service {@link GattClientService}
   * @param callback {@link IWriteCallback}
   * @param timeUnitType {@link DeviceType}
   * @param cityNum 都市番号<br>
   *          <li>※対象タイプ：WT-5対応</li>
   */
  public static void writeReplaceHTWT(final GattClientService service, final IWriteCallback callback, final DeviceType timeUnitType,
      final int cityNum) {

    // A null type reports failure before any transaction starts.
    if (timeUnitType == null) {
      callback.onWrite(false);
      return;
    }

    // トランザクション開始後、DST設定を読み込んで書き換えます。
    @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
      // The same state machine as writeHTDst, but with the replace edits and the type byte 2.
      @Override public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_FINISH_WRITE_DST_TRANSACTION_START: // トランザクション開始の場合
            requestReadWFSDstWatchState(service, this);
            return;
          case MSG_FINISH_WRITE_DST_TRANSACTION_END: // End Cess共通の場合
            callback.onWrite(true);
            return;
          case MSG_FAILED:
            // Logs, then falls out of the switch to the failure callback.
            Log.w(Tag.BLUETOOTH, "config is failed.");
            break;
          case MSG_FINISH_READ_DST_WATCH_STATE: // Read DST Watch State Value の場合
            byte[] rawDst = (byte[])msg.obj;
            DstWatchStateValues values = null;
            // DST設定の編集
            if (timeUnitType.isUseWT5City()) {
              // Only the five-city replace edit receives cityNum.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesReplaceHTWTOnWT5City(service, rawDst, timeUnitType, cityNum);
            }
            else if (timeUnitType.isUseCityNameOnDstSettings()) {
              // The 5427 replace edit needs only the raw bytes.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesReplaceHTWTOn5427(rawDst);
            }
            else {
              // The default replace edit receives the service and the type but no city number.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesReplaceHTWT(service, rawDst, timeUnitType);
            }

            // 専用編集オブジェクトがnullの場合
            if (values == null) {
              // A null edit ends the chain with failure.
              callback.onWrite(false);
              return;
            }
            // リクエストを送信します。
            requestWriteDstWatchStateValues(service, this, values);
            return;
          case MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES: // Write DST Watch State Value の場合
            // 後処理（End Cess）
            requestWriteDstTransaction(service, this, false, (byte)2);
            return;
          default:
            return;
        }
        // Reached only after MSG_FAILED.
        callback.onWrite(false);
      }
    };
    // リクエストを送信します。
    requestWriteDstTransaction(service, handler, true, (byte)2);

  }

  // WT用
  /**
   * WT用城市/英文缩写和DST都由cityInfo对象的值设置
   * 
   * @param service
   *          {@link GattClientService}
   * @param callback
   *          {@link IWriteCallback}
   * @param timeUnitType
   *          {@link DeviceType} （时计タイプ）
   * @param cityInfo
   *          {@link CityInfo} （时计城市）
   * @param dstSetting
   *          {@link DSTSetting}
   */
  public static void writeWTCity(final GattClientService service, final IWriteCallback callback,
      final DeviceType timeUnitType, final CityInfo cityInfo, final DSTSetting dstSetting) {

    // A null type fails synchronously, before any transaction starts.
    if (timeUnitType == null) {
      callback.onWrite(false);
      return;
    }

    // 设定值の生成
    final boolean isDstOn = (dstSetting == DST_ON);
    // Derived the same way as in writeHTDst; a null dstSetting gives false for both.
    final boolean isAuto = (dstSetting == AUTO);

    // トランザクション開始後、DST設定を読み込んで書き換えます。
    @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
      // The same chain as the HT write, with the city edits and the type byte 1.
      @Override public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_FINISH_WRITE_DST_TRANSACTION_START: // トランザクション開始の場合
            requestReadWFSDstWatchState(service, this);
            return;
          case MSG_FINISH_WRITE_DST_TRANSACTION_END: // End Cess共通の場合
            callback.onWrite(true);
            return;
          case MSG_FAILED: // 異常メッセージ
            // Logs, then reaches the shared failure callback.
            Log.w(Tag.BLUETOOTH, "config is failed.");
            break;
          case MSG_FINISH_READ_DST_WATCH_STATE: // Read DST Watch State Value の場合
            byte[] rawDst = (byte[])msg.obj;
            DstWatchStateValues values = null;
            // DST設定の編集
            if (timeUnitType.isUseCityNameOnDstSettings()) {
              // The chosen CityInfo and the DST flags are applied to the raw bytes.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesSetWTOn5427(rawDst, cityInfo, isDstOn, isAuto);
            }
            else {
              // The default city edit also receives the service and the type.
              values = DstWatchStateValuesCreator.getDstWatchStateValuesSetWT(service, rawDst, cityInfo, isDstOn, isAuto, timeUnitType);
            }
            // 専用編集オブジェクトがnullの場合
            if (values == null) {
              // A null edit reports failure with no further requests.
              callback.onWrite(false);
              return;
            }
            // リクエストを送信します。
            requestWriteDstWatchStateValues(service, this, values);
            return;
          case MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES: // Write DST Watch State Value の場合
            // 後処理（End Cess）
            requestWriteDstTransaction(service, this, false, (byte)1);
            return;
          default:
            return;
        }
        // Reached only through the MSG_FAILED case.
        callback.onWrite(false);
      }
    };
    // リクエストを送信します。
    requestWriteDstTransaction(service, handler, true, (byte)1);
  }

  /**
   * 世界時刻用 都市情報セット
   */
  public static class WT5CityInfo {

    /**
     * Five city slots numbered 1 to 5; each is passed as it stands to the five-city edit in
     * writeWTCity.
     */
    public CityInfo mCityInfo1;
    public CityInfo mCityInfo2;
    public CityInfo mCityInfo3;
    public CityInfo mCityInfo4;
    public CityInfo mCityInfo5;

    /**
     * Setting N pairs with city N and becomes an isDstOn/isAuto pair when the write starts.
     */
    public DSTSetting mDSTSetting1;
    public DSTSetting mDSTSetting2;
    public DSTSetting mDSTSetting3;
    public DSTSetting mDSTSetting4;
    public DSTSetting mDSTSetting5;

    /**
     * Leaves every field null; the caller fills them in before writing.
     */
    public WT5CityInfo() {
    }
  }

  /**
   * WT用城市/英文缩写和DST都由info对象的值设置
   * 
   * @param service
   *          {@link GattClientService}
   * @param callback
   *          {@link IWriteCallback}
   * @param timeUnitType
   *          {@link DeviceType} （时计タイプ）
   * @param info
   *          {@link WT5CityInfo} （腕时计城市）
   */
  public static void writeWTCity(final GattClientService service, final IWriteCallback callback,
      final DeviceType timeUnitType, final WT5CityInfo info) {

    // info is not checked for null; reading its fields below throws NullPointerException if it is
    // null.
    if (timeUnitType == null) {
      callback.onWrite(false);
      return;
    }

    // 设定值の生成
    final boolean isDstOn1 = (info.mDSTSetting1 == DST_ON);
    // Each slot follows the same rule; for example, mDSTSetting3 set to DST_ON gives isDstOn3 true
    // and isAuto3 false.
    final boolean isAuto1 = (info.mDSTSetting1 == AUTO);
    final boolean isDstOn2 = (info.mDSTSetting2 == DST_ON);
    final boolean isAuto2 = (info.mDSTSetting2 == AUTO);
    final boolean isDstOn3 = (info.mDSTSetting3 == DST_ON);
    final boolean isAuto3 = (info.mDSTSetting3 == AUTO);
    final boolean isDstOn4 = (info.mDSTSetting4 == DST_ON);
    final boolean isAuto4 = (info.mDSTSetting4 == AUTO);
    final boolean isDstOn5 = (info.mDSTSetting5 == DST_ON);
    final boolean isAuto5 = (info.mDSTSetting5 == AUTO);

    // トランザクション開始後、DST設定を読み込んで書き換えます。
    @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
      // The same chain as the single-city write, driven by the five-slot edit.
      @Override public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_FINISH_WRITE_DST_TRANSACTION_START: // トランザクション開始の場合
            requestReadWFSDstWatchState(service, this);
            return;
          case MSG_FINISH_WRITE_DST_TRANSACTION_END: // End Cess共通の場合
            callback.onWrite(true);
            return;
          case MSG_FAILED: // 異常メッセージ
            // Logs, then falls through to the failure callback.
            Log.w(Tag.BLUETOOTH, "config is failed.");
            break;
          case MSG_FINISH_READ_DST_WATCH_STATE: // Read DST Watch State Value の場合
            byte[] rawDst = (byte[])msg.obj;
            // The five-city edit is always used here, whatever the type's flags, and all five
            // slots are sent together.
            DstWatchStateValues values = null;
            // DST設定の編集
            values = DstWatchStateValuesCreator.getDstWatchStateValuesSetWTOnWT5City(service, rawDst, info.mCityInfo1, isDstOn1, isAuto1,
                info.mCityInfo2, isDstOn2, isAuto2, info.mCityInfo3, isDstOn3, isAuto3, info.mCityInfo4, isDstOn4, isAuto4, info.mCityInfo5,
                isDstOn5, isAuto5, timeUnitType);

            // 専用編集オブジェクトがnullの場合
            if (values == null) {
              // A null edit ends the chain with failure.
              callback.onWrite(false);
              return;
            }
            // リクエストを送信します。
            requestWriteDstWatchStateValues(service, this, values);
            return;
          case MSG_FINISH_WRITE_DST_WATCH_STATE_VALUES: // Write DST Watch State Value の場合
            // 後処理（End Cess）
            requestWriteDstTransaction(service, this, false, (byte)1);
            return;
          default:
            return;
        }
        // Reached only after MSG_FAILED.
        callback.onWrite(false);
      }
    };
    // リクエストを送信します。
    requestWriteDstTransaction(service, handler, true, (byte)1);
  }

}
