package ch.papers.libs.screenlib.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {
    @Test // a loopback NTP server (port 123, fixed in NtpClient) 5 s ahead; its first request goes unanswered
    public void offsetFromLoopbackServer() throws Exception {
        try (DatagramSocket server = new DatagramSocket(null)) {
            // Address reuse must be set before bind, which is why the socket is created unbound
            // with null.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.0.0.1", 123));
            // Each receive waits at most 10 s; a timeout is an IOException, which ends the
            // responder with a RuntimeException.
            server.setSoTimeout(10_000);
            Thread responder = new Thread(() -> {
                byte[] b = new byte[48];
                DatagramPacket packet = new DatagramPacket(b, b.length);
                try {
                    // The first receive takes the unanswered request, and the second overwrites it
                    // in the same buffer.
                    server.receive(packet);
                    server.receive(packet);
                    // In the 48-byte NTP packet the originate, receive and transmit timestamps lie
                    // at offsets 24, 32 and 40, each with 4 bytes of seconds and 4 bytes of
                    // fraction.
                    System.arraycopy(b, 40, b, 24, 8); // originate = the client's transmit time
                    // The seconds are read as an unsigned big-endian 32-bit value before the 5 is
                    // added; the masks with 0xff keep sign extension out.
                    long seconds = ((b[40] & 0xffL) << 24 | (b[41] & 0xffL) << 16 | (b[42] & 0xffL) << 8 | (b[43] & 0xffL)) + 5;
                    // The seconds are written back big-endian, and the fraction bytes stay as they
                    // were.
                    for (int i = 0; i < 4; i++) b[40 + i] = (byte) (seconds >> (24 - 8 * i));
                    // Receive equals transmit, so the server time counts as zero, and the offset
                    // is the 5 s minus half of the round trip.
                    System.arraycopy(b, 40, b, 32, 8); // receive = transmit = client's time + 5 s
                    server.send(new DatagramPacket(b, b.length, packet.getSocketAddress()));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            responder.start();
            NtpClient client = new NtpClient();
            assertFalse(client.requestTime("127.0.0.1", 300));
            assertEquals(0, client.getTime());

            long before = System.currentTimeMillis();
            assertTrue(client.requestTime("127.0.0.1", 10_000));
            long after = System.currentTimeMillis();
            // The time must lie within 5 s of the interval around the request; the 4999 leaves 1
            // ms of slack, since fractions of a millisecond can round down.
            assertTrue(client.getTime() - before + " ms ahead", client.getTime() >= before + 4999 && client.getTime() <= after + 5000);
            // Waits for the responder, so its send is done before the socket closes.
            responder.join(10_000);
        }
    }
}
