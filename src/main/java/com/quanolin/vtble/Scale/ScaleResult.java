/*
 * Carries the figures of one weighing from the calculator that fills them to the code that shows
 * them, as private fields behind plain getters and setters that do no checking, summing or
 * rounding. Single figures are doubles or ints, the bounds and grading tables are arrays held by
 * reference, and the heart-rate zone is an enum from BodyCalculator. The three nested enums pair
 * each constant with an int code in value, while obesityLevel, bodyShape and nutritionState are
 * stored as plain ints; Utils.getBodyShapeText reads bodyShape by the BodyShape codes.
 */
package com.quanolin.vtble.Scale;

import com.quanolin.vtble.composition.BodyCalculator;

/**
 * What a calculator makes of one weighing. The names are the SDK's own and do not always say what
 * a value is. A field the calculator does not fill keeps its starting value of 0: a type without
 * body composition gives BMI and the ranges and leaves the body-composition fields at 0, but for
 * the muscle index, which the base calculator gives as -10000. status and errorCode are 0 when
 * all went well.
 */
public class ScaleResult {
    /**
     * Read with errorCode before trusting the figures: a new result already holds 0 in both, so
     * one the calculator never touched looks just like a successful one.
     */
    private int status;
    private int errorCode;
    private double weight;
    private int month;
    private double bmi;
    private double impedance;
    /**
     * Unlike the numeric fields this starts as null, not 0, so it must be null-checked whenever
     * the calculator has not set it.
     */
    private BodyCalculator.HeartRateZone heartRateZone;
    /**
     * Test for -10000 as well as 0 before showing or averaging this value, or the base
     * calculator's marker ends up on screen or in a trend.
     */
    private double muscleIndex;
    private double proteinIndex;
    private double proteinMass;
    private double boneIndex;
    private double visceralIndex;
    private double fatFreeIndex;
    private double fatIndex;
    private double fatMass;
    private double metabolicIndex;
    private double bodyAgeIndex;
    private double waterIndex;
    /**
     * muscleScore is a double while score below is an int, so the two cannot be swapped without a
     * conversion.
     */
    private double muscleScore;
    private double skeletalMuscleIndex;
    /**
     * muscleRateIndex and muscleRate are stored apart and neither is computed from the other, so
     * setting one leaves the other unchanged.
     */
    private double muscleRateIndex;
    private double muscleRate;
    private double boneRate;
    private double proteinRate;
    private double limbMuscleIndex;
    /**
     * bmr, metabolicAge, bodyAge and score are ints, so a caller holding a computed double must
     * round or cast it before calling their setters.
     */
    private int bmr;
    private int metabolicAge;
    private int bodyAge;
    private int score;
    /**
     * A new result holds 0 in these three, which is ObesityLevel's VT_OBESITY_LEVEL_NORMAL and
     * NutritionState's VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION code but no BodyShape constant, so
     * an unfilled result reads as those two constants and as no shape.
     */
    private int obesityLevel;
    private int bodyShape;
    private int nutritionState;
    /**
     * Every array starts null, not empty, and stays null until its setter runs, so check for null
     * before indexing; this class fixes no length for any of them.
     */
    private double[] standardWeightRange;
    private double[] overweightWeightRange;
    /**
     * bmiLevels and bmiLevelsAlt are separate tables, each set and read on its own; nothing here
     * relates one to the other.
     */
    private double[] bmiLevels;
    private double[] bmiLevelsAlt;
    private double[] visceralFatRange;
    private double[] muscleStandard;
    private double[] waterRateRange;
    private double[] waterMassRange;
    private double[] fatRateRange;
    private double[] fatMassRange;
    private double[] proteinRange;
    private double[] muscleRateRange;
    private double[] limbFatRange;
    private double[] skeletalMuscleRange;
    private double[] bodyWeightRange;
    private double[] bmrRange;
    private double[] proteinMassRange;
    private double[] boneMassRange;
    private double[] limbMuscleRange;
    private double[] ageRange;
    /**
     * scoreLevels is the only int array; the other tables are double arrays.
     */
    private int[] scoreLevels;

    public int getStatus() {
        return status;
    }

