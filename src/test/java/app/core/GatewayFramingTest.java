package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: packets from the gateway (several in one write, one split over two writes) reach the
 * data source the session bound for their type whole and in order; packets the app sends reach
 * the gateway in order.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayFramingTest {
    @Test
    public void packetsCrossTheConnectionWholeAndInOrder() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        List<String> received = new ArrayList<>();
        AppContext.instance.callSession.bindSource(new DataSource() {
            @Override
            public IntList getPayload() {
                IntList types = new IntList();
                for (int type : new int[] {12, 13, 14, 300}) {
                    types.add(type);
                }
                return types;
            }

            @Override
            public void onPayload(SizedWireInput message) {
                Packet packet = (Packet) message;
                StringBuilder text = new StringBuilder(message.readTag() + "/" + message.readWireType() + "/"
                        + message.readLengthPrefix() + ":");
                for (byte b : Arrays.copyOfRange(packet.buffer, packet.position, packet.limit)) {
                    text.append(String.format("%02x", b & 0xff));
                }
                synchronized (received) {
                    received.add(text.toString());
                }
            }
        });
        String big = "5a".repeat(700);
        gateway.standIn.command("12 0a0b0c ; 13 - ; 300/5/7 ff");
        gateway.standIn.command("split 14 " + big);
        GatewayHarness.awaitTrue("four packets", () -> {
            synchronized (received) {
                return received.size() == 4;
            }
        });
        assertEquals(Arrays.asList("12/0/0:0a0b0c", "13/0/0:", "300/5/7:ff", "14/0/0:" + big), received);

        PacketWriter first = new PacketWriter(77);
        first.writeInt(0x01020304);
        PacketWriter second = new PacketWriter(200);
        second.writeString("hi");
        CallSession.sendPacket(first);
        CallSession.sendPacket(second);
        int sent = gateway.await(0, "packet type=77 length=17 payload=4 ");
        assertEquals(sent + 1, gateway.await(sent, "  payload 01020304"));
        assertEquals(sent + 2, gateway.await(sent, "packet type=200 length=18 payload=4 "));
        assertEquals(sent + 3, gateway.await(sent, "  payload 00026869"));
    }
}
