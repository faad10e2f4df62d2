package tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.listeners.ScreenActionClickListener;
import logging.Logger;

/**
 * Home's promo images, chosen by kind. 1 (target: Home) runs on its own thread: it fetches the list
 * at the promo_url setting, lets Home.parseUrls take its "imageUrl,redirectUrl" lines and fetches
 * the images. 2 (target: the kind 1 task) shows the first image on the main thread, and 3 (same
 * target) turns to the next image every ROTATE_MS. A tap on the image opens its redirect URL.
 */
public final class UrlFetchTask implements Runnable {
    private static final long ROTATE_MS = 5000;

    public final Object target;
    public final int kind;
    /** Images fetched by kind 1, in the slots of Home.imageUrls; a slot that failed stays null. */
    public final Bitmap[] images = new Bitmap[3];

    public UrlFetchTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Starts kind 1 on a thread of its own. Home's handler, which Home.onDestroy empties, is set
     * first, so every later step on the main thread goes through it and stops with the screen.
     */
    public void execute() {
        Home home = (Home) target;
        home.handler = new Handler(Looper.getMainLooper());
        new Thread(this, "UrlFetchTask").start();
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                Home home = (Home) target;
                try {
                    home.parseUrls(readText(home.getString(R.string.promo_url)));
                } catch (IOException e) {
                    Logger.logError(e, new StringBuilder("Error fetching promo list: "), "Home");
                    return;
                }
                for (int slot = 0; slot < images.length; slot++) {
                    if (home.imageUrls[slot] == null) {
                        continue;
                    }
                    try (InputStream in = new URL(home.imageUrls[slot]).openStream()) {
                        images[slot] = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        Logger.logError(e, new StringBuilder("Error fetching promo image: "), "Home");
                    }
                }
                home.handler.post(new UrlFetchTask(this, 2));
                break;
            }
            case 2: {
                UrlFetchTask fetch = (UrlFetchTask) target;
                Home home = (Home) fetch.target;
                // The fetch can end after Home.onDestroy has emptied the handler: then nothing
                // is shown or scheduled.
                if (home.isDestroyed()) {
                    return;
                }
                fetch.show(home, home.pageIndex);
                break;
            }
            default: {
                UrlFetchTask fetch = (UrlFetchTask) target;
                fetch.show((Home) fetch.target, ((Home) fetch.target).pageIndex + 1);
                break;
            }
        }
    }

    /**
     * Shows the first fetched image from slot start on (wrapping after the third), makes a tap on it
     * open that slot's redirect URL and schedules the next turn. With no image fetched, nothing is
     * shown and nothing is scheduled.
     */
    private void show(Home home, int start) {
        for (int step = 0; step < images.length; step++) {
            int slot = (start + step) % images.length;
            if (images[slot] != null) {
                home.pageIndex = slot;
                home.imageView.setImageBitmap(images[slot]);
                home.imageView.setOnClickListener(new ScreenActionClickListener(home, home.redirectUrls[slot], 0));
                home.handler.postDelayed(new UrlFetchTask(this, 3), ROTATE_MS);
                return;
            }
        }
    }

    private static String readText(String address) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new URL(address).openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }
}
