/*
 * Computes body-composition results from a weighing: calculate stores weight, impedance, reactance
 * and the user's height, age and gender in instance fields, checks them, then fills a ScaleResult
 * with reference ranges and index values. The range and index getters read those fields, so they
 * only make sense after calculate has assigned them. The index getters here return -10000 and are
 * meant to be overridden, while the ranges are computed from age, gender and weight bands.
 * forModel hands out one shared instance per algorithm type, so the fields and mode flags belong
 * to whoever last used that instance.
 */
package com.quanolin.vtble.composition;

import android.util.Log;

import com.quanolin.vtble.NumberUtil;
import com.quanolin.vtble.Scale.ScaleResult;
import com.quanolin.vtble.Scale.ScaleUserInfo;

/**
 * 体脂计算基类，-10000 表示该项无数据
 */
public class BodyCalculator {

    /**
     * Inputs of the latest calculate call; height is in centimetres, as the /100 in the range
     * getters and the 10000 factor in getBmi imply.
     */
    protected double weight;
    protected double impedance;
    protected double reactance;
    protected double height;
    protected int age;
    /**
     * Gender code; isFemale treats 0 and 2 as female, and calculate accepts only 0 to 3.
     */
    protected int gender;
    /**
     * Output object, either made per call or kept across calls once a mode flag is set.
     */
    protected ScaleResult result;

    // 为 true 时复用已有的结果对象
    private boolean fullMode = false;
    /**
     * Both flags are private and written only by the enable methods, so once set they stay set for
     * this instance and for later users of a shared instance.
     */
    private boolean rawMode = false;

    protected static BodyCalculator instance;

    /**
     * Makes sure a result exists so calculate can reuse it, then returns this for chaining; the
     * arguments are not read here.
     */
    public BodyCalculator enableRawMode(ScaleUserInfo userInfo, byte[] rawData) {
        if (result == null) {
            result = new ScaleResult();
        }
        rawMode = true;
        return this;
    }

    /**
     * Besides reusing the result, fullMode changes calculate's checks: the impedance check is
     * skipped and a nonzero status short-circuits to ranges only.
     */
    public BodyCalculator enableAdvancedMode(ScaleUserInfo userInfo, double waistline,
                                              int hipLine, int upperArmLength, int wristLine, int uArmCir,
                                              int thighLine, int calfLine, boolean isAthlete) {
        if (result == null) {
            result = new ScaleResult();
        }
        fullMode = true;
        return this;
    }

