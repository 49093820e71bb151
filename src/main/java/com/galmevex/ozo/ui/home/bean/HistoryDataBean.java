/*
 * Carries one group of history records: a heading date string plus the list of measurement entries
 * filed under it, with each entry held by the nested static class. Both classes are plain mutable
 * holders whose setters store values as given, with no checks and no copies.
 */
package com.galmevex.ozo.ui.home.bean;

import java.util.List;

public class HistoryDataBean {

    /**
     * Kept as a string, so no date parsing or format check happens here; whatever text is set
     * comes back unchanged.
     */
    private String headDate;
    /**
     * Null until setHistoryDetailDtoList is called; the setter keeps the caller's list reference,
     * so adding to that list later also changes what getHistoryDetailDtoList returns.
     */
    private List<HistoryDetailDtoListBean> historyDetailDtoList;

    public String getHeadDate() {
        return headDate;
    }

    public void setHeadDate(String headDate) {
        this.headDate = headDate;
    }

    public List<HistoryDetailDtoListBean> getHistoryDetailDtoList() {
        return historyDetailDtoList;
    }

    public void setHistoryDetailDtoList(List<HistoryDetailDtoListBean> historyDetailDtoList) {
        this.historyDetailDtoList = historyDetailDtoList;
    }

    /**
     * Static, so entries can be built on their own without a HistoryDataBean instance.
     */
    public static class HistoryDetailDtoListBean {

        private String id;
        private String measurementDate;
        /**
         * Weight and fat ratio are doubles; the description strings beside them are stored
         * separately and are never derived from these numbers here.
         */
        private double weight;
        private double ratioOfFat;
        private String weightDesc;
        private String ratioOfFatDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMeasurementDate() {
            return measurementDate;
        }

        public void setMeasurementDate(String measurementDate) {
            this.measurementDate = measurementDate;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public double getRatioOfFat() {
            return ratioOfFat;
        }

        public void setRatioOfFat(double ratioOfFat) {
            this.ratioOfFat = ratioOfFat;
        }

        public String getWeightDesc() {
            return weightDesc;
        }

        public void setWeightDesc(String weightDesc) {
            this.weightDesc = weightDesc;
        }

        public String getRatioOfFatDesc() {
            return ratioOfFatDesc;
        }

        public void setRatioOfFatDesc(String ratioOfFatDesc) {
            this.ratioOfFatDesc = ratioOfFatDesc;
        }
    }
}
