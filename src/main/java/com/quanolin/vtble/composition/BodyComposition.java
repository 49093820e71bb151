/*
 * Turns the inherited height, weight, age, sex and impedance into reference bands, composition
 * estimates and category labels for a scale reading. The band methods return arrays that start at
 * 0 and mostly end at 1.5 times the upper normal bound. The weight, fat, lean and bone bands scale
 * an ideal weight range that two private helpers build from BMI tables keyed on height. The
 * estimates are regression formulas in height, weight, age and their ratios, and several are
 * clamped or derived from one another, such as water from the protein index and the fat index from
 * fat mass. Obesity and nutrition labels come from getBmi, body shape comes from the protein and
 * fat indexes, and getInstance shares one object that it builds lazily.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleResult.BodyShape;
import com.quanolin.vtble.Scale.ScaleResult.NutritionState;
import com.quanolin.vtble.Scale.ScaleResult.ObesityLevel;

/**
 * VTBleSDK
 * Class：BodyComposition
 *
 * 身体数据计算工具
 */

public class BodyComposition extends BodyCalculator {


    /**
     * Holds the object getInstance hands out; it stays null until the first call.
     */
    protected static BodyComposition instance = null;

    /**
     * Public and empty, so callers can also build separate instances beside the shared one; every
     * input comes from the inherited fields.
     */
    public BodyComposition() {

    }


    /**
     * Lower ideal weight: picks a BMI from a table keyed on 10 cm height brackets, each including
     * its lower edge (170 uses 19.4), then multiplies by height squared. The weight, fat, lean,
     * bone, limb and body-shape calculations all start from it.
     */
    private double idealWeightLow() {
        double bodyMassIndex;
        if (height >= 220.0) {
            bodyMassIndex = 22.9;
        } else if (height >= 210) {
            bodyMassIndex = 22.3;
        } else if (height >= 200) {
            bodyMassIndex = 21.6;
        } else if (height >= 190) {
            bodyMassIndex = 20.9;
        } else if (height >= 180) {
            bodyMassIndex = 20.2;
        } else if (height >= 170) {
            bodyMassIndex = 19.4;
        } else if (height >= 160) {
            bodyMassIndex = 18.7;
        } else if (height >= 150) {
            bodyMassIndex = 17.9;
        } else if (height >= 140) {
            bodyMassIndex = 17.1;
        } else if (height >= 130) {
            bodyMassIndex = 16.3;
        } else if (height >= 120) {
            bodyMassIndex = 15.6;
        } else {
            bodyMassIndex = 15.1;
        }

        // Dividing by 10000 turns centimetres squared into square metres: for 175 cm and BMI 19.4,
        // 175 × 19.4 × 175 / 10000 = 59.41 kg, and a female gets 59.51.
        double idealLowWeight = height * bodyMassIndex * height / 10000.0;
        return isFemale() ? idealLowWeight + 0.1 : idealLowWeight;
    }

    /**
     * Upper ideal weight, built like idealWeightLow from a higher BMI table with the same
     * brackets; below 120 cm, including zero or negative heights, 18.4 applies.
     */
    private double idealWeightHigh() {
        double bodyMassIndex = 0;
        if (height >= 220.0) {
            bodyMassIndex = 28.0;
        } else if (height >= 210) {
            bodyMassIndex = 27.2;
        } else if (height >= 200) {
            bodyMassIndex = 26.4;
        } else if (height >= 190) {
            bodyMassIndex = 25.6;
        } else if (height >= 180) {
            bodyMassIndex = 24.7;
        } else if (height >= 170) {
            bodyMassIndex = 23.8;
        } else if (height >= 160) {
            bodyMassIndex = 22.8;
        } else if (height >= 150) {
            bodyMassIndex = 21.8;
        } else if (height >= 140) {
            bodyMassIndex = 20.9;
        } else if (height >= 130) {
            bodyMassIndex = 19.9;
        } else if (height >= 120) {
            bodyMassIndex = 19.1;
        } else {
            bodyMassIndex = 18.4;
        }
        // For 175 cm, BMI 23.8 gives 72.89 kg, and females again get 0.1 added.
        double idealHighWeight = height * bodyMassIndex * height / 10000.0;
        return isFemale() ? idealHighWeight + 0.1 : idealHighWeight;
    }


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BodyComposition getInstance() {
        if (instance == null) {
            instance = new BodyComposition();
        }
        return instance;
    }


