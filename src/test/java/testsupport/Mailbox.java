package testsupport;

import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import java.net.InetAddress;

/**
 * An SMTP server on loopback that keeps what it receives, with the mail.smtp.host/port system
 * properties that GMailSender reads pointed at it. Tests clear the properties when they end.
 */
public final class Mailbox {

    private Mailbox() {
    }

    public static Wiser start() {
        Wiser inbox = Wiser.create(SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress()));
        inbox.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(inbox.getServer().getPortAllocated()));
        return inbox;
    }
}
