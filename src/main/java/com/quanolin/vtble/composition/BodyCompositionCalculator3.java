/*
 * Supplies body-composition reference ranges and regression estimates that depend on sex, age,
 * height and weight, overriding hooks of BodyCompositionCalculator and reading the inherited age,
 * height, weight and impedance fields and isFemale()/getBmi(). Each range method returns ascending
 * thresholds, and most of them end with the last bound times 1.5 as a display ceiling. The
 * estimates chain: getProteinIndex and getBoneIndex feed getFatFreeIndex, protein and fat-free
 * feed getFatMass, and protein also feeds the body-age and water estimates. Ages outside 10–99
 * make the estimates return large negative sentinel values instead of a result.
 */
package com.quanolin.vtble.composition;

/**
 * @ClassName: BodyCompositionCalculator3
 */
public class BodyCompositionCalculator3 extends BodyCompositionCalculator{

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    protected static BodyCompositionCalculator3 instance;

    public static BodyCompositionCalculator3 getInstance() {
        if (instance == null) {
            instance = new BodyCompositionCalculator3();
        }
        return instance;
    }

    @Override
    protected double[] getVisceralFatRange() {
        double fatLow = 0;
        double fatLowStandard = 0;
        double fatWarning = 0;
        double fatVisceralInterface = 0;
        double fatHigh = 0;

        if (isFemale()) {
            // 女性内脏脂肪计算
            if (age <=39) {
                fatLow = 5;
                fatLowStandard = 10;
                fatWarning = 16;
                fatVisceralInterface = 21;
                fatHigh = 26;

            } else if (age <=59) {
                fatLow = 5;
                fatLowStandard = 11;
                fatWarning = 17;
                fatVisceralInterface = 22;
                fatHigh = 27;

            } else {
                fatLow = 5;
                fatLowStandard = 13;
                fatWarning = 19;
                fatVisceralInterface = 24;
                fatHigh = 29;
            }
        } else {
            // 男性内脏脂肪计算
            if (age <= 39) {
                fatLow = 5;
                fatLowStandard = 20;
                fatWarning = 27;
                fatVisceralInterface = 34;
                fatHigh = 39;

            } else if (age <= 59) {
                fatLow = 5;
                fatLowStandard = 21;
                fatWarning = 28;
                fatVisceralInterface = 35;
                fatHigh = 40;
            } else {
                fatLow = 5;
                fatLowStandard = 22;
                fatWarning = 29;
                fatVisceralInterface = 36;
                fatHigh = 41;
            }
        }
        return new double[]{fatLow, fatLowStandard, fatWarning, fatVisceralInterface, fatHigh, fatHigh * 1.5};
    }

    @Override
    protected double[] getMuscleStandard() {
        double[] ranges = getVisceralFatRange();
        double[] standards = new double[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            standards[i] = ranges[i] * weight / 100.0;
        }
        return standards;
    }

    @Override
    protected double[] getWaterRateRange() {
        double low = 0;
        double high = 0;
        if (isFemale()) {
            // 女性
            low = 55;
            high = 65;
        } else {
            // 男性
            low = 45;
            high = 60;
        }
        return new double[]{0, low, high , high * 1.5};
    }

    @Override
    protected double[] getWaterMassRange() {
        double[] ranges = getWaterRateRange();
        double[] standards = new double[ranges.length];
        for (int i = 0; i < ranges.length; i++) {
            standards[i] = ranges[i] * weight / 100.0;
        }
        return standards;
    }

    @Override
    protected double[] getFatMassRange() {
        double low = 0;
        double high = 0;
        if (isFemale()) {
            // 女性
            if (height < 160.0) {
                low = 38.5;
                high = 46.5;
            } else if (height < 170.0) {
                low = 44.0;
                high = 52.4;
            } else {
                low = 49.4;
                high = 59.4;
            }
        } else {
            // 男性
            if (height < 150.0) {
                low = 21.9;
                high = 34.7;
            } else if (height < 160.0) {
                low = 32.9;
                high = 37.5;
            } else {
                low = 36.5;
                high = 42.5;
            }
        }
        return new double[]{0, low, high , high * 1.5};
    }

    @Override
    protected double[] getLimbFatRange() {
        // Fixed thresholds that do not depend on the user.
        return new double[] {1, 5.0, 10.0, 15, 22.5};
    }