    public ScaleResult calculate(ScaleUserInfo userInfo, double wei, double imp, double hm1, int month) {

        // A fresh result is made only when neither mode flag is set. Otherwise the same object is
        // returned each time, and fields not written by this call, but the status, keep their
        // earlier values.
        if (!rawMode && !fullMode) result = new ScaleResult();
        // Status is reset on each call, which matters when the result object is reused.
        result.setStatus(0);

        if (userInfo == null) {
            // With no user profile only the status changes; weight, BMI and every range keep
            // whatever the result already held.
            result.setStatus(4006);
        }
        else {
            // These assignments must come before any getter call, since every range and index
            // getter reads the fields rather than parameters.
            height = userInfo.getHeight();
            age = userInfo.getAge();
            gender = userInfo.getGender();
            weight = wei;
            impedance = imp;
            reactance = hm1;
            result.setWeight(weight);
            result.setMonth(month);
            // Height outside 50 to 226 cm stops here with error 4006, after weight and month are
            // already written but before BMI or ranges.
            if ( (height < 50) || (height > 226) ) {
                result.setErrorCode(4006);
            }
            else {
                result.setBmi(getBmi());


                // In fullMode, a nonzero status skips the age and gender checks and every index.
                // Only the reference ranges are refreshed.
                if (fullMode && result.getStatus() != 0) {
                    fillResult();
                } else {
                    // Age must be 0 to 100 and gender 0 to 3; ranges are filled only after this
                    // passes.
                    if ((age < 0) || (age > 100) || (gender > 3) || (gender < 0)) {
                        result.setErrorCode(4006);
                    } else  {
                        fillResult();

                        // Age 1 to 10 takes the child path, which needs no impedance and ends with
                        // error code 0; age 0 falls through to the adult path.
                        if ((age > 0) && (age <= 10)) {// 小朋友模式
                            result.setBmi(getBmi());
                            result.setNutritionState(getNutriType().value);
                            result.setErrorCode(0);
                        } else {
                            // Heart-rate zone and impedance are stored before the impedance check,
                            // so they are present even when 4008 follows.
                            result.setHeartRateZone(getHeartRateZone());
                            result.setImpedance(impedance);
                            // Impedance 0 or 65535 counts as no reading, except in fullMode where
                            // the check is skipped.
                            if (!fullMode && ((impedance == 0) || (impedance == 65535))) {
                                result.setErrorCode(4008);
                            } else {
                                // BMI must lie within 6 to 50; for example 20 kg at 200 cm gives
                                // 20 * 10000 / 40000 = 5, so error 4007.
                                if ( (getBmi() > 50) || (getBmi() < 6) ) {
                                    result.setErrorCode(4007);
                                } else {
                                    result.setMuscleIndex(getMuscleIndex());
                                    result.setObesityLevel(getObesityLevel().value);
                                    // With the base getters getProteinIndex returns -10000, so
                                    // this block runs only when an override returns a positive
                                    // value; each getter is called afresh, so getProteinIndex runs
                                    // twice here.
                                    if ((result.getStatus() == 0) && (getProteinIndex() > 0)) {
                                        result.setProteinIndex(getProteinIndex());
                                        result.setProteinMass(getProteinMass());
                                        result.setBoneIndex(getBoneIndex());
                                        result.setVisceralIndex(getVisceralIndex());
                                        result.setFatFreeIndex(getFatFreeIndex());
                                        result.setFatIndex(getFatIndex());
                                        result.setFatMass(getFatMass());
                                        result.setMetabolicIndex(getMetabolicIndex());
                                        result.setBodyAgeIndex(getBodyAgeIndex());
                                        result.setBmr(getBmrValue());
                                        result.setMetabolicAge(getMetabolicAge());
                                        result.setBodyAge(getBodyAge());
                                        result.setWaterIndex(getWaterIndex());
                                        result.setMuscleScore(getMuscleScore());
                                        result.setSkeletalMuscleIndex(getSkeletalMuscleIndex());
                                        result.setMuscleRateIndex(getMuscleRateIndex());
                                        result.setMuscleRate(getMuscleRate());
                                        result.setBoneRate(getBoneRate());
                                        result.setProteinRate(getProteinRate());
                                        result.setLimbMuscleIndex(getLimbMuscleIndex());
                                        result.setBodyShape(getBodyShape().value);
                                        result.setNutritionState(getNutriType().value);
                                        result.setScore(getScore());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    public ScaleResult calculate(ScaleUserInfo userInfo, double wei, double imp, int month) {
        // Same as the full overload with reactance 0.
        return calculate(userInfo, wei, imp, 0, month);
    }

    /**
     * For 175 cm the factor is 1.75^2 = 3.0625, so min 56.656, mid 73.5 and max 110.25 before
     * NumberUtil.round(…, 1); the first element is a fixed 0 lower bound.
     */
    protected double[] getStandardWeightRange() {
        // BMI：标准体重回算
        double min = 18.5 * Math.pow(height / 100, 2);
        double mid = 24 * Math.pow(height / 100, 2);
        double max = mid * 1.5;

        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(mid, 1), NumberUtil.round(max, 1) };
    }

    /**
     * BMI band boundaries; getBmiLevelsAlt gives a second set with 25, 30 and 45 in place of 24,
     * 28 and 42.
     */
    protected double[] getBmiLevels() { return new double[] { 0,  18.5,  24,  28,  42 }; }
    protected double[] getBmiLevelsAlt() { return new double[] { 0,  18.5,  25,  30,  45 }; }

    /**
     * Weight times 10000 over height in cm squared; 70 kg at 175 cm gives 700000 / 30625 ≈ 22.86.
     */
    public double getBmi() { return weight * 10000.0 / (height * height); }

    /**
     * Same as getStandardWeightRange but with 25 as the middle BMI; at 175 cm mid is 76.5625 and
     * max 114.84 before rounding.
     */
    protected double[] getOverweightWeightRange() {
        double min = 18.5 * Math.pow(height / 100, 2);
        double mid = 25 * Math.pow(height / 100, 2);
        double max = mid * 1.5;

        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(mid, 1), NumberUtil.round(max, 1) };
    }

    /**
     * Bands are under 19, 19 to 40, 41 to 60 and 61 up; the array is 0, min, mid, max and max *
     * 1.5, unrounded.
     */
    protected double[] getVisceralFatRange() {

        double min = 0;
        double mid = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = 9;
                mid = 20;
                max = 25;

            } else if (age < 41) {
                min = 10;
                mid = 21;
                max = 26;

            } else if (age < 61) {
                min = 11;
                mid = 22;
                max = 27;

            } else {
                min = 13;
                mid = 24;
                max = 29;
            }
        } else {
            if (age < 19) {
                min = 19;
                mid = 33;
                max = 38;

            } else if (age < 41) {
                min = 20;
                mid = 34;
                max = 39;

            } else if (age < 61) {
                min = 21;
                mid = 35;
                max = 40;

            } else {
                min = 22;
                mid = 36;
                max = 41;
            }
        }

        return new double[] { 0,  min,  mid,  max, max * 1.5 };
    }

    /**
     * Same bands and shape as getVisceralFatRange but scaled by weight; the float literals widen
     * to double with small binary error, which NumberUtil.round(…, 1) then absorbs.
     */
    protected double[] getMuscleStandard() {
        // 肌肉指标
        double min = 0;
        double mid = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = weight * 0.09f;
                mid = weight * 0.2f;
                max = weight * 0.25f;
            } else if (age < 41) {
                min = weight * 0.1f;
                mid = weight * 0.21f;
                max = weight * 0.26f;
            } else if (age < 61) {
                min = weight * 0.11f;
                mid = weight * 0.22f;
                max = weight * 0.27f;
            } else {
                min = weight * 0.13f;
                mid = weight * 0.24f;
                max = weight * 0.29f;
            }
        } else {
            if (age < 19) {
                min = weight * 0.19f;
                mid = weight * 0.33f;
                max = weight * 0.38f;
            } else if (age < 41) {
                min = weight * 0.2f;
                mid = weight * 0.34f;
                max = weight * 0.39f;
            } else if (age < 61) {
                min = weight * 0.21f;
                mid = weight * 0.35f;
                max = weight * 0.4f;
            } else {
                min = weight * 0.22f;
                mid = weight * 0.36f;
                max = weight * 0.41f;
            }
        }

        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(mid, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1)  };
    }

    /**
     * Percent bounds in five age bands, returned as 0, min, max, max * 1.5 (four elements, no
     * mid).
     */
    protected double[] getWaterRateRange() {
        double min = 0;
        double max = 0;
         if (isFemale()) {
             if (age < 19) {
                 min = 57;
                 max = 62;
                 } else if (age < 31) {
                 min = 56.5;
                 max = 61.5;
             } else if (age < 41) {
                 min = 56;
                 max = 61;
            } else if (age < 61) {
                min = 55.5;
                max = 60.5;
            } else {
                min = 55;
                 max = 60;
            }
        } else {
            if (age < 19) {
                min = 54;
                max = 60;
             } else if (age < 31) {
                 min = 53.5;
                 max = 59.5;
             } else if (age < 41) {
                 min = 53;
                 max = 59;
             } else if (age < 61) {
                 min = 52.5;
                 max = 58.5;
             } else {
                 min = 52;
                 max = 58;
            }
        }
        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1)  };
    }

