/*
 * Drives MainActivity under Robolectric and reaches WuxiaPlugin through the Cordova plugin manager
 * of the view with id 100, so each command takes the same path a page call would. The run helper
 * sends one string argument and records the message of the result, and loadedUrl reads the URL
 * that same view last loaded. The tests cover start-up, commands that answer with strings, and
 * commands that navigate.
 */
package com.dorrador.wuxia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Holds the message of the latest result sent, so a call that sends no result leaves the
     * previous value in place.
     */
    private String answer;

    private boolean run(String action, String arg) throws JSONException {
        return ((CordovaWebViewEngine.EngineView) activity.findViewById(100)).getCordovaWebView().getPluginManager().getPlugin("WuxiaPlugin")
                .execute(action, "[\"" + arg + "\"]", new CallbackContext("1", null) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        answer = result.getStrMessage();
                    }
                });
    }

    private String loadedUrl() {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheStartPageAndMovesToBackOnlyWhenAsked() {
        assertSame(activity, MainActivity.getMainActivity());
        assertEquals("http://localhost/index.html", loadedUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        Intent intent = new Intent(activity, MainActivity.class).putExtra("cdvStartInBackground", true);
        // With the cdvStartInBackground extra set, the second activity moves its task to the back
        // during setup.
        assertTrue(shadowOf(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).isTaskMovedToBack());
    }

    @Test
    public void commandsAnswerHashesAndTheAndroidId() throws JSONException {
        run("show", "2,abc");
        assertEquals("272a9a56f1fe3b3110d8eee0adbf56a4e525d6e5bd8a358f149778c1bcd482b9", answer);
        run("show", "4,p1");
        run("show", "7,def");
        assertEquals("5048fb3127adb11a6c618fbf0594a42ae0ceca566559a190227c9746881e8bb3", answer);
        run("show", "3,t9");
        run("showAd", "ad");
        assertEquals("dddf13c1945546c2588f5d732cdc26839b37d0b469bef447d8c1d2966f9db100", answer);
        // Stores a known value under the Android ID key so the reply to command 5 can be compared
        // with it.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        run("show", "5");
        assertEquals("a1d", answer);
    }

    @Test
    public void commandsLoadPagesAndUnknownActionsAreRefused() throws JSONException {
        run("show", "6,http://localhost/other.html");
        assertEquals("http://localhost/other.html", loadedUrl());
        run("show", "1");
        assertEquals("http://localhost/index.html", loadedUrl());
        // WuxiaPlugin returns false for any action other than show and showAd.
        assertFalse(run("play", "1"));
    }
}
