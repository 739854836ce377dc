/*
 * Turns an object into bytes with Java serialization.
 */
package com.dornevan.eventsqueuer.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Simple class to handle some java actions.
 */
public class EQObjectUtils {

    /**
     * The object graph must be Serializable or writeObject throws; flush and close come before
     * toByteArray so all buffered stream data is in the result.
     */
    public static byte[] toBytes(Object object) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.flush();
        oos.close();
        return bos.toByteArray();
    }
}