    /**
     * No field is derived from another, so each figure must be set by its own setter call.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public BodyCalculator.HeartRateZone getHeartRateZone() {
        return heartRateZone;
    }

    public void setHeartRateZone(BodyCalculator.HeartRateZone heartRateZone) {
        this.heartRateZone = heartRateZone;
    }

    public double getMuscleIndex() {
        return muscleIndex;
    }

    public void setMuscleIndex(double muscleIndex) {
        this.muscleIndex = muscleIndex;
    }

    public double getProteinIndex() {
        return proteinIndex;
    }

    public void setProteinIndex(double proteinIndex) {
        this.proteinIndex = proteinIndex;
    }

    public double getProteinMass() {
        return proteinMass;
    }

    public void setProteinMass(double proteinMass) {
        this.proteinMass = proteinMass;
    }

    public double getBoneIndex() {
        return boneIndex;
    }

    public void setBoneIndex(double boneIndex) {
        this.boneIndex = boneIndex;
    }

    public double getVisceralIndex() {
        return visceralIndex;
    }

    public void setVisceralIndex(double visceralIndex) {
        this.visceralIndex = visceralIndex;
    }

    public double getFatFreeIndex() {
        return fatFreeIndex;
    }

    public void setFatFreeIndex(double fatFreeIndex) {
        this.fatFreeIndex = fatFreeIndex;
    }

    public double getFatIndex() {
        return fatIndex;
    }

    public void setFatIndex(double fatIndex) {
        this.fatIndex = fatIndex;
    }

    public double getFatMass() {
        return fatMass;
    }

    public void setFatMass(double fatMass) {
        this.fatMass = fatMass;
    }

    public double getMetabolicIndex() {
        return metabolicIndex;
    }

    public void setMetabolicIndex(double metabolicIndex) {
        this.metabolicIndex = metabolicIndex;
    }

    public double getBodyAgeIndex() {
        return bodyAgeIndex;
    }

    public void setBodyAgeIndex(double bodyAgeIndex) {
        this.bodyAgeIndex = bodyAgeIndex;
    }

    public double getWaterIndex() {
        return waterIndex;
    }

    public void setWaterIndex(double waterIndex) {
        this.waterIndex = waterIndex;
    }

    public double getMuscleScore() {
        return muscleScore;
    }

    public void setMuscleScore(double muscleScore) {
        this.muscleScore = muscleScore;
    }

    public double getSkeletalMuscleIndex() {
        return skeletalMuscleIndex;
    }

    public void setSkeletalMuscleIndex(double skeletalMuscleIndex) {
        this.skeletalMuscleIndex = skeletalMuscleIndex;
    }

    public double getMuscleRateIndex() {
        return muscleRateIndex;
    }

    public void setMuscleRateIndex(double muscleRateIndex) {
        this.muscleRateIndex = muscleRateIndex;
    }

    public double getMuscleRate() {
        return muscleRate;
    }

    public void setMuscleRate(double muscleRate) {
        this.muscleRate = muscleRate;
    }

    public double getBoneRate() {
        return boneRate;
    }

    public void setBoneRate(double boneRate) {
        this.boneRate = boneRate;
    }

    public double getProteinRate() {
        return proteinRate;
    }

    public void setProteinRate(double proteinRate) {
        this.proteinRate = proteinRate;
    }

    public double getLimbMuscleIndex() {
        return limbMuscleIndex;
    }

    public void setLimbMuscleIndex(double limbMuscleIndex) {
        this.limbMuscleIndex = limbMuscleIndex;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public int getMetabolicAge() {
        return metabolicAge;
    }

    public void setMetabolicAge(int metabolicAge) {
        this.metabolicAge = metabolicAge;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getObesityLevel() {
        return obesityLevel;
    }

    public void setObesityLevel(int obesityLevel) {
        this.obesityLevel = obesityLevel;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public int getNutritionState() {
        return nutritionState;
    }

    public void setNutritionState(int nutritionState) {
        this.nutritionState = nutritionState;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this result for
     * every later reader; each array getter here does the same.
     */
    public double[] getStandardWeightRange() {
        return standardWeightRange;
    }

    /**
     * Keeps the caller's array, not a copy, so changing that array afterwards changes this result
     * too; each array setter here does the same.
     */
    public void setStandardWeightRange(double[] standardWeightRange) {
        this.standardWeightRange = standardWeightRange;
    }

    public double[] getOverweightWeightRange() {
        return overweightWeightRange;
    }

    public void setOverweightWeightRange(double[] overweightWeightRange) {
        this.overweightWeightRange = overweightWeightRange;
    }

    public double[] getBmiLevels() {
        return bmiLevels;
    }

    public void setBmiLevels(double[] bmiLevels) {
        this.bmiLevels = bmiLevels;
    }

    public double[] getBmiLevelsAlt() {
        return bmiLevelsAlt;
    }

    public void setBmiLevelsAlt(double[] bmiLevelsAlt) {
        this.bmiLevelsAlt = bmiLevelsAlt;
    }

    public double[] getVisceralFatRange() {
        return visceralFatRange;
    }

    public void setVisceralFatRange(double[] visceralFatRange) {
        this.visceralFatRange = visceralFatRange;
    }

    public double[] getMuscleStandard() {
        return muscleStandard;
    }

    public void setMuscleStandard(double[] muscleStandard) {
        this.muscleStandard = muscleStandard;
    }

    public double[] getWaterRateRange() {
        return waterRateRange;
    }

    public void setWaterRateRange(double[] waterRateRange) {
        this.waterRateRange = waterRateRange;
    }

    public double[] getWaterMassRange() {
        return waterMassRange;
    }

    public void setWaterMassRange(double[] waterMassRange) {
        this.waterMassRange = waterMassRange;
    }

    public double[] getFatRateRange() {
        return fatRateRange;
    }

    public void setFatRateRange(double[] fatRateRange) {
        this.fatRateRange = fatRateRange;
    }

    public double[] getFatMassRange() {
        return fatMassRange;
    }

