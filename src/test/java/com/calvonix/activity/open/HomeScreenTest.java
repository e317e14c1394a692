/*
 * Checks that the manifest's launcher is the home screen, and that each of the six entries on it
 * starts its own screen, which can be created and set up without finishing at once.
 */
package com.calvonix.activity.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvonix.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void launcherStartsAndEachEntryOpensItsScreen() {
        // The launch intent is taken from the package manager, so the test follows the manifest's
        // launcher declaration rather than a class chosen here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(ZTOpenFirstActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(ZTOpenFirstActivity.class, launch).setup().get();
        // Each row pairs a view id on the home screen with the activity class its click must
        // start.
        Object[][] entries = {
                {R.id.iv_FirstActivity_GoIdCard, UploadIdCardActivityNew.class},
                {R.id.iv_FirstActivity_GoCCR, CCR_SDK_Activity.class},
                {R.id.iv_FirstActivity_GoVideo, AddNameCerKey.class},
                {R.id.iv_FirstActivity_idandname, AddNameCerKeyForXXRZ.class},
                {R.id.button_202, UploadIdCardFor202Activity.class},
                {R.id.button_206, AddNameCerKeyForXXRZ_206.class},
        };
        // The same home activity serves every row; getNextStartedActivity consumes each intent, so
        // every row sees only the intent from its own click.
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // Building from the started intent passes along whatever extras home adds. isFinishing
            // catches a screen that rejects its input and finishes during creation.
            Activity screen = Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), started).setup().get();
            assertFalse(screen.isFinishing());
        }
    }
}