    @Override
    protected double[] getMuscleRateRange() {
        double thin = 0;
        if (isFemale()) {
            // 女性
            if (weight < 60.0) {
                thin = 2.5;
            } else if (weight <= 75.0) {
                thin = 2.9;
            } else {
                thin = 3.2;
            }
        } else {
            // 男性
            if (weight < 45.0) {
                thin = 1.8;
            } else if (weight <= 60.0) {
                thin = 2.2;
            } else {
                thin = 2.5;
            }
        }
        // 肌肉率
        return new double[] {0, thin, thin * 1.5};
    }

    @Override
    protected double[] getBmrRange() {
        int bmr = 1550;

        if (isFemale()) {
            // 女性
            if (age <= 29) {
                bmr = 1550;

            } else if (age <= 49) {
                bmr = 1500;

            } else if (age <= 69) {
                bmr = 1350;

            } else {
                bmr = 1220;
            }
        } else {
            // 男性
            if (age <= 29) {
                bmr = 1210;

            } else if (age <= 49) {
                bmr = 1170;

            } else if (age <= 69) {
                bmr = 1110;

            } else {
                bmr = 1010;
            }
        }

        return new double[] {0, bmr, bmr * 1.5};
    }

    @Override
    protected double[] getProteinRange() {
        // Fixed protein thresholds with no dependence on the user.
        return new double[] {0, 16.0, 20.0, 30.0};
    }

    protected double[] getExtraRange() {
        // Returns an empty array, so there are no extra thresholds.
        return new double[0];
    }

    @Override
    protected double[] getBoneMassRange() {
        double low = 0;
        double standard = 0;

        if (isFemale()) {
            // 女性
            if (height < 160.0) {
                low = 21.2;
                standard = 26.599999999999998;
            } else if (height <= 170.0) {
                low = 24.799999999999997;
                standard = 34.6;
            } else {
                low = 29.599999999999998;
                standard = 43.199999999999996;
            }
        } else {
            // 男性
            if (height < 150.0) {
                low = 16.0;
                standard = 20.6;
            } else if (height <= 160.0) {
                low = 18.900000000000002;
                standard = 23.7;
            } else {
                low = 22.1;
                standard = 30.299999999999997;
            }
        }
        return new double[] {0, low, standard, standard * 1.5};
    }


    @Override
    protected double getProteinIndex() {
        // 年龄超出范围时返回无效值
        if (age < 10 || age > 99) return - 100000000;
        double bmi = getBmi();
        double protein = 0;

        if (isFemale()) {
            protein = 68.9220 - 0.4798 * height
                    + 1.3667 * age + 0.3283 * weight
                    + 0.0115 * impedance + 0.1543 * bmi
                    - weight * 1.7205 * age / height
                    - height * 18.3084 * age / weight / weight;
        } else {
            protein = 63.3576 - 0.49 * height
                    + 0.9583 * age + 0.5159 * weight
                    + 0.0115 * impedance + 0.3558 * bmi
                    - weight * 1.5271 * age / height
                    - height * 8.1461 * age / weight / weight;
        }
        // Clamps in-range results to [5, 45]. getFatMass treats the upper clamp value 45 as a
        // special case.
        if (protein < 5) {
            return 5;

        } else if (protein > 45) {
            return 45;

        } else {
            return protein;
        }
    }

    @Override
    protected double getBoneIndex() {
        // Uses the same sentinel as getProteinIndex, but a computed bone value is returned without
        // clamping.
        if (age < 10 || age > 99) return - 100000000;
        double bmi = getBmi();
        double bone = 0;

        if (isFemale()) {
            bone = 54.4588 + 0.1051 * height
                    - 0.7050 * age - 0.1254 * weight
                    - 0.0090 * impedance - 0.1459 * bmi
                    + 0.9319 * weight * age / height
                    + 9.2069 * height * age / weight / weight;

        } else {
            bone = 42.3525 + 0.1220 * height
                    - 0.4089 * age - 0.1293 * weight
                    - 0.0089 * impedance - 0.0484 * bmi
                    + 0.5081 * weight * age / height
                    + 5.7155 * height * age / weight / weight;
        }
        return bone;
    }

