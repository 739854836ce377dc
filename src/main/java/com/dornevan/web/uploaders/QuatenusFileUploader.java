/*
 * Uploads one file to the server as a multipart POST and records the HTTP status and response body
 * on the upload item. Connection headers carry the token, company, culture, time zone and optional
 * notes. The file is streamed in chunks of at most 1024 bytes, reporting percentage progress to an
 * optional listener. The listener gets a completion callback once the response has been read.
 * getToken may trigger a synchronous token read before the request is sent.
 */
package com.dornevan.web.uploaders;

import android.content.Context;
import android.text.TextUtils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class QuatenusFileUploader {
    private Context context;
    private QuatenusFileUploadItem item;
    private IQuatenusFileUploaded listener;

    private final int companyId;


    public QuatenusFileUploader(Context context, QuatenusFileUploadItem item, IQuatenusFileUploaded listener) {
        // The shorter constructor takes the company id from preferences at construction time, not
        // at upload time.
        this(context, item, listener, ApplicationPreferences.getInstance(context).getCompanyId());
    }


    public QuatenusFileUploader(Context context, QuatenusFileUploadItem item, IQuatenusFileUploaded listener, int companyId) {
        this.context = context;
        this.item = item;
        this.listener = listener;
        this.companyId = companyId;
    }


    public String getToken() {
        String token = "";

        ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);

        // A missing best token, a null token string or an empty one all trigger a token read;
        // afterwards the token is read from preferences again.
        if (preferences.getBestToken() == null || preferences.getBestToken().getToken() == null || preferences.getBestToken().getToken().equals(""))
        {
            QuatenusTokenReader reader = new QuatenusTokenReader();
            reader.read(context, preferences, false);
        }

        token = preferences.getBestToken().getToken();
        return token;
    }


    /**
     * Returns null only when the file length is 0, which includes a file that does not exist.
     * Otherwise it returns the item even when an exception was caught, in which case the response
     * code or result may be left unset.
     */
    public QuatenusFileUploadItem execute() {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(item.getFileName());
            long totalLength = file.length();
            if (totalLength == 0) {
                return null;
            }

            // Only the file name placed in the query string is URL-encoded as UTF-8.
            String strUrl = String.format("%s%s?qqFile=%s", ApplicationPreferences.getInstance(context).getUrl(),
                    "/quatenus10/QDats/FileUpload", URLEncoder.encode(item.getName(), "UTF-8"));


            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            String boundary = "*****";
            String crlf = "\r\n";
            String twoHyphens = "--";

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setRequestProperty("Response-Type", "xml");
            connection.setRequestProperty("ReturnExtendedData", "false");
            connection.setRequestProperty("Token", getToken());
            connection.setRequestProperty("CompanyId", String.valueOf(companyId));
            connection.setRequestProperty("CultureInfo", QuatenusSystem.getCultureInfo());
            connection.setRequestProperty("TimeZoneOffset", ApplicationPreferences.getInstance(context).getTimeZoneId());

            if (!TextUtils.isEmpty(item.getNotes())) {
                String notes = item.getNotes();
                //limit length to not more than 2kb
                int paramLength2kb = 2048; //2 * 1024
                // Longer notes are cut to their first 2047 characters, e.g. a 3000-character note
                // is sent as 2047 characters; shorter notes pass unchanged.
                String notesLimited = (notes.length() > paramLength2kb ? notes.substring(0, paramLength2kb - 1) : notes);
                connection.setRequestProperty("Notes", notesLimited);
            }

            fileInputStream = new FileInputStream(item.getFileName());

            DataOutputStream request = new DataOutputStream(connection.getOutputStream());

            // Multipart framing: an opening boundary line, a disposition header naming the field
            // and file, then a blank line before the raw bytes.
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + item.getName() + "\"" + crlf);
            request.writeBytes(crlf);

            // The buffer is sized once from the bytes available at the start; later reads ask for
            // no more than what is currently available, capped at 1024.
            int bufferSize = Math.min(fileInputStream.available(), 1024);
            byte[] buffer = new byte[bufferSize];

            int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            int curBytesRead = 0;

            // The loop stops when read returns 0 or -1, that is when no bytes remain available or
            // the stream ends.
            while (bytesRead > 0) {
                request.write(buffer, 0, bytesRead);
                curBytesRead += bytesRead;

                if (listener != null) {
                    // 100L makes the multiplication long, so it avoids int overflow on large
                    // files; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                    float percent = curBytesRead * 100L / totalLength;
                    listener.onFileUploadProgress(item, (int) percent);
                }
                bufferSize = Math.min(fileInputStream.available(), 1024);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            request.writeBytes(crlf);
            // The closing boundary has hyphens on both sides, which marks the end of the multipart
            // body.
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            fileInputStream.close();

            request.flush();
            request.close();

            // The status is stored before the body is read, because getInputStream throws for
            // error statuses and the exception skips the remaining steps.
            int serverResponseCode = connection.getResponseCode();
            item.setResponseCode(serverResponseCode);

            InputStream responseStream = connection.getInputStream();
            int ch;
            StringBuilder responseStreamBuilder = new StringBuilder();
            // Each byte read is appended as one char, with no charset decoding.
            while ((ch = responseStream.read()) != -1) {
                responseStreamBuilder.append((char) ch);
            }

            item.setResult(responseStreamBuilder.toString());

            if (listener != null)
                listener.onFileUploaded(item);

        } catch (Exception ex) {
            LogUtils.d(getClass().toString(), ex.toString());
        } finally {
            // The stream is closed here as well so that it is also released when an exception
            // interrupts the upload.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return item;
    }
}
