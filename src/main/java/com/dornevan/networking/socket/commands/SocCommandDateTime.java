/*
 * Sends the responder's current date and time to the requester, then runs the acknowledge
 * exchange, whose outcome is the result. The time uses a short date and a long time in the default
 * locale. The requester reads and logs that line before its acknowledge request, which keeps both
 * sides reading the same lines.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Locale;
import java.util.Scanner;

public class SocCommandDateTime extends BaseSocCommand {
  
  private final SocCommandAcknowledge ack;
  private final DateFormat dateTimeFormat;
  
  public SocCommandDateTime() {
    super("gimme DateTime");
    ack = new SocCommandAcknowledge();
    dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());
  }
  
  @Override
  public boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    Log.d(TAG, "processRequest: " + getCode() + ", " + scanner.nextLine());
    return ack.processRequest(temp, inputStream, outputStream, scanner, printWriter);
  }
  
  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    String value = dateTimeFormat.format(System.currentTimeMillis());
    Log.d(TAG, "processResponse: " + getCode() + ", " + value);
    printWriter.println(value);
    return ack.processResponse(temp, inputStream, outputStream, scanner, printWriter);
  }
}
