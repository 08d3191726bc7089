/*
 * Runs the app once under Robolectric against the local stub server and prints the launcher
 * screen's view tree to standard output. start() starts the server, publishes its base URL through
 * the calltaxi.host system property, builds the launcher activity through its full lifecycle
 * setup, and hands the window's decor view to print. print walks the tree depth first and asks
 * idName for readable ids. The server is stopped in a finally block, so a launch that throws does
 * not leave it running.
 */
package com.selvelio.calltaxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stub server on 127.0.0.1, points the app's host
 * setting at it, launches the manifest's launcher activity and prints what the screen shows.
 * Its name does not end in Test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        // Set before any activity is built below, so the launcher's setup already sees the stub
        // server's address.
        System.setProperty("calltaxi.host", server.baseUrl());
        System.out.println("stub server at " + server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher is looked up rather than named, so the command follows whichever
            // activity the manifest marks as launcher; a manifest without one gives a null intent,
            // and the next line then fails with a NullPointerException.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible in turn, so the tree
            // printed next is the one a user would first see.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("launcher: " + launcher.getName() + ", title \"" + activity.getTitle() + "\"");
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /**
     * Prints one line per view, indented two spaces per level: the class's simple name, then "
     * #name" when the view has an id, then the quoted text for any TextView (buttons included, as
     * they extend it). A GONE view is skipped together with all its children, while INVISIBLE
     * views are still printed.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * getResourceEntryName throws a RuntimeException for an id that is not a resource, such as one
     * made at run time; the bare number is printed then.
     */
    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
