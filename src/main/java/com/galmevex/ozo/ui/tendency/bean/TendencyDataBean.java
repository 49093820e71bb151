package com.galmevex.ozo.ui.tendency.bean;

import java.util.List;

/**
 * One measure's values over a period, in time order, with their least and greatest value.
 */
public class TendencyDataBean {
    private List<DataItemBean> chartData;
    private float minValue;
    private float maxValue;

    public List<DataItemBean> getChartData() {
        return chartData;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public static class DataItemBean {
        private String itemName;
        private double value;

        public String getItemName() {
            return itemName;
        }

        public double getValue() {
            return value;
        }
    }
}
