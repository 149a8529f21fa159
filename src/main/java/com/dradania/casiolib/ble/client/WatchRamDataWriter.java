/*
 * Writes one fixed RAM value to a connected watch, running every step as a message on a private
 * handler thread. The public writeRamData starts the thread, attaches the listener and builds a
 * per-write handler. Each request method records which completion message it expects, issues a
 * write through the watch-features service and arms a 10-second abnormal timeout. The listener
 * turns service results and convoy notifications into those messages, so the sequence runs: enable
 * notifications, start a transaction, await a RAM-version notification, write convoy twice, check
 * the watch's command-0 reply, end the transaction, disable notifications, finish.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WatchRamDataWriter
{
  /**
   * Message codes for the per-write handler: 1 to 5 mark completed writes, 50 and 51 carry convoy
   * notifications, and 98 and 99 end the transaction normally or abnormally.
   */
  private static final int MSG_CHANGED_CONVOY_RAMVER_NOTIFICATION = 51;
  private static final int MSG_CHANGED_CONVOY_WRITE = 50;
  private static final int MSG_FINISH_WRITE_CONVOY_CCC_DISABLE = 2;
  private static final int MSG_FINISH_WRITE_CONVOY_CCC_ENABLE = 1;
  private static final int MSG_FINISH_WRITE_CONVOY_WRITE = 5;
  private static final int MSG_FINISH_WRITE_DRSP_END_TRANSACTION = 4;
  private static final int MSG_FINISH_WRITE_DRSP_START_TRANSACTION = 3;
  private static final int MSG_INTERRUPT_ABNORMAL = 99;
  private static final int MSG_INTERRUPT_NORMAL = 98;
  /**
   * 5000 ms the handler waits after enabling notifications for the RAM-version notification before
   * ending the transaction as normal.
   */
  static final long WAIT_WATCH_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(5L);
  /**
   * 10000 ms allowed for each write's completion callback before an abnormal interrupt fires.
   */
  private static final long BLE_RESULT_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(10L);
  private final IOnFinishListener mCallback;
  /**
   * Volatile so the listener and the request methods see the handler published by writeRamData;
   * while it is null, callHandler drops callbacks.
   */
  volatile Handler mCurrentHandler = null;
  final GattClientService mGattClientService;
  /**
   * Shared by all request methods, which queue their expected completion message here before each
   * write; it translates service callbacks into handler messages.
   */
  private WatchFeatureServiceListener mWatchFeatureServiceListener = new WatchFeatureServiceListener();
  /**
   * Looper of the thread started by the public writeRamData; the handler runs on it and finish
   * quits it.
   */
  private volatile Looper mHandlerThreadLooper;
  private final RemoteCasioWatchFeaturesService mWatchFeaturesService;
  
  public WatchRamDataWriter(GattClientService gattClientService, IOnFinishListener callback)
  {
    mGattClientService = gattClientService;
    // May be null, in which case the public writeRamData reports failure at once.
    mWatchFeaturesService = gattClientService.getCasioWatchFeaturesService();
    mCallback = callback;
  }
  
  private void writeRamData(final RamDataType type, final IOnFinishListener callback)
  {
    Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() type=" + type);
    // Created before the first request so each request method finds it in mCurrentHandler when
    // arming its timeout.
    mCurrentHandler = new Handler(mHandlerThreadLooper)
    {
      // Set once notifications are disabled; any later message, such as a stray timeout, is
      // ignored, so onFinish runs at most once per handler.
      private boolean mClose = false;
      private int mConvoyWriteCount = 0;
      // Set only by a 99 interrupt and read when the sequence ends.
      private boolean mAbnormal = false;
      
      public void handleMessage(Message message)
      {
        if (mClose) {
          return;
        }
        Object obj = message.obj;
        RemoteCasioWatchFeaturesService.ConvoyRamData data = null;
        switch (message.what)
        {
        // Notifications are enabled: start the transaction with command 0 and give the watch 5 s
        // to send its RAM-version notification. Completion of that start (message 3) has no case
        // and only cancels the pending timeout inside callHandler.
        case MSG_FINISH_WRITE_CONVOY_CCC_ENABLE: 
          requestWriteDataRequestSP((byte)0, (byte)3);
          sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchRamDataWriter.WAIT_WATCH_TIMEOUT_TIME);
          return;
        case MSG_FINISH_WRITE_CONVOY_CCC_DISABLE: 
          mClose = true;
          // The CCC disable ends every path, including the 98 and 99 interrupts, so the result
          // passed here is false only after a 99 interrupt.
          callback.onFinish(!mAbnormal);
          return;
        // Transaction closed: disable notifications, whose completion (message 2) ends the
        // sequence.
        case MSG_FINISH_WRITE_DRSP_END_TRANSACTION: 
          requestWriteConvoyCcc(false);
          return;
        case MSG_FINISH_WRITE_CONVOY_WRITE: 
          // The convoy data is written once more after the first write completes.
          mConvoyWriteCount++;
          // Example: the first completion takes the count from 0 to 1 and writes again; the second
          // takes it to 2 and stops, leaving the watch's command-0 notification to drive the next
          // step.
          if (mConvoyWriteCount >= 2) {
            return;
          }
          requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyRamData.createFromWrite(type.getAddress(), type.getLength(), type.getData()));
          return;
        case MSG_CHANGED_CONVOY_WRITE: 
          // Null data or a command other than 0 becomes an abnormal interrupt; command 0 with any
          // field differing from the requested write leads to a disconnect; a full match ends the
          // transaction.
          if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyRamData) {
            data = (RemoteCasioWatchFeaturesService.ConvoyRamData)obj;
          }
          if ((data != null) && (data.getCommand() == 0))
          {
            if ((data.getWriteAddress() != type.getAddress()) || (data.getWriteLength() != type.getLength()) || (data.getWriteData() != type.getData()))
            {
              Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() mismatch write data. write=[" + type.getAddress() + ", " + type.getLength() + ", " + type.getData() + "] receive=[" + data.getWriteAddress() + ", " + data.getWriteLength() + ", " + data.getWriteData() + "]");
              // On a mismatch only a disconnect is requested; no further message is posted from
              // here.
              mGattClientService.disconnectCompatible();
              return;
            }
            Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() completed write.");
            requestWriteDataRequestSP((byte)4, (byte)3);
            return;
          }
          Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() invalid write data.");
          sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
          return;
        case MSG_CHANGED_CONVOY_RAMVER_NOTIFICATION: 
          // The notification arrived, so the 5-second fallback is cancelled before any check.
          removeMessages(MSG_INTERRUPT_NORMAL);
          if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyRamData) {
            data = (RemoteCasioWatchFeaturesService.ConvoyRamData)obj;
          }
          if ((data == null) || (data.getCommand() != 2))
          {
            Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() invalid ramver notification data.");
            sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
          }
          int ramVer = data.getRamVer();
          // With MTU_SIZE, a ramVer of 1 or 2 proceeds to the write; any other value, such as 3,
          // ends the transaction through the normal interrupt, so the result is still success.
          if (!type.isTargetVersion(ramVer))
          {
            Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() no target. ramver=" + ramVer);
            sendEmptyMessage(MSG_INTERRUPT_NORMAL);
            return;
          }
          requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyRamData.createFromWrite(type.getAddress(), type.getLength(), type.getData()));
          return;
        // Both interrupts end the transaction the same way; only the abnormal one marks the result
        // as failed.
        case MSG_INTERRUPT_NORMAL: 
          Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() interrupt normal.");
          requestWriteDataRequestSP((byte)4, (byte)3);
          return;
        case MSG_INTERRUPT_ABNORMAL: 
          Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() interrupt abnormal.");
          mAbnormal = true;
          requestWriteDataRequestSP((byte)4, (byte)3);
          return;
        default: 
          return;
        }
      }
    };
    // Enabling notifications starts the chain; its completion arrives as message 1.
    requestWriteConvoyCcc(true);
  }
  
  /**
   * Reached from the disable-complete step. quit discards any messages still queued, and removing
   * the listener stops later service callbacks from reaching this writer before the caller is
   * told.
   */
  final void finish(boolean success)
  {
    Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - finish() success=" + success);
    mHandlerThreadLooper.quit();
    mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
    mCallback.onFinish(success);
  }
  
  /**
   * Accepts only command-0 data; any other command raises an abnormal interrupt without writing.
   */
  final void requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyRamData data)
  {
    Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - requestWriteConvoy() data=" + CasioLibUtil.toHaxString(data.getData()));
    Handler handler = mCurrentHandler;
    byte command = data.getCommand();
    if (command != 0)
    {
      Log.w(Log.Tag.BLUETOOTH, "unknown command. command=" + command);
      handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
      return;
    }
    // The expected message is queued before the write so that a callback fired during
    // writeCasioConvoy still finds it.
    mWatchFeatureServiceListener.setOneTimeWriteConvoyCallbackMsg(MSG_FINISH_WRITE_CONVOY_WRITE);
    mWatchFeaturesService.writeCasioConvoy(data.getData());
    // If the completion is already queued, callHandler has already cleared timeouts, and arming a
    // new one here would fire 10 s later against the next step.
    if (!handler.hasMessages(MSG_FINISH_WRITE_CONVOY_WRITE)) {
      handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
    }
  }
  
  /**
   * Unlike the convoy and data-request queues, the CCC slot holds one message, so a new request
   * replaces any unclaimed one.
   */
  final void requestWriteConvoyCcc(boolean enable)
  {
    Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - requestWriteConvoyCcc() enable=" + enable);
    Handler handler = mCurrentHandler;
    int msg;
    if (enable) {
      msg = MSG_FINISH_WRITE_CONVOY_CCC_ENABLE;
    } else {
      msg = MSG_FINISH_WRITE_CONVOY_CCC_DISABLE;
    }
    mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(msg);
    mWatchFeaturesService.writeEnabledCasioConvoyNotification(enable);
    if (!handler.hasMessages(msg)) {
      handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
    }
  }
  
  /**
   * Short form with both extra parameters zero; the handler uses command 0 to start and 4 to end a
   * transaction, each with category 3.
   */
  final void requestWriteDataRequestSP(byte commands, byte categories)
  {
    requestWriteDataRequestSP(commands, categories, 0, 0);
  }
  
  private void requestWriteDataRequestSP(byte commands, byte categories, int param1, int param2)
  {
    Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - requestWriteWFSDataRequestSP() commands=" + commands);
    Handler handler = mCurrentHandler;
    int msg;
    // Only commands 0 and 4 have completion messages (3 and 4); any other value raises an abnormal
    // interrupt without writing.
    if (commands == 0) {
      msg = MSG_FINISH_WRITE_DRSP_START_TRANSACTION;
    } else if (commands == 4) {
      msg = MSG_FINISH_WRITE_DRSP_END_TRANSACTION;
    } else {
      Log.w(Log.Tag.BLUETOOTH, "unknown commands. commands=" + commands);
      handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
      return;
    }
    mWatchFeatureServiceListener.setOneTimeWriteDataRequestSPCallbackMsg(msg);
    mWatchFeaturesService.writeCasioDataRequestSP(commands, categories, param1, param2);
    if (!handler.hasMessages(msg)) {
      handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
    }
  }
  
  /**
   * Completion is reported through the constructor's listener, with false straight away when the
   * service is missing.
   */
  public void writeRamData(RamDataType type)
  {
    if (mWatchFeaturesService == null)
    {
      Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - writeRamData() not found CASIO Watch Features Service.");
      mCallback.onFinish(false);
      return;
    }
    HandlerThread handlerThread = new HandlerThread("watch-ramdata-writer-handler");
    handlerThread.start();
    mHandlerThreadLooper = handlerThread.getLooper();
    // The listener is attached before the first request so the notification-enable result is not
    // missed.
    mWatchFeaturesService.addListener(mWatchFeatureServiceListener);
    // The wrapper routes the handler's result through finish so cleanup happens before the
    // caller's callback.
    writeRamData(type, new IOnFinishListener()
    {
      public void onFinish(boolean success)
      {
        finish(success);
      }
    });
  }
  
  public static abstract interface IOnFinishListener
  {
    public abstract void onFinish(boolean success);
  }
  
  public static enum RamDataType
  {
    /**
     * Address, length and value to write, in constructor order; isTargetVersion decides whether
     * the write is attempted at all.
     */
    MTU_SIZE(59156, 2, 23L)
    {
      public boolean isTargetVersion(int ramVer)
      {
        return ramVer == 1 || ramVer == 2;
      }
    };
    
    private final int mAddress;
    private final long mData;
    private final int mLength;
    
    /**
     * Arguments arrive as address, length, data, which differs from the field declaration order.
     */
    private RamDataType(int address, int length, long data)
    {
      mAddress = address;
      mLength = length;
      mData = data;
    }
    
    public int getAddress()
    {
      return mAddress;
    }
    
    public long getData()
    {
      return mData;
    }
    
    public int getLength()
    {
      return mLength;
    }
    
    /**
     * Tells whether a watch reporting this RAM version should receive the write; false ends the
     * transaction as a success.
     */
    public abstract boolean isTargetVersion(int ramVer);
  }
  
  class WatchFeatureServiceListener
    extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase
  {
    private final Object mCallbackMsgLock = new Object();
    /**
     * FIFO of expected completion messages for convoy writes; each callback consumes the oldest
     * entry.
     */
    private final List<Integer> mOneTimeWriteConvoyCallbackMsgMsgList = new ArrayList<Integer>();
    /**
     * 99 means nothing is pending; the getter resets to it after each read, so one CCC result is
     * routed per request.
     */
    private volatile int mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
    private final List<Integer> mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList<Integer>();
    
    private void callHandler(int state, int what)
    {
      callHandler(state, what, null);
    }
    
    /**
     * Every service callback first clears pending timeouts, then posts the mapped message when
     * state is 0, or an abnormal interrupt for any nonzero state. Example: onWriteConvoy(0) with 5
     * queued posts message 5.
     */
    private void callHandler(int state, int what, Object obj)
    {
      if (what == MSG_INTERRUPT_ABNORMAL) {
        Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter - callHandler interrupt abnormal.");
      }
      Handler handler = mCurrentHandler;
      if (handler != null)
      {
        handler.removeMessages(MSG_INTERRUPT_ABNORMAL);
        if (state == 0)
        {
          if (obj == null) {
            handler.sendEmptyMessage(what);
          } else {
            handler.sendMessage(handler.obtainMessage(what, obj));
          }
        }
        else
        {
          Log.w(Log.Tag.BLUETOOTH, "WatchRamDataWriter is failed. what=" + what);
          handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
        }
      }
    }
    
    public int getOneTimeWriteCccCallbackMsg()
    {
      synchronized (mCallbackMsgLock)
      {
        int msg = mOneTimeWriteCccCallbackMsg;
        mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
        return msg;
      }
    }
    
    public int getOneTimeWriteConvoyCallbackMsg()
    {
      synchronized (mCallbackMsgLock)
      {
        if (!mOneTimeWriteConvoyCallbackMsgMsgList.isEmpty())
        {
          // Removing index 0 keeps results matched to requests in the order they were made.
          return mOneTimeWriteConvoyCallbackMsgMsgList.remove(0).intValue();
        }
        return MSG_INTERRUPT_ABNORMAL;
      }
    }
    
    public int getOneTimeWriteDataRequestSPCallbackMsg()
    {
      synchronized (mCallbackMsgLock)
      {
        if (!mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty())
        {
          return mOneTimeWriteDataRequestSPCallbackMsgList.remove(0).intValue();
        }
        return MSG_INTERRUPT_ABNORMAL;
      }
    }
    
    public void onChangedConvoy(byte[] value)
    {
      Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - onChangedConvoy value=" + CasioLibUtil.toHaxString(value));
      // Command 0 and command 2 are forwarded with the parsed data for the handler to check; any
      // other command becomes an abnormal interrupt.
      RemoteCasioWatchFeaturesService.ConvoyRamData data = new RemoteCasioWatchFeaturesService.ConvoyRamData(value);
      switch (data.getCommand())
      {
      case 0: 
        callHandler(0, MSG_CHANGED_CONVOY_WRITE, data);
        return;
      case 2: 
        callHandler(0, MSG_CHANGED_CONVOY_RAMVER_NOTIFICATION, data);
        return;
      default: 
        callHandler(0, MSG_INTERRUPT_ABNORMAL, data);
        return;
      }
    }
    
    public void onWriteConvoy(int state)
    {
      // With no expected message queued this yields 99, so an unrequested convoy write result
      // counts as abnormal.
      int msg = getOneTimeWriteConvoyCallbackMsg();
      Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - onWriteConvoy state=" + state + ", msg=" + msg);
      callHandler(state, msg);
    }
    
    public void onWriteConvoyCcc(int state)
    {
      int msg = getOneTimeWriteCccCallbackMsg();
      Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - onWriteConvoyCcc state=" + state + ", msg=" + msg);
      // Unlike the other two callbacks, an unrequested CCC result is ignored rather than treated
      // as abnormal.
      if (msg == MSG_INTERRUPT_ABNORMAL) {
        return;
      }
      callHandler(state, msg);
    }
    
    public void onWriteDataRequestSP(int state)
    {
      // An empty queue yields 99 here as well, turning an unrequested data-request result into an
      // abnormal interrupt.
      int msg = getOneTimeWriteDataRequestSPCallbackMsg();
      Log.d(Log.Tag.BLUETOOTH, "WatchRamDataWriter - onWriteDataRequestSP state=" + state + ", msg=" + msg);
      callHandler(state, msg);
    }
    
    public void setOneTimeWriteCccCallbackMsg(int msg)
    {
      synchronized (mCallbackMsgLock)
      {
        mOneTimeWriteCccCallbackMsg = msg;
        return;
      }
    }
    
    public void setOneTimeWriteConvoyCallbackMsg(int msg)
    {
      synchronized (mCallbackMsgLock)
      {
        mOneTimeWriteConvoyCallbackMsgMsgList.add(Integer.valueOf(msg));
        return;
      }
    }
    
    public void setOneTimeWriteDataRequestSPCallbackMsg(int msg)
    {
      synchronized (mCallbackMsgLock)
      {
        mOneTimeWriteDataRequestSPCallbackMsgList.add(Integer.valueOf(msg));
        return;
      }
    }
  }
}
