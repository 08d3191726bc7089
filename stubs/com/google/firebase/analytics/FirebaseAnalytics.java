// Stand-in for Firebase Analytics: sends nothing, records each logged event in a public list.
// There is one instance per application (a new Application, e.g. a new test, gets a fresh one).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());

    private final Context appContext;

    private FirebaseAnalytics(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance and drops the recorded events,
        // where Firebase's getInstance keeps one instance for the process.
        if (instance == null || instance.appContext != app) {
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    /** Records the event with a copy of its parameters (null stays null). */
    public void logEvent(String name, Bundle params) {
        // This stub records every name as given, where Firebase Analytics checks event names, for
        // example against a 40-character limit, and drops invalid ones.
        events.add(Pair.create(name, params != null ? new Bundle(params) : null));
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
