/*
 * Performs one SNTP exchange over UDP and keeps the outcome in fields for the getters. requestTime
 * sends a 48-byte client packet stamped with the wall clock and receives the reply into the same
 * buffer. It derives the round trip, the clock offset and an NTP time tied to elapsedRealtime, so
 * callers can project that time forward without the wall clock. A failure sets only mError and
 * possibly mIPAddress; the timing fields keep earlier values.
 */
package com.dradania.casiolib.gts;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * SNTP(RFC 4330)でサーバーの時刻を1回取得します.
 */
public class SntpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** 1900年から1970年までの秒数. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;
    private long mNtpTimeReference;
    private long mRoundTripTime;
    private int mStratum;
    private String mIPAddress;
    private Exception mError;

    /**
     * @param host    サーバー名 ("host:port" のときはそのポート)
     * @param timeout 応答待ち時間(ms)
     * @return 時刻を取得できたら true
     */
    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            int port = NTP_PORT;
            int colon = host.lastIndexOf(':');
            // The colon must sit after position 0 to count as a port separator; a bad port number
            // throws and is caught as a failure.
            if (colon > 0) {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
            InetAddress address = InetAddress.getByName(host);
            mIPAddress = address.getHostAddress();
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // Mode 3 goes in the low bits and version 3 in bits 3 to 5: 3 | 24 = 0x1B.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The response wall time is the request time plus monotonic elapsed time, so a
            // wall-clock jump during the wait doesn't skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            mStratum = buffer[1] & 0xFF;
            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // The reply overwrote buffer, so these are the server's stamps. Example: 120 ms
            // elapsed locally and the server took 20 ms between receive and transmit, which gives
            // 100 ms.
            mRoundTripTime = (responseTicks - requestTicks) - (transmitTime - receiveTime);
            // Example: originate 1,000, receive 1,550, transmit 1,560 and response 1,120 give (550
            // + 440) / 2 = 495, so mNtpTime is 1,615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            mNtpTime = responseTime + clockOffset;
            mNtpTimeReference = responseTicks;
            mError = null;
            return true;
        } catch (Exception e) {
            mError = e;
            return false;
        }
    }

    /** 取得した時刻(ms). getNtpTimeReference() の時点の値です. */
    public long getNtpTime() {
        return mNtpTime;
    }

    /** getNtpTime() の時点の SystemClock.elapsedRealtime(). */
    public long getNtpTimeReference() {
        return mNtpTimeReference;
    }

    public long getRoundTripTime() {
        return mRoundTripTime;
    }

    public int getStratum() {
        return mStratum;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    /** 失敗したときの例外. */
    public Exception getError() {
        return mError;
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // The fraction is in units of 1/2^32 s; 0x80000000 gives 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        // The 0xFFL masks stop sign extension, so byte 0x80 reads as 128, not -128.
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        // Example: time 1,500 ms gives seconds 1 and fraction 500 * 2^32 / 1000 = 0x80000000; the
        // loop writes both big-endian.
        long fraction = milliseconds * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
