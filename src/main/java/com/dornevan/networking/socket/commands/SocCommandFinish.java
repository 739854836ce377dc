/*
 * Both sides return false without reading or writing, so receiving this code ends the server's
 * read loop and closes the connection.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandFinish extends BaseSocCommand {
  
  public SocCommandFinish(){
    super("Finish");
  }
  
  @Override
  public boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    return false;
  }
  
  @Override
  public boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    return false;
  }
}
