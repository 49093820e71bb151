/*
 * Stand-in for Matisse's Filter (com.zhihu.matisse), which no registry serves: a rule that can
 * leave an image out of the picker.
 */
package com.zhihu.matisse.filter;

import java.io.File;

public abstract class Filter {
    public static final int K = 1024;

    public abstract boolean accept(File file);
}
