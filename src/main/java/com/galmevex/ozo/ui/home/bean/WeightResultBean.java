/*
 * Holds the reply to a weight measurement: a numeric code and message string at the top level, a
 * member id, and a nested DetailsBean with the body readings. DetailsBean keeps each reading as a
 * float or int, many of them next to a List<Float> of range bounds, plus a nested
 * RateOfBurnFatBean holding a min and max int. Every class is a mutable holder with no constructor
 * logic, so objects start with Java defaults (0, 0.0f, null). Setters assign values as given, with
 * no validation, copying or cross-checks between fields.
 */
package com.galmevex.ozo.ui.home.bean;

import java.util.List;

public class WeightResultBean {

    private String memberId;
    /**
     * Null until setDetails is called, so a chain like getDetails().getWeight() throws
     * NullPointerException on an object that never received details.
     */
    private DetailsBean details;
    /**
     * Defaults to 0 until setCode runs, so an object whose code was never set cannot be told apart
     * from one set to 0.
     */
    private int code;
    /**
     * Null until set; callers that print or compare it need to allow for that.
     */
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The string is kept as given, with no format check.
     */
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns the same DetailsBean instance each time, so changes made through it update this
     * result in place.
     */
    public DetailsBean getDetails() {
        return details;
    }

    public void setDetails(DetailsBean details) {
        this.details = details;
    }

    /**
     * Static nested, so it can be created and filled without a WeightResultBean; the outer class
     * only holds a reference to it.
     */
    public static class DetailsBean {

        /**
         * A few readings (this one, bodyShape, levelOfVisceralFat, obesityLevel, stateOfNutrition)
         * are whole ints; the other numeric readings are floats.
         */
        private int ageOfBody;
        private float bmi;
        private float bmr;
        private int bodyShape;
        /**
         * Stored independently of idealWeight; neither is computed from weight or from any range
         * in this class.
         */
        private float desirableWeight;
        private float fatFreeBodyWeight;
        private float fatToControl;
        private float idealWeight;
        private int levelOfVisceralFat;
        private float muscleToControl;
        private int obesityLevel;
        /**
         * Null by default, like sn and the range lists, whereas the primitive readings default to
         * 0 or 0.0f.
         */
        private RateOfBurnFatBean rateOfBurnFat;
        private float ratioOfFat;
        private float ratioOfMuscle;
        private float ratioOfProtein;
        private float ratioOfSkeletalMuscle;
        private float ratioOfSubcutaneousFat;
        private float ratioOfWater;
        private float score;
        /**
         * Kept as a plain string; nothing in this class reads or parses it.
         */
        private String sn;
        private int stateOfNutrition;
        /**
         * Stored as float, so a value such as 65.3 is held as the nearest float; widened to double
         * it reads 65.30000305175781, which matters if it is compared with the double weight in
         * HistoryDataBean.
         */
        private float weight;
        private float weightOfBone;
        private float weightOfFat;
        private float weightOfMuscle;
        private float weightOfProtein;
        private float weightOfSkeletalMuscle;
        private float weightOfWater;
        /**
         * weightToControl, fatToControl and muscleToControl are plain stored floats; no arithmetic
         * in this class ties them to weight or the other readings, so keeping them consistent is
         * up to whoever sets them.
         */
        private float weightToControl;

        /**
         * The range lists hold boxed Float values with no length or order enforced. Each defaults
         * to null, and unboxing a null element into a float throws NullPointerException, so
         * readers should check both the list and its elements.
         */
        private List<Float> weightRange;
        private List<Float> bmiRange;

        /**
         * A separate pair of range lists, set and read independently of weightRange and bmiRange;
         * setting one never updates the other.
         */
        private List<Float> weightWHORange;
        private List<Float> bmiWHORange;
        private List<Float> bmrRange;
        private List<Float> levelOfVisceralFatRange;
        private List<Float> ratioOfFatRange;
        private List<Float> ratioOfMuscleRange;
        private List<Float> ratioOfProteinRange;
        private List<Float> ratioOfSkeletalMuscleRange;
        private List<Float> ratioOfSubcutaneousFatRange;
        private List<Float> ratioOfWaterRange;
        private List<Float> weightOfBoneRange;
        private List<Float> weightOfFatRange;
        private List<Float> weightOfMuscleRange;
        private List<Float> weightOfWaterRange;


        /**
         * Returns the stored list itself, not a copy, so edits made through the returned list
         * change this bean's state.
         */
        public List<Float> getWeightWHORange() {
            return weightWHORange;
        }

        public void setWeightWHORange(List<Float> weightWHORange) {
            this.weightWHORange = weightWHORange;
        }

        public List<Float> getBmiWHORange() {
            return bmiWHORange;
        }

        public void setBmiWHORange(List<Float> bmiWHORange) {
            this.bmiWHORange = bmiWHORange;
        }

