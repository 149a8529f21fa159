package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.util.Calendar;

/**
 * Parse log and point memory header data class
 */
class WatchDataForLogReceiver$LogAndPointMemoryHeaderParser {
    /**
     * These are device addresses. mData starts at LOG_GROUP_HEADER_ADDRESS, so the point memory
     * group header is at index 8192 - 4096 = 4096.
     */
    private static final int LOG_GROUP_HEADER_ADDRESS = 4096;
    private static final int ONE_LOG_HEADER_SIZE = 64;
    private static final int FIRST_LOG_DATA_ADDRESS = 53248;
    private static final int ONE_LOG_DATA_SIZE = 118784;

    private static final int POINT_MEMORY_GROUP_HEADER_ADDRESS = 8192;
    private static final int ONE_POINT_MEMORY_HEADER_SIZE = 64;
    private static final int FIRST_POINT_MEMORY_DATA_ADDRESS = 2428928;
    private static final int ONE_POINT_MEMORY_DATA_SIZE = 35;

    /** Log and point memory data byte */
    private final byte[] mData;

    /**
     * Constructor
     * @param $data Log and point memory header data byte (starts at LOG_GROUP_HEADER_ADDRESS)
     */
    public WatchDataForLogReceiver$LogAndPointMemoryHeaderParser(byte[] $data) {
        mData = $data;
    }

