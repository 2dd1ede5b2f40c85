package com.dorrador.wuxia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private String loadedUrl() {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void startLoadsTheStartPageAndMovesToBackOnlyWhenAsked() {
        assertSame(activity, MainActivity.getMainActivity());
        assertEquals("http://localhost/index.html", loadedUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        Intent intent = new Intent(activity, MainActivity.class).putExtra("cdvStartInBackground", true);
        assertTrue(shadowOf(Robolectric.buildActivity(MainActivity.class, intent).setup().get()).isTaskMovedToBack());
    }
}
