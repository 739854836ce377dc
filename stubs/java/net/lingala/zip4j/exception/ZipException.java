/*
 * Stand-in for zip4j 1.x's exception (net.lingala.zip4j.exception.ZipException), in place of zip4j
 * 1.3.3, which lacks members the code calls: thrown when an archive cannot be written or read.
 */
package net.lingala.zip4j.exception;

public class ZipException extends Exception {

    public ZipException(String message) {
        super(message);
    }

    public ZipException(Throwable cause) {
        super(cause);
    }

    public ZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
