/*
 * Carries one measurement report as Gson fills it from measurement/get. The report has the
 * member's profile and comparison strings, the score, body shape and three counts as ints, and a
 * list of indicators. Each indicator has its own status, displayed value and segmented scale. Like
 * the other beans it has only getters, so field names must match the JSON keys, and absent keys
 * stay 0 or null.
 */
package com.galmevex.ozo.ui.home.bean;

import java.util.List;

/**
 * One weighing's report: the member, the comparison with the weighing before, the count of
 * indicators in, above and below their range, and the indicators.
 */
public class MeasureDataBean {
    private String avatar;
    private String nickName;
    private String sex;
    private String measurementDate;
    private String contrastDate;
    private String contrastWeight;
    private String contrastRatioOfFat;
    private String contrastRatioOfFatDesc;
    private String contrastWeightDec;
    private int age;
    /**
     * An int here, whereas HomeWeightBean and MineBean carry height as a string.
     */
    private int height;
    private int score;
    private int bodyShape;
    private int standardCount;
    private int lowCount;
    private int highCount;
    private List<ReportDetailDtoListBean> reportDetailDtoList;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public String getMeasurementDate() {
        return measurementDate;
    }

    public String getContrastDate() {
        return contrastDate;
    }

    public String getContrastWeight() {
        return contrastWeight;
    }

    public String getContrastRatioOfFat() {
        return contrastRatioOfFat;
    }

    public String getContrastRatioOfFatDesc() {
        return contrastRatioOfFatDesc;
    }

    public String getContrastWeightDec() {
        return contrastWeightDec;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getScore() {
        return score;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public int getStandardCount() {
        return standardCount;
    }

    public int getLowCount() {
        return lowCount;
    }

    public int getHighCount() {
        return highCount;
    }

    public List<ReportDetailDtoListBean> getReportDetailDtoList() {
        return reportDetailDtoList;
    }

    /**
     * One indicator: valueStatus 0 standard, 1 high, 2 low; valueRange holds the bounds of the
     * valueDesc segments (one more than them) and rangeColor their colours.
     */
    public static class ReportDetailDtoListBean {
        private int valueStatus;
        /**
         * The value arrives as text, so it must be parsed before it can be compared with the range
         * bounds.
         */
        private String value;
        private String valueLabel;
        private String labelDesc;
        private List<String> valueDesc;
        /**
         * For example, valueDesc with three segments comes with four bounds such as
         * "10","20","30","40", giving segments 10–20, 20–30 and 30–40. rangeColor then holds three
         * colours, one per segment. The bounds are strings as well.
         */
        private List<String> valueRange;
        private List<String> rangeColor;
        /**
         * Supplies the indicator's description and unit, used alongside valueLabel.
         */
        private TargetDictDtoBean targetDictDto;

        public int getValueStatus() {
            return valueStatus;
        }

        public String getValue() {
            return value;
        }

        public String getValueLabel() {
            return valueLabel;
        }

        public String getLabelDesc() {
            return labelDesc;
        }

        public List<String> getValueDesc() {
            return valueDesc;
        }

        public List<String> getValueRange() {
            return valueRange;
        }

        public List<String> getRangeColor() {
            return rangeColor;
        }

        public TargetDictDtoBean getTargetDictDto() {
            return targetDictDto;
        }

        public static class TargetDictDtoBean {
            private int id;
            private String description;
            private String unit;

            public int getId() {
                return id;
            }

            public String getDescription() {
                return description;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