        public int getAgeOfBody() {
            return ageOfBody;
        }

        public void setAgeOfBody(int ageOfBody) {
            this.ageOfBody = ageOfBody;
        }

        public float getBmi() {
            return bmi;
        }

        public void setBmi(float bmi) {
            this.bmi = bmi;
        }

        public float getBmr() {
            return bmr;
        }

        public void setBmr(float bmr) {
            this.bmr = bmr;
        }

        public int getBodyShape() {
            return bodyShape;
        }

        public void setBodyShape(int bodyShape) {
            this.bodyShape = bodyShape;
        }

        public float getDesirableWeight() {
            return desirableWeight;
        }

        public void setDesirableWeight(float desirableWeight) {
            this.desirableWeight = desirableWeight;
        }

        public float getFatFreeBodyWeight() {
            return fatFreeBodyWeight;
        }

        public void setFatFreeBodyWeight(float fatFreeBodyWeight) {
            this.fatFreeBodyWeight = fatFreeBodyWeight;
        }

        public float getFatToControl() {
            return fatToControl;
        }

        public void setFatToControl(float fatToControl) {
            this.fatToControl = fatToControl;
        }

        public float getIdealWeight() {
            return idealWeight;
        }

        public void setIdealWeight(float idealWeight) {
            this.idealWeight = idealWeight;
        }

        /**
         * The field is an int but this getter widens it to float, so a stored 12 comes back as
         * 12.0f. The setter still takes an int, so a fractional value must be cast before setting,
         * and (int) 12.7f stores 12.
         */
        public float getLevelOfVisceralFat() {
            return levelOfVisceralFat;
        }

        public void setLevelOfVisceralFat(int levelOfVisceralFat) {
            this.levelOfVisceralFat = levelOfVisceralFat;
        }

        public float getMuscleToControl() {
            return muscleToControl;
        }

        public void setMuscleToControl(float muscleToControl) {
            this.muscleToControl = muscleToControl;
        }

        public int getObesityLevel() {
            return obesityLevel;
        }

        public void setObesityLevel(int obesityLevel) {
            this.obesityLevel = obesityLevel;
        }

        public RateOfBurnFatBean getRateOfBurnFat() {
            return rateOfBurnFat;
        }

        /**
         * Stores the reference given; a RateOfBurnFatBean shared between two DetailsBean objects
         * changes in both when its setters run.
         */
        public void setRateOfBurnFat(RateOfBurnFatBean rateOfBurnFat) {
            this.rateOfBurnFat = rateOfBurnFat;
        }

        public float getRatioOfFat() {
            return ratioOfFat;
        }

        public void setRatioOfFat(float ratioOfFat) {
            this.ratioOfFat = ratioOfFat;
        }

        public float getRatioOfMuscle() {
            return ratioOfMuscle;
        }

        public void setRatioOfMuscle(float ratioOfMuscle) {
            this.ratioOfMuscle = ratioOfMuscle;
        }

        public float getRatioOfProtein() {
            return ratioOfProtein;
        }

        public void setRatioOfProtein(float ratioOfProtein) {
            this.ratioOfProtein = ratioOfProtein;
        }

        public float getRatioOfSkeletalMuscle() {
            return ratioOfSkeletalMuscle;
        }

        public void setRatioOfSkeletalMuscle(float ratioOfSkeletalMuscle) {
            this.ratioOfSkeletalMuscle = ratioOfSkeletalMuscle;
        }

        public float getRatioOfSubcutaneousFat() {
            return ratioOfSubcutaneousFat;
        }

        public void setRatioOfSubcutaneousFat(float ratioOfSubcutaneousFat) {
            this.ratioOfSubcutaneousFat = ratioOfSubcutaneousFat;
        }

        public float getRatioOfWater() {
            return ratioOfWater;
        }

        public void setRatioOfWater(float ratioOfWater) {
            this.ratioOfWater = ratioOfWater;
        }

        /**
         * Plain float with no range applied here; whatever the caller sets, negative values
         * included, is returned unchanged.
         */
        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        /**
         * Held as an int; this class attaches no meaning or bounds to the number.
         */
        public int getStateOfNutrition() {
            return stateOfNutrition;
        }

        public void setStateOfNutrition(int stateOfNutrition) {
            this.stateOfNutrition = stateOfNutrition;
        }