    @Override
    protected double getFatFreeIndex() {
        // Protein and bone are computed before the sex branch, but only the female formula uses
        // them; the male formula uses bmi instead.
        if (age < 10 || age > 99) return -10000;
        double bmi = getBmi();
        double protein = getProteinIndex();
        double bone = getBoneIndex();
        double fatFree = 0;

        if (isFemale()) {
            fatFree = -4.9235 + 0.0067 * height
                    + 0.0131 * age + 0.0324 * weight
                    + 0.0033 * impedance + 0.0419 * bone
                    - 0.0008 * protein;

        } else {
            fatFree = -6.2108 + 0.0308 * height
                    + 0.0302 * age + 0.0109 * weight
                    + 0.0023 * impedance + 0.0832 * bmi
                    - 0.0575 * weight * age / height
                    - 0.2696 * height * age / weight / weight;
        }

        // Clamps the result to [1, 4].
        if (fatFree < 1) {
            return 1;

        } else if (fatFree > 4) {
            return 4;

        } else {
            return fatFree;
        }
    }

    @Override
    protected double getFatMass() {
        // Protein at its clamp ceiling of 45 is replaced by 10 before the subtraction. Then fat =
        // weight*(100-protein)/100 - fatFree. For example, 70 kg, protein 20 and fatFree 3 give
        // 70*80/100-3 = 53. The result is capped at 70.
        if (age < 10 || age > 99) return - 10000;
        double fat = 0;
        double protein = getProteinIndex();
        double fatFree = getFatFreeIndex();

        if (isFemale()) {
            if (protein >= 45) protein = 10;
            fat = weight * (100 - protein) / 100 - fatFree;
            if (fat > 70) fat = 70;
        }
        else {
            if (protein >= 45) protein = 10;
            fat = weight * (100 - protein) / 100 - fatFree;
            if (fat > 70) fat = 70;
        }
        return fat;
    }

    @Override
    protected double getBodyAgeIndex() {
        // A negative regression result is replaced by 0.5 rather than by 0.
        if (age < 10 || age > 99) return - 10000;
        double bmi = getBmi();
        double protein = getProteinIndex();
        double bone = getBoneIndex();
        double value = 0;

        if (isFemale()) {
            value = -101.0612 + 0.4110 * height
                    - 0.0633 * age - 0.2347 * weight
                    - 0.0035 * impedance - 0.0845 * bmi
                    + 0.5728 * protein + 1.1204 * bone;
        } else {
            value = 40.2015 + 0.0366 * height
                    - 0.0191 * age - 0.0033 * weight
                    - 0.0046 * impedance + 0.0856 * bmi
                    - 0.7080 * protein - 0.1548 * bone;
        }

        if (value < 0) return 0.5;
        else return value;
    }

    @Override
    protected int getBmrValue() {
        int value = 0;
        if (isFemale()) {
            value = (int)(13.7 * weight + 5 * height - 6.8 * age + 66);

        } else {
            value = (int)(9.6 * weight + 1.8 * height - 4.7 * age + 655);
        }
        return value;
    }

    @Override
    protected int getBodyAge() {
        // Results below 1 become 1, and any other result is rounded to the nearest whole year.
        if (age < 10 || age > 99) return -10000;
        double bmi = getBmi();
        double protein = getProteinIndex();
        double value = 0;

        if (isFemale()) {
            value = 66.1355 - 0.5525 * height
                    - 0.2179 * age + 0.6154 * weight
                    + 0.0096 * impedance - 0.8246 * bmi
                    + 0.0030 * weight * age
                    + 4.5822 * height * age / weight / weight
                    + 0.1546 * protein;

        } else {
            value = -8.6999 - 0.0401 * height
                    + 0.0530 * age + 0.1280 * weight
                    + 0.0029 * impedance + 0.4721 * bmi
                    - 0.0707 * protein;
        }
        if (value < 1) {
            return 1;
        } else {
            return (int)Math.round(value);
        }
    }

    @Override
    protected double getWaterIndex() {
        // Returns -1 when protein came back as the age sentinel. Otherwise it evaluates a cubic in
        // protein and clamps the result to [3, 42]. For example, a woman with protein 20 gives
        // 15.24+0.9515+3.68-1.6 ≈ 18.27.
        double protein = getProteinIndex();
        if (protein == - 100000000) return -1;
        double index = 0;
        if (isFemale()) {
            index = (0.762 * protein + 0.9515 + 0.0092 * protein * protein - 0.0002 * protein * protein * protein);
        } else {
            index = (1.0746 * protein - 0.3412 - 0.0014 * protein * protein - 0.0001 * protein * protein * protein);
        }

        if (index < 3) {
            index = 3;

        } else if (index > 42) {
            index = 42;
        }
        return index;
    }
}
