/*
 * Reports facts about the running app as ints, 1 for present and 0 for absent: whether a class
 * loads by name, whether an asset decodes as a bitmap, whether a named file sits in the cache
 * directory, and whether the installed package archive holds an entry. Each check reaches the app
 * through AppContext and turns a caught exception into 0.
 */
package androidx.support.util;

import android.graphics.Bitmap;

import app.base2.util.AppContext;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.graphics.BitmapFactory;
import app.util.AppUtils;

public class Widget {

    public static int isClassPresent(String className) {
        try {
            Class.forName(className);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int isAssetPresent(String name) {
        int result = 0;
        try {
            InputStream inputStream;
            // An asset that opens but is not a decodable image yields a null bitmap and so counts
            // as absent.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream = AppContext.getContext().getAssets().open(name));
            AppUtils.closeQuietly(inputStream);
            if (bitmap != null) {
                result = 1;
            }
            return result;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int isCacheFilePresent(String name) {
        try {
            File cacheFile = new File(AppContext.getContext().getCacheDir(), name);
            if (cacheFile.exists()) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int isPackageEntryPresent(String path) {
        try {
            ZipFile zipFile = new ZipFile(AppContext.getContext().getPackageResourcePath());
            // The installed package file is read as a zip, and a path matching no entry falls
            // through to 0.
            ZipEntry entry = zipFile.getEntry(path);
            if (entry != null) {
                try {
                    // A found entry is recorded in Crashlytics as a non-fatal exception before 1
                    // is returned.
                    throw new RuntimeException("e");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    return 1;
                }
            }
        } catch (Exception e2) {
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
        return 0;
    }
}
