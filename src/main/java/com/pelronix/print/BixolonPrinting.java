package com.pelronix.print;

/**
 * Instances serve as HashMap keys for failure counts, so equals and hashCode decide which posts
 * share a count.
 */
public interface BixolonPrinting {

  /**
   * Print to physical printer
   * @param printer Bixolon printer (connected)
   * @return true if it was printed (for re-print, in case that something went wrong)
   */
  boolean print(QuatenusPrinter printer);

  /**
   * The last print could not be done, so it was re-added to the queue.
   * @param printer The bixolon client
   */
  void onNotPrint(QuatenusPrinter printer);
}
