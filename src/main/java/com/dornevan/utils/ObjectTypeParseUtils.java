package com.dornevan.utils;

/**
 * Parses strings into primitive and boxed values; the coordinate and number methods use LocalizedNumber
 */
public class ObjectTypeParseUtils {

    /**
     * "true" (ignore case, trimmed) = true; everything else, including null, = false
     */
    public static boolean getAsBoolean(String string) {
        if (string != null) {
            return string.toString().trim().equalsIgnoreCase("true"); //$NON-NLS-1$
        }
        return false;
    }

    /**
     * Returns Boolean.TRUE for "true", Boolean.FALSE for "false" (ignore case, trimmed) and null for anything else
     */
    public static Boolean getAsBooleanOrNull(String string) {
        if (string == null) {
            return null;
        }
        return string.toString().trim().equalsIgnoreCase("true") ? Boolean.TRUE : (string.toString().trim().equalsIgnoreCase("false") ? Boolean.FALSE : null);
    }

    /**
     * This method assumes that the source string is an integer value, representing the char, rather than a valid character. If
     * the string argument is null it returns nullLikeOverride
     */
    public static char getAsChar(String string, char nullLikeOverride) {
        if (string == null) {
            return nullLikeOverride;
        }
        return (char) Integer.parseInt(string.toString().trim());
    }

    /**
     * The same as getAsChar(string, ZERO), actually
     */
    public static char getAsChar(String string) {
        return getAsChar(string, (char) 0);
    }

    /**
     * Returns null if the string is null or empty; otherwise returns the char at 0 index
     */
    public static Character getAsCharacterOrNull(String string) {
        return (string != null && string.length() > 0) ? string.charAt(0) : null;
    }

    /**
     * Tries to parse the string as an int; returns nullLikeOverride if the string is null or cannot be parsed
     */
    public static int getAsInt(String string, int nullLikeOverride) {
        if (string == null) {
            return nullLikeOverride;
        }
        try {
            return Integer.parseInt(string.toString().trim());
        } catch (NumberFormatException e) {
            return nullLikeOverride;
        }
    }

    /**
     * The same as getAsInt(string, ZERO), actually
     */
    public static int getAsInt(String string) {
        return getAsInt(string, 0);
    }

    /**
     * Tries to parse the string as double primitive; If the string is null or cannot be parsed then nullLikeOverride is returned
     */
    public static double getAsDouble(String string, double nullLikeOverride) {
        if (string == null) {
            return nullLikeOverride;
        }
        try {
            return Double.parseDouble(string.toString().trim());
        } catch (NumberFormatException e) {
            return nullLikeOverride;
        }
    }

    /**
     * The same as getAsDouble(string, ZERO)
     */
    public static double getAsDouble(String string) {
        return getAsDouble(string, 0);
    }

    /**
     * Tries to parse string as a Double object; If the string is null returns null; if the string can't be parsed returns null
     */
    public static Double getAsDoubleOrNull(String string) {
        if (string == null) {
            return null;
        }
        try {
            return Double.parseDouble(string.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * If the string is null or cannot be parsed, nullLikeOverride is returned; parses the string as float
     */
    public static float getAsFloat(String string, float nullLikeOverride) {
        if (string == null) {
            return nullLikeOverride;
        }
        try {
            return Float.parseFloat(string.toString().trim());
        } catch (NumberFormatException e) {
            return nullLikeOverride;
        }
    }

    /**
     * The same as getAsFloat(string, 0f)
     */
    public static float getAsFloat(String string) {
        return getAsFloat(string, 0);
    }

    /**
     * Returns null if string is null or cannot be parsed, otherwise returns the parsed Float
     */
    public static Float getAsFloatOrNull(String string) {
        if (string == null) {
            return null;
        }
        try {
            return Float.parseFloat(string.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns the object Integer with the parsed int value - uses Integer.parseInt(string); null if the string is null or
     * cannot be parsed
     */
    public static Integer getAsIntOrNull(String string) {
        if (string != null) {
            try {
                return Integer.parseInt(string.toString().trim());
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Uses Long.parseLong(string); nullLikeOverride is returned if string argument is null or cannot be parsed
     */
    public static long getAsLong(String string, long nullLikeOverride) {
        if (string == null) {
            return nullLikeOverride;
        }
        try {
            return Long.parseLong(string.toString().trim());
        } catch (NumberFormatException e) {
            return nullLikeOverride;
        }
    }

    /**
     * Uses Long.parseLong(string)
     */
    public static long getAsLong(String string) {
        return getAsLong(string, 0);
    }

    /**
     * Returns the parsed Long (uses Long.parseLong(string)); null if the string is null or cannot be parsed
     */
    public static Long getAsLongOrNull(String string) {
        if (string != null) {
            try {
                return Long.parseLong(string.toString().trim());
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Uses Short.parseShort
     *
     * @param string        is the string to be parsed
     * @param nullLikeValue is returned when the string argument is null or cannot be parsed
     * @return the parsed short
     */
    public static short getAsShort(String string, short nullLikeValue) {
        if (string == null) {
            return nullLikeValue;
        }
        try {
            return Short.parseShort(string.toString().trim());
        } catch (NumberFormatException e) {
            return nullLikeValue;
        }
    }

    /**
     * The same as getAsShort(string, 0)
     */
    public static short getAsShort(String string) {
        return getAsShort(string, (short) 0);
    }

    /**
     * Parses a geographical coordinate as a float, using LocalizedNumber
     */
    public static float getAsGeographicalCoordinate(String string) {
        return LocalizedNumber.getInstance().readerParse(string.toString().trim()).floatValue();
    }

    /**
     * Parses a geographical coordinate as a double, using LocalizedNumber
     */
    public static double getAsGeographicalCoordinateDouble(String string) {
        return LocalizedNumber.getInstance().readerParse(string.toString().trim()).doubleValue();
    }

    /**
     * This method uses the LocalizedNumber to parse the string as a number
     */
    public Number getAsNumber(String string) {
        return LocalizedNumber.getInstance().readerParse(string.toString().trim());
    }
}
