/*
 * Handles version 2 Firebase messages whose command is "QOSDMessage". It pulls an XML payload out
 * of the JSON, parses it into message bodies, and decodes and decrypts the first body. When that
 * text is a "#QMX" command, it runs the matching executor from the factory, which reports through
 * a listener while execute waits on a latch for up to THREAD_WAIT_SECONDS. If a well-formed "#QMX"
 * command is not reported as successful, the decrypted text is broadcast through the event sender
 * with routing fields from the JSON. Every early rejection returns false.
 */
package com.pelronix.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.utils.Base64;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.xml.GetMessageBodyXMLHandler;
import com.pelronix.R;
import com.pelronix.qosd.command.MyCpQOSDCommandExecutorFactory;
import com.pelronix.utils.CheckpointTrackerEventSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QosdProtocol implements FirebaseMessageProtocol {

    //Supported message versions
    private final Set<String> mSupportedVersionsSet;

    private CheckpointTrackerEventSender mEventSender;

    private MyCpQOSDCommandExecutorFactory mMyCpQOSDCommandExecutorFactory;

    /**
     * Upper bound, in seconds, that execute blocks waiting for an executor's finish callback
     * before carrying on with whatever result it has.
     */
    private static final int THREAD_WAIT_SECONDS = 10;

    public QosdProtocol(Context context) {
        mSupportedVersionsSet = new HashSet<>();
        // Only protocol version "2" is accepted; execute returns false at once for any other
        // version string.
        mSupportedVersionsSet.add("2");

        mEventSender = new CheckpointTrackerEventSender(context);

        mMyCpQOSDCommandExecutorFactory = new MyCpQOSDCommandExecutorFactory(context);

    }

    @Override
    public boolean execute(Context context, String protocolVersion, String msgId, JsonObject message) {
        // A one-element array, so the anonymous finish listener can write the result; it starts
        // false, so every early return reports failure.
        final boolean[] success = {false};

        if (mSupportedVersionsSet.contains(protocolVersion) == false) {
            return success[0];
        }

        String command = null;
        JsonObject command_extra_data = null;

        if (message.has("command")) {
            command = message.get("command").getAsString();
        }
        if (message.has("command_extra_data")) {
            command_extra_data = message.get("command_extra_data").getAsJsonObject();
        }

        if (TextUtils.isEmpty(command) || command.equals("QOSDMessage") == false || command_extra_data == null) {
            return success[0];
        }

        String qosd_xml = null;

        if (command_extra_data.has("qosd_xml")) {
            qosd_xml = command_extra_data.get("qosd_xml").getAsString();
        }

        if (TextUtils.isEmpty(qosd_xml)) {
            return success[0];
        }

        List<QuatenusMessageBody> quatenusMessageBodyList = new ArrayList<>();
        GetMessageBodyXMLHandler handler = new GetMessageBodyXMLHandler(context, quatenusMessageBodyList, new QuatenusEncryptedResult());
        try {
            QuatenusWSUtils.parseXML(qosd_xml, handler);

            if (quatenusMessageBodyList.size() > 0) {
                QuatenusMessageBody bodyMessage = quatenusMessageBodyList.get(0);
                String dataXML = null;

                try {
                    // Body text may arrive Base64-encoded or plain: if decoding throws, the raw
                    // text goes to decryption as it is.
                    dataXML = new String(Base64.decode(bodyMessage.getText()));
                } catch (Exception ex) {
                    dataXML = bodyMessage.getText();
                }

                //Decrypt message text
                try {
                    // A decryption failure is logged and ends processing with false, so no
                    // fallback broadcast is sent.
                    dataXML = QuatenusCrypt.getInstance().decode(dataXML, Integer.MIN_VALUE);
                } catch (Exception ex) {
                    LogUtils.printException(ex);
                    return success[0];
                }

                bodyMessage.setText(dataXML);

                if (!isQOSDCommand(bodyMessage)) {
                    return success[0];
                }

                String data = bodyMessage.getText();

                String qosdMessageDataBase64 = data;

                // Splits the decrypted text on commas and trims each part; for example "#QMX, CMD,
                // a, b" gives ["#QMX","CMD","a","b"], so the executor key is "CMD" and the
                // parameters are ["a","b"].
                String[] qosdMessage = qosdMessageDataBase64.split(",");
                for (int i = 0; i < qosdMessage.length; ++i) {
                    qosdMessage[i] = qosdMessage[i].trim();
                }

                if (qosdMessage.length > 1) {
                    // This exact-match check is stricter than isQOSDCommand: text such as
                    // "#QMXABC,CMD" passes that prefix test but is dropped here without any
                    // broadcast.
                    if (qosdMessage[0].equals("#QMX")) {

                        QOSDCommandExecutor qosdCommandExecutor = mMyCpQOSDCommandExecutorFactory.getExecutor(qosdMessage[1]);

                        if (qosdCommandExecutor != null) {
                            CountDownLatch threadLatch = new CountDownLatch(1);

                            QOSDCommandExecutor.OnFinishListener finishListener = new QOSDCommandExecutor.OnFinishListener() {
                                @Override
                                public void onFinish(boolean result) {
                                    success[0] = result;
                                    threadLatch.countDown();
                                }
                            };

                            if(qosdMessage.length>2){
                                String[] parameters = Arrays.copyOfRange(qosdMessage, 2, qosdMessage.length );
                                // The return value of execute is stored first; a listener call
                                // that comes later within the wait replaces it, while one made
                                // during execute is overwritten by this assignment.
                                success[0] = qosdCommandExecutor.execute(finishListener, parameters, new Gson().toJson(bodyMessage));
                            }else{
                                success[0] = qosdCommandExecutor.execute(finishListener, new String[0], new Gson().toJson(bodyMessage));
                            }



                            // Whether the wait ends by countdown or by timeout is ignored; after
                            // 10 seconds execution continues with the current success value.
                            threadLatch.await(THREAD_WAIT_SECONDS, TimeUnit.SECONDS);
                        }

                        // Also reached when the factory has no executor for the key, since success
                        // is still false then.
                        if (!success[0]) {
                            //Send message if was not properly executed (default behavior)
                            String destination_user = null;
                            String origin_utc_epoch = null;

                            if (message.has("destination_user")) {
                                destination_user = message.get("destination_user").getAsString();
                            }

                            if (message.has("origin_utc_epoch")) {
                                origin_utc_epoch = message.get("origin_utc_epoch").getAsString();
                            }

                            //Send qosd command with needed parameters
                            mEventSender.broadcastServiceCommand(qosdMessageDataBase64, origin_utc_epoch, destination_user);

                        }

                    }
                }

            }

        } catch (ParserConfigurationException | SAXException | IOException | InterruptedException e) {
            // Parsing, IO or interruption errors are logged, and the method returns the success
            // value reached so far.
            LogUtils.printException(e);
        }

        return success[0];
    }

    /**
     * True only when the body exists and its trimmed text starts with "#QMX" but not "#QMXVOICE",
     * so voice messages are rejected.
     */
    private boolean isQOSDCommand(QuatenusMessageBody bodyMessage) {
        return !(
            bodyMessage == null ||
                TextUtils.isEmpty(bodyMessage.getText()) ||
                TextUtils.isEmpty(bodyMessage.getText()) ||
                TextUtils.isEmpty(bodyMessage.getText()) ||
                !bodyMessage.getText().trim().startsWith("#QMX") ||
                bodyMessage.getText().trim().startsWith("#QMXVOICE")
        );
    }

    @Override
    public int getNotificationIconResId() {
        return R.mipmap.ic_launcher;
    }
}