    /**
     * 指定日時と一致するログ番号を取得します（１～２０）
     * @param $calendar 指定日時
     * @return 一致するログ番号。なければ-1を返す。
     */
    public int getLogNumEquealsOpenCalendar(Calendar $calendar) {
        // Log numbers run from 1 to 20 and header i is at index 64 * i; index 0 holds the group
        // disable bits. The loop stops at the first header past the buffer end.
        for (int i = 1; i <= 20; i++) {
            int position = ONE_LOG_HEADER_SIZE * i;

            if (mData.length < position + 12) {
                break;
            }

            // Year is little-endian, so bytes 0xE8 0x07 give 2024. Month is 1-based, which is why
            // it is compared with Calendar.MONTH + 1.
            int year  = mData[position + 6] & 0xff | (mData[position + 7] & 0xff) << 8;
            int month = mData[position + 8] & 0xff;
            int day   = mData[position + 9] & 0xff;
            int hour  = mData[position + 10] & 0xff;
            int min   = mData[position + 11] & 0xff;
            int sec   = mData[position + 12] & 0xff;

            if ($calendar.get(Calendar.YEAR) == year && $calendar.get(Calendar.MONTH) + 1 == month &&
                    $calendar.get(Calendar.DATE) == day && $calendar.get(Calendar.HOUR_OF_DAY) == hour &&
                    $calendar.get(Calendar.MINUTE) == min && $calendar.get(Calendar.SECOND) == sec) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 指定したログ番号の全データ長を取得する
     * @param $logNumber ログ番号
     * @return 全データ長
     */
    public int getLogTotalLength(int $logNumber) {
        int position = ONE_LOG_HEADER_SIZE * $logNumber;

        if (mData.length < position + 5) {
            return 0;
        }

        // Record count is in bytes 0-1 and record length in bytes 4-5, both little-endian; for
        // example, 100 records of 20 bytes give 2000.
        int number = mData[position] & 0xff | (mData[position + 1] & 0xff) << 8;
        int length = mData[position + 4] & 0xff | (mData[position + 5] & 0xff) << 8;
        return number * length;
    }

    /**
     * ログデータ開始アドレス
     * @param $logNumber ログ番号
     * @return ログデータ開始アドレス
     */
    public int getLogAddress(int $logNumber) {
        // Log 1 starts at 53248 and log 2 at 53248 + 118784 = 172032.
        return FIRST_LOG_DATA_ADDRESS + ONE_LOG_DATA_SIZE * ($logNumber - 1);
    }

    public GattClientService$WatchDataUserInterfaceBase$LogHeaderDataInfo getLogHeaderDataInfo(int $logNumber) {
        int position = ONE_LOG_HEADER_SIZE * $logNumber;

        if (mData.length < position + 12) {
            return null;
        }

        int dataCount = mData[position] & 0xff | (mData[position + 1] & 0xff) << 8;
        int dataLength = mData[position + 4] & 0xff | (mData[position + 5] & 0xff) << 8;
        int year  = mData[position + 6] & 0xff | (mData[position + 7] & 0xff) << 8;
        int month = mData[position + 8] & 0xff;
        int day   = mData[position + 9] & 0xff;
        int hour  = mData[position + 10] & 0xff;
        int min   = mData[position + 11] & 0xff;
        int sec   = mData[position + 12] & 0xff;

        // The stored fields are set on a UTC calendar.
        Calendar date = TimeCorrectInfo.getCommonCalendarUTC(0L);
        date.set(year, month - 1, day, hour, min, sec);

        GattClientService$WatchDataUserInterfaceBase$LogHeaderDataInfo info = new GattClientService$WatchDataUserInterfaceBase$LogHeaderDataInfo();
        info.mDataCount = dataCount;
        info.mDataSize = dataLength;
        info.mDate = date;
        return info;
    }

    /**
     * ログが存在しているか否かを取得する
     * @param $logNumber ログ番号
     * @return ログが有効であればtrue
     */
    public boolean isEnableLog(int $logNumber) {
        if (mData.length < 4) {
            return false;
        }

        // The first four bytes form a little-endian mask where a set bit n-1 disables log n; for
        // example, 0x05 disables logs 1 and 3.
        int disableFlag = 0;

        for (int i = 0; i < 4; i++) {
            disableFlag |= (mData[i] & 0xff) << i * 8;
        }

        int enableLog = 0x01 << $logNumber - 1;
        return (enableLog & disableFlag) == 0x00;
    }

    /**
     * ポイントメモリが存在しているか否かを取得する
     * @return ポイントメモリが有効であればtrue
     */
    public boolean isEnablePointMemory() {
        int position = POINT_MEMORY_GROUP_HEADER_ADDRESS - LOG_GROUP_HEADER_ADDRESS;

        if (mData.length <= position) {
            return false;
        }

        // Bit 0 of the group header disables point memory. Even when enabled, a count of zero
        // reports it as absent.
        boolean disableFlag = (mData[position] & 0x01) != 0x00;

        if (disableFlag) {
            return false;
        }

        return getPointMemoryTotalLength() > 0;
    }

    /**
     * ポイントメモリデータ開始アドレス
     * @return ポイントメモリデータ開始アドレス
     */
    public int getPointMemoryAddress() {
        return FIRST_POINT_MEMORY_DATA_ADDRESS;
    }

    /**
     * ポイントメモリデータ個数を取得する
     * @return ポイントメモリデータ個数
     */
    public int getPointMemoryDataCount() {
        // The count is a single byte at index 4096 + 64 = 4160, so the total is at most 255 * 35 =
        // 8925 bytes.
        int position = POINT_MEMORY_GROUP_HEADER_ADDRESS - LOG_GROUP_HEADER_ADDRESS + ONE_POINT_MEMORY_HEADER_SIZE;

        if (mData.length <= position) {
            return 0;
        }

        return mData[position] & 0xff;
    }

    /**
     * ポイントメモリ全データ長を取得する
     * @return ポイントメモリ全データ長
     */
    public int getPointMemoryTotalLength() {
        int dataCount = getPointMemoryDataCount();
        return dataCount * ONE_POINT_MEMORY_DATA_SIZE;
    }

    /**
     * 有効なログとポイントメモリの全データ長を取得する
     * @return 有効なログとポイントメモリの全データ長
     */
    public long getAllEnabledDataTotalLength() {
        // The sum is a long and adds only enabled logs 1 to 20, plus point memory.
        long length = 0;

        for (int i = 1; i <= 20; i++) {
            if (isEnableLog(i)) {
                length += getLogTotalLength(i);
            }
        }

        if (isEnablePointMemory()) {
            length += getPointMemoryTotalLength();
        }

        return length;
    }
}