    /**
     * 标准体重区间
     */
    @Override
    protected double[] getStandardWeightRange() {
        // Bounds run 0, ideal low, ideal high, 1.5 × ideal high; for a 175 cm male that is 0,
        // 59.41, 72.89, 109.33.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;

    }

    /**
     * 内脏脂肪区间
     */
    @Override
    protected double[] getVisceralFatRange() {

        // Female values are set first and replaced for males, so any case isFemale rejects gets 18
        // and 28, giving 0, 18, 28, 42.
        double lowRange = 10.0;
        double highRange = 20.0;

        if (!isFemale()) {
            highRange = 28.0;
            lowRange = 18.0;

        }

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }

    /**
     * 标准肌肉区间
     */
    @Override
    protected double[] getMuscleStandard() {
        // Scaled by current weight: a 70 kg male gets 12.6, 19.6 and 29.4, a 70 kg female 7, 14
        // and 21.
        double lowRange = 0.10 * weight;
        double highRange = 0.20 * weight;
        if (!isFemale()) {
            lowRange = 0.18 * weight;
            highRange = 0.28 * weight;
        }

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }

    /**
     * 标准水份率区间
     */
    @Override
    protected double[] getWaterRateRange() {

        // Fixed percentages independent of the person; only the mass version below scales with
        // weight.
        double[] range = new double[]{0.0, 54.1, 66.0, 99.0};
        return range;
    }

    /**
     * 标准水份量区间
     */
    @Override
    protected double[] getWaterMassRange() {

        // The same 54.1% and 66% bounds applied to weight: 70 kg gives 37.87, 46.2 and 69.3 kg.
        double[] range = new double[]{0.0, weight * 0.541, weight * 0.66, weight * 0.66 * 1.5};
        return range;
    }

    /**
     * 标准脂肪率
     */
    @Override
    protected double[] getFatRateRange() {
        // Converts the ideal weight band into a fat percentage of the current weight through a sex
        // coefficient.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyFatCoefficient = isFemale() ? 0.796 : 0.724;


        // For a 175 cm male at 70 kg: 59.41 × 0.724 / 70 × 100 ≈ 61.45 and the upper bound ≈
        // 75.39; a weight of zero makes both infinite.
        double percentLowRange = lowRange * bodyFatCoefficient / weight * 100;
        double percentHightRange = highRange * bodyFatCoefficient / weight * 100;

        double[] range = new double[]{0.0, percentLowRange, percentHightRange, percentHightRange * 1.5};
        return range;
    }

    /**
     * 标准脂肪量
     */
    @Override
    protected double[] getFatMassRange() {
        // The same products as getFatRateRange without dividing by weight, so the result is in
        // kilograms: 43.01 and 52.77 for the 175 cm male whatever his weight.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyFatCoefficient = isFemale() ? 0.796 : 0.724;

        double massLowRange = lowRange * bodyFatCoefficient;
        double massHightRange = highRange * bodyFatCoefficient;

        double[] range = new double[]{0.0, massLowRange, massHightRange, massHightRange * 1.5};
        return range;


    }

    /**
     * Bim范围
     */
    @Override
    protected double[] getBmiLevels() {
        // Fixed BMI bounds; getNutriType uses 18.5 and 24 as its own edges too.
        double[] range = new double[]{0.0, 18.5, 24.0, 36.0};
        return range;
    }

    /**
     * 标准肌肉率区间
     */
    @Override
    protected double[] getMuscleRateRange() {
        // Returns three bounds (0, low, low × 1.5) with no fourth entry, so position 3 does not
        // exist here; a 70 kg male gets 3.08 and 4.62.
        double lowRange = isFemale() ? weight * 0.045 : weight * 0.044;
        double highRange = lowRange * 1.5;

        double[] range = new double[]{0.0, lowRange, highRange};
        return range;
    }