    /**
     * Weight times the getWaterRateRange percentages; 70 kg male aged 25 gives 37.45 and 41.65,
     * and 62.475 for the top.
     */
    protected double[] getWaterMassRange() {
        double min = 0;
        double max = 0;
         if (isFemale()) {
             if (age < 19) {
                 min = weight * 0.57f;
                 max = weight * 0.62f;
             } else if (age < 31) {
                 min = weight * 0.565f;
                 max = weight * 0.615f;
             } else if (age < 41) {
                 min = weight * 0.56f;
                 max = weight * 0.61f;
            } else if (age < 61) {
                min = weight * 0.555f;
                max = weight * 0.605f;
            } else {
                min = weight * 0.55f;
                 max = weight * 0.6f;
            }
        } else {
            if (age < 19) {
                min = weight * 0.54f;
                max = weight * 0.6f;
             } else if (age < 31) {
                 min = weight * 0.535f;
                 max = weight * 0.595f;
             } else if (age < 41) {
                 min = weight * 0.53f;
                 max = weight * 0.59f;
             } else if (age < 61) {
                 min = weight * 0.525f;
                 max = weight * 0.585f;
             } else {
                 min = weight * 0.52f;
                 max = weight * 0.58f;
            }
        }
        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1)  };
    }

    /**
     * Only two age bands (under 19 and 19 up) for each gender.
     */
    protected double[] getFatRateRange() {

        double min = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = 30;
                max = 75;
            } else {
                min = 25;
                max = 55;
            }
        } else {
            if (age < 19) {
                min = 25;
                max = 65;
            } else {
                min = 20;
                max = 55;
            }
        }

        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1)  };
    }

    /**
     * Weight times the getFatRateRange fractions; 60 kg female adult gives 15 and 33, top 49.5.
     */
    protected double[] getFatMassRange() {

        double min = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = weight * 0.3f;
                max = weight * 0.75f;
            } else {
                min = weight * 0.25f;
                max = weight * 0.55f;
            }
        } else {
            if (age < 19) {
                min = weight * 0.25f;
                max = weight * 0.65f;
            } else {
                min = weight * 0.2f;
                max = weight * 0.55f;
            }
        }

        return new double[] { 0,  NumberUtil.round(min, 1),  NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1) };
    }

    /**
     * Integer casts truncate: age 33 gives 187 * 0.6 = 112.2 to 112 and 187 * 0.8 = 149.6 to 149.
     */
    protected HeartRateZone getHeartRateZone() {
        int min = (int) ((220 - age) * 0.6);
        int max = (int) ((220 - age) * 0.8);

        return new HeartRateZone(min, max);
    }

    /**
     * Plain pair of beats-per-minute bounds returned by getHeartRateZone.
     */
    public static class HeartRateZone {

        private int low;
        private int high;

        public HeartRateZone(int low, int high) {
            this.low = low;
            this.high = high;
        }

        public int getLow() {
            return low;
        }

        public int getHigh() { return high; }

    }

    protected double[] getLimbFatRange() { return new double[] { 0, 10,  15,  23 }; }

    /**
     * Banded by weight, not age, with different weight cut-offs per gender; min and max are not
     * rounded, so 1.8f widens to about 1.7999999523.
     */
    protected double[] getMuscleRateRange() {

        double min = 0;
        double max = 0;

        if (isFemale()) {
            if (weight < 60) {
                min = 0.5;
                max = 4.5;
            } else if (weight < 75) {
                min = 2;
                max = 6;
            } else {
                min = 2.5;
                max = 7.5;
            }
        } else {
            if (weight < 45) {
                min = 0.5;
                max = 3;
            } else if (weight < 60) {
                min = 1.8f;
                max = 4.2f;
            } else {
                min = 2;
                max = 6.5;
            }
        }

        return new double[] { 0, min, max, NumberUtil.round(max * 1.5, 1) };
    }

    protected double[] getSkeletalMuscleRange() { return new double[] { 0, 10, 15, 22.5 }; }

    /**
     * Fixed by gender, independent of weight, height and age.
     */
    protected double[] getBodyWeightRange() {
        if (isFemale()) {
            return new double[] { 0, 49, 59, 88.5 };

        } else {
            return new double[] { 0, 40, 50, 75 };
        }
    }

    /**
     * Weight-scaled bounds in two age bands; the top is max * 1.5.
     */
    protected double[] getBoneMassRange() {

        double min = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = weight * 0.213f;
                max = weight * 0.5325f;
            } else {
                min = weight * 0.1775f;
                max = weight * 0.3905f;
            }
        } else {
            if (age < 19) {
                min = weight * 0.1775f;
                max = weight * 0.4615f;
            } else {
                min = weight * 0.142f;
                max = weight * 0.3905f;
            }
        }

        return new double[] { 0, NumberUtil.round(min, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1) };
    }

    /**
     * One value per gender and age band (under 19, 19 to 29, 30 to 49, 50 to 69, 70 up), giving 0,
     * bmr, bmr * 1.5.
     */
    protected double[] getBmrRange() {

        int bmr = 0;

        if (isFemale()) {
            if (age < 19) {
                bmr = 1620;
            } else if (age < 30) {
                bmr = 1560;
            } else if (age < 50) {
                bmr = 1561;
            } else if (age < 70) {
                bmr = 1501;
            } else {
                bmr = 1398;
            }
        } else {
            if (age < 19) {
                bmr = 1265;
            } else if (age < 30) {
                bmr = 1298;
            } else if (age < 50) {
                bmr = 1302;
            } else if (age < 70) {
                bmr = 1242;
            } else {
                bmr = 1035;
            }
        }

        return new double[] { 0, bmr, bmr * 1.5 };
    }

    /**
     * Age bands split at 19, 31, 41 and 61; male aged 25 at 70 kg gives about 59.22, 53.9, 51.1,
     * and the last element is min * 1.5 = 76.65 rather than a multiple of max.
     */
    protected double[] getLimbMuscleRange() {

        double min = 0;
        double mid = 0;
        double max = 0;

        if (isFemale()) {
            if (age < 19) {
                min = weight * 0.78f;
                mid = weight * 0.83f;
                max = weight * 0.88f;
            } else if (age < 31) {
                min = weight * 0.77f;
                mid = weight * 0.82f;
                max = weight * 0.876f;
            } else if (age < 41) {
                min = weight * 0.77f;
                mid = weight * 0.816f;
                max = weight * 0.87f;
            } else if (age < 61) {
                min = weight * 0.766f;
                mid = weight * 0.81f;
                max = weight * 0.866f;
            } else {
                min = weight * 0.76f;
                mid = weight * 0.806f;
                max = weight * 0.86f;
            }
        } else {
            if (age < 19) {
                min = weight * 0.736f;
                mid = weight * 0.78f;
                max = weight * 0.85f;
            } else if (age < 31) {
                min = weight * 0.73f;
                mid = weight * 0.77f;
                max = weight * 0.846f;
            } else if (age < 41) {
                min = weight * 0.726f;
                mid = weight * 0.766f;
                max = weight * 0.84f;
            } else if (age < 61) {
                min = weight * 0.72f;
                mid = weight * 0.76f;
                max = weight * 0.836f;
            } else {
                min = weight * 0.716f;
                mid = weight * 0.756f;
                max = weight * 0.83f;
            }
        }

        // 由大到小排列
        return new double[]{0, NumberUtil.round(max, 1), NumberUtil.round(mid, 1), NumberUtil.round(min, 1), NumberUtil.round(min * 1.5, 1)};
    }

    /**
     * Built from the user's own age, for example age 40 gives 0, 40, 60.
     */
    protected double[] getAgeRange() { return new double[] { 0, age, age * 1.5 }; }

    protected int[] getScoreLevels() { return new int[] { 0,  60,  70,  80,  90,  100 }; }

    /**
     * Each of these defaults returns the -10000 no-data marker; subclasses supply real values.
     */
    protected double getMuscleIndex() { return -10000; }

    protected double getProteinIndex() { return -10000; }

    protected double getBoneIndex() { return -10000; }
    protected double getVisceralIndex() { return -10000; }
    protected double getFatFreeIndex() { return -10000; }
    protected double getFatIndex() { return -10000; }
    protected double getBodyAgeIndex() { return -10000; }
    protected double getMetabolicIndex() { return -10000; }
    protected int getBmrValue() { return -10000; }
    protected int getBodyAge() { return -10000; }
    protected int getMetabolicAge() { return -10000; }
    protected double getWaterIndex() { return -10000; }
    protected double getSkeletalMuscleIndex() { return -10000; }

    /**
     * Scales the index by weight; with the default index this yields -10000 * weight / 100, e.g.
     * -7000 at 70 kg, not the marker, which calculate avoids by calling it only when the index is
     * positive.
     */
    protected double getProteinMass() { return getProteinIndex() * weight / 100; }

    protected double getFatMass() { return getFatIndex() * weight / 100; }

    protected ScaleResult.ObesityLevel getObesityLevel() { return ScaleResult.ObesityLevel.VT_OBESITY_LEVEL_INVALID; }

    /**
     * Defaults to the muscle index itself, so an override of getMuscleIndex also changes the score
     * unless this is overridden too.
     */
    protected double getMuscleScore() { return getMuscleIndex(); }

    protected double getMuscleRate() { return -10000; }

    protected double getBoneRate() { return -10000; }

    protected double getProteinRate() { return -10000; }

    protected double getMuscleRateIndex() { return -10000; }

    protected double getLimbMuscleIndex() { return -10000; }

    protected ScaleResult.BodyShape getBodyShape() { return ScaleResult.BodyShape.VT_BODY_SHAPE_INVALID; }

    protected ScaleResult.NutritionState getNutriType() { return ScaleResult.NutritionState.VT_NUTRITRUE_STATE_INVALID; }

    protected int getScore() { return -10000; }

    /**
     * Gender 1 and 3 count as male.
     */
    protected boolean isFemale() {
        return gender == 0 || gender == 2;
    }

    /**
     * Types 1000 to 1002, 1006 to 1009, 1011 and 1012 map to a subclass. Any other value, 1003 to
     * 1005 and 1010 among them, gets the base calculator, which yields ranges but -10000 for indices.
     */
    public static BodyCalculator forModel(int algorithmType) {
        // Logs the requested type before choosing a calculator.
        Log.d("0000calc", algorithmType + "");
        switch (algorithmType) {
            case 1000:
                return BodyCompositionCalculator.getInstance();
            case 1001:
                return BodyStatsCalculator.getInstance();
            case 1002:
                return BodyMetricsCalculator.getInstance();
            case 1006:
                return BodyCompositionCalculator3.getInstance();
            case 1007:
                return BodyAnalyzer.getInstance();
            case 1008:
                return AlternateBodyCompositionCalculator.getInstance();
            case 1009:
                return RawScaleParser.getInstance();
            case 1011:
                return BodyCompositionCalculator2.getInstance();
            case 1012:
                return BodyComposition.getInstance();
        }
        // The base calculator is created lazily on the first unmatched type and then shared by all
        // unmatched types.
        if (instance == null) {

            instance = new BodyCalculator();
        }
        return instance;
    }

    /**
     * Five-element range 0, a, b, c, c * 1.5, each rounded; for 10, 20, 30 the last is 45.
     */
    public double[] buildRangeFromThree(double v1, double v2, double v3) {
        return new double[]{0, NumberUtil.round(v1, 1), NumberUtil.round(v2, 1), NumberUtil.round(v3, 1), NumberUtil.round(v3 * 1.5, 1)};
    }

    /**
     * Four-element range 0, min, max, max * 1.5, all rounded; buildRangeFromPair builds the same
     * array.
     */
    public double[] buildRangeFromBounds(double min, double max) {
        return new double[]{0, NumberUtil.round(min, 1), NumberUtil.round(max, 1), NumberUtil.round(max * 1.5, 1)};
    }

    /**
     * Like buildRangeFromBounds, but min and max are stored unrounded and only the top is rounded.
     */
    public double[] buildRange(double min, double max) {
        return new double[]{0, min, max, NumberUtil.round(max * 1.5, 1)};
    }

    public double[] buildRangeFromPair(double min, double max) {
        return new double[]{0, NumberUtil.round(min, 1), NumberUtil.round(max, 1),  NumberUtil.round(max * 1.5, 1)};
    }

    /**
     * Writes every reference range from the current fields; it is private, so subclasses change
     * ranges by overriding the getters it calls.
     */
    private void fillResult() {
        result.setStandardWeightRange(getStandardWeightRange());
        result.setOverweightWeightRange(getOverweightWeightRange());
        result.setBmiLevels(getBmiLevels());
        result.setBmiLevelsAlt(getBmiLevelsAlt());
        result.setVisceralFatRange(getVisceralFatRange());
        result.setMuscleStandard(getMuscleStandard());
        result.setWaterRateRange(getWaterRateRange());
        result.setWaterMassRange(getWaterMassRange());
        result.setFatRateRange(getFatRateRange());
        result.setFatMassRange(getFatMassRange());
        result.setProteinRange(getProteinRange());
        result.setProteinMassRange(getProteinMassRange());
        result.setMuscleRateRange(getMuscleRateRange());
        result.setLimbFatRange(getLimbFatRange());
        result.setSkeletalMuscleRange(getSkeletalMuscleRange());
        result.setBodyWeightRange(getBodyWeightRange());
        result.setBoneMassRange(getBoneMassRange());
        result.setBmrRange(getBmrRange());
        result.setLimbMuscleRange(getLimbMuscleRange());
        result.setAgeRange(getAgeRange());
        result.setScoreLevels(getScoreLevels());
    }

    /**
     * Fixed percent bounds by gender and age; an adult female gets 15.625 and 34.375, with top
     * 51.5625 before rounding.
     */
    protected double[] getProteinRange() {
        if (isFemale()) {
            if (age < 19) {
                return buildRangeFromBounds(10.75, 46.875);
            }
            return buildRangeFromBounds(15.625, 34.375);
        }
        else if (age < 19) {
            return buildRangeFromBounds(15.625, 40.625);
        }
        else {
            return buildRangeFromBounds(12.5, 34.375);
        }
    }

    /**
     * Weight times the getProteinRange fractions; a 60 kg adult female gets 9.375, 20.625 and
     * 30.9375 before rounding.
     */
    protected double[] getProteinMassRange() {
        if (isFemale()) {
            if (age < 19) {
                return buildRangeFromBounds(weight * 0.1075f, weight * 0.46875);
            }
            return buildRangeFromBounds(weight * 0.15625, weight * 0.34375);
        }
        else if (age < 19) {
            return buildRangeFromBounds(weight * 0.15625, weight * 0.40625);
        }
        else {
            return buildRangeFromBounds(weight * 0.125, weight * 0.34375);
        }
    }
}
