package com.dornevan.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class StringUtils {
    private static final String LOG_CAT = "StringUtils";

    public static String subStringToPoint(String string) {
        String result = string;

        // lastIndexOf removes only the final dot and what follows, so "a.b.c" gives "a.b". Input
        // without a dot comes back unchanged, and null throws NullPointerException.
        int idx = string.lastIndexOf(".");
        if (idx > -1) {
            result = string.substring(0, idx);
        }

        return result;
    }

    /**
     * Find the index of a string in an array of strings. Returns -1 on a failure to find
     */
    public static int findStringInArray(CharSequence[] array, String str) {
        int res = -1;
        int i = 0;
        for (CharSequence c : array) {

            // The first match wins and its index is returned. A null element reached before a
            // match throws NullPointerException.
            if (c.toString().equals(str)) {
                res = i;
                break;
            }

            i++;
        }

        return res;
    }

    public static String toProperCase(String value) {
        String lower = value.toLowerCase(Locale.US);
        // The whole string is lowercased before its first char is uppercased, so "hELLO" gives
        // "Hello". An empty string throws StringIndexOutOfBoundsException.
        return lower.substring(0, 1).toUpperCase(Locale.US) + lower.substring(1);
    }

    public static String cleanQuatenusXMLDate(String xmlDate) {

        if (xmlDate == null) return "";

        // Every "T" is replaced with a space, not just the first one.
        if (xmlDate.contains("T"))
            return xmlDate.replace("T", " ");

        return xmlDate;
    }

    public boolean isAllUpperCase(String string) {
        if (string == null || string.equals("")) return false;
        int len = string.length();
        for (int i = 0; i < len; i++) {
            // Digits, spaces and punctuation are not uppercase, so "ABC1" returns false.
            if (!Character.isUpperCase(string.charAt(i))) return false;
        }
        return true;
    }

    public static int countLetters(String str) {
        if (str == null) return 0;
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public static String toCamelCase(String string) {
        String res = new String();
        if (string != null) {
            String[] strs = string.split(" ");
            for (int i = 0; i < strs.length; i++) {
                // Each token is prefixed with a space, so the result starts with one: "CASA DE
                // PEDRA" gives " Casa de Pedra". Two spaces in a row produce an empty token, which
                // throws in toProperCaseWithoutTheThes.
                res = (res + " " + toProperCaseWithoutTheThes(strs[i]));
            }
        }

        return res;
    }

    private static String toProperCaseWithoutTheThes(String string) {
        String res;

        if (string != null) {

            // The exact tokens DE, DA and DO become lowercase. Tokens starting with IC, IP, VPL or
            // COL are kept as given. Anything else gets an uppercase first char and a lowercase
            // remainder.
            if (string.equals("DE") || string.equals("DA") || string.equals("DO"))
                res = string.toLowerCase(Locale.getDefault());
            else if (string.startsWith("IC") || string.startsWith("IP") ||
                    string.startsWith("VPL") || string.startsWith("COL"))
                res = string;
            else
                res = string.substring(0, 1).toUpperCase(Locale.getDefault()) + string.substring(1).toLowerCase(Locale.getDefault());
        } else {
            res = "";
        }

        return res;
    }

    public static String toHash(String sourceStr) {
        String result = null;
        MessageDigest sha1 = null;
        try {
            // Hashes the bytes in the platform default charset. Any exception, including one from
            // null input, is swallowed and null is returned.
            sha1 = MessageDigest.getInstance("SHA-512");
            sha1.update(sourceStr.getBytes());
            byte[] data = sha1.digest();
            result = Base64.encodeBytes(data);
        } catch (Exception e) {
        }

        return result;
    }

    public static long toHashLong(String sourceStr) {
        // accumulated as int, so it overflows like String.hashCode()
        int h = 0;
        char[] val = sourceStr.toCharArray();
        final int len = val.length;

        // Same formula as String.hashCode. For "ab": 97, then 31*97+98 = 3105. The int result is
        // widened to long, so it stays in int range and can be negative.
        for (int i = 0; i < len; i++)
            h = 31 * h + val[i];

        return h;
    }

    public static String toCRCHex(final String str) {
        try {
            CRC32 crc = new CRC32();
            InputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(str.getBytes()));
            byte[] bytes = new byte[1024];
            int cnt;
            while ((cnt = inputStream.read(bytes)) != -1)
                crc.update(bytes, 0, cnt);

            // The hex has no leading zeros, so it can be shorter than 8 digits. If an IOException
            // occurs, an empty string is returned.
            return Long.toHexString(crc.getValue());
        } catch (FileNotFoundException e) {
            LogUtils.d(LOG_CAT, e.toString());
        } catch (IOException e) {
            LogUtils.d(LOG_CAT, e.toString());
        }

        return "";
    }

    /**
     * @param SEPARATOR - if we want to add spaces instead of commas, etc
     */
    public static String[] toMultiLine(String str, int lineLen, final String SEPARATOR) {
        List<String> list = new ArrayList<>();
        // split treats SEPARATOR as a regex, so separators such as "." or "|" must be escaped.
        String arr[] = str.split(SEPARATOR);

        StringBuilder sb = new StringBuilder();
        if (arr.length > 0) sb.append(arr[0]);
        for (int i = 1; i < arr.length; i++) {
            // With "a,bb,ccc", a lineLen of 5 and ",": 1+1+2=4 fits, giving "a,bb". Then 4+1+3=8
            // exceeds 5, so "ccc" starts a new line. A piece longer than lineLen stays whole on
            // its own line.
            if (sb.length() + SEPARATOR.length() + arr[i].length() > lineLen) {
                list.add(sb.toString());
                sb.setLength(0);
            } else
                sb.append(SEPARATOR);

            sb.append(arr[i]);
        }

        list.add(sb.toString());

        return list.toArray(new String[0]);
    }

    public static StringBuffer removeUTFCharacters(String data) {
        Pattern p = Pattern.compile("\\\\u(\\p{XDigit}{4})");
        Matcher m = p.matcher(data);
        StringBuffer buf = new StringBuffer(data.length());
        while (m.find()) {
            String ch = String.valueOf((char) Integer.parseInt(m.group(1), 16));
            // quoteReplacement stops a decoded "$" or "\" from being read as a group reference.
            m.appendReplacement(buf, Matcher.quoteReplacement(ch));
        }
        m.appendTail(buf);
        return buf;
    }

    public static String normalizeString(final String input) {
        String result = input;

        if (!(input == null || input.length() == 0)) {
            // NFKD splits accented letters into a base letter plus combining marks. The marks are
            // then dropped and the rest is lowercased, so "É" gives "e".
            result = Normalizer.normalize(input, Normalizer.Form.NFKD);

            StringBuilder sb = new StringBuilder();
            for (int cp, i = 0, len = result.length(); i < len; i += Character.charCount(cp)) {
                cp = result.codePointAt(i);
                int t = Character.getType(cp);
                if (!(t == Character.COMBINING_SPACING_MARK || t == Character.NON_SPACING_MARK)) {
                    sb.appendCodePoint(Character.toLowerCase(cp));
                }
            }
            result = sb.toString();
        }
        return result;
    }

    public static Spanned fromHtml(String html){
        Spanned result;
        // The flags overload exists only from API 24 (N). Older devices use the deprecated
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html,Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Returns NULL if we were unable to get a character at index 0
     *
     * @param str The string to try and get the first character from
     */
    public static Integer getFirstOrNull(String str) {
        // Returns the UTF-16 code of the first char, so "A" gives 65.
        return (str != null && str.length() > 0) ? (int) str.toCharArray()[0] : null;
    }

    public static String guidToDecimal(String guid) {
        String str = guid.replace("-", "");
        // Dashes are removed and the rest is parsed as hex. Non-hex input throws
        // NumberFormatException, which is not caught here.
        BigInteger big = new BigInteger(str, 16);
        return big.toString(10);
    }

    /**
     * @return empty if we can't convert
     */
    public static String decimalToGuid(String decimal) {
        StringBuilder result = new StringBuilder();
        try {
            String hex = new BigInteger(decimal, 10).toString(16);
            // BigInteger drops leading zeros, so values whose hex is shorter than 32 digits return
            // an empty string.
            if (hex.length() == 32) {
                result.append(hex);
                // Each insert shifts later offsets by one, so positions 8, 13, 18 and 23 give the
                // 8-4-4-4-12 grouping.
                result.insert(8, "-");
                result.insert(13, "-");
                result.insert(18, "-");
                result.insert(23, "-");
            }
        } catch (NumberFormatException nfe) {
        }

        return result.toString();
    }
}
