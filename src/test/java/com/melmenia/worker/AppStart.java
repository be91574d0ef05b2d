package com.melmenia.worker;

import android.app.Activity;

import com.melmenia.worker.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (the README's start command): launches SplashActivity against
 * the backend replacement named by the melmenia.server setting, answers the permission prompt as a
 * user who allows, follows the screens the app opens and prints the one the user reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.allowPermissions(screen);
        Activity next;
        while ((next = Host.awaitNext(5000)) != null) {
            screen = next;
        }
        System.out.println(Host.screen(screen));
    }
}
