/*
 * Shows a content ad passed in through the launching intent, filling its image, icon, title and
 * body views and sending taps either to the ad's store listing or to the exit screen. Images are
 * looked up first in the shared disk cache held by AdCacheManager. A missing, expired or
 * undecodable entry falls back to a Picasso network load, and a successful load is written back
 * into that cache, which then evicts least-recently-used files while over its count or size limit.
 * The cache's count, size and usage map are changed directly here, so each file written or deleted
 * must adjust them in step.
 */
package com.free.vpn.tunnel.ads.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.free.vpn.tunnel.ads.R;
import com.free.vpn.tunnel.base.exit.ExitingActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ads.core.AdManager;
import ads.item.ContentAd;
import ads.place.AdConfig;
import app.util2.AppUtils;
import app.core.base.module.common.util.AdCacheManager;
import app.base2.util.AppInfo;
import app.base2.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class ContentIntAd extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set at the end of onCreate, even when setup failed, and read by onBackPressed to decide
     * whether the back key may leave.
     */
    public long openTime;

    /**
     * Parcelable from the content_ads_key extra; when it is null, onCreate goes to the exit screen
     * before any view uses it.
     */
    public ContentAd adData;
    /**
     * Comes from the content_app_status_key extra, default 0; only 0 forces the close button
     * visible, otherwise the layout's own visibility stands.
     */
    public int appStatus;

    public ImageView mediaView;
    public ImageView iconView;

    public TextView titleView;
    public TextView bodyView;
    public RelativeLayout layout;

    /**
     * Back, the close button and missing intent data all leave through here, starting
     * ExitingActivity and finishing this one; the exception path in onCreate calls finish()
     * directly instead.
     */
    public final void startExitActivity() {
        Intent intent = new Intent(this, ExitingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Prefers the disk cache: the file is memory-mapped, copied whole into a byte array, checked
     * and stripped of its optional time header, then decoded, and the network is used only when no
     * bitmap comes out.
     */
    public final void loadCachedImage(final String imageUrl, final ImageView imageView) {
        AdCacheManager cacheManager = AdCacheManager.getInstance();
        // 从缓存获取
        File file = cacheManager.diskCache.getFile(imageUrl);
        byte[] cache;
        if (file != null) {
            FileChannel channel = null;
            try {
                channel = new RandomAccessFile(file, "r").getChannel();
                // The channel size is cast to int, so the whole file is expected to fit in one
                // array.
                int size = (int) channel.size();
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, size).load();
                cache = new byte[size];
                buffer.get(cache, 0, size);
            } catch (IOException e) {
                e.printStackTrace();
                cache = null;
            } finally {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 带时间头的数据：第2到12字节为过期时间（秒），正文从第14字节开始
            long expireTime;
            if (AppUtils.isMagicHeader(cache)) {
                String timeStr = new String(AppUtils.copyOfRange(cache, 2, 12));
                try {
                    // The ten header characters are seconds, so "0000000100" gives 100000 ms; text
                    // that does not parse counts as no expiry rather than as expired.
                    expireTime = Long.parseLong(timeStr) * 1000L;
                } catch (NumberFormatException e) {
                    expireTime = -1L;
                }
            } else {
                expireTime = -1L;
            }
            // An entry is kept when it has no expiry (-1) or its expiry is not yet passed, and
            // keeping it refreshes its usage time so eviction treats it as recently used.
            if (!(expireTime != -1L && System.currentTimeMillis() > expireTime)) {
                AdCacheManager.DiskCache.updateUsage(cacheManager.diskCache, file);
                if (AppUtils.isMagicHeader(cache)) {
                    cache = AppUtils.copyOfRange(cache, 14, cache.length);
                }
            } else {
                // 已过期，删除缓存文件
                AdCacheManager.DiskCache diskCache = cacheManager.diskCache;
                // The file is looked up again and its length read before deleting, so the counters
                // drop by its real size and only when the delete succeeded.
                File expiredFile = diskCache.getFile(imageUrl);
                if (expiredFile != null) {
                    long length = expiredFile.length();
                    if (expiredFile.delete()) {
                        diskCache.cacheSize.addAndGet(-length);
                        diskCache.cacheCount.addAndGet(-1);
                        diskCache.lastUsage.remove(expiredFile);
                    }
                }
                cache = null;
            }
        } else {
            cache = null;
        }
        Bitmap bitmap = null;
        if (cache != null && cache.length > 0) {
            // An empty, unreadable or non-image entry yields no bitmap and falls through to the
            // network path.
            bitmap = BitmapFactory.decodeByteArray(cache, 0, cache.length);
        }
        if (bitmap != null) {
            // 缓存命中，从缓存中取出图片
            app.util.AppUtils.logAdsInfo("缓存命中，从缓存中取出图片");
            imageView.setImageBitmap(bitmap);
        } else {
            // 缓存为空，网络加载图片
            app.util.AppUtils.logAdsInfo("缓存为空，网络加载图片 imageUrl = " + imageUrl);
            Picasso.get().load(imageUrl).into(imageView, new Callback() {

                @Override
                public void onSuccess() {
                    // This log line names the icon URL even when the callback belongs to the big
                    // image load.
                    app.util.AppUtils.logAdsInfo("IconImageViewCacheSuccess cacheKey = " + adData.icon);
                    // 更新缓存
                    ContentIntAd.this.updateImageCache(imageUrl, imageView);
                }

                // A failed network load leaves the view unchanged and writes nothing to the cache.
                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Re-encodes the displayed bitmap as PNG at quality 100 and stores it under the URL's hashCode
     * in the cache directory, with no time header added here. The view's drawable must be a
     * BitmapDrawable for the cast to succeed.
     */
    private void updateImageCache(String imageUrl, ImageView imageView) {
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        AdCacheManager cacheManager = AdCacheManager.getInstance();
        byte[] data;
        if (bitmap == null) {
            data = null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            data = stream.toByteArray();
        }
        if (data != null && data.length > 0) {
            AdCacheManager.DiskCache diskCache = cacheManager.diskCache;
            File file = new File(diskCache.cacheDir, String.valueOf(imageUrl.hashCode()));
            // An existing file is about to be overwritten, so its old count and size are taken off
            // first and the additions after writing count it once; replacing 2000 bytes with 3000
            // moves cacheSize by -2000, then +3000.
            if (file.exists()) {
                diskCache.cacheCount.addAndGet(-1);
                diskCache.cacheSize.addAndGet(-file.length());
            }
            FileChannel channel = null;
            try {
                // Opening with append false truncates the old content, and force(true) flushes it
                // to storage before the size is read back.
                channel = new FileOutputStream(file, false).getChannel();
                channel.write(ByteBuffer.wrap(data));
                channel.force(true);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            AdCacheManager.DiskCache.updateUsage(cacheManager.diskCache, file);
            AdCacheManager.DiskCache cache = cacheManager.diskCache;
            cache.cacheCount.addAndGet(1);
            // The length is read from disk after the write, so the counter matches whatever
            // actually landed, even after a failed write.
            cache.cacheSize.addAndGet(file.length());
            // 超出数量或大小上限时删除最久未使用的文件
            // It stops once no tracked file is left to evict.
            while (!cache.lastUsage.isEmpty()
                    && (cache.cacheCount.get() > cache.countLimit || cache.cacheSize.get() > cache.sizeLimit)) {
                AtomicLong cacheSize = cache.cacheSize;
                boolean empty = cache.lastUsage.isEmpty();
                long removedSize = 0L;
                if (!empty) {
                    Long oldestUsage = Long.MAX_VALUE;
                    Set<Map.Entry<File, Long>> entries = cache.lastUsage.entrySet();
                    File oldestFile;
                    // The scan holds the usage map's monitor and picks the entry with the smallest
                    // usage value, which is the least recently used file.
                    synchronized (cache.lastUsage) {
                        oldestFile = null;
                        for (Map.Entry<File, Long> entry : entries) {
                            Long usage = entry.getValue();
                            if (usage < oldestUsage) {
                                oldestFile = entry.getKey();
                                oldestUsage = usage;
                            }
                        }
                    }
                    if (oldestFile != null) {
                        long length = oldestFile.length();
                        // A file that cannot be deleted (already gone or locked) is dropped from
                        // tracking too, so the next pass picks another one.
                        cache.lastUsage.remove(oldestFile);
                        if (oldestFile.delete()) {
                            removedSize = length;
                        }
                    }
                }
                // Each pass lowers the count by one and the size by the freed bytes, 0 when
                // nothing was deleted; with countLimit 2 and a count of 3, one pass brings the
                // count to 2 and the loop stops if the size is within sizeLimit.
                cacheSize.addAndGet(-removedSize);
                cache.cacheCount.addAndGet(-1);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ad_native_close) {
            startExitActivity();
        } else {
            AppUtils.openPlayStore(ContentIntAd.this, adData.packageName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_self_content_native_layout);
        Intent intent = getIntent();
        if (intent == null) {
            startExitActivity();
            return;
        }
        appStatus = intent.getIntExtra("content_app_status_key", 0);
        adData = intent.getParcelableExtra("content_ads_key");
        if (adData == null) {
            startExitActivity();
            return;
        }
        intent.getBooleanExtra("content_go_home", false);
        // Any failure while binding views, such as a missing view or an unparsable color, finishes
        // the activity directly without the exit screen.
        try {

            // view init
            View vClose = findViewById(R.id.ad_native_close);
            vClose.setOnClickListener(this);
            if (appStatus == 0) {
                vClose.setVisibility(View.VISIBLE);
            }
            AdConfig adConfig = AdManager.getInstance().findAdConfig("vpn_qidong");
            if (adConfig != null) {
                // The close button's background must be a GradientDrawable for this cast. An empty
                // configured color is replaced with a default and written back into the shared
                // config object, so later readers of that AdConfig see the default too.
                GradientDrawable shape = (GradientDrawable) vClose.getBackground();
                if (TextUtils.isEmpty(adConfig.backgroundColor)) {
                    adConfig.backgroundColor = "#5c000000";
                }
                int color = Color.parseColor(adConfig.backgroundColor);
                shape.setColor(color);
            }

            mediaView = findViewById(R.id.ad_native_media_view);
            iconView = findViewById(R.id.ad_native_icon);
            // 背景图片和icon加载，优先从缓存中取
            loadCachedImage(adData.bigImage, mediaView);
            loadCachedImage(adData.icon, iconView);

            titleView = findViewById(R.id.ad_native_title);
            bodyView = findViewById(R.id.ad_native_body);

            titleView.setText(adData.title);
            bodyView.setText(adData.desc);

            layout = findViewById(R.id.ad_native_layout);
            layout.setOnClickListener(this);

            TextView tvName = findViewById(R.id.ad_native_app_name);
            tvName.setText(AppInfo.getAppName());
            ImageView mIvAppIcon = (ImageView) findViewById(R.id.ad_native_app_icon);
            mIvAppIcon.setImageDrawable(AppInfo.getAppIcon());
        } catch (Exception exception) {
            exception.printStackTrace();
            finish();
        }
        openTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance();
        app.util.AppUtils.logAdsInfo("showingContentAd = false");
        super.onDestroy();
    }

    /**
     * Back is swallowed: super is never called, so leaving happens only through startExitActivity
     * once the span since openTime from TimeUtils.getTimeSpan exceeds 300, and earlier presses do
     * nothing.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 返回键不直接关闭页面，打开一段时间后才跳转退出页
        if (TimeUtils.getTimeSpan(openTime, 1) > 300L) {
            startExitActivity();
        }
    }
}
