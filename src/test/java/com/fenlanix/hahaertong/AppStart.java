package com.fenlanix.hahaertong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.yindaoye.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: the stand-in server up with a data folder, then the launcher started as Android
 * starts it, and the app left to go on by itself (its timers run, its requests are answered) until it
 * reaches the main screen. Each screen reached is printed; the main screen is drawn to a PNG.
 * Settings: -Dstart.data=<folder> (default stubs/standin/data), -Dbaidu.location=<lat>,<lng>,
 * -Dstart.out=<folder> (default target/start: requests.log, uploads/, main-screen.png).
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static StandInServer server;

    /** Starts the server (once) and routes every request of the app to it. */
    public static StandInServer server() throws Exception {
        if (server == null) {
            File out = new File(System.getProperty("start.out", "target/start"));
            server = new StandInServer(new File(System.getProperty("start.data", "stubs/standin/data")),
                    out, Integer.getInteger("standin.port", 80));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Lets the app run: its main-thread timers and messages, while its own threads answer. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** From the launcher to the screen of the given class, following each screen the app starts. */
    public static Activity start(Class<? extends Activity> until) throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fenlanix.hahaertong.ui", SplashActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        for (int i = 0; i < 200 && !until.isInstance(screen); i++) {
            run(100);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("screen: " + screen.getClass().getName());
            }
        }
        run(3000);
        return screen;
    }

    @Test
    public void start() throws Exception {
        Activity main = start(HaHaErTongActivity.class);
        View root = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File(System.getProperty("start.out", "target/start"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen: " + png.getAbsolutePath());
    }
}
