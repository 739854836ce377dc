package testsupport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.pelronix.fingerprint.FingerprintRecognizer;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test glue: the far end of the Bluetooth serial link of a Fgtit card and fingerprint reader, over
 * Robolectric's Bluetooth shadows. It reads the command packets the app sends and answers in the
 * reader's packet form ("FT", 0, 0, command, length low, length high, data, sum low, sum high).
 */
public final class FgtitReader {

    private final DataInputStream fromApp;
    private final OutputStream toApp;

    private FgtitReader(ShadowBluetoothSocket socket) {
        fromApp = new DataInputStream(socket.getOutputStreamSink());
        toApp = socket.getInputStreamFeeder();
    }

    /** Bluetooth on, with a reader of this address among the bonded devices. */
    public static void pair(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance(mac)));
    }

    /**
     * Waits until the app's reader manager (BtRFIDManager or FingerPrintManager) has connected the
     * socket of its recognizer, held in the named private field.
     */
    public static FgtitReader connectedTo(Object manager, String recognizerField, long timeoutMs) throws Exception {
        Field field = manager.getClass().getDeclaredField(recognizerField);
        field.setAccessible(true);
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            FingerprintRecognizer recognizer = (FingerprintRecognizer) field.get(manager);
            if (recognizer != null && recognizer.isConnected()) {
                BluetoothSocket socket = recognizer.getBluetoothSocket();
                return new FgtitReader(shadowOf(socket));
            }
            Kiosk.idleFor(50);
        }
        throw new AssertionError("the app did not connect the reader");
    }

    /** The command code of the next packet the app sends. */
    public int nextCommand() throws IOException {
        byte[] head = new byte[7];
        fromApp.readFully(head);
        int length = (head[5] & 0xff) | ((head[6] & 0xff) << 8);
        fromApp.readFully(new byte[length + 2]);
        return head[4];
    }

    /** Answers a command with a packet holding these data bytes. */
    public void answer(int command, byte[] data) throws IOException {
        byte[] packet = new byte[7 + data.length + 2];
        packet[0] = 'F';
        packet[1] = 'T';
        packet[4] = (byte) command;
        packet[5] = (byte) data.length;
        packet[6] = (byte) (data.length >> 8);
        System.arraycopy(data, 0, packet, 7, data.length);
        int sum = 0;
        for (int i = 0; i < 7 + data.length; i++) {
            sum += packet[i] & 0xff;
        }
        packet[7 + data.length] = (byte) sum;
        packet[8 + data.length] = (byte) (sum >> 8);
        send(packet);
    }

    /** Drops what the app has sent and was not read yet (its repeated requests). */
    public void skipSent() throws IOException {
        fromApp.skipBytes(fromApp.available());
    }

    /** Sends bytes as they are (an image streams raw after the image command). */
    public void send(byte[] bytes) throws IOException {
        toApp.write(bytes);
        toApp.flush();
    }
}
