/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex. SHA1 encodes the text as
 * ISO-8859-1 bytes, feeds them to MessageDigest, and passes the 20-byte digest to convertToHex,
 * giving 40 characters.
 */
package com.telvotra.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1 {

    // Lowercase hex, two digits per byte, high nibble first.
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The mask drops sign bits from the promoted byte, so -1 gives 15, not -1.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice, first with the high nibble, then the low; byte 0xA3 becomes
            // "a3".
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        byte[] bytes = text.getBytes("iso-8859-1");
        md.update(bytes, 0, bytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }
}