    /**
     * 标准蛋白质率
     */
    @Override
    protected double[] getProteinRange() {
        // Fixed protein percentages, giving a top bound of 25.5.
        double lowRange = 14.0;
        double highRange = 17.0;

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }


    /*
    标准蛋白质量
     */
    @Override
    protected double[] getProteinMassRange() {
        // The same 14% and 17% as getProteinRange applied to weight: 70 kg gives 9.8, 11.9 and
        // 17.85.
        double lowRange = weight * 0.14;
        double highRange = weight * 0.17;

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }


    /**
     * 标准肢体肌肉率区间
     */
    @Override
    protected double[] getLimbFatRange() {

        // Fixed values for both sexes: 0, 10, 14, 21.
        double lowRange = 10.0;
        double highRange = 14.0;
        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }


    /**
     * 标准骨骼肌区间
     */
    @Override
    protected double[] getSkeletalMuscleRange() {
        // The female bounds 9.2 to 18.2 are overwritten for males with 17.9 to 26.5; the top bound
        // is 1.5 × the upper value.
        double lowRange = 9.2;
        double highRange = 18.2;
        if (!isFemale()) {
            lowRange = 17.9;
            highRange = 26.5;
        }

        double[] range = new double[]{0.0, lowRange, highRange, highRange * 1.5};
        return range;
    }

    /**
     * 标准瘦体重
     */
    protected double[] getLeanMassRange() {
        // Like getFatRateRange but with coefficients 0.597 for females and 0.543 for males; a 175
        // cm male at 70 kg gets about 46.09 and 56.54. It carries no @Override, unlike its
        // neighbours.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyFatCoefficient = isFemale() ? 0.597 : 0.543;


        double percentLowRange = lowRange * bodyFatCoefficient / weight * 100;
        double percentHightRange = highRange * bodyFatCoefficient / weight * 100;

        double[] range = new double[]{0.0, percentLowRange, percentHightRange, percentHightRange * 1.5};
        return range;
    }

    /**
     * 标准骨量
     */
    @Override
    protected double[] getBoneMassRange() {
        // Uses the same coefficients as getLeanMassRange but keeps kilograms: 32.26 and 39.58 for
        // the 175 cm male.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyBoneCoefficient = isFemale() ? 0.597 : 0.543;

        double massLowRange = lowRange * bodyBoneCoefficient;
        double massHightRange = highRange * bodyBoneCoefficient;

        double[] range = new double[]{0.0, massLowRange, massHightRange, massHightRange * 1.5};
        return range;
    }


