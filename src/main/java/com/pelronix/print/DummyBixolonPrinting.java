/*
 * A job that prints nothing and always reports success, so the print loop counts it as done at
 * once.
 */
package com.pelronix.print;

public class DummyBixolonPrinting implements BixolonPrinting {

  @Override
  public boolean print(final QuatenusPrinter printer) {
    return true;
  }

  @Override
  public void onNotPrint(final QuatenusPrinter printer) {

  }
}
