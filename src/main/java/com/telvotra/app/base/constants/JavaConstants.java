/*
 * Fixed values for profile fields, chat message kinds, time spans, report kinds and billing
 * product ids, all static and read directly. Server key arrays are matched to on-screen labels by
 * position, so reordering or inserting a key shifts every later label.
 */
package com.telvotra.app.base.constants;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Server keys of the profile fields and other fixed values. Each list of server keys has the same
 * order as the labels after item 0 of the matching string array (str_array_looking_for, ...).
 */
public final class JavaConstants {

    /**
     * 3,600,000 ms; the L suffix makes the product a long.
     */
    public static final long ONE_HOUR_MS = 60 * 60 * 1000L;
    /**
     * 86,400,000 ms.
     */
    public static final long ONE_DAY_MS = 24 * ONE_HOUR_MS;

    /**
     * The two codes differ, so one int field can hold either; any other value matches neither.
     */
    public static final int CHAT_MESSAGE_TYPE_INPUT = 1;
    public static final int CHAT_MESSAGE_TYPE_OUTPUT = 2;

    /** Monday first. */
    public static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    /**
     * Same order as DAYS, so DAYS[i] and FULL_DAYS[i] name one day, e.g. index 6 is SUN and
     * Sunday.
     */
    public static final String[] FULL_DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /** Female, male, non-binary: the order of the gender choices on screen. */
    public static final String[] GENDERS = {"FEMALE", "MALE", "NON_BINARY"};

    public static final String[] EDUCATION_LEVELS = {"HIGH_SCHOOL", "SOME_COLLEGE", "ASSOCIATE", "BACHELOR", "MASTER", "DOCTORATE"};
    /**
     * Example: LOOKING_FOR[2], NOT_SURE, goes with label item 3 of str_array_looking_for; item 0
     * has no key.
     */
    public static final String[] LOOKING_FOR = {"CASUAL", "SERIOUS", "NOT_SURE", "OTHER"};
    public static final String[] CHILDREN = {"DONT_HAVE", "HAVE", "WANT", "DONT_WANT", "OTHER"};
    public static final String[] POLITIC = {"LIBERAL", "MODERATE", "CONSERVATIVE", "NOT_POLITICAL", "OTHER"};
    public static final String[] RELIGION = {"AGNOSTIC", "ATHEIST", "BUDDHIST", "CHRISTIAN", "HINDU", "JEWISH", "MUSLIM", "SPIRITUAL", "OTHER"};
    public static final String[] ETHNICITY = {"ASIAN", "BLACK", "HISPANIC_LATINO", "MIDDLE_EASTERN", "NATIVE_AMERICAN", "PACIFIC_ISLANDER", "WHITE", "OTHER"};
    public static final String[] DRINKING = {"NEVER", "SOCIALLY", "OFTEN", "OTHER"};
    public static final String[] SMOKING = {"NEVER", "SOCIALLY", "REGULARLY", "OTHER"};
    public static final String[] PETS = {"DOG", "CAT", "DOG_AND_CAT", "NO_PETS", "OTHER"};

    /** Item i + 1 of str_array_get_help_related_to. */
    public static final String[] SUPPORT_REASON = {"ACCOUNT", "BILLING", "MATCHES_AND_CHAT", "PROBLEM", "SAFETY", "OTHER"};

    /**
     * A fixed map coordinate, latitude then longitude in degrees as LatLng takes them.
     */
    public static final class Location {
        public static final LatLng SEATTLE_CENTER = new LatLng(47.609722, -122.333056);
    }

    /** Report kinds by the type codes of the report dialog's choices. */
    public static final class ReportThemTypes {
        /**
         * Filled once by the static block when the class loads; get on a code with no entry, e.g.
         * 666, returns null.
         */
        public static final Map<Integer, String> VALUES = new HashMap<>();

        static {
            VALUES.put(111, "INAPPROPRIATE_MEDIA");
            VALUES.put(222, "INAPPROPRIATE_MESSAGES");
            VALUES.put(333, "SPAM");
            VALUES.put(444, "UNDER18");
            VALUES.put(555, "OTHER");
        }
    }

    public static final class Billing {
        public static final String[] INAPP_SKUS = {
                "com.telvotra.app.non_consumable.verify1",
                "com.telvotra.app.consumable.undo_swipe1",
                "com.telvotra.app.consumable.top_spot"};
        public static final String[] SUBS_SKUS = {"com.telvotra.app.subscription.subscription1"};
        /**
         * The last two ids of INAPP_SKUS, so verify1 is the only in-app id not in this list.
         */
        public static final String[] CONSUMABLE_SKUS = {
                "com.telvotra.app.consumable.undo_swipe1",
                "com.telvotra.app.consumable.top_spot"};
    }
}
