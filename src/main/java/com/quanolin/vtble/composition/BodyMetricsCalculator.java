/*
 * Supplies the age-, sex-, height- and weight-dependent formulas and reference tables that the
 * inherited calculate pipeline of BodyCalculator calls. The range getters return ascending
 * threshold arrays; most start at 0, and each ends at 1.5 times the bound before it. The index
 * getters chain from a few base formulas. getProteinIndex feeds getProteinMass and getFatMass, and
 * through those most later indices, body shape, obesity level and score. calculate flips the
 * caller's gender code around super.calculate. Separately, isFemale() returns the negation of the
 * inherited result, and every sex-dependent branch in this class goes through it.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.BodyCompositionResult;
import com.quanolin.vtble.Scale.ScaleResult;
import com.quanolin.vtble.Scale.ScaleUserInfo;

public class BodyMetricsCalculator extends BodyCalculator {

    /**
     * Shared object handed out by getInstance; it is created on the first call and reused after
     * that.
     */
    protected static BodyMetricsCalculator instance;

    public static BodyMetricsCalculator getInstance() {
        if (instance == null) {
            instance = new BodyMetricsCalculator();
        }
        return instance;
    }

    @Override
    protected double[] getStandardWeightRange() {
        // Base value from height. For isFemale() true and height 160: 0.7 × 80 = 56. For false and
        // height 170: 0.6 × 100 = 60.
        double standard = isFemale()?
                0.7f * (height - 80.0f)
                : 0.6f * (height - 70.0f);
        // The five bounds are 80%, 90%, 110% and 120% of the base, then 1.5 × 120%. With a base of
        // 60 this gives {0, 48, 54, 66, 72, 108}.
        return new double []{
                0, standard - 0.2f * standard, standard - 0.1f * standard, standard + 0.1f * standard,
                standard + 0.2f * standard, 1.5f * (standard + 0.2f * standard)
        };

    }

    @Override
    protected double[] getOverweightWeightRange() {
        // Overweight classification reuses the standard weight bands unchanged.
        return getStandardWeightRange();
    }

    /**
     * Returns four ascending cut points for the age and sex. Ages 6 and under share one row, 7 to
     * 17 each have their own row, and then come the bands 18–39, 40–59 and 60+.
     * getVisceralFatRange uses them as plain values, and getMuscleStandard scales them by weight.
     * getBodyShape's grade thresholds equal the first and third entries here for whole-number
     * ages.
     */
    protected double[] getAgeFactors() {
        double f0, f1, f2, f3;
        if (age <= 6) {
            f0 = isFemale() ? 7.0f : 8.0f;
            f1 = isFemale() ? 16.0f : 16.0f;
            f2 = isFemale() ? 25.0f : 25.0f;
            f3 = isFemale() ? 30.0f : 29.0f;
        } else if (age == 7) {
            f0 = isFemale() ? 7.0f : 9.0f;
            f1 = isFemale() ? 16.0f : 17.0f;
            f2 = isFemale() ? 25.0f : 25.0f;
            f3 = isFemale() ? 30.0f : 30.0f;
        } else if (age == 8) {
            f0 = isFemale() ? 7.0f : 10.0f;
            f1 = isFemale() ? 16.0f : 18.0f;
            f2 = isFemale() ? 26.0f : 26.0f;
            f3 = isFemale() ? 30.0f : 31.0f;
        } else if (age == 9) {
            f0 = isFemale() ? 7.0f : 10.0f;
            f1 = isFemale() ? 16.0f : 19.0f;
            f2 = isFemale() ? 26.0f : 28.0f;
            f3 = isFemale() ? 30.0f : 32.0f;
        } else if (age == 10) {
            f0 = isFemale() ? 7.0f : 11.0f;
            f1 = isFemale() ? 16.0f : 20.0f;
            f2 = isFemale() ? 26.0f : 29.0f;
            f3 = isFemale() ? 30.0f : 33.0f;
        } else if (age == 11) {
            f0 = isFemale() ? 7.0f : 13.0f;
            f1 = isFemale() ? 16.0f : 22.0f;
            f2 = isFemale() ? 26.0f : 31.0f;
            f3 = isFemale() ? 30.0f : 35.0f;
        } else if (age == 12) {
            f0 = isFemale() ? 7.0f : 14.0f;
            f1 = isFemale() ? 16.0f : 23.0f;
            f2 = isFemale() ? 25.0f : 32.0f;
            f3 = isFemale() ? 30.0f : 36.0f;
        } else if (age == 13) {
            f0 = isFemale() ? 7.0f : 15.0f;
            f1 = isFemale() ? 16.0f : 25.0f;
            f2 = isFemale() ? 25.0f : 34.0f;
            f3 = isFemale() ? 30.0f : 38.0f;
        } else if (age == 14) {
            f0 = isFemale() ? 7.0f : 17.0f;
            f1 = isFemale() ? 15.0f : 26.0f;
            f2 = isFemale() ? 25.0f : 35.0f;
            f3 = isFemale() ? 29.0f : 39.0f;
        } else if (age == 15) {
            f0 = isFemale() ? 8.0f : 18.0f;
            f1 = isFemale() ? 15.0f : 27.0f;
            f2 = isFemale() ? 24.0f : 36.0f;
            f3 = isFemale() ? 29.0f : 40.0f;
        } else if (age == 16) {
            f0 = isFemale() ? 8.0f : 19.0f;
            f1 = isFemale() ? 16.0f : 28.0f;
            f2 = isFemale() ? 24.0f : 37.0f;
            f3 = isFemale() ? 28.0f : 41.0f;
        } else if (age == 17) {
            f0 = isFemale() ? 9.0f : 20.0f;
            f1 = isFemale() ? 16.0f : 28.0f;
            f2 = isFemale() ? 23.0f : 37.0f;
            f3 = isFemale() ? 28.0f : 41.0f;
        } else if (age <= 39) {
            f0 = isFemale() ? 11.0f : 21.0f;
            f1 = isFemale() ? 17.0f : 28.0f;
            f2 = isFemale() ? 22.0f : 35.0f;
            f3 = isFemale() ? 27.0f : 40.0f;
        } else if (age <= 59) {
            f0 = isFemale() ? 12.0f : 22.0f;
            f1 = isFemale() ? 18.0f : 29.0f;
            f2 = isFemale() ? 23.0f : 36.0f;
            f3 = isFemale() ? 28.0f : 41.0f;
        } else {
            f0 = isFemale() ? 14.0f : 23.0f;
            f1 = isFemale() ? 20.0f : 30.0f;
            f2 = isFemale() ? 25.0f : 37.0f;
            f3 = isFemale() ? 30.0f : 42.0f;
        }
        return new double[]{f0, f1, f2, f3};
    }

    @Override
    protected double[] getVisceralFatRange() {
        // For age 25 with isFemale() false the factors are 21, 28, 35 and 40, giving {0, 21, 28,
        // 35, 40, 60}.
        double[] factors = getAgeFactors();
        double a = factors[0];
        double b = factors[1];
        double c = factors[2];
        double d = factors[3];
        return new double[]{0, a, b, c, d, d * 1.5f};
    }

    @Override
    protected double[] getMuscleStandard() {
        double[] factors = getAgeFactors();
        // Each age factor is taken as a percent of body weight. With weight 70 and factors 21, 28,
        // 35, 40 the bounds are 14.7, 19.6, 24.5 and 28, with a top bound of 42.
        double a = factors[0] * weight / 100.0f;
        double b = factors[1] * weight / 100.0f;
        double c = factors[2] * weight / 100.0f;
        double d = factors[3] * weight / 100.0f;
        return new double[]{0, a, b, c, d, d * 1.5f};
    }

    @Override
    protected double[] getWaterRateRange() {
        double min, max;
        // The bounds depend only on isFemale(): every age band gives 55 to 65 when it is true and
        // 45 to 60 when it is false.
        if (age < 6) {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        } else if (age <= 80) {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        } else {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        }
        // Percent range. With isFemale() false this is {0, 45, 60, 90}.
        return new double[]{0, min, max, max * 1.5f};
    }

    @Override
    protected double[] getWaterMassRange() {
        double min, max;
        if (age < 6) {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        } else if (age <= 80) {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        } else {
            min = isFemale() ? 55.0f: 45.0f;
            max = isFemale() ? 65.0f: 60.0f;
        }
        // The same percent bounds are converted to a mass. For weight 70 with isFemale() false
        // this gives 31.5 and 42, with a top of 63.
        double waterMin = weight * min / 100.0f;
        double waterMax = weight * max / 100.0f;
        return new double[]{0, waterMin, waterMax, waterMax * 1.5f};
    }

    @Override
    protected double[] getFatRateRange() {
        // The kilogram bounds are chosen by height band, using strict less-than. A height of
        // exactly 160 therefore falls in the middle female band, or the top male band.
        double fatMin, fatMax;
        if (isFemale()) {
            if (height < 160) {
                fatMin = 38.5f;
                fatMax = 46.5f;
            } else if (height < 170) {
                fatMin = 44.0f;
                fatMax = 52.4f;
            } else {
                fatMin = 49.4f;
                fatMax = 59.4f;
            }
        } else {
            if (height < 150) {
                fatMin = 29.1f;
                fatMax = 34.7f;
            } else if (height < 160) {
                fatMin = 32.9f;
                fatMax = 37.5f;
            } else {
                fatMin = 36.5f;
                fatMax = 42.5f;
            }
        }
        // Converts the kilogram bounds into percent of body weight. For height 165, isFemale()
        // true and weight 60, this gives 44/60×100 ≈ 73.3 and 52.4/60×100 ≈ 87.3. A weight of 0
        // makes both bounds infinite.
        fatMin = fatMin / weight * 100.0f;
        fatMax = fatMax / weight * 100.0f;
        return new double[]{0.0f, fatMin, fatMax, fatMax * 1.5f};
    }

    @Override
    protected double[] getFatMassRange() {
        // Uses the same height bands and the same kilogram bounds as getFatRateRange, but returns
        // them as masses without dividing by weight. getBodyShape grades fat mass against these
        // same values, though it uses <= for its height bands.
        double fatMin, fatMax;
        if (isFemale()) {
            if (height < 160) {
                fatMin = 38.5;
                fatMax = 46.5;
            } else if (height < 170) {
                fatMin = 44.0;
                fatMax = 52.400000000000006;
            } else {
                fatMin = 49.4;
                fatMax = 59.4;
            }
        } else {
            if (height < 150) {
                fatMin = 29.099999999999998;
                fatMax = 34.699999999999996;
            } else if (height < 160) {
                fatMin = 32.900000000000006;
                fatMax = 37.5;
            } else {
                fatMin = 36.5;
                fatMax = 42.5;
            }
        }
        return new double[]{0.0f, fatMin, fatMax, fatMax * 1.5f};
    }

    @Override
    protected double[] getBmiLevels() {
        // Fixed BMI cut points of 18.5, 25 and 30, with 45 (1.5 × 30) as the top.
        return new double[]{0, 18.5f, 25.0f, 30.0f, 45f};
    }

    @Override
    protected double[] getBmiLevelsAlt() {
        return getBmiLevels();
    }

    @Override
    protected double[] getLimbFatRange() {
        // Fixed table that starts at 1 rather than 0, unlike the other range getters. It still
        // ends at 1.5 times its previous bound (22.5 = 1.5 × 15).
        return new double[]{1.0f, 5.0f, 10.0f, 15.0f, 22.5f};
    }

    @Override
    protected double[] getMuscleRateRange() {
        // The pair is chosen by weight band. The lower band is strict (< 60 or < 45) and the
        // middle band is inclusive (<= 75 or <= 60). For weight 50 with isFemale() false the
        // result is {0, 2.0, 2.4, 3.6}.
        double a, b;
        if (isFemale()) {
            if (weight < 60) {
                a = 2.3;
                b = 2.7;
            } else if (weight <= 75) {
                a = 2.6999999999999997;
                b = 3.1;
            } else {
                a = 3.0;
                b = 3.4000000000000004;
            }
        } else {
            if (weight < 45) {
                a = 1.6;
                b = 2.0;
            } else if (weight <= 60) {
                a = 2.0;
                b = 2.4000000000000004;
            } else {
                a = 2.3;
                b = 2.7;
            }
        }
        return new double[]{0, a, b, b * 1.5f};
    }

    @Override
    protected double[] getBmrRange() {
        // The per-kilogram factor depends on the age band and sex, and lower always equals upper.
        // The array therefore has only three entries: for age 25, isFemale() false and weight 70
        // it is {0, 1652, 2478}.
        double lower, upper;
        if (age < 18) {
            lower = upper = isFemale() ? 26.0f * weight : 25.6f * weight;
        } else if (age < 30) {
            lower = isFemale() ? 24.0f * weight : 23.6f * weight;
            upper = lower;
        } else if (age < 50) {
            lower = isFemale() ? 22.3f * weight : 21.7f * weight;
            upper = lower;
        } else {
            lower = isFemale() ? 21.5f * weight : 20.7f * weight;
            upper = lower;
        }
        return new double[]{0, lower, upper * 1.5f};
    }

    @Override
    protected double[] getProteinRange() {
        // Bounds in percent, independent of weight. getProteinMassRange turns the same numbers
        // into masses.
        double minProtein, maxProtein;
        if (isFemale()) {
            minProtein = 16;
            maxProtein = 18;
        } else {
            minProtein = 14;
            maxProtein = 16;
        }
        return new double[]{0, minProtein, maxProtein, 1.5f * maxProtein};
    }

    @Override
    protected double[] getProteinMassRange() {
        // 16–18% or 14–16% of weight. For weight 70 with isFemale() false this gives 9.8 and 11.2,
        // with a top of 16.8.
        double proteinMin = isFemale() ? 0.16 *weight : 0.14 *weight;
        double proteinMax = isFemale() ? 0.18 *weight : 0.16 *weight;
        return new double[]{0, proteinMin, proteinMax, proteinMax * 1.5f};
    }

    @Override
    protected double[] getSkeletalMuscleRange() {
        // Fixed bounds that do not scale with weight or age.
        double skeletalMuscleMin = isFemale() ? 8.6 : 18.5;
        double skeletalMuscleMax = isFemale() ? 16.7 : 26.7;
        return new double[]{0, skeletalMuscleMin, skeletalMuscleMax, skeletalMuscleMax * 1.5f};
    }

    protected double[] getLeanMassRange() {
        // Fixed bounds; this getter carries no @Override.
        double leanBodyMassMin = isFemale() ? 49.0f :40.0f;
        double leanBodyMassMax = isFemale() ? 59.0f :50.0f;
        return new double[]{0, leanBodyMassMin, leanBodyMassMax, leanBodyMassMax * 1.5f};
    }

    @Override
    protected double[] getBoneMassRange() {
        // Same percentages as getLeanMassRange, scaled by weight here. For weight 70 with
        // isFemale() false the bounds are 28 and 35, with a top of 52.5.
        double boneRateMin = isFemale() ? 49.0f :40.0f;
        double boneRateMax = isFemale() ? 59.0f :50.0f;
        double boneMassMin = boneRateMin * (weight / 100);
        double boneMassMax = boneRateMax * (weight / 100);
        return new double[]{0, boneMassMin, boneMassMax, boneMassMax * 1.5f};
    }

    /**
     * The flip is written into the caller's ScaleUserInfo for the call only: 0 becomes 1 and 1
     * becomes 0, and the caller's gender is given back afterwards.
     */
    @Override
    public ScaleResult calculate(ScaleUserInfo userInfo, double wei, double imp, double hm1, int month) {
        // The original code is read first so it can be written back after the computation. With a
        // code of 2, the call runs with (2+1)%2 = 1 and 2 is restored afterwards.
        int gender = userInfo.getGender();
        // this algorithm expects the opposite gender encoding
        userInfo.setGender((gender+1)%2);
        // Every formula in this class runs inside this call while the flipped code is in place.
        ScaleResult result = super.calculate(userInfo, wei, imp, hm1, month);
        // No finally block wraps the call, so an exception from super.calculate leaves the flipped
        // code in the caller's object.
        userInfo.setGender(gender);
        return result;
    }

    @Override
    protected double getMuscleIndex() {
        // Equals 22 × (height/100)². For height 170 this gives 22 × 2.89 = 63.58. getBoneRate
        // subtracts it from weight.
        return 22.0 * height * height / 10000;
    }

    @Override
    protected double getProteinIndex() {
        // Reads the inherited gender field directly rather than going through isFemale(). With BMI
        // 24.2, age 30 and gender 1: 29.04 + 6.9 − 10.8 − 5.4 = 19.74. Most later indices build on
        // this value, and getScore treats it as pbf.
        return getBmi() * 1.2f + age * 0.23 - 10.8 * gender - 5.4;
    }

    @Override
    protected double getProteinMass() {
        // Takes the index as a percent of weight: 19.74 × 70 / 100 = 13.818.
        return getProteinIndex() * weight / 100.0f;
    }

    @Override
    protected double getBoneIndex() {
        // For height 170, weight 70 and age 30: 50.745 + 1.396 + 6.93 − 0.27 = 58.801.
        // getVisceralIndex scales this value, and getFatIndex uses it only as a guard.
        return 0.597 * height / 2.0 + 1.396 + weight * 0.099 - age * 0.009;
    }

    @Override
    protected double getVisceralIndex() {
        // Takes the bone index as a percent of weight: 70 × 58.801 / 100 ≈ 41.16.
        return weight * getBoneIndex() / 100.0f;
    }

    @Override
    protected double getFatFreeIndex() {
        // The age slope a and the offset b depend on isFemale(). With isFemale() false, BMI 24.2,
        // age 30 and weight 70: (212 × 1445 + 18,800,000 − 290,000) / 40000 ≈ 470.41, and × 70 /
        // 11000 ≈ 2.99.
        int a = isFemale() ? 5 : 8;
        int b = isFemale()? 320000 : 290000;
        return ((getBmi() * 10.0f - 30.0f) * 1445.0f + 18800 * (1000 - (age - 30) * a) - b) / 40000.0 * weight / 11000.0;
    }

    @Override
    protected double getFatIndex() {
        // When the bone index is below 0.01 the result is 0, and getFatMass is not consulted.
        if (getBoneIndex() < 0.01) {
            return 0;
        }
        // Fat mass as a percent of weight. Continuing the example: 53.19 / 70 × 100 ≈ 75.98.
        return getFatMass() / weight * 100.0f;
    }

    @Override
    protected double getFatMass() {
        // Weight minus the protein mass and the fat-free index. Continuing the example: 70 −
        // 13.818 − 2.99 ≈ 53.19. getFatIndex, getBodyAgeIndex, getSkeletalMuscleIndex,
        // getMuscleRate, getLimbMuscleIndex and getBodyShape all read this value.
        return weight - weight * getProteinIndex() / 100.0f - getFatFreeIndex();
    }

    @Override
    protected double getBodyAgeIndex() {
        // 35% of fat mass: 53.19 × 0.35 ≈ 18.62. getMetabolicIndex scales this further by weight.
        return getFatMass() * 0.35f;
    }

    @Override
    protected double getMetabolicIndex() {
        // 18.62 × 70 / 100 ≈ 13.03.
        return getBodyAgeIndex() * weight / 100.0f;
    }

    @Override
    protected int getBmrValue() {
        // The result is truncated toward zero by the int cast. For weight 70, height 170 and age
        // 30: with isFemale() false, 672 + 655 + 289 − 141 = 1475; with true, 959 + 66 + 850 − 204
        // = 1671.
        double bmr;
        if (isFemale()) {
            bmr = weight * 13.7 + 66.0 + height * 5.0 - age * 6.8;
        } else {
            bmr = weight * 9.6 + 655.0 + height * 1.7 - age * 4.7;
        }
        return (int) bmr;
    }

    /**
     * 代谢年龄
     */
    @Override
    protected int getMetabolicAge() {
        // For weight 70 and height 170 this product is about 31.12.
        double waist = weight * 0.444 * height * 0.663 * 88.83 / 10000.0;
        double proteinMass = getProteinMass();
        // A protein mass of 13.818 gives a ratio of about 0.173, and the following line gives fat
        // ≈ 0.827 × 70 ≈ 57.91.
        double ratio = proteinMass / 80.0;
        double fat = (1 - ratio) * weight;
        // 0.7 × 30 + (57.91/31.12 + 13.818/0.2) × 0.15 ≈ 21 + 10.64 = 31.64, which the cast
        // truncates to 31.
        double metabolic_age = 0.7 * age + (fat / waist + proteinMass / 0.2f) * 0.3 / 2.0;
        return (int) metabolic_age;
    }

    /**
     * 身体年龄
     */
    @Override
    protected int getBodyAge() {
        // An offset subtracted in the next formula, chosen by isFemale(); c is the matching
        // multiplier.
        double waist = isFemale() ? 60000 : 80000;
        int c = isFemale() ? 10 : 7;
        // With isFemale() false, BMI 24.2, protein index 19.74 and age 30: 334,396 + 45,000 −
        // 80,000 ≈ 299,396. Below, this becomes about 2.99, and any negative value becomes 0.
        double body_age = 100.0f * getBmi() * getProteinIndex() * c +1500 * age - waist;
        if (body_age >= 0) {
            body_age = body_age / 100000.0f;
        } else {
            body_age = 0;
        }
        double _protein_index = getProteinIndex();
        // The adjustment applies only when the protein index exceeds 25.6. If h_d is between 0 and
        // 10, one year is subtracted. If h_d is negative, the result becomes the index minus 1.
        // Above 10 it stays unchanged. For example, an index of 26 with body_age 25.5 gives h_d =
        // 5, so 24.5, and Math.round gives 25.
        double h_d = _protein_index * 10 - body_age * 10;
        if (!(_protein_index <= 25.6)) {
            if (h_d >= 0 && h_d <= 10) {
                body_age = body_age - 1;
            } else if (!(h_d > 10)) {
                body_age = _protein_index - 1;
            }
        }
        return (int) Math.round(body_age);
    }

    /**
     * 肥胖等级
     */
    @Override
    protected BodyCompositionResult.ObesityLevel getObesityLevel() {
        // The three cut points are percentages of weight chosen by age and sex. When isFemale() is
        // true, ages 8–11 have their own row, ages 14 and up are banded, and every other age (7
        // and under, 12, 13) falls to the last female row.
        double a;
        double b;
        double c;
        if (isFemale()) {
            if (age > 7 && age <= 11) {
                a = 15.9f * weight / 100.0f;
                b = 25.9f * weight / 100.0f;
                c = 29.9f * weight / 100.0f;
            } else if (age > 13) {
                if (age == 14) {
                    a = 12.9f * weight / 100.0f;
                    b = 24.9f * weight / 100.0f;
                    c = 28.9f * weight / 100.0f;
                } else if (age == 15) {
                    a = 14.9f * weight / 100.0f;
                    b = 23.9f * weight / 100.0f;
                    c = 28.9f * weight / 100.0f;
                } else if (age == 16) {
                    a = 15.9f * weight / 100.0f;
                    b = 23.9f * weight / 100.0f;
                    c = 27.9f * weight / 100.0f;
                } else if (age == 17) {
                    a = 15.9f * weight / 100.0f;
                    b = 22.9f * weight / 100.0f;
                    c = 27.9f * weight / 100.0f;
                } else if (age <= 39) {
                    a = 16.9f * weight / 100.0f;
                    b = 21.9f * weight / 100.0f;
                    c = 26.9f * weight / 100.0f;
                } else if (age <= 59) {
                    a = 17.9f * weight / 100.0f;
                    b = 22.9f * weight / 100.0f;
                    c = 27.9f * weight / 100.0f;
                } else {
                    a = 19.9f * weight / 100.0f;
                    b = 24.9f * weight / 100.0f;
                    c = 29.9f * weight / 100.0f;
                }
            } else {
                a = 15.9f * weight / 100.0f;
                b = 24.9f * weight / 100.0f;
                c = 29.9f * weight / 100.0f;
            }
        } else {
            if (age <= 6) {
                a = 15.9f * weight / 100.0f;
                b = 24.9f * weight / 100.0f;
                c = 28.9f * weight / 100.0f;
            } else if (age == 7) {
                a = 16.9f * weight / 100.0f;
                b = 24.9f * weight / 100.0f;
                c = 29.9f * weight / 100.0f;
            } else if (age == 8) {
                a = 17.9f * weight / 100.0f;
                b = 25.9f * weight / 100.0f;
                c = 30.9f * weight / 100.0f;
            } else if (age == 9) {
                a = 18.9f * weight / 100.0f;
                b = 27.9f * weight / 100.0f;
                c = 31.9f * weight / 100.0f;
            } else if (age == 10) {
                a = 19.9f * weight / 100.0f;
                b = 30.9f * weight / 100.0f;
                c = 34.9f * weight / 100.0f;
            } else if (age == 11) {
                a = 21.9f * weight / 100.0f;
                b = 30.9f * weight / 100.0f;
                c = 34.9f * weight / 100.0f;
            } else if (age == 12) {
                a = 19.9f * weight / 100.0f;
                b = 24.9f * weight / 100.0f;
                c = 29.9f * weight / 100.0f;
            } else if (age == 13) {
                a = 22.9f * weight / 100.0f;
                b = 31.9f * weight / 100.0f;
                c = 35.9f * weight / 100.0f;
            } else if (age == 14) {
                a = 19.9f * weight / 100.0f;
                b = 24.9f * weight / 100.0f;
                c = 29.9f * weight / 100.0f;
            } else if (age == 15) {
                a = 25.9f * weight / 100.0f;
                b = 34.9f * weight / 100.0f;
                c = 38.9f * weight / 100.0f;
            } else if (age == 16) {
                a = 27.9f * weight / 100.0f;
                b = 36.9f * weight / 100.0f;
                c = 40.9f * weight / 100.0f;
            } else if (age == 17) {
                a = 27.9f * weight / 100.0f;
                b = 36.9f * weight / 100.0f;
                c = 40.9f * weight / 100.0f;
            } else if (age <= 39) {
                a = 27.9f * weight / 100.0f;
                b = 34.9f * weight / 100.0f;
                c = 39.9f * weight / 100.0f;
            } else if (age <= 59) {
                a = 28.9f * weight / 100.0f;
                b = 35.9f * weight / 100.0f;
                c = 40.9f * weight / 100.0f;
            } else {
                a = 29.9f * weight / 100.0f;
                b = 36.9f * weight / 100.0f;
                c = 41.9f * weight / 100.0f;
            }
        }
        // Protein mass is compared against the cut points. For weight 70, age 30 and isFemale()
        // false, the cut points are 19.53, 24.43 and 27.93, and 13.818 falls at or under the
        // first, so the result is NORMAL.
        double idealProteinMass = getProteinMass();
        if (idealProteinMass <= a) {
            return BodyCompositionResult.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (idealProteinMass <= b) {
            return BodyCompositionResult.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (idealProteinMass <= c) {
            return BodyCompositionResult.ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (idealProteinMass > c) {
            return BodyCompositionResult.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        }
        // Reached only when every comparison above is false, which happens when the protein mass
        // is NaN.
        return BodyCompositionResult.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
    }

    @Override
    protected double getWaterIndex() {
        // The integer body age is scaled by 0.4 and subtracted. With index 19.74 and body age 3:
        // 19.74 − 1.2 = 18.54.
        double tbw = getProteinIndex() - 0.4f * getBodyAge();
        return tbw;
    }

    @Override
    protected double getSkeletalMuscleIndex() {
        double piA = getFatMass();
        double piC = getFatFreeIndex();
        // Algebraically this equals weight × (1 − proteinIndex/100), because getFatMass subtracts
        // the fat-free index that is added back here. Continuing the example: 70 − 13.818 ≈ 56.18.
        double skeletal_mass = piA + piC;
        return skeletal_mass;
    }

    @Override
    protected  double getMuscleRate() {
        // 68% of fat mass: 53.19 × 0.68 ≈ 36.17.
        return getFatMass() * 0.68f;
    }

    @Override
    protected double getBoneRate() {
        // Weight minus getMuscleIndex. For weight 70 and height 170: 70 − 63.58 = 6.42.
        return weight - getMuscleIndex();
    }

    @Override
    protected double getProteinRate() {
        // The percent b depends on age band and sex, and the protein mass above b × weight / 100
        // is returned.
        double protein = getProteinMass();
        double b = 0;
        if (isFemale()) {
            if (age <= 13){
                b = weight * 15.9f / 100.0f;
            } else if (age == 14 || age == 15) {
                b = weight * 14.9f / 100.0f;
            } else if (age == 16 || age == 17) {
                b = weight * 15.9f / 100.0f;
            } else if (age <= 39) {
                b = weight * 16.9f / 100.0f;
            } else if (age <= 59) {
                b = weight * 17.9f / 100.0f;
            } else {
                b = weight * 19.9f / 100.0f;
            }
        } else {
            if (age <= 6) {
                b = weight * 15.9f / 100.0f;
            } else if (age == 7) {
                b = weight * 16.9f / 100.0f;
            } else if (age == 8) {
                b = weight * 17.9f / 100.0f;
            } else if (age == 9) {
                b = weight * 18.9f / 100.0f;
            } else if (age == 10) {
                b = weight * 19.9f / 100.0f;
            } else if (age == 11) {
                b = weight * 21.9f / 100.0f;
            } else if (age == 12) {
                b = weight * 22.9f / 100.0f;
            } else if (age == 13) {
                b = weight * 24.9f / 100.0f;
            } else if (age == 14) {
                b = weight * 25.9f / 100.0f;
            } else if (age == 15) {
                b = weight * 26.9f / 100.0f;
            } else if (age == 16) {
                b = weight * 27.9f / 100.0f;
            } else if (age == 17) {
                b = weight * 27.9f / 100.0f;
            } else if (age <= 39) {
                b = weight * 27.9f / 100.0f;
            } else if (age <= 59) {
                b = weight * 28.9f / 100.0f;
            } else {
                b = weight * 29.9f / 100.0f;
            }
        }
        protein = protein - b;
        // Negative differences are clamped to 0. For weight 70, age 30 and isFemale() false, b =
        // 19.53 exceeds 13.818, so the result is 0.
        return protein < 0 ? 0 : protein;
    }

    @Override
    protected double getLimbMuscleIndex() {
        // The early return triggers only when the protein index is exactly 0.0.
        if (getProteinIndex() == 0) return 0;
        double a;
        if (isFemale()) {
            // The height bands here are inclusive (<= 160, <= 169), and the band's kilogram value
            // is scaled as a percent of weight.
            if (height <= 160.0f) {
                a = 38.5f * weight / 100.0f;
            } else if (height <= 169.0f) {
                a = 44.0f * weight / 100.0f;
            } else {
                a = 49.4f * weight / 100.0f;
            }
        } else {
            if (height <= 150) {
                a = 29.1f * weight / 100.0f;
            } else if (height <= 159) {
                a = 32.9f * weight / 100.0f;
            } else {
                a = 36.5f * weight / 100.0f;
            }
        }
        double baseValue = getFatMass();
        double ex = baseValue - a;
        // Positive differences become 0, so the result is never above zero. With fat mass 53.19
        // and a = 36.5 × 0.7 = 25.55, the difference is positive and the result is 0.
        ex = ex > 0 ? 0 : ex;
        return ex;
    }

    @Override
    protected BodyCompositionResult.BodyShape getBodyShape() {
        int a, b;
        // piB is graded against an age band's low and high cut points, giving a: 1 below the low,
        // 2 below the high, 3 otherwise. piA is then graded against the kilogram fat bounds by
        // height, giving b. The pair (a, b) selects one of nine shapes.
        double piB = getProteinIndex();
        double piA = getFatMass();
        if (isFemale()) {
            if (age <= 7) {
                if (piB < 7.0f) {
                    a = 1;
                } else if (piB < 25.0f) {
                    a = 2;
                } else {
                    a = 3;
                }
            } else if (age <= 11) {
                if (piB < 7.0f) {
                    a = 1;
                } else if (piB < 26.0f) {
                    a = 2;
                } else {
                    a = 3;
                }
            } else if (age <= 14) {
                if (piB < 7.0f) {
                    a = 1;
                } else if (piB < 25.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age <= 16) {
                if (piB < 8.0f) {
                    a = 1;
                } else if (piB < 24.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age <= 17) {
                if (piB < 9.0f) {
                    a = 1;
                } else if (piB < 23.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age < 40) {
                if (piB < 11.0f) {
                    a = 1;
                } else if (piB < 22.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age < 60) {
                if (piB < 12.0f) {
                    a = 1;
                } else if (piB < 23.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else {
                if (piB < 14.0f) {
                    a = 1;
                } else if (piB < 25.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            }
        } else {
            if (age <= 6) {
                if (piB < 8.0f) {
                    a = 1;
                } else if (piB < 25.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 7) {
                if (piB < 9.0f) {
                    a = 1;
                } else if (piB < 25.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 8) {
                if (piB < 10.0f) {
                    a = 1;
                } else if (piB < 26.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 9) {
                if (piB < 10.0f) {
                    a = 1;
                } else if (piB < 28.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 10) {
                if (piB < 11.0f) {
                    a = 1;
                } else if (piB < 29.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 11) {
                if (piB < 13.0f) {
                    a = 1;
                } else if (piB < 31.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 12) {
                if (piB < 14.0f) {
                    a = 1;
                } else if (piB < 32.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 13) {
                if (piB < 15.0f) {
                    a = 1;
                } else if (piB < 34.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 14) {
                if (piB < 17.0f) {
                    a = 1;
                } else if (piB < 35.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 15) {
                if (piB < 18.0f) {
                    a = 1;
                } else if (piB < 36.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 16) {
                if (piB < 19.0f) {
                    a = 1;
                } else if (piB < 37.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age == 17) {
                if (piB < 20.0f) {
                    a = 1;
                } else if (piB < 37.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age >= 18 && age <= 39) {
                if (piB < 21.0f) {
                    a = 1;
                } else if (piB < 35.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else if (age <= 59) {
                if (piB < 22.0f) {
                    a = 1;
                } else if (piB < 36.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            } else {
                if (piB < 23.0f) {
                    a = 1;
                } else if (piB < 37.0f) {
                    a = 2;
                } else {
                    a= 3;
                }
            }
        }
        // Uses the raw kilogram bounds of getFatMassRange. These are not scaled by weight, unlike
        // getLimbMuscleIndex, and the upper edge is inclusive.
        if (isFemale()) {
            if (height <= 160.0f) {
                if (piA < 38.5) {
                    b = 1;
                } else if (piA <= 46.5) {
                    b = 2;
                } else {
                    b = 3;
                }
            } else if (height <= 169.0f) {
                if (piA < 44.0) {
                    b = 1;
                } else if (piA <= 52.400000000000006) {
                    b = 2;
                } else {
                    b = 3;
                }
            } else {
                if (piA < 49.4) {
                    b = 1;
                } else if (piA <= 59.4) {
                    b = 2;
                } else {
                    b = 3;
                }
            }
        } else {
            if (height <= 150) {
                if (piA < 29.099999999999998) {
                    b = 1;
                } else if (piA <= 34.699999999999996) {
                    b = 2;
                } else {
                    b = 3;
                }
            } else if (height <= 159) {
                if (piA < 32.900000000000006) {
                    b = 1;
                } else if (piA <= 37.5) {
                    b = 2;
                } else {
                    b = 3;
                }
            } else {
                if (piA < 36.5) {
                    b = 1;
                } else if (piA <= 42.5) {
                    b = 2;
                } else {
                    b = 3;
                }
            }
        }
        // The row is a and the column is b. For age 30, isFemale() false, piB 19.74 (below 21, so
        // a = 1) and piA 53.19 at height 170 (above 42.5, so b = 3), the result is WELL_BUILT.
        if (a == 1 && b == 1) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (a == 1 && b == 2) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (a == 1 && b == 3) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (a == 2 && b == 1) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (a == 2 && b == 2) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_FIT;
        } else if (a == 2 && b == 3) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (a == 3 && b == 1) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (a == 3 && b == 2) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (a == 3 && b == 3) {
            return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_BEEFY;
        }
        return BodyCompositionResult.BodyShape.VT_BODY_SHAPE_ERROR;
    }

    @Override
    protected BodyCompositionResult.NutritionState getNutriType() {
        double bmi = getBmi();
        // Each band includes its upper edge. A BMI of 24.2 is past 24 but within 28, so it maps to
        // OVERNUTRITION.
        if (bmi <=  16.0f ) {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5f) {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5f) {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24.0f) {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28.0f) {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else  {
            return BodyCompositionResult.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }
    }

    @Override
    protected int getScore() {
        double bmiScore, pbfScore;
        double basic, temp, tmp;
        double bmi = getBmi();
        // Each sub-score is piecewise linear. In the middle band it is 100 at the centre value and
        // 84 at the band edge. Below the low edge the base starts at 50 plus up to 34, scaled by
        // distance relative to |edge − age|. Above the high edge it is 30 plus up to 54, scaled by
        // distance relative to the edge itself.
        if (bmi <= 18.5f) {
            tmp = 18.5f;
            basic = age;
            temp = 50.0f + (1.0f - Math.abs(tmp - bmi) / Math.abs(tmp - basic)) * 34.0f;
            bmiScore = temp;
        } else if (bmi >= 25.0f) {
            tmp = 25.0f;
            basic = 30.0f;
            temp = 54.0f;
            bmiScore = basic + (1.0f - Math.abs(tmp - bmi) / Math.abs(tmp)) * temp;
        } else {
            tmp = 22.0f;
            basic = 18.5f;
            // For BMI 24.2: 84 + (1 − 2.2/3.5) × 16 ≈ 89.94.
            temp = 84.0f + (1.0f - Math.abs(tmp - bmi) / Math.abs(tmp - basic)) * 16.0f;
            bmiScore = temp;
        }
        double pbf = getProteinIndex();
        // Ages 10–17 take the table in the outer else below. All other ages go through the adult
        // chain, and ages under 10 land in its last branch together with ages over 60.
        if (age < 10 || age > 17) {
            if (age > 17 && age <= 30) {
                if (pbf <= 12.5f) {
                    tmp = 12.5f;
                    basic = age;
                    temp = 50.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 34.0f;
                } else if (pbf >= 18.0f) {
                    tmp = 18.0f;
                    basic = 0.0f;
                    temp = 30.0f;
                    // For pbf 19.74 at age 30: 30 + (1 − 1.74/18) × 54 ≈ 78.78.
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 54.0f;
                } else {
                    tmp = 15.0f;
                    basic = 18.0f;
                    temp = 84.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 16.0f;
                }
            } else if (age > 30 && age <= 40) {
                if (pbf <= 13.1) {
                    tmp = 13.1f;
                    basic = age;
                    temp = 50.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 34.0f;
                } else if (pbf >= 18.4) {
                    tmp = 18.4f;
                    basic = 0.0f;
                    temp = 30.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 54.0f;
                } else {
                    tmp = 15.5f;
                    basic = 18.4f;
                    temp = 84.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 16.0f;
                }
            } else if (age > 40 && age <= 60) {
                if (pbf <= 13.5f) {
                    tmp = 13.5f;
                    basic = age;
                    temp = 50.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 34.0f;
                } else if (pbf >= 19.0f) {
                    tmp = 19.0f;
                    basic = 0.0f;
                    temp = 30.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 54.0f;
                } else {
                    tmp = 16.0f;
                    basic = 19.0f;
                    temp = 84.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 16.0f;
                }
            } else {
                if (pbf <= 14.1) {
                    tmp = 14.1f;
                    basic = age;
                    temp = 50.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 34.0f;
                } else if (pbf >= 19.4) {
                    tmp = 19.4f;
                    basic = 0.0f;
                    temp = 30.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 54.0f;
                } else {
                    tmp = 16.5f;
                    basic = 19.4f;
                    temp = 84.0f;
                    pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 16.0f;
                }
            }
        } else {
            if (pbf <= 12.1) {
                tmp = 12.1f;
                basic = age;
                temp = 50.0f;
                pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 34.0f;
            } else if (pbf >= 17.0f) {
                tmp = 17.0f;
                basic = 0.0f;
                temp = 30.0f;
                pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 54.0f;
            } else {
                tmp = 14.5f;
                basic = 17.0f;
                temp = 84.0f;
                pbfScore = temp + (1.0f - Math.abs(tmp - pbf) / Math.abs(tmp - basic)) * 16.0f;
            }
        }
        // The two sub-scores are weighted equally. In the example, 0.5 × 89.94 + 0.5 × 78.78 =
        // 84.36, which rounds to 84.
        double score = 0.5d * bmiScore + 0.5d * pbfScore;
        return (int) Math.round(score);
    }

    @Override
    protected boolean isFemale(){
        // Negates the inherited answer. Every isFemale() branch in this class sees the opposite of
        // BodyCalculator's own result, while getProteinIndex bypasses this method.
        return !super.isFemale();
    }

    @Override
    protected double getMuscleRateIndex() {
        // 68% of the fat index: 75.98 × 0.68 ≈ 51.67.
        return getFatIndex() * 0.68f;
    }
}
