/*
 * Holds one process-wide SparseArray that maps int keys to Fragment instances.
 */
package app.log.ui;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * 缓存的 Fragment 实例
 */
public class FragmentCache {

    public static SparseArray<Fragment> fragments = new SparseArray<>();
}