    /**
     * 肌肉指数
     */
    @Override
    protected double getMuscleIndex() {
        // Regression on height, age, weight and their cross ratios; it divides by weight, height
        // and age, so any of them at zero yields an infinite or NaN result.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 0.1289 + 15.8345 + age * 0.9466 - weight * 0.1704 - height * 0.0737 * height / weight + age * 0.1198 * weight / height + weight * 0.009 * weight / age + height * 1.3441 / weight);
        } else {
            pBIRRe = (height * 2.6558 + -314.9836 - age * 0.3088 - weight * 0.6317 - height * 0.5868 * height / weight + age * 1.0275 * weight / height + weight * 0.0259 * weight / age + height * 84.8258 / weight);
        }
        // Only results above 150 are replaced, and with 130, so a raw 140 comes back as 140 while
        // 151 comes back as 130.
        if (pBIRRe > 150) {
            pBIRRe = 130;
        }
        return pBIRRe;
    }

    /**
     * 蛋白质指数
     */
    @Override
    protected double getProteinIndex() {
        // Same term layout as getMuscleIndex with other coefficients and no clamp; getWaterIndex
        // and getBodyShape both start from this value.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * -0.919 + 132.775 + age * -0.0215 + weight * 0.4907 + height * 0.1785 * height / weight + age * 0.3841 * weight / height + weight * 0.0173 * weight / age + height * -29.011 / weight);
        } else {
            pBIRRe = (height * -1.7124 + 251.074 + age * 0.0071 + weight * 0.5211 + height * 0.4178 * height / weight + age * 0.5979 * weight / height + weight * 0.0608 * weight / age + height * -63.897 / weight);
        }
        return pBIRRe;
    }


    /**
     * 骨骼肌指数
     */
    @Override
    protected double getBoneIndex() {
        // Expresses the visceral index as a percentage of current weight.
        return getVisceralIndex() / weight * 100;
    }

    /**
     * 内脏脂肪指数
     */
    @Override
    protected double getVisceralIndex() {
        // Four formulas are picked by sex and by weight above 100 kg, so exactly 100 uses the
        // lighter formula; these are the only formulas in this class that read impedance.
        double pBIRRe;
        if (isFemale()) {
            if (weight > 100) {
                pBIRRe = (413.0168 - height * 4.5986 + age * 2.4216 + weight * 2.8999 + height * 2.0026 * height / weight - age * 4.4406 * weight / height - weight * 0.0537 * weight / age - height * 253.0163 / weight + height * 2.9252 / age - impedance * 0.0215);
            } else {
                pBIRRe = (height * 0.613 + -46.3381 + age * 0.1642 + weight * 0.1288 - height * 0.11 * height / weight - age * 0.6127 * weight / height - weight * 0.0175 * weight / age + height * 9.6722 / weight + height * 0.1517 / age + impedance * 0.001);
            }
        } else {
            if (weight > 100) {
                // The 0.0 constant and the height × 0.0 / weight term add nothing, so only the
                // remaining terms shape the heavy male result.
                pBIRRe = (height * 13.6694 + 0.0 - age * 33.7343 - weight * 13.0099 - height * 2.1709 * height / weight + age * 44.028 * weight / height + weight * 0.0651 * weight / age + height * 0.0 / weight - height * 26.2435 / age + impedance * 0.0017);
            } else {
                pBIRRe = (height * 0.7528 + -82.7855 + age * 0.3714 + weight * 0.2286 - height * 0.1725 * height / weight - age * 1.1214 * weight / height - weight * 0.0389 * weight / age + height * 20.8032 / weight + height * 0.9029 / age - impedance * 0.0008);
            }
        }

        return pBIRRe;
    }

    /**
     * 去脂体重指数
     */
    @Override
    protected double getFatFreeIndex() {
        // Same eight-term layout as the other regressions, chosen by sex, with no clamping.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 0.019 + -1.2268 + age * 0.0122 + weight * 0.0346 + height * -0.0006 * height / weight + age * -0.0476 * weight / height + weight * -0.0011 * weight / age + height * -0.122 / weight);
        } else {
            pBIRRe = (height * 0.0644 + -3.2345 + age * -0.003 + weight * -0.0205 + height * -0.011 * height / weight + age * -0.0209 * weight / height + weight * -0.0039 * weight / age + height * 0.8513 / weight);
        }

        return pBIRRe;
    }

    /**
     * 脂肪指数
     */
    @Override
    protected double getFatIndex() {
        // Fat mass as a percentage of weight; getBodyShape compares it with the fat-rate band.
        return getFatMass() / weight * 100;
    }


    /**
     * 脂肪率 也就是脂肪量
     */
    @Override
    protected double getFatMass() {
        // Regression whose result getFatIndex and getLimbMuscleIndex treat as fat mass.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 1.034 + -87.751 + age * 0.0197 + weight * -0.021 + height * -0.2204 * height / weight + age * -0.2418 * weight / height + weight * -0.0099 * weight / age + height * 24.832 / weight);
        } else {
            pBIRRe = (height * 1.1404 + -80.792 + age * -0.0382 + weight * -0.2818 + height * -0.2089 * height / weight + age * -0.2069 * weight / height + weight * -0.0335 * weight / age + height * 19.1188 / weight);
        }
        return pBIRRe;


    }

    /**
     * 身体年龄指数
     */
    @Override
    protected double getBodyAgeIndex() {
        // Metabolic index as a percentage of weight.
        return getMetabolicIndex() / weight * 100;
    }

    /**
     * 基础代谢指数
     */
    @Override
    protected double getMetabolicIndex() {
        // Regression chosen by sex with no clamp; getBodyAgeIndex rescales it.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 0.2262 + -19.8458 + age * 0.012 + weight * 0.0001 + height * -0.0493 * height / weight + age * -0.0735 * weight / height + weight * -0.0021 * weight / age + height * 5.6398 / weight);
        } else {
            pBIRRe = (height * 0.2473 + -19.209 + age * -0.0049 + weight * -0.0506 + height * -0.0461 * height / weight + age * -0.0625 * weight / height + weight * -0.0081 * weight / age + height * 4.3494 / weight);
        }
        return pBIRRe;

    }

    /**
     * 基础代谢率
     */
    @Override
    protected int getBmrValue() {
        // Linear in age, height and weight, minus a weight-over-height-squared term; the two sexes
        // differ only in the constant and that term's coefficient.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (6.726 - age * 4.9984 + height * 6.2422 + weight * 10.0129 - weight * 370.0371 / height / height);
        } else {
            pBIRRe = (-159.2842 - age * 4.9984 + height * 6.2422 + weight * 10.0129 - weight * 403.6723 / height / height);
        }
        // The int cast truncates toward zero, so 1534.9 becomes 1534 and -3.7 becomes -3.
        return (int) pBIRRe;
    }

    /**
     * 新陈代谢年龄
     */
    @Override
    protected int getMetabolicAge() {
        double pBIRRe;
        // The female branch here is the same expression as the female branch of getMuscleIndex.
        if (!isFemale()) {
            pBIRRe = (105.3378 - height * 0.5262 + age * 1.1125 - weight * 0.2055 + height * 0.1777 * height / weight - age * 0.1343 * weight / height + weight * 0.0351 * weight / age - height * 33.5685 / weight);
        } else {
            pBIRRe = (height * 0.1289 + 15.8345 + age * 0.9466 - weight * 0.1704 - height * 0.0737 * height / weight + age * 0.1198 * weight / height + weight * 0.009 * weight / age + height * 1.3441 / weight);
        }
        // Capped at 90 but not floored at zero; Math.floor then rounds down, so 37.8 gives 37 and
        // -2.3 gives -3.
        if (pBIRRe > 90) {
            pBIRRe = 90;
        }
        return (int) Math.floor(pBIRRe);
    }

    /**
     * 身体年龄
     */
    @Override
    protected int getBodyAge() {
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (250.7286 - height * 1.2975 + age * 0.1631 + weight * 0.0114 + height * 0.4436 * height / weight - weight * 0.3007 * age / height + weight * 0.0082 * weight / age - height * 85.5984 / weight);
        } else {
            pBIRRe = (158.6793 - height * 0.9336 - age * 0.4336 + weight * 0.4263 + height * 0.265 * height / weight + weight * 0.7336 * age / height - weight * 0.0786 * weight / age - height * 45.2435 / weight);
        }
        // Only results above 50 become 45, while 45 to 50 pass through; 48.6 returns 48 and 52
        // returns 45.
        if (pBIRRe > 50) {
            pBIRRe = 45;
        }
        return (int) Math.floor(pBIRRe);
    }

    /**
     * 肥胖等级
     */
    @Override
    protected ObesityLevel getObesityLevel() {
        // Reads getBmi from the base class; the sexes differ only in the morbid threshold (above
        // 42 for males, above 40 for females). Each threshold is strict, so a BMI of exactly 30 or
        // 25 is MILD, 20 is OVERWEIGHT and 17.5 is NORMAL.
        double bmi = getBmi();

        if (!isFemale()) {

            if (bmi > 42) {
                return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
            } else if (bmi > 35) {
                return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30) {
                return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5) {
                return ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5) {
                return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {
                return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
            }
        } else {

            if (bmi > 40) {
                return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
            } else if (bmi > 35) {
                return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30) {
                return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5) {
                return ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5) {
                return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {
                return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
            }
        }

    }


    /**
     * 水分率
     */
    @Override
    protected double getWaterIndex() {

        // A protein index of exactly -1 is returned as -1.0 without the polynomial.
        double proteinIndex = getProteinIndex();

        if (proteinIndex == -1) {
            return -1.0;
        }

        // Cubic in the protein index: an index of 20 gives about 18.27 for a female and 19.79 for
        // a male.
        if (isFemale()) {
            return 0.9515 + 0.762 * proteinIndex + 0.0092 * proteinIndex * proteinIndex - 0.0002 * proteinIndex * proteinIndex * proteinIndex;
        } else {
            return -0.3412 + 1.0746 * proteinIndex - 0.0014 * proteinIndex * proteinIndex - 0.0001 * proteinIndex * proteinIndex * proteinIndex;
        }
    }

    /**
     * 骨骼肌量
     */
    @Override
    protected double getSkeletalMuscleIndex() {
        // Weight minus whatever getProteinMass returns.
        return weight - getProteinMass();
    }

    /**
     * 肌肉率
     */
    @Override
    protected double getMuscleRate() {
        // Regression of the usual layout; getMuscleRateIndex turns it into a percentage of weight.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 0.7621 + -64.3308 + age * 0.0146 + weight * -0.033 + height * -0.1634 * height / weight + age * -0.1713 * weight / height + weight * -0.007 * weight / age + height * 18.2628 / weight);
        } else {
            pBIRRe = (height * 0.8047 + -56.695 + age * -0.0217 + weight * -0.1947 + height * -0.1476 * height / weight + age * -0.1646 * weight / height + weight * -0.024 * weight / age + height * 13.4531 / weight);
        }
        return pBIRRe;
    }

    /**
     * 骨骼率
     */
    @Override
    protected double getBoneRate() {
        // Weight minus getMuscleIndex, which is itself clamped as described there.
        return weight - getMuscleIndex();
    }


    /**
     * 蛋白质率
     */
    @Override
    protected double getProteinRate() {

        // The threshold is 20% of weight for females and 28% for males, and only protein mass
        // above it is returned: a 70 kg male with 22 gives 22 − 19.6 = 2.4, and anything at or
        // below the threshold gives 0.
        double lowRange = isFemale() ? weight * 0.20 : weight * 0.28;
        double fatMass = getProteinMass();
        if (fatMass > lowRange) {
            return fatMass - lowRange;
        }
        return 0.0;
    }


    /**
     * 肢体肌肉率
     */
    @Override
    protected double getLimbMuscleIndex() {
        // Returns, as a negative number, how far fat mass falls below the low ideal fat mass, and
        // 0 otherwise; for the 175 cm male the bound is 43.01, so a fat mass of 40 returns about
        // −3.01.
        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyFatCoefficient = isFemale() ? 0.796 : 0.724;

        double massLowRange = lowRange * bodyFatCoefficient;

        double bodyFatMass = getFatMass();

        if (bodyFatMass < massLowRange) {
            return bodyFatMass - massLowRange;
        }
        return 0.0;

    }

    /**
     * 判断形体
     */
    @Override
    protected BodyShape getBodyShape() {
        // Grades the protein index and the fat index each as 1, 2 or 3, then maps the pair onto
        // nine shapes, with the protein grade choosing the row.
        int proteinType = 1;
        int fatType = 1;
        double proteinIndex = getProteinIndex();
        double fatIndex = getFatIndex();

        if (isFemale()) {

            // Female cut-offs are 10 and 20 and male cut-offs 18 and 28, each including its lower
            // edge, so a female index of exactly 20 is grade 3.
            if (proteinIndex >= 20) {
                proteinType = 3;
            } else if (proteinIndex >= 10) {
                proteinType = 2;
            } else {
                proteinType = 1;
            }
        } else {
            if (proteinIndex >= 28) {
                proteinType = 3;
            } else if (proteinIndex >= 18) {
                proteinType = 2;
            } else {
                proteinType = 1;
            }
        }

        double lowRange = idealWeightLow();
        double highRange = idealWeightHigh();
        double bodyFatCoefficient = isFemale() ? 0.796 : 0.724;
        // The same fat-percentage band as getFatRateRange: reaching the upper bound gives grade 3
        // and being strictly above the lower bound gives 2, so a fat index equal to the lower
        // bound is grade 1.
        double massLowRange = lowRange * bodyFatCoefficient / weight * 100;
        double massHightRange = highRange * bodyFatCoefficient / weight * 100;

        if (isFemale()) {


            if (fatIndex >= massHightRange) {
                fatType = 3;
            } else {
                if (fatIndex > massLowRange) {
                    fatType = 2;
                } else {
                    fatType = 1;
                }
            }
        } else {

            if (fatIndex >= massHightRange) {
                fatType = 3;
            } else {
                if (fatIndex > massLowRange) {
                    fatType = 2;
                } else {
                    fatType = 1;
                }
            }
        }

        // Example: a 175 cm male at 70 kg with protein index 20 is protein grade 2, and a fat
        // index of 70 lies between 61.45 and 75.39 for fat grade 2, so the result is FIT.
        if (proteinType == 1 && fatType == 1) {
            return BodyShape.VT_BODY_SHAPE_SLENDER;
        }

        if (proteinType == 1 && fatType == 2) {
            return BodyShape.VT_BODY_SHAPE_LEAN;
        }

        if (proteinType == 1 && fatType == 3) {
            return BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        }

        if (proteinType == 2 && fatType == 1) {
            return BodyShape.VT_BODY_SHAPE_SLIM;
        }

        if (proteinType == 2 && fatType == 2) {
            return BodyShape.VT_BODY_SHAPE_FIT;
        }

        if (proteinType == 2 && fatType == 3) {
            return BodyShape.VT_BODY_SHAPE_ATHLETIC;
        }

        if (proteinType == 3 && fatType == 1) {
            return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        }

        if (proteinType == 3 && fatType == 2) {
            return BodyShape.VT_BODY_SHAPE_CHUBBY;
        }
        if (proteinType == 3 && fatType == 3) {
            return BodyShape.VT_BODY_SHAPE_BEEFY;
        }

        return BodyShape.VT_BODY_SHAPE_INVALID;
    }

    /**
     * 判断营养类型
     */
    @Override
    protected NutritionState getNutriType() {
        // Upper edges are inclusive and the same for both sexes: BMI 16 is severe malnutrition,
        // 18.5 malnutrition, 24 normal, 24.1 overnutrition, and anything above 28 severe
        // overnutrition.
        double bmi = getBmi();

        if (bmi <= 16.0) {
            return NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5) {
            return NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5) {
            return NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24) {
            return NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28) {
            return NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            return NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }

    /**
     * 评分
     */
    @Override
    protected int getScore() {
        // Regression chosen by sex that does not read impedance.
        double pBIRRe;
        if (isFemale()) {
            pBIRRe = (height * 1.3266 + -167.578 + age * 0.0045 + weight * -0.3181 + height * -0.2659 * height / weight + age * -0.1536 * weight / height + weight * -0.0374 * weight / age + height * 64.7653 / weight);
        } else {
            pBIRRe = (height * 3.164 + -468.02 + age * 0.5228 + weight * 0.4896 + height * -0.9829 * height / weight + age * -2.3712 * weight / height + weight * -0.1629 * weight / age + height * 168.602 / weight);
        }
        // Below 10 becomes 10 and above 100 becomes 99, but a value in (99, 100] passes and ceil
        // lifts it to 100: 99.2 returns 100, 100.5 returns 99 and 7 returns 10.
        if (pBIRRe < 10) {
            pBIRRe = 10;
        } else if (pBIRRe > 100) {
            pBIRRe = 99;
        }

        return (int) Math.ceil(pBIRRe);
    }

    /**
     * 肌肉率指数
     */
    @Override
    protected double getMuscleRateIndex() {
        // Muscle rate as a percentage of weight; a weight of zero gives an infinite or NaN result.
        return getMuscleRate() / weight * 100;
    }
}