        public float getWeight() {
            return weight;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public float getWeightOfBone() {
            return weightOfBone;
        }

        public void setWeightOfBone(float weightOfBone) {
            this.weightOfBone = weightOfBone;
        }

        public float getWeightOfFat() {
            return weightOfFat;
        }

        public void setWeightOfFat(float weightOfFat) {
            this.weightOfFat = weightOfFat;
        }

        public float getWeightOfMuscle() {
            return weightOfMuscle;
        }

        public void setWeightOfMuscle(float weightOfMuscle) {
            this.weightOfMuscle = weightOfMuscle;
        }

        public float getWeightOfProtein() {
            return weightOfProtein;
        }

        public void setWeightOfProtein(float weightOfProtein) {
            this.weightOfProtein = weightOfProtein;
        }

        public float getWeightOfSkeletalMuscle() {
            return weightOfSkeletalMuscle;
        }

        public void setWeightOfSkeletalMuscle(float weightOfSkeletalMuscle) {
            this.weightOfSkeletalMuscle = weightOfSkeletalMuscle;
        }

        public float getWeightOfWater() {
            return weightOfWater;
        }

        public void setWeightOfWater(float weightOfWater) {
            this.weightOfWater = weightOfWater;
        }

        public float getWeightToControl() {
            return weightToControl;
        }

        public void setWeightToControl(float weightToControl) {
            this.weightToControl = weightToControl;
        }

        public List<Float> getBmiRange() {
            return bmiRange;
        }

        public void setBmiRange(List<Float> bmiRange) {
            this.bmiRange = bmiRange;
        }

        public List<Float> getBmrRange() {
            return bmrRange;
        }

        public void setBmrRange(List<Float> bmrRange) {
            this.bmrRange = bmrRange;
        }

        public List<Float> getLevelOfVisceralFatRange() {
            return levelOfVisceralFatRange;
        }

        public void setLevelOfVisceralFatRange(List<Float> levelOfVisceralFatRange) {
            this.levelOfVisceralFatRange = levelOfVisceralFatRange;
        }

        public List<Float> getRatioOfFatRange() {
            return ratioOfFatRange;
        }

        public void setRatioOfFatRange(List<Float> ratioOfFatRange) {
            this.ratioOfFatRange = ratioOfFatRange;
        }

        public List<Float> getRatioOfMuscleRange() {
            return ratioOfMuscleRange;
        }

        public void setRatioOfMuscleRange(List<Float> ratioOfMuscleRange) {
            this.ratioOfMuscleRange = ratioOfMuscleRange;
        }

        public List<Float> getRatioOfProteinRange() {
            return ratioOfProteinRange;
        }

        public void setRatioOfProteinRange(List<Float> ratioOfProteinRange) {
            this.ratioOfProteinRange = ratioOfProteinRange;
        }

        public List<Float> getRatioOfSkeletalMuscleRange() {
            return ratioOfSkeletalMuscleRange;
        }

        public void setRatioOfSkeletalMuscleRange(List<Float> ratioOfSkeletalMuscleRange) {
            this.ratioOfSkeletalMuscleRange = ratioOfSkeletalMuscleRange;
        }

        public List<Float> getRatioOfSubcutaneousFatRange() {
            return ratioOfSubcutaneousFatRange;
        }

        public void setRatioOfSubcutaneousFatRange(List<Float> ratioOfSubcutaneousFatRange) {
            this.ratioOfSubcutaneousFatRange = ratioOfSubcutaneousFatRange;
        }

        public List<Float> getRatioOfWaterRange() {
            return ratioOfWaterRange;
        }

        public void setRatioOfWaterRange(List<Float> ratioOfWaterRange) {
            this.ratioOfWaterRange = ratioOfWaterRange;
        }

        public List<Float> getWeightOfBoneRange() {
            return weightOfBoneRange;
        }

        public void setWeightOfBoneRange(List<Float> weightOfBoneRange) {
            this.weightOfBoneRange = weightOfBoneRange;
        }

        public List<Float> getWeightOfFatRange() {
            return weightOfFatRange;
        }

        public void setWeightOfFatRange(List<Float> weightOfFatRange) {
            this.weightOfFatRange = weightOfFatRange;
        }

        public List<Float> getWeightOfMuscleRange() {
            return weightOfMuscleRange;
        }

        public void setWeightOfMuscleRange(List<Float> weightOfMuscleRange) {
            this.weightOfMuscleRange = weightOfMuscleRange;
        }

        public List<Float> getWeightOfWaterRange() {
            return weightOfWaterRange;
        }

        public void setWeightOfWaterRange(List<Float> weightOfWaterRange) {
            this.weightOfWaterRange = weightOfWaterRange;
        }

        public List<Float> getWeightRange() {
            return weightRange;
        }

        /**
         * Like every list setter here, keeps the given reference rather than copying it, and
         * accepts null.
         */
        public void setWeightRange(List<Float> weightRange) {

            this.weightRange = weightRange;
        }

        /**
         * Static nested holder for a pair of int bounds, filled independently of DetailsBean.
         */
        public static class RateOfBurnFatBean {

            /**
             * setMax and setMin are independent, so the pair holds whatever is set, in any order;
             * a min greater than max is not rejected here.
             */
            private int max;
            private int min;

            public int getMax() {
                return max;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public int getMin() {
                return min;
            }

            public void setMin(int min) {
                this.min = min;
            }
        }
    }
}
