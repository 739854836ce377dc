package com.pelronix.mail;

import android.graphics.Bitmap;

import com.dornevan.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends HTML mails with attachments over SMTP (SSL) with the sender's account. Attachments added
 * before {@link #sendMail} go with that mail and are then cleared; each one gets a content id that
 * the HTML body can show inline ("cid:...").
 * <p>
 * The SMTP server is the one of the sender's account (Gmail); the standard javax.mail properties
 * mail.smtp.host and mail.smtp.port, when set, name another one.
 */
public class GMailSender extends Authenticator {

    private static final String TAG = "GMailSender";

    private static final String DEFAULT_MAIL_HOST = "smtp.gmail.com";
    private static final String DEFAULT_MAIL_PORT = "465";

    private static GMailSender instance;

    private String user;
    private String password;
    private final List<MimeBodyPart> attachments = new ArrayList<>();

    private GMailSender() {
    }

    public static synchronized GMailSender getInstance() {
        if (instance == null) {
            instance = new GMailSender();
        }
        return instance;
    }

    /**
     * The account the mails are sent from.
     */
    public synchronized void setAuthentication(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * Attaches a file to the next mail.
     *
     * @param filePath path of the file
     * @param fileName name the file has in the mail
     * @return the content id of the attachment
     */
    public synchronized String addAttachment(String filePath, String fileName) throws MessagingException {
        return addAttachment(new FileDataSource(new File(filePath)), fileName);
    }

    /**
     * Attaches a picture, as PNG, to the next mail.
     *
     * @return the content id of the attachment
     */
    public synchronized String addAttachment(Bitmap bitmap, String fileName) throws MessagingException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return addAttachment(new ByteArrayDataSource(stream.toByteArray(), "image/png"), fileName);
    }

    private String addAttachment(DataSource source, String fileName) throws MessagingException {
        String contentId = UUID.randomUUID().toString();
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(source));
        part.setFileName(fileName);
        part.setContentID("<" + contentId + ">");
        attachments.add(part);
        return contentId;
    }

    /**
     * Sends an HTML mail with the attachments added so far, then clears them.
     *
     * @param sender     the from address
     * @param recipients one or more addresses, separated by commas
     * @param subject    the subject
     * @param body       the HTML body
     */
    public synchronized void sendMail(String sender, String recipients, String subject, String body) throws MessagingException {
        try {
            Properties props = new Properties();
            String host = System.getProperty("mail.smtp.host", DEFAULT_MAIL_HOST);
            String port = System.getProperty("mail.smtp.port", DEFAULT_MAIL_PORT);
            boolean ssl = DEFAULT_MAIL_PORT.equals(port);
            props.setProperty("mail.transport.protocol", "smtp");
            props.setProperty("mail.smtp.host", host);
            props.setProperty("mail.smtp.port", port);
            props.setProperty("mail.smtp.auth", "true");
            if (ssl) {
                props.setProperty("mail.smtp.socketFactory.port", port);
                props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
                props.setProperty("mail.smtp.socketFactory.fallback", "false");
            }
            Session session = Session.getInstance(props, this);

            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(sender));
            message.setSender(new InternetAddress(sender));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
            message.setSubject(subject, "UTF-8");

            Multipart multipart = new MimeMultipart("related");
            MimeBodyPart bodyPart = new MimeBodyPart();
            bodyPart.setContent(body, "text/html; charset=utf-8");
            multipart.addBodyPart(bodyPart);
            for (MimeBodyPart attachment : attachments) {
                multipart.addBodyPart(attachment);
            }
            message.setContent(multipart);

            Transport.send(message);
            LogUtils.d(TAG, "mail sent to " + recipients);
        } finally {
            attachments.clear();
        }
    }
}
