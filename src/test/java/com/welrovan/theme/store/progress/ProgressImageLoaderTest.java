package com.welrovan.theme.store.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ProgressImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StoreServer server;

    @After
    public void stop() {
        // What the store does when it closes.
        if (ProgressImageLoader.picasso != null) {
            // The loader is static: shut it down and clear it so the next test builds its own.
            ProgressImageLoader.picasso.shutdown();
            ProgressImageLoader.picasso = null;
        }
        server.stop();
    }

    @Test
    public void loadsWithProgressAndKeepsTheImageInItsDiskCache() throws Exception {
        // A noisy image on the store server, large enough to arrive in several reads.
        BufferedImage noise = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same image every run. Random pixels barely compress, so the PNG
        // stays near 300 × 400 × 3 = 360,000 bytes.
        Random random = new Random(7);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 300; x++) {
                noise.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File sunset = new File(folder.newFolder("wallpapers"), "sunset.png");
        ImageIO.write(noise, "png", sunset);
        server = StoreServer.start(folder.getRoot(), 0);
        // The loader is a process singleton: a previous test's one keeps that test's cache folder.
        ProgressImageLoader.picasso = null;
        String url = server.getBaseUrl() + "wallpapers/sunset.png";
        Application app = RuntimeEnvironment.getApplication();

        ImageView image = new ImageView(app);
        RecordingBar bar = new RecordingBar(app);
        ProgressImageLoader.loadWithProgress(app, url, image, bar);
        waitFor(() -> image.getDrawable() != null);

        // The download's progress reached the bar before the image came; then the bar is done.
        boolean partway = false;
        for (int value : bar.values) {
            // Only a value strictly between 0 and 100 proves progress arrived partway.
            partway |= value > 0 && value < 100;
        }
        assertTrue(bar.values.toString(), partway);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        // A finished URL is recorded as 101, not 100.
        assertEquals(101, (int) ProgressImageLoader.progressValues.get(url));

        // The server gave no cache time, yet the loader's client kept the image for a week: a new
        // loader (the store makes one after it closed) gets it from the disk cache, the server gone.
        File cache = new File(app.getCacheDir(), "picasso-cache");
        assertTrue(cache.list().length > 1);
        // Shut down and dropped, and the server stopped, so the second load can only come from the
        // disk cache.
        ProgressImageLoader.picasso.shutdown();
        ProgressImageLoader.picasso = null;
        server.stop();
        ImageView again = new ImageView(app);
        // A plain bar, since its progress is not checked here.
        ProgressImageLoader.loadWithProgress(app, url, again, new ProgressBar(app));
        waitFor(() -> again.getDrawable() != null);
    }

    /** A bar that keeps every progress it is set to. */
    static class RecordingBar extends ProgressBar {
        final List<Integer> values = new ArrayList<>();

        RecordingBar(Context context) {
            // The horizontal style gives a determinate bar with a default max of 100.
            super(context, null, android.R.attr.progressBarStyleHorizontal);
        }

        @Override
        public synchronized void setProgress(int progress) {
            super.setProgress(progress);
            // The super constructor can call setProgress before field initializers run, while
            // values is still null.
            if (values != null) {
                values.add(progress);
            }
        }
    }

    private static void waitFor(Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Delivers main-thread posts due within the next 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
