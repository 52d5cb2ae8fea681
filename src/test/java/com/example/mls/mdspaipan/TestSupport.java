/*
 * Keeps every controller a test starts, so destroyAll can tear down the ones still alive and then
 * reset the shared sign-in, membership and chart statics to their defaults. follow turns an
 * activity's recorded start request into a real screen. waitFor polls a condition while draining
 * the main looper, so callbacks posted by background work run between checks.
 */
package com.example.mls.mdspaipan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.common.core.bazi.data.AlmanacOutput;
import code.base.app.lib.support.LoginChecker;
import member.service.MembershipService;
import member.service.SignInService;

/**
 * Starts screens as the app does and destroys them after each test; waits for work done off the
 * UI thread.
 */
public class TestSupport {
    /**
     * Controllers in start order; destroyAll empties it.
     */
    public final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * setup runs the activity through create, start and resume; a null intent starts it as if from
     * nothing.
     */
    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    public <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /**
     * Starts the activity that from started last, as the system would.
     */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    /**
     * Activities that already destroyed themselves are skipped. The statics are reset afterwards
     * so the next test starts signed in through SignInService, with "tester" unpaid and the chart
     * flags cleared.
     */
    public void destroyAll() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        LoginChecker.userId = SignInService.signIn();
        MembershipService.setPaid("tester", false);
        AlmanacOutput.fromCollection = false;
        AlmanacOutput.showMode = 0;
    }

    public static void signOut() {
        LoginChecker.userId = "";
    }

    public static void signIn(boolean paid) {
        LoginChecker.userId = "tester";
        MembershipService.setPaid("tester", paid);
    }

    /**
     * Up to 500 tries 10 ms apart, about five seconds. The looper is idled before each check, so a
     * condition set by a posted callback is seen without an extra round.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
