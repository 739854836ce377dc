/*
 * Exchanges one ACK line. The requester writes ACK and expects ACK back. The responder reads a
 * line, echoes ACK on a match or a single space otherwise, and returns whether it matched; other
 * commands end with this exchange.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import com.dornevan.utils.QObjects;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandAcknowledge extends BaseSocCommand {
  
  public SocCommandAcknowledge() {
    super("Acknowledge");
  }
  
  @Override
  public boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    printWriter.println("ACK");
    
    String cmd = scanner.nextLine();
    
    return QObjects.equals("ACK", cmd);
  }
  
  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    
    boolean state = QObjects.equals("ACK", scanner.nextLine());
    printWriter.println(state ? "ACK" : " ");
    return state;
  }
}
