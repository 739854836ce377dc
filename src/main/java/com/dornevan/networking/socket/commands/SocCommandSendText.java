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
    printWriter.println(message);
    // Succeeds when the server answers with the String.hashCode() of the message.
    return scanner.nextInt() == message.hashCode();
  }
  
  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    String cmd = scanner.nextLine();
    Log.d(TAG, "processResponse: " + getCode() + ", " + cmd);
    // Replies with the hash as a decimal line, e.g. "abc" gives 96354. It always continues the
    // session.
    printWriter.println(cmd.hashCode());
    return true;
  }
}
