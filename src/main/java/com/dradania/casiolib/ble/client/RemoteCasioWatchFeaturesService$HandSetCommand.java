package com.dradania.casiolib.ble.client;

/**
 * Holds one hand-setting command. The ID is fixed at construction, while motor and counter start
 * at 0 and can change.
 */
public class RemoteCasioWatchFeaturesService$HandSetCommand {

    /**
     * The IDs are neither contiguous nor ordered, and the constructor accepts any int, not only
     * these.
     */
    public static final int COMMAND_ID_ADD_STEP = 3;
    public static final int COMMAND_ID_SET_POSITION = 2;
    public static final int COMMAND_ID_NORMAL_POSITION = 4;
    public static final int COMMAND_ID_SEND_NORMAL_POSITION = 9;
    public static final int COMMAND_ID_SEND_SET_POSITION = 8;
    public static final int COMMAND_ID_HAND_SET_IN = 6;
    public static final int COMMAND_ID_HAND_SET_OUT = 7;

    /** コマンドID。 */
    private final int mCommandId;
    /** モーター */
    private int mMotor = 0;
    /** カウンター */
    private int mCounter = 0;

    /**
     * モーターコマンド生成用コンストラクタ
     * @param commandId コマンドID
     */
    public RemoteCasioWatchFeaturesService$HandSetCommand(int commandId) {
        mCommandId = commandId;
    }

    /**
     * コマンドIDを取得
     * @return コマンドID
     */
    public int getCommandId() {
        return mCommandId;
    }

    /**
     * カウンターを取得
     * @return 設定されたカウンター
     */
    public int getCounter() {
        return mCounter;
    }

    /**
     * モータを取得
     * @return 設定されたモータ
     */
    public int getMotor() {
        return mMotor;
    }

    /**
     * カウンタを設定
     * @param counter カウンタ
     */
    public void setCounter(int counter) {
        mCounter = counter;
    }

    /**
     * モータを設定
     * @param motor モータ
     */
    public void setMotor(int motor) {
        mMotor = motor;
    }

    /**
     * Shows all three fields, e.g. "HandSetCommand id=3, motor=0, counter=0".
     */
    public String toString() {
        return  "HandSetCommand"+
                " id=" + mCommandId +
                ", motor=" + mMotor +
                ", counter=" + mCounter;
    }
}
