package com.galmevex.ozo.ui.home.activity;

public class Constant {
    /**
     * Texts of the history list's children, by group and child; none are shown yet.
     */
    public static final String[][] FIGURES = {};
}
