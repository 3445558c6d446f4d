package ch.papers.libs.screenlib.time;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple NTP client: one request/response exchange, keeping the estimated current time and the
 * elapsed-realtime tick at which it held.
 */
public class NtpClient {

    private long time;
    private long syncElapsed;
    private long delay;

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            //              | Version Number |
            //    NTP Flags |                | Mode
            buffer[0] = 3 << 3 | 3;

            long requestTime = System.currentTimeMillis();
            // Elapsed realtime is monotonic, so the round trip is measured with it rather than
            // with the wall clock, which may jump.
            long requestTicks = SystemClock.elapsedRealtime();
            // The transmit timestamp goes at offset 40; the server echoes it back as the originate
            // timestamp at offset 24.
            writeTimestamp(buffer, 40, requestTime);

            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            long responseTicks = SystemClock.elapsedRealtime();
            // Local receive time is derived from the send time plus monotonic ticks, so a
            // wall-clock change mid-request cannot skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // extract the results
            long originateTime = readTimeMillis(buffer, 24); // T0
            long receiveTime = readTimeMillis(buffer, 32); // T1
            long transmitTime = readTimeMillis(buffer, 40); // T2

            // Standard clock offset ((T1 - T0) + (T2 - T3)) / 2 added to the local receive time.
            // Example: T0=1000, T1=1510, T2=1520, T3=1030 gives offset 500, time 1530.
            time = responseTime + ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // Pairs the estimated time with the tick it belongs to, so callers can extrapolate
            // with elapsedRealtime.
            syncElapsed = responseTicks;
            // round-trip delay without the processing time on the server
            delay = responseTicks - requestTicks - (transmitTime - receiveTime);
        } catch (Exception e) {
            // Any failure (unknown host, timeout, I/O) leaves the previous fields untouched and
            // reports false.
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return true;
    }

    public long getTime() {
        return time;
    }

    public long getSyncElapsed() {
        return syncElapsed;
    }

    /**
     * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
     */
    private long readUnsigned32(byte[] buffer, int offset) {
        // Each byte is widened as unsigned: a byte with the high bit set becomes 0x80-0xFF instead
        // of a negative int.
        long byte0 = (long) ((buffer[offset] & 0x80) == 0x80 ? (buffer[offset] & 0x7F) + 0x80 : buffer[offset]) << 24;
        long byte1 = (long) ((buffer[offset + 1] & 0x80) == 0x80 ? (buffer[offset + 1] & 0x7F) + 0x80 : buffer[offset + 1]) << 16;
        long byte2 = (long) ((buffer[offset + 2] & 0x80) == 0x80 ? (buffer[offset + 2] & 0x7F) + 0x80 : buffer[offset + 2]) << 8;
        long byte3 = (buffer[offset + 3] & 0x80) == 0x80 ? (buffer[offset + 3] & 0x7F) + 0x80 : buffer[offset + 3];

        return byte0 + byte1 + byte2 + byte3;
    }

    /**
     * Reads an NTP timestamp from the given offset of the buffer and converts
     * it to milliseconds since January 1, 1970, 00:00:00.
     */
    private long readTimeMillis(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fractions = readUnsigned32(buffer, offset + 4);
        // seconds between January 1, 1900 and January 1, 1970
        final long epochDifference = 2208988800L;
        // The fraction is in units of 1/2^32 second; for example 0x80000000 yields 500 ms.
        return (seconds - epochDifference) * 1000L + (fractions * 1000L) / 0x100000000L;
    }

    /**
     * Writes an NTP timestamp to the buffer at the given offset.
     */
    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += 2208988800L;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // Milliseconds are scaled to 1/2^32 second units; 500 ms gives 0x80000000.
        long fractions = milliseconds * 0x100000000L / 1000L;

        buffer[offset++] = (byte) (fractions >> 24);
        buffer[offset++] = (byte) (fractions >> 16);
        buffer[offset++] = (byte) (fractions >> 8);

        // the lowest byte of the fraction is filled with a random value
        buffer[offset++] = (byte) (Math.random() * 0xFF);
    }
}
