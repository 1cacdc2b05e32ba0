// Stand-in for PhoneAuthProvider of firebase-auth (no registry here serves firebase-auth; sign-in
// services are not rebuilt). verifyPhoneNumber makes a fresh random 6-digit code for the number, "sends"
// it by putting it into SMS_INBOX (phone in international form with its plus -> latest code; the host
// or a test reads it as the phone would show the SMS) and then answers onCodeSent on the main thread
// with a new verification id. A malformed number gets onVerificationFailed instead.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    /** The stand-in SMS inbox: phone number ("+12065550123") -> the last code sent to it. */
    public static final Map<String, String> SMS_INBOX = new ConcurrentHashMap<>();

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone, code}. */
    private static final Map<String, String[]> VERIFICATIONS = new ConcurrentHashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        String phone = normalize(phoneNumber);
        if (phone == null) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect")));
            return;
        }
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        VERIFICATIONS.put(verificationId, new String[]{phone, code});
        SMS_INBOX.put(phone, code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** The phone number the code was sent to for this verification, or null when they don't match. */
    static String phoneFor(String verificationId, String smsCode) {
        String[] sent = verificationId != null ? VERIFICATIONS.get(verificationId) : null;
        return sent != null && sent[1].equals(smsCode) ? sent[0] : null;
    }

    /** "+1 206-555-0123" -> "+12065550123"; null unless it has 8 to 15 digits and nothing else. */
    private static String normalize(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        String compact = phoneNumber.replaceAll("[\\s()\\-.]", "");
        String digits = compact.startsWith("+") ? compact.substring(1) : compact;
        return digits.matches("[0-9]{8,15}") ? "+" + digits : null;
    }
}
