package com.quanolin.vtble.Scale;

/**
 * The person on the scale: age in years, height in cm and the SDK's gender code.
 */
public class ScaleUserInfo {
    private final int age;
    private final double height;
    private int gender;

    public ScaleUserInfo(int age, double height, int gender) {
        this.age = age;
        this.height = height;
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public double getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
