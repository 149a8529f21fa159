// Stand-in for a public SNTP server the time correction asks (RFC 4330 over UDP): a small server
// on this machine that answers each client packet with this machine's clock plus the offset it
// was given. Tests and runs point the library's SNTP host names at its port through the
// library's server-address setting.
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class SntpServer implements AutoCloseable {
    /** Seconds from 1900 (NTP era) to 1970. */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final DatagramSocket socket;
    private final long offsetMillis;
    private final int stratum;

    /** Binds a free port on 127.0.0.1 and answers with the clock shifted by offsetMillis. */
    public SntpServer(long offsetMillis, int stratum) throws IOException {
        this.offsetMillis = offsetMillis;
        this.stratum = stratum;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "SntpServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address the setting takes: "127.0.0.1:port". */
    public String getAddress() {
        return socket.getLocalAddress().getHostAddress() + ":" + socket.getLocalPort();
    }

    private void serve() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long received = System.currentTimeMillis() + offsetMillis;
                byte[] answer = new byte[48];
                answer[0] = (byte) ((buffer[0] & 0x38) | 4); // client's version, mode 4 (server)
                answer[1] = (byte) stratum;
                System.arraycopy(buffer, 40, answer, 24, 8); // originate = client's transmit time
                writeTimeStamp(answer, 16, received);
                writeTimeStamp(answer, 32, received);
                writeTimeStamp(answer, 40, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (IOException e) {
                // closed, or one bad exchange: keep serving until closed
            }
        }
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = Math.floorDiv(time, 1000L) + OFFSET_1900_TO_1970;
        long fraction = Math.floorMod(time, 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
