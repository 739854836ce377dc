/*
 * Delivers one text line from requester to responder, which replies with the decoded text's
 * String.hashCode so the requester can check that the text arrived unchanged. The no-arg
 * constructor leaves message null, and processResponseImpl never reads message.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandSendText extends BaseSocCommand {
  private final String message;
  
  public SocCommandSendText(String message) {
    super("take message");
    this.message = message;
  }
  
  public SocCommandSendText() {
    this(null);
  }
  
  @Override
  public boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    Log.d(TAG, "processRequest: " + getCode() + ", " + message);
    // The peer reads one line, so "%", CR and LF go as %25, %0D and %0A and it turns them back.
    printWriter.println(message.replace("%", "%25").replace("\r", "%0D").replace("\n", "%0A"));
    return scanner.nextInt() == message.hashCode();
  }
  
  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    // Decoding %25 last keeps escapes that are part of the text: the message %0A is sent as %250A
    // and decodes back to %0A, not to a line break.
    String cmd = scanner.nextLine().replace("%0A", "\n").replace("%0D", "\r").replace("%25", "%");
    Log.d(TAG, "processResponse: " + getCode() + ", " + cmd);
    printWriter.println(cmd.hashCode());
    return true;
  }
}
