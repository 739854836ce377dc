/*
 * Builds a security matrix from two strings. Each string is hashed with StringUtils.toHashLong,
 * the two hashes seed a SimpleRandom, and 8 x 8 x 3 = 192 short values are filled in order as
 * random.next() % 10 before being passed to the SecurityMatrix constructor.
 */
package com.dornevan.security;

import com.dornevan.random.SimpleRandom;
import com.dornevan.utils.StringUtils;

/**
 * Matriz de segurança gerada de forma determinística a partir de duas sementes
 */

public class QuatenusSecurityMatrix extends SecurityMatrix {

    private static final int N_ROWS = 8;

    private static final int N_COLUMNS = 8;

    private static final int N_ELEMENTS = 3;

    private static final int ELEMENT_MAX_VALUE = 10; //O números que podem entrar são de 0 a 9

    /**
     * Private, so generate is the only way to create an instance.
     */
    private QuatenusSecurityMatrix(int numberOfRows, int numberOfColumns, int numberOfElements, short[] elements) {
        super(numberOfRows, numberOfColumns, numberOfElements, elements);
    }

    public static QuatenusSecurityMatrix generate(String serviceIdentifier, String password) {
        long se = StringUtils.toHashLong(serviceIdentifier);
        long sp = StringUtils.toHashLong(password);
        // When both hashes are 0, the seeds come from the clock instead, so the matrix no longer
        // depends on the given strings.
        if(se == 0L && sp == 0L) {
            se = System.currentTimeMillis();
            sp = System.currentTimeMillis() % 5000000L;
        }
        SimpleRandom random = new SimpleRandom(se, sp);
        int numberOfElements = N_ROWS * N_COLUMNS * N_ELEMENTS;
        short[] elements = new short[numberOfElements];
        for(int i = 0; i < numberOfElements; i ++) {
            elements[i] = (short) (random.next() % ELEMENT_MAX_VALUE);
        }
        return new QuatenusSecurityMatrix(N_ROWS, N_COLUMNS, N_ELEMENTS, elements);
    }
}
