/*
 * Turns a scale's byte packet into body-composition values for the BodyCalculator getters.
 * parseData copies the packet into rawData as unsigned ints and sets measureError. The overridden
 * getters then read big-endian 16-bit fields or single bytes at fixed offsets, mostly in tenths,
 * and combine them with weight, height, age and gender. Those four are not declared here, so they
 * come from BodyCalculator. One lazily created instance is shared, so each parseData call replaces
 * the packet and error flag that every later getter call sees.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.Scale.ScaleResult.BodyShape;
import com.quanolin.vtble.Scale.ScaleResult.NutritionState;
import com.quanolin.vtble.Scale.ScaleResult.ObesityLevel;

public class BodyAnalyzer extends BodyCalculator {
    /**
     * The scale's packet; until parseData gets one, every byte reads 0 (no body composition).
     */
    private int[] rawData = new int[17];
    /**
     * Set by parseData when byte 6 or 7 is 0xFF; getters that read rawData then return 0. Getters
     * built only from weight and height, such as getMuscleIndex and getObesityLevel, ignore it.
     */
    private boolean measureError = false;
    protected static BodyAnalyzer instance;


    /**
     * The first call creates the instance and later calls return that same object, so its packet
     * state is shared by all callers.
     */
    public static BodyAnalyzer getInstance() {
        if (instance == null) {
            instance = new BodyAnalyzer();
        }
        return instance;
    }

    /**
     * Routes the base-class raw-mode entry point through parseData, so the packet is unpacked
     * before the base class sees it.
     */
    @Override
    public BodyCalculator enableRawMode(ScaleUserInfo userInfo, byte[] rawData) {
        return parseData(userInfo, rawData);
    }

    /**
     * Height squared over 10000 times a sex factor; for a female with height 160, 24.2 * 25600 /
     * 10000 = 61.952.
     */
    @Override
    protected double getMuscleIndex() {
        return (isFemale() ? 24.2f : 20.0f) * height * height / 10000.0f;
    }


    public BodyAnalyzer parseData(ScaleUserInfo userInfo, byte[] bytes) {
        // rawData takes the packet's length, not 17. A packet shorter than 8 bytes throws
        // ArrayIndexOutOfBoundsException in the check below, and the getters read up to offset 16.
        rawData = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte into 0..255, so byte -1 is stored as 255.
            rawData[i] = bytes[i] & 0xff;
        }
        // rawData is already filled here, so any overridden getter the base class calls during
        // this step reads the new packet.
        super.enableRawMode(userInfo, bytes);
        // The else branch clears the flag and the code, so an error from an earlier packet does
        // not stay on the shared instance.
        if (rawData[6] == 0xFF || rawData[7] == 0xFF) {
            result.setErrorCode(4009);
            measureError = true;
        } else {
            measureError = false;
            result.setErrorCode(0);
        }
        return this;
    }

    @Override//蛋白比例
    protected double getProteinIndex() {
        // High byte times 256 plus low byte; bytes 0x01,0x2C give 300, returned as 30.0.
        double val = rawData[6] * 256 + rawData[7];
        return measureError ? 0 : val / 10.0f;
    }

    @Override//蛋白质质量
    protected double getProteinMass() {
        // Percentage of weight; weight 60 with index 30.0 gives 18.0.
        return weight * getProteinIndex() / 100.0f;
    }

    @Override
    protected int getBmrValue() {
        // Bytes 15 and 16 form an unscaled 16-bit value, range 0..65535.
        int val = rawData[15] * 256 + rawData[16];
        return measureError ? 0 : val;
    }

    @Override
    protected int getMetabolicAge() {
        // Passes the byte-6/7 index to calcMuscleMass; the int cast truncates toward zero.
        return measureError ? 0 : (int)calcMuscleMass(getProteinIndex());
    }

    @Override
    protected int getBodyAge() {
        // A single byte, 0..255, which getWaterIndex also subtracts.
        int val = rawData[14];
        return measureError ? 0 : val;
    }

    @Override
    protected ObesityLevel getObesityLevel() {
        // Percent by which weight exceeds getMuscleIndex; height 160 female with weight 70 gives
        // (70 - 61.952) / 61.952 * 100 ≈ 13.0, which is NORMAL. Zero height with positive weight
        // gives +Infinity and MORBID. Zero weight and height give NaN, which fails every test and
        // reaches INVALID.
        double ret = (weight - getMuscleIndex()) / getMuscleIndex() * 100.0f;
        if (ret <= 15) {
            return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (ret <= 32) {
            return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (ret <= 52) {
            return ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (ret <= 74) {
            return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        } else if (ret <= 100) {
            return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        } else if (ret > 100) {
            return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
        }

        return ObesityLevel.VT_OBESITY_LEVEL_INVALID;
    }

    @Override
    protected double getWaterIndex() {
        double val = getProteinIndex() - rawData[14];
        return measureError ? 0 : val;
    }


    protected double calcMuscleMass(double bodyfatratio) {//用于测量代谢年龄
        // The share of weight not covered by the given percentage; 30 with weight 60 gives 42.
        double bodyfat = (1 - (bodyfatratio / 100.0)) * weight;
        double fatrateDeviation, bodysurfacearea;
        bodysurfacearea = calcBodySurfaceArea(weight, height);
        double age_rate, fat_rate;
        // Gender 0 gives 0.8 * age + 0.1 * fatrate and gender 1 gives 0.9 * age + 0.05 * fatrate.
        // Any other value gives 0.8 * age + 0.02, since the fixed 0.1 terms sum to 0.2. The float
        // literals widen to double with float rounding, so 0.2f is not exactly 0.2.
        switch (gender) {
            case 0:
                age_rate = 0.2f;
                fatrateDeviation = (34.668 - (bodyfat / bodysurfacearea)) / 0.1f;
                fat_rate = (bodyfatratio - 10.74) / 0.2589;
                break;
            case 1:
                age_rate = 0.1f;
                fatrateDeviation = (28.746 - (bodyfat / bodysurfacearea)) / 0.032f;
                fat_rate = (bodyfatratio - 21.99) / 0.097;
                break;
            default: {
                age_rate = 0.2;
                fatrateDeviation = 0.1;
                fat_rate = 0.1;
            }
        }

        double fatrate = fatrateDeviation + fat_rate;
        double cs = (1 - age_rate) * age + age_rate * fatrate / 2.0f;
        return cs;
    }

    protected double calcBodySurfaceArea(double weight, double height) {
        // 88.83 times weight^0.444 times height^0.663, divided by 10000. Zero weight or height
        // gives 0, which makes the division in calcMuscleMass infinite.
        double c = 88.83;
        c = Math.pow(weight, 0.444) * Math.pow(height, 0.663) * c;
        c = c / 10000.0f;
        return c;
    }

    @Override
    protected double getSkeletalMuscleIndex() {
        // Weight minus the byte-6/7 percentage; weight 60 and index 30 give 42.
        double val = weight * (1 - getProteinIndex() / 100.0f);
        return measureError ? 0 : val;
    }

    @Override
    protected double getMuscleRate() {
        return getFatMass() * 0.71f;
    }


    @Override
    protected double getBoneRate() {
        // Not clamped, so it is negative when weight is below getMuscleIndex.
        return weight - getMuscleIndex();
    }


    @Override
    protected double getBoneIndex() {
        // Bytes 8 and 9 in tenths; 0x00,0x96 gives 15.0.
        double val = rawData[8] * 256 + rawData[9];
        return measureError ? 0 : val / 10.0f;
    }

    @Override
    protected double getVisceralIndex() {
        return weight * getBoneIndex() / 100.0f;
    }

    @Override
    protected double getProteinRate() {
        // Minimum percentage by sex and age band; ages under 10 fail every range test and take the
        // last band (19.4 or 24.4). It is converted to mass, and only the excess of getProteinMass
        // is returned, never below 0. For a male aged 25, weight 70 and index 30: min 16.1, mass
        // 21, result 4.9.
        double min = isFemale() ? (age >= 10 && age <= 17 ? 17 : (age > 17 && age <= 30 ? 18 : (age > 30 && age <= 40 ? 18.4f : (age > 40 && age <= 60 ? 19 : 19.4f)))) : (age >= 10 && age <= 17 ? 22 : (age > 17 && age <= 30 ? 23 : (age > 30 && age <= 40 ? 23.4f : (age > 40 && age <= 60 ? 24 : 24.4f))));
        min = min * weight / 100.0f;
        double proteinComp = getProteinMass() - min;
        return proteinComp < 0f ? 0f : proteinComp;
    }

    @Override
    protected double getFatFreeIndex() {
        double val = rawData[10] * 256 + rawData[11];
        return measureError ? 0 : val / 10.0f;
    }

    @Override
    protected double getFatIndex() {
        // Bytes 12 and 13 in tenths, the same bytes getBodyAgeIndex reads.
        double val = rawData[12] * 256 + rawData[13];
        return measureError ? 0 : val / 10.0f;
    }

    @Override
    protected double getFatMass() {
        return weight * getFatIndex() / 100.0f;
    }

    @Override
    protected double getBodyAgeIndex() {
        double val = rawData[12] * 256 + rawData[13];
        // Same field as getFatIndex scaled by 0.625; raw 250 gives 25.0 * 0.625 = 15.625.
        return measureError ? 0 : val / 10.0f * 0.625;
    }

    @Override
    protected double getMetabolicIndex() {
        // A constant, independent of the packet.
        return -10000;
    }

    @Override
    protected double getLimbMuscleIndex() {
        // A reference mass by sex and age; the result is the shortfall as a negative number when
        // getFatMass is below it, else 0. For a male aged 30, weight 80: reference 16, fat mass
        // 12, result -4.
        double standard_fat_mass;
        if (isFemale()) {
            standard_fat_mass = age < 18 ? weight * 0.3f : weight * 0.25f;
        } else {
            standard_fat_mass = age < 18 ? weight * 0.25f : weight * 0.2f;
        }
        double val = getFatMass() < standard_fat_mass ? getFatMass() - standard_fat_mass : 0.0f;
        return val;
    }

    @Override
    protected BodyShape getBodyShape() {
        // 等级: 1 偏低, 2 标准, 3 偏高
        int muscles = isFemale() ? (age <= 18 ? (getProteinIndex() >= 9 && getProteinIndex() <= 21 ? 2 : (getProteinIndex() < 9 ? 1 : 3)) : age <= 40 ? (getProteinIndex() >= 10 && getProteinIndex() <= 21 ? 2 : (getProteinIndex() < 10 ? 1 : 3)) : (age <= 60 ? (getProteinIndex() >= 11 && getProteinIndex() <= 22 ? 2 : (getProteinIndex() < 11 ? 1 : 3)) : (getProteinIndex() >= 13 && getProteinIndex() <= 24 ? 2 : (getProteinIndex() < 13 ? 1 : 3))))
                : (age <= 18 ? (getProteinIndex() >= 19 && getProteinIndex() <= 33 ? 2 : (getProteinIndex() < 19 ? 1 : 3)) : age <= 40 ? (getProteinIndex() >= 20 && getProteinIndex() <= 34 ? 2 : (getProteinIndex() < 20 ? 1 : 3)) : (age <= 60 ? (getProteinIndex() >= 21 && getProteinIndex() <= 35 ? 2 : (getProteinIndex() < 21 ? 1 : 3)) : (getProteinIndex() >= 22 && getProteinIndex() <= 36 ? 2 : (getProteinIndex() < 22 ? 1 : 3))));
        // Each axis is graded 1 below, 2 within or 3 above an age-dependent range: byte-6/7 index
        // for muscles, getFatIndex for fat. Under measureError both read 0, so both grade 1 and
        // the shape is SLENDER.
        int fat = isFemale() ? (age <= 18 ? ((getFatIndex() >= 30 && getFatIndex() <= 75) ? 2 : (getFatIndex() < 30 ? 1 : 3)) : ((getFatIndex() >= 25 && getFatIndex() <= 55) ? 2 : (getFatIndex() < 25 ? 1 : 3)))
                : (age <= 18 ? ((getFatIndex() >= 25 && getFatIndex() <= 65) ? 2 : (getFatIndex() < 25 ? 1 : 3)) : ((getFatIndex() >= 20 && getFatIndex() <= 55) ? 2 : (getFatIndex() < 20 ? 1 : 3)));
        if (muscles == 1 && fat == 1) return BodyShape.VT_BODY_SHAPE_SLENDER;
        if (muscles == 1 && fat == 2) return BodyShape.VT_BODY_SHAPE_LEAN;
        if (muscles == 1 && fat == 3) return BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        if (muscles == 2 && fat == 1) return BodyShape.VT_BODY_SHAPE_SLIM;
        if (muscles == 2 && fat == 2) return BodyShape.VT_BODY_SHAPE_FIT;
        if (muscles == 2 && fat == 3) return BodyShape.VT_BODY_SHAPE_ATHLETIC;
        if (muscles == 3 && fat == 1) return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        if (muscles == 3 && fat == 2) return BodyShape.VT_BODY_SHAPE_CHUBBY;
        if (muscles == 3 && fat == 3) return BodyShape.VT_BODY_SHAPE_BEEFY;
        return BodyShape.VT_BODY_SHAPE_ERROR;
    }

    @Override
    protected NutritionState getNutriType() {
        double bmi = getBmi();
        // Bands are checked in rising order with inclusive upper bounds, so BMI 24 is NORMAL and
        // 28.01 is the top band.
        if (bmi <= 16) return NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        if (bmi <= 17.5) return NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        if (bmi <= 18.5) return NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        if (bmi <= 24) return NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        if (bmi <= 28) return NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        return NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
    }


    @Override
    protected int getScore() {
        double bmi = getBmi();
        double muscles = 0;
        double musclescore = 0;
        double bmistandard = 0;
        double bmiscore = 0;
        // Each branch fixes a target, a base, a reference and a span. The score is base + span *
        // (1 - |target - bmi| / |target - reference|). BMI 22 gives 84 + 16 = 100, and BMI 20
        // gives 84 + 16 * (1 - 2/3.5) ≈ 90.86.
        if (bmi <= 18.5) {
            muscles = 18.5;
            musclescore = 50;
            bmistandard = 0;
            bmiscore = 34;
        } else if (bmi < 25) {
            muscles = 22;
            musclescore = 84;
            bmistandard = 18.5;
            bmiscore = 16;
        } else {
            muscles = 25;
            musclescore = 30;
            bmistandard = 0;
            bmiscore = 54;
        }

        // 求差得分
        double deltascore = (1 - Math.abs(muscles - bmi) / Math.abs(muscles - bmistandard));
        // 得分
        double score = musclescore + deltascore * bmiscore;

        double tmpScore = 0;
        double tmpStandard = 0;

        double tmptMax = 0;

        double tmpOldStandard = 0;
        double protein = getProteinIndex();

        // Ages under 10 miss the first test and fall into the age <= 30 band. Each band has a low,
        // a high and a middle case scored by the same formula as BMI. In the middle case the
        // reference is the upper limit, so protein 15 at age 25 scores 84 + 16 = 100.
        if (age >= 10 && age <= 17) {
            if (protein <= 12.1) {
                tmpStandard = 12.1f;
                tmpScore = 50;
                tmpOldStandard = 0;
                tmptMax = 34;
            } else if (protein >= 17) {
                tmpStandard = 17f;
                tmpScore = 30f;
                tmpOldStandard = 0f;
                tmptMax = 54;
            } else {
                tmpStandard = 14.5f;
                tmpScore = 84;
                tmpOldStandard = 17f;
                tmptMax = 16;
            }
        } else if (age <= 30) {
            if (protein <= 12.5f) {
                tmpStandard = 12.5f;
                tmpScore = 50;
                tmpOldStandard = 0f;
                tmptMax = 34;
            } else if (protein >= 18) {
                tmpStandard = 18f;
                tmpScore = 30f;
                tmpOldStandard = 0f;
                tmptMax = 54;
            } else {
                tmpStandard = 15;
                tmpScore = 84;
                tmpOldStandard = 18f;
                tmptMax = 16;
            }
        } else if (age <= 40) {
            if (protein <= 13.1) {
                tmpStandard = 13.1f;
                tmpScore = 50f;
                tmpOldStandard = 0f;
                tmptMax = 34;
            } else if (protein >= 18.4) {
                tmpStandard = 18.4f;
                tmpScore = 30f;
                tmpOldStandard = 0f;
                tmptMax = 54;
            } else {
                tmpStandard = 15.5f;
                tmpScore = 84;
                tmpOldStandard = 18.4f;
                tmptMax = 16;
            }
        } else if (age <= 60) {
            if (protein <= 13.5f) {
                tmpStandard = 13.5f;
                tmpScore = 50f;
                tmpOldStandard = 0f;
                tmptMax = 34;
            } else if (protein >= 19f) {
                tmpStandard = 19f;
                tmpScore = 30f;
                tmptMax = 54;
                tmpOldStandard = 0f;
            } else {
                tmpStandard = 16f;
                tmpScore = 84;
                tmpOldStandard = 19f;
                tmptMax = 16f;
            }
        } else {
            if (protein <= 14.1) {
                tmpStandard = 14.1f;
                tmpScore = 50f;
                tmpOldStandard = 0f;
                tmptMax = 34;
            } else if (protein >= 19.4) {
                tmpStandard = 19.4f;
                tmpScore = 30f;
                tmptMax = 54;
                tmpOldStandard = 0f;
            } else {
                tmpStandard = 16.5f;
                tmpScore = 84;
                tmptMax = 16f;
                tmpOldStandard = 19.4f;
            }
        }

        // 求差得分
        double tmpddeltascore = (1 - Math.abs(tmpStandard - protein) / Math.abs(tmpStandard - tmpOldStandard));
        // 得分
        double tmpscore = tmpScore + tmpddeltascore * tmptMax;
        // Averages the protein and BMI scores and truncates; 100 and 90.86 give 95.
        int mprocessscore = (int) (tmpscore * 0.5f + score * 0.5f);
        return (mprocessscore);
    }
}
