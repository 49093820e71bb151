/*
 * Holds the home summary as Gson fills it from the home endpoint's data. Gson sets fields by
 * reflection and by name, so the private field names must match the server's JSON keys; there are
 * no setters. Weights and ratios are floats and age and count are ints, while height and all
 * comparison values stay strings as sent. A missing key leaves 0, null or a null list.
 */
package com.galmevex.ozo.ui.home.bean;

import java.util.List;

/**
 * The home tab's summary of one member: the latest weighing, the profile, the days measured,
 * this week's weights (Monday to Sunday) and the comparison with the weighing before.
 */
public class HomeWeightBean {
    private float weight;
    private float bmi;
    private float ratioOfFat;
    private String nickName;
    private String measurementDate;
    private String avatar;
    private String sex;
    private String height;
    private int age;
    private int measurementCount;
    /**
     * Strings, so the server's own formatting, such as a sign or unit, reaches the screen
     * unchanged.
     */
    private String contrastDate;
    private String contrastWeight;
    private String contrastWeightDec;
    private String contrastRatioOfFat;
    private String contrastRatioOfFatDesc;
    private List<IndexDetailDtoListBean> indexDetailDtoList;

    public float getWeight() {
        return weight;
    }

    public float getBmi() {
        return bmi;
    }

    public float getRatioOfFat() {
        return ratioOfFat;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public int getAge() {
        return age;
    }

    public int getMeasurementCount() {
        return measurementCount;
    }

    public String getContrastDate() {
        return contrastDate;
    }

    public String getContrastWeight() {
        return contrastWeight;
    }

    public String getContrastWeightDec() {
        return contrastWeightDec;
    }

    public String getContrastRatioOfFat() {
        return contrastRatioOfFat;
    }

    public String getContrastRatioOfFatDesc() {
        return contrastRatioOfFatDesc;
    }

    public List<IndexDetailDtoListBean> getIndexDetailDtoList() {
        return indexDetailDtoList;
    }

    /**
     * Each entry carries only a weight, so a day is known by its position in the list.
     */
    public static class IndexDetailDtoListBean {
        private float weight;

        public float getWeight() {
            return weight;
        }
    }
}
