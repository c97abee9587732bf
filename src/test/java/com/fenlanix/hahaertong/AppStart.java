package com.fenlanix.hahaertong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.location.BDLocation;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.yindaoye.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: the stand-in server up with a data folder, then the launcher started as Android
 * starts it, and the app left to go on by itself (its timers run, its requests are answered) until it
 * reaches the main screen. Each screen reached is printed; the main screen (a 360x640dp phone) is drawn
 * to a PNG, with the location fix it got and the dialog open over it, if any.
 * Settings: -Dstart.data=<folder> (default stubs/standin/data), -Dbaidu.location=<lat>,<lng>,
 * -Dstart.out=<folder> (default target/start: requests.log, uploads/, main-screen.png).
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Lets the app run: its main-thread timers and messages, while its own threads answer. */
    public static void run(long millis) throws InterruptedException {
        // Each round moves the main looper's clock by 100 ms. For example, run(2000) is 20 rounds
        // with about 1 s of real sleep.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Robolectric's SDK 35 package manager can't answer the SDK-sandbox check that LocalActivityManager
     * makes, so the screens that host other screens (ListenUI, BabyActivity, the search pages) turn it off.
     */
    public static void allowEmbeddedScreens() throws Exception {
        // These classes are looked up by name, and Class.forName throws if the Android classes in
        // use lack these flags.
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        Class<?> fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl");
        // The fake wraps the current flags, so every other flag keeps its value and only the
        // sandbox flag is set false.
        Object fakeFlags = fake.getConstructor(Class.forName("com.android.sdksandbox.flags.FeatureFlags"))
                .newInstance((Object) ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS"));
        fake.getMethod("setFlag", String.class, boolean.class).invoke(fakeFlags,
                (String) ReflectionHelpers.getStaticField(flags, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT"), false);
        // The static field stays replaced for the rest of the run, and nothing puts the old flags
        // back.
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fakeFlags);
    }

    /** From the launcher to the screen of the given class, following each screen the app starts. */
    public static Activity start(Class<? extends Activity> until) throws Exception {
        allowEmbeddedScreens();
        // The intent is built the way the launcher sends it, so SplashActivity sees the same
        // action and category.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fenlanix.hahaertong.ui", SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        // There are at most 200 rounds of 100 ms. If the target screen is never reached, the last
        // screen reached is returned, so callers must check its class.
        for (int i = 0; i < 200 && !until.isInstance(screen); i++) {
            run(100);
            // Only the newest screen is asked for a started activity; one started by an earlier
            // screen after it was left is not followed.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + screen.getClass().getName());
            }
        }
        // Three more seconds on the target screen let its requests be answered before it is
        // inspected.
        run(3000);
        return screen;
    }

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        // The log is removed first so it holds only this run's requests.
        new File(out, "requests.log").delete();
        StandInServer server = new StandInServer(new File(System.getProperty("start.data", "stubs/standin/data")),
                out, Integer.getInteger("standin.port", 80), Integer.getInteger("standin.httpsPort", 443),
                new File("stubs/standin/standin.p12"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            Activity main = start(HaHaErTongActivity.class);
            View root = main.getWindow().getDecorView();
            // createBitmap rejects a zero size, so a decor view that got no layout still gives a
            // 1x1 picture.
            Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File png = new File(out, "main-screen.png");
            try (FileOutputStream file = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("main screen: " + png.getAbsolutePath());
            BDLocation fix = HaHaErTongActivity.getLocation();
            System.out.println("location: " + (fix == null ? "none" : fix.getLatitude() + "," + fix.getLongitude()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog over it: " + shadowOf(dialog).getTitle());
            }
        } finally {
            // Called in finally, so the server is stopped even when the start or the drawing
            // throws.
            server.stop();
        }
    }
}
