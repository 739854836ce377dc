/*
 * Greeting handshake. The requester writes hello there and then runs the acknowledge request. The
 * responder reads one line and runs the acknowledge response only if the line is exactly hello
 * there.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import com.dornevan.utils.QObjects;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandHelloWorld extends BaseSocCommand {

  private final SocCommandAcknowledge ack;

  public SocCommandHelloWorld() {
    super("HelloWorld");
    ack = new SocCommandAcknowledge();
  }

  @Override
  public boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    Log.d(TAG, "processRequest: " + getCode() + ", writer hello there ");
    printWriter.println("hello there");
    return ack.processRequest(temp, inputStream, outputStream, scanner, printWriter);
  }

  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    Log.d(TAG, "processResponse: " + getCode());
    String cmd = scanner.nextLine();
    Log.d(TAG, "processResponse: " + getCode() + ", " + cmd);
    boolean connected = QObjects.equals("hello there", cmd);
    if (connected) {
      connected = ack.processResponse(temp, inputStream, outputStream, scanner, printWriter);
    } else {
      // The requester gets nonononono where it waits for ACK, so its acknowledge check fails and
      // both sides return false.
      printWriter.println("nonononono");
    }
    return connected;
  }
}
