/*
 * Base for line-based socket commands identified by a code string. processRequest serves the peer
 * that sends the code, and processResponse serves the peer that answers it, as the server manager
 * does. Each returns whether the connection stays open and delegates to an abstract
 * implementation. Equality and hash use only the code, so a set holds one command per code.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public abstract class BaseSocCommand {
  protected static final String TAG = "SocCommand";
  private final String code;

  protected BaseSocCommand(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }

  public boolean processRequest(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    return processRequestImpl(temp, inputStream, outputStream, scanner, printWriter);
  }

  protected abstract boolean processRequestImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter);

  public boolean processResponse(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter) {
    return processResponseImpl(temp, inputStream, outputStream, scanner, printWriter);
  }

  protected abstract boolean processResponseImpl(Bundle temp, InputStream inputStream, OutputStream outputStream, Scanner scanner, PrintWriter printWriter);

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BaseSocCommand)) return false;

    BaseSocCommand that = (BaseSocCommand) o;

    // The identity check lets two null codes compare equal without calling equals.
    return code == that.code || code.equals(that.code);
  }

  @Override
  public int hashCode() {
    return code == null ? 0 : code.hashCode();
  }
}
