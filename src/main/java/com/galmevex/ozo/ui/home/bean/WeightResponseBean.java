package com.galmevex.ozo.ui.home.bean;

/**
 * The scale's first message when a person steps on it: code 200 asks for the user's data.
 */
public class WeightResponseBean {
    private int code;
    private String msg;
}
