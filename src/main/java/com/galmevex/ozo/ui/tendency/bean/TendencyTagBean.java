/*
 * Exposes a chart measure's code, description and unit through getters only; the class has no
 * setters or constructor arguments to fill them.
 */
package com.galmevex.ozo.ui.tendency.bean;

/**
 * A measure the trend chart can show.
 */
public class TendencyTagBean {
    private String code;
    private String description;
    private String unit;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }
}
