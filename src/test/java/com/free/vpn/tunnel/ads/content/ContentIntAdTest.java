/*
 * Tests ContentIntAd, a screen that shows a ContentAd passed under "content_ads_key". It shows
 * title and body text, plus a big image and an icon loaded through Picasso and the AdCacheManager
 * disk cache. Clicking the layout opens the app's store page, while the close button and the back
 * key lead to ExitingActivity. Each image test resets the AdCacheManager singleton so that its
 * disk cache is read afresh. The second test fills the cache directory to its limit with one file
 * and then removes that file; the third opens the screen with no ad.
 */
package com.free.vpn.tunnel.ads.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.tunnel.ads.R;
import com.free.vpn.tunnel.base.exit.ExitingActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import ads.item.ContentAd;
import app.core.base.module.common.util.AdCacheManager;

@RunWith(RobolectricTestRunner.class)
public class ContentIntAdTest {

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed to PNG gives real, decodable image bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static ContentIntAd open(ContentAd ad) {
        Intent intent = new Intent().setClassName("com.free.vpn.tunnel.secure", ContentIntAd.class.getName());
        if (ad != null) {
            intent.putExtra("content_ads_key", ad);
        }
        return Robolectric.buildActivity(ContentIntAd.class, intent).setup().get();
    }

    @Test
    public void showsTheAdFromItsCacheAndTheNetworkAndItsButtonsLeadOut() throws Exception {
        // Registers Picasso's provider under the authority it expects, so that Picasso can set
        // itself up inside the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.free.vpn.tunnel.secure.com.squareup.picasso");
        AdCacheManager.instance = null;
        ContentAd ad = new ContentAd();
        ad.title = "Title";
        ad.desc = "Body";
        ad.packageName = "com.example.app";
        // the big image is cached with an expiry header far ahead; the icon is a file to load
        ad.bigImage = "https://cdn.example/big.png";
        // Cache files are named by the decimal hashCode of the image URL, so the test writes the
        // very file the cache will look up.
        File cached = new File(AdCacheManager.getInstance().diskCache.cacheDir, String.valueOf(ad.bigImage.hashCode()));
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Header first and then the PNG gives a file in the cache's stored form, so the media
            // view gets its drawable straight from disk.
            out.write("_$9999999999$_".getBytes(StandardCharsets.US_ASCII));
            out.write(png());
        }
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(png());
        }
        // A file URL lets Picasso load the icon without network access; once loaded, the cache
        // stores it under the hash of the icon URL.
        ad.icon = "file://" + icon.getAbsolutePath();

        ContentIntAd screen = open(ad);
        assertEquals("Title", ((TextView) screen.findViewById(R.id.ad_native_title)).getText().toString());
        assertEquals("Body", ((TextView) screen.findViewById(R.id.ad_native_body)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.ad_native_media_view)).getDrawable());
        File iconCache = new File(AdCacheManager.getInstance().diskCache.cacheDir, String.valueOf(ad.icon.hashCode()));
        // Picasso hands the loaded icon over in batches, by the clock
        for (int i = 0; i < 100 && !iconCache.exists(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(iconCache.length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_native_close).getVisibility());

        // Clicking the ad body opens a store details URL built from packageName.
        screen.findViewById(R.id.ad_native_layout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app",
                shadowOf(screen).getNextStartedActivity().getDataString());
        // Close leads to ExitingActivity and finishes the screen.
        screen.findViewById(R.id.ad_native_close).performClick();
        assertEquals(ExitingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // back is held for the first 300 ms
        screen = open(ad);
        screen.onBackPressed();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Moves openTime back 301 ms, just past the 300 ms hold, so the next back press is
        // accepted without a real wait.
        screen.openTime -= 301;
        screen.onBackPressed();
        assertEquals(ExitingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullCacheWhoseOldestFileIsGoneStillTakesANewImage() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.free.vpn.tunnel.secure.com.squareup.picasso");
        // a cache filled to its 50 MB limit by an earlier run, whose file was then removed
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad_cache");
        dir.mkdirs();
        File gone = new File(dir, "old");
        try (RandomAccessFile out = new RandomAccessFile(gone, "rw")) {
            // 50 * 1024 * 1024 = 52,428,800 bytes, which is the full limit named above.
            out.setLength(50 * 1024 * 1024);
        }
        // The old modification time makes this the oldest entry, the first one eviction picks.
        gone.setLastModified(1000L);
        AdCacheManager.instance = null;
        // The manager is created while the file still exists, so its bookkeeping counts that file;
        // deleting it afterwards leaves eviction to meet a file that is missing.
        AdCacheManager.DiskCache cache = AdCacheManager.getInstance().diskCache;
        assertTrue(gone.delete());

        ContentAd ad = new ContentAd();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "image.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png());
        }
        ad.bigImage = "file://" + image.getAbsolutePath();
        // The fragment makes the icon URL differ from the image URL, so the two are stored as
        // separate cache entries.
        ad.icon = ad.bigImage + "#icon";
        ContentIntAd screen = open(ad);
        ImageView media = screen.findViewById(R.id.ad_native_media_view);
        ImageView iconView = screen.findViewById(R.id.ad_native_icon);
        // both images load and are stored; each store evicts down to the limit
        for (int i = 0; i < 100 && (media.getDrawable() == null || iconView.getDrawable() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull(media.getDrawable());
        assertNotNull(iconView.getDrawable());
        assertTrue(cache.lastUsage.isEmpty());
    }

    @Test
    public void withoutAnAdItGoesStraightToTheExitPage() {
        // With no ad extra, the screen goes straight to the exit page and finishes.
        ContentIntAd screen = open(null);
        assertEquals(ExitingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
