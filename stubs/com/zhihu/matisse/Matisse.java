/*
 * Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry serves: only the
 * members the app calls. forResult opens MatisseActivity, which lists the images of the device's
 * Pictures folder (and can take a photo); the chosen path comes back through obtainPathResult.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /**
     * The choices of the picker being opened, read by MatisseActivity.
     */
    static Matisse current;

    private final Activity activity;
    private final Fragment fragment;
    Set<MimeType> mimeTypes;
    boolean capture;
    CaptureStrategy captureStrategy;
    int theme;
    final List<Filter> filters = new ArrayList<>();
    ImageEngine imageEngine;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public Matisse capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public Matisse captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public Matisse theme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * This picker neither numbers the chosen images nor offers their originals, so these three
     * settings change nothing.
     */
    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        return this;
    }

    public Matisse maxOriginalSize(int size) {
        return this;
    }

    public Matisse addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * This picker returns one image, the first tapped.
     */
    public Matisse maxSelectable(int maxSelectable) {
        return this;
    }

    public Matisse imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(activity, MatisseActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Whether the picker being opened lists this file.
     */
    public static boolean lists(File file) {
        boolean kind = false;
        for (MimeType type : current.mimeTypes) {
            kind |= type.matches(file.getName());
        }
        for (Filter filter : current.filters) {
            kind &= filter.accept(file);
        }
        return kind;
    }

    public static int theme() {
        return current.theme;
    }

    public static ImageEngine engine() {
        return current.imageEngine;
    }

    /**
     * Where a photo goes when the picker offers the camera, else null.
     */
    public static CaptureStrategy captureTo() {
        return current.capture ? current.captureStrategy : null;
    }
}