    public void setFatMassRange(double[] fatMassRange) {
        this.fatMassRange = fatMassRange;
    }

    public double[] getProteinRange() {
        return proteinRange;
    }

    public void setProteinRange(double[] proteinRange) {
        this.proteinRange = proteinRange;
    }

    public double[] getMuscleRateRange() {
        return muscleRateRange;
    }

    public void setMuscleRateRange(double[] muscleRateRange) {
        this.muscleRateRange = muscleRateRange;
    }

    public double[] getLimbFatRange() {
        return limbFatRange;
    }

    public void setLimbFatRange(double[] limbFatRange) {
        this.limbFatRange = limbFatRange;
    }

    public double[] getSkeletalMuscleRange() {
        return skeletalMuscleRange;
    }

    public void setSkeletalMuscleRange(double[] skeletalMuscleRange) {
        this.skeletalMuscleRange = skeletalMuscleRange;
    }

    public double[] getBodyWeightRange() {
        return bodyWeightRange;
    }

    public void setBodyWeightRange(double[] bodyWeightRange) {
        this.bodyWeightRange = bodyWeightRange;
    }

    public double[] getBmrRange() {
        return bmrRange;
    }

    public void setBmrRange(double[] bmrRange) {
        this.bmrRange = bmrRange;
    }

    public void setProteinMassRange(double[] proteinMassRange) {
        this.proteinMassRange = proteinMassRange;
    }

    public void setBoneMassRange(double[] boneMassRange) {
        this.boneMassRange = boneMassRange;
    }

    public void setLimbMuscleRange(double[] limbMuscleRange) {
        this.limbMuscleRange = limbMuscleRange;
    }

    public void setAgeRange(double[] ageRange) {
        this.ageRange = ageRange;
    }

    public void setScoreLevels(int[] scoreLevels) {
        this.scoreLevels = scoreLevels;
    }

    /**
     * Codes rise from 0 to 5 in declaration order and INVALID is -1, below them all, so a numeric
     * test such as value < 2 also matches INVALID unless it is excluded first.
     */
    public enum ObesityLevel {
        VT_OBESITY_LEVEL_NORMAL(0), VT_OBESITY_LEVEL_OVERWEIGHT(1), VT_OBESITY_LEVEL_MILD(2), VT_OBESITY_LEVEL_MODERATE(3),
        VT_OBESITY_LEVEL_SEVERE(4), VT_OBESITY_LEVEL_MORBID(5), VT_OBESITY_LEVEL_INVALID(-1);

        /**
         * Read the code from value, not ordinal(): VT_OBESITY_LEVEL_INVALID has ordinal 6 but
         * value -1.
         */
        public final int value;

        ObesityLevel(int value) {
            this.value = value;
        }
    }

    /**
     * Graded by (muscle level - 1) * 3 + fat level, each level 1 low, 2 standard, 3 high.
     */
    public enum BodyShape {
        /**
         * By that formula muscle level 2 with fat level 3 gives (2 - 1) * 3 + 3 = 6,
         * VT_BODY_SHAPE_ATHLETIC; INVALID (-1) and ERROR (-2) fall outside 1 to 9, so
         * Utils.getBodyShapeText shows "--" for them, as for an unfilled 0.
         */
        VT_BODY_SHAPE_SLENDER(1), VT_BODY_SHAPE_LEAN(2), VT_BODY_SHAPE_WELL_BUILT(3), VT_BODY_SHAPE_SLIM(4),
        VT_BODY_SHAPE_FIT(5), VT_BODY_SHAPE_ATHLETIC(6), VT_BODY_SHAPE_HIDDEN_FAT(7), VT_BODY_SHAPE_CHUBBY(8),
        VT_BODY_SHAPE_BEEFY(9), VT_BODY_SHAPE_INVALID(-1), VT_BODY_SHAPE_ERROR(-2);

        /**
         * value and ordinal() differ for every constant: VT_BODY_SHAPE_SLENDER has ordinal 0 but
         * value 1, so a lookup by ordinal is off by one.
         */
        public final int value;

        BodyShape(int value) {
            this.value = value;
        }
    }

    /**
     * Codes run from 0 to 5 in declaration order with INVALID -1 and ERROR -2 after them; 0 is
     * also the value an unfilled nutritionState holds, so it alone cannot tell a computed state
     * from a missing one.
     */
    public enum NutritionState {
        VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION(0), VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION(1),
        VT_NUTRITRUE_STATE_MALNUTRITION(2), VT_NUTRITRUE_STATE_NORMAL(3), VT_NUTRITRUE_STATE_OVERNUTRITION(4),
        VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION(5), VT_NUTRITRUE_STATE_INVALID(-1), VT_NUTRITRUE_STATE_ERROR(-2);

        /**
         * ordinal() matches value only for the first six constants; VT_NUTRITRUE_STATE_INVALID has
         * ordinal 6 and VT_NUTRITRUE_STATE_ERROR ordinal 7, against values -1 and -2.
         */
        public final int value;

        NutritionState(int value) {
            this.value = value;
        }
    }
}
