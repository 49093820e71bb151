/*
 * Estimates body-composition values and their reference bands from the inherited height, weight,
 * age and sex, using sex-specific regressions in height, age and weight, then sorts the results
 * into enum states. The two private ideal-weight helpers turn height into a weight window, and the
 * standard-weight, fat, bone and limb-muscle methods scale that window by sex-specific factors.
 * Several results chain: bone index reads the visceral regression, body-age index the metabolic
 * regression, and water index and metabolic age the protein regression. Only the visceral
 * regressions read impedance. Most methods read the inherited fields, so those must hold the
 * current person's values before any call.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleResult.BodyShape;
import com.quanolin.vtble.Scale.ScaleResult.NutritionState;
import com.quanolin.vtble.Scale.ScaleResult.ObesityLevel;

public class BodyCompositionCalculator2 extends BodyCalculator {
    /**
     * Single shared calculator handed out by getInstance; because it is shared, the inherited
     * height, weight, age and impedance it reads are also shared by every caller.
     */
    protected static BodyCompositionCalculator2 instance;


    /**
     * Lower end of the ideal weight for the current height, found as a BMI-style index times
     * height squared.
     */
    private double getMinIdealWeight() {
        double indexMin;
        // Covers heights below 170 in 10-unit steps, with 18.7 for everything from 160 up; the
        // next chain replaces that value for heights of 170 and above.
        if(160<=this.height){
            indexMin = 18.7d;
        }else if(150<=this.height){
            indexMin = 17.9d;
        }else if(140<=this.height){
            indexMin = 17.1d;
        }else if(130<=this.height){
            indexMin = 16.3d;
        }else if(120<=this.height){
            indexMin = 15.6d;
        }else {
            indexMin = 15.1d;
        }
        // Overrides the first chain for tall heights, so the two chains together give one index
        // per 10-unit band.
        if(220<=this.height){
            indexMin = 22.9d;
        }else if(210<=this.height){
            indexMin = 22.3d;
        }else if(200<=this.height){
            indexMin = 21.6d;
        }else if(190<=this.height){
            indexMin = 20.9d;
        }else if(180<=this.height){
            indexMin = 20.2d;
        }else if(170<=this.height){
            indexMin = 19.4d;
        }


        // Dividing by 10000 turns cm² into m² when height is in centimetres; for height 175 the
        // second chain gives 19.4, so 175 × 19.4 × 175 / 10000 = 59.41.
        double min = this.height * indexMin * this.height/10000d;
        // Females get a flat 0.1 added, for example 59.41 becomes 59.51.
        if(isFemale()){
            min = min+0.1;
        }
        return min;

    }

	/**
	 * Upper end of the ideal weight, built like getMinIdealWeight but with one chain and higher
	 * indices; getStandardWeightRange, the fat and bone ranges, getLimbMuscleIndex and
	 * getBodyShape all depend on both helpers.
	 */
	private double getMaxIdealWeight() {
        double indexMax;
        if(220<=this.height){
            indexMax = 28d;
        }else if(210<=this.height){
            indexMax = 27.2d;
        }else if(200<=this.height){
            indexMax = 26.4d;
        }else if(190<=this.height){
            indexMax = 25.6d;
        }else if(180<=this.height){
            indexMax = 24.7d;
        }else if(170<=this.height){
            indexMax = 23.8d;
        }else if(160<=this.height){
            indexMax = 22.8d;
        }else if(150<=this.height){
            indexMax = 21.8d;
        }else if(140<=this.height){
            indexMax = 20.9d;
        }else if(130<=this.height){
            indexMax = 19.9d;
        }else if(120<=this.height){
            indexMax = 19.1d;
        }else {
            indexMax = 18.4d;
        }

        // For height 175 the index is 23.8, so 175 × 23.8 × 175 / 10000 = 72.89, plus 0.1 for
        // females.
        double max = this.height * indexMax * this.height/10000d;
        if(isFemale()){
            max = max+0.1;
        }
        return max;
    }

    /**
     * Creates the shared calculator on the first call and returns that same object on every later
     * call.
     */
    public static BodyCompositionCalculator2 getInstance() {
        if (instance == null) {
            instance = new BodyCompositionCalculator2();
        }
        return instance;
    }

    /**
     * Returns band bounds {0, low, high, 1.5 × high}; a male of height 175 gets {0, 59.41, 72.89,
     * 109.33}.
     */
    @Override
    protected double[] getStandardWeightRange() {
        double min = getMinIdealWeight();
        double max = getMaxIdealWeight();

        return new double[]{0d,min, max,max * 1.5d};
    }

    /**
     * Fixed bounds by sex only, independent of weight and height: {0, 18, 28, 42} for males and
     * {0, 10, 20, 30} for females.
     */
    @Override
    protected double[] getVisceralFatRange() {
        double excellent = 0;
        double good = 0;
        if(isFemale()) {
            excellent = 10.0;
            good = 20.0;
        } else {
            excellent = 18.0;
            good = 28.0;
        }


        return new double[]{0d, excellent,good, good * 1.5d};
    }

    /**
     * Bounds scale with the current weight; a male at 70 gets {0, 12.6, 19.6, 29.4}.
     */
    @Override
    protected double[] getMuscleStandard() {
        double excellent = 0;
        double good = 0;
        if(isFemale()) {
            excellent = this.weight * 0.1d;
            good = this.weight * 0.2d;
        } else {
            excellent = this.weight * 0.18d;
            good = this.weight * 0.28d;
        }

        return new double[]{0d,excellent, good, good * 1.5d};
    }

    /**
     * Fixed percentage bounds, the same for both sexes.
     */
    @Override
    protected double[] getWaterRateRange() {

        return new double[]{0d, 54.1d, 66.0d, 66d * 1.5d};
    }

    /**
     * The water-rate percentages applied to weight; at 70 the bounds are {0, 37.87, 46.2, 69.3}.
     */
    @Override
    protected double[] getWaterMassRange() {

        return new double[]{0d, this.weight * 0.541d, this.weight * 0.66d, this.weight * 0.66d * 1.5d};
    }

    /**
     * Fat-mass bounds taken as a share of the ideal weights and then turned into a percentage of
     * the current weight.
     */
    @Override
    protected double[] getFatRateRange() {
        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        double standardRateWeightMin;
        double standardRateWeightMax;
        if(isFemale()){
            standardRateWeightMin = minWeight * 0.796d;
            standardRateWeightMax = maxWeight * 0.796d;
        }else {
            standardRateWeightMin = minWeight * 0.724d;
            standardRateWeightMax = maxWeight * 0.724d;
        }

        // Male, height 175, weight 70: 59.41 × 0.724 = 43.01, and 43.01 / 70 × 100 = 61.45; the
        // upper value works out to 75.39.
        double excellent = standardRateWeightMin/ this.weight*100d;
        double good = standardRateWeightMax/ this.weight*100d;
        return new double[]{0d, excellent, good, good * 1.5d};
    }

    /**
     * Same masses as getFatRateRange without the percentage step; the same male gets {0, 43.01,
     * 52.77, 79.16}.
     */
    @Override
    protected double[] getFatMassRange() {
        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        double standardFetWeightMax;
        double standardFetWeightMin;
        if(isFemale()){
            standardFetWeightMin = minWeight * 0.796d;
            standardFetWeightMax = maxWeight * 0.796d;
        }else {
            standardFetWeightMin = minWeight * 0.724d;
            standardFetWeightMax = maxWeight * 0.724d;
        }
        double excellent = standardFetWeightMin;
        double good = standardFetWeightMax;

        return new double[]{0d, excellent, good, good * 1.5d};
    }

    /**
     * Fixed BMI bounds that do not depend on sex or any field.
     */
    @Override
    protected double[] getBmiLevels() {
        return new double[]{0d, 18.5d, 24d, 36d};
    }

    /**
     * Fixed bounds that do not depend on sex or any field.
     */
    @Override
    protected double[] getLimbFatRange() {


        return new double[]{0d, 10d, 14d, 14d * 1.5d};
    }

    /**
     * Returns only three values, {0, low, 1.5 × low}, unlike the other range methods; a male at 70
     * gets {0, 3.08, 4.62}.
     */
    @Override
    protected double[] getMuscleRateRange() {
        double excellent = 0;
        if(isFemale()){
            excellent = this.weight * 0.045d;
        }else {
            excellent = this.weight * 0.044d;
        }

        return new double[]{0d,excellent, excellent * 1.5d};
    }

    /**
     * Fixed percentage bounds for both sexes.
     */
    @Override
    protected double[] getProteinRange() {


        return new double[]{0d, 14d, 17d, 17d * 1.5d};
    }

    /**
     * The protein percentages applied to weight; at 70 the bounds are {0, 9.8, 11.9, 17.85}.
     */
    @Override
    protected double[] getProteinMassRange() {

        return new double[]{0d, this.weight * 0.14d, this.weight * 0.17d, this.weight * 0.17d * 1.5d};
    }

    /**
     * Fixed bounds chosen by sex only.
     */
    @Override
    protected double[] getSkeletalMuscleRange() {
        double standardExcellent = 0;
        double standardGood = 0;
        if(isFemale()){
            standardExcellent = 9.2;
            standardGood = 18.2;
        }else {
            standardExcellent = 17.9;
            standardGood = 26.5;
        }

        
        return new double[]{0d, standardExcellent, standardGood, standardGood * 1.5d};
    }

    /**
     * Bone share of the ideal weights, expressed as a percentage of the current weight; a male of
     * height 175 and weight 70 gets about {0, 46.09, 56.54, 84.81}.
     */
    protected double[] getBoneRateRange() {
        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        double standardRateWeightMin;
        double standardRateWeightMax;
        if(isFemale()){
            standardRateWeightMin = minWeight * 0.597d;
            standardRateWeightMax = maxWeight * 0.597d;
        }else {
            standardRateWeightMin = minWeight * 0.543d;
            standardRateWeightMax = maxWeight * 0.543d;
        }

        double standardMax = standardRateWeightMax/ this.weight*100d;
        double standardMin = standardRateWeightMin/ this.weight*100d;
        
        return new double[]{0d,standardMin, standardMax, standardMax * 1.5d};
    }

    /**
     * Bone masses from the ideal weights without the percentage step; the same male gets about {0,
     * 32.26, 39.58, 59.37}.
     */
    @Override
    protected double[] getBoneMassRange() {
        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        double standardFetWeightMax;
        double standardFetWeightMin;
        if(isFemale()){
            standardFetWeightMin = minWeight * 0.597d;
            standardFetWeightMax = maxWeight * 0.597d;
        }else {
            standardFetWeightMin = minWeight * 0.543d;
            standardFetWeightMax = maxWeight * 0.543d;
        }
        double standardMin = standardFetWeightMin;
        double standardMax = standardFetWeightMax;
        return new double[]{0d,standardMin, standardMax, standardMax * 1.5d};
    }

    /**
     * Sex-specific regression in height, age and weight; its result also feeds getBoneRate.
     */
    @Override
    protected double getMuscleIndex() {

        double muscleIndex;
        if(!isFemale()){
            muscleIndex =  (-314.9836 + 2.6558 * this.height - 0.3088 * this.age - 0.6317 * this.weight - 0.5868 * this.height * this.height / this.weight + 1.0275 * this.age * this.weight / this.height + 0.0259 * this.weight * this.weight / this.age + 84.8258 * this.height / this.weight);
        }else{
            muscleIndex = (-168.3640 + 1.4561 * this.height - 0.0286 * this.age - 0.1315 * this.weight - 0.1655 * this.height * this.height / this.weight + 0.0834 * this.age * this.weight / this.height + 0.0004 * this.weight * this.weight / this.age + 25.0475 * this.height / this.weight);
        }

        // Any value above 150 is replaced by 130, so 160 returns 130 while 150 stays 150.
        return muscleIndex>150?130:muscleIndex;
    }

    /**
     * Sex-specific regression that getMetabolicAge, getWaterIndex and getBodyShape all read, so
     * changing it shifts those three results.
     */
    @Override
    protected double getProteinIndex() {

        double proteinIndex = 0d;
        if(isFemale()){
            proteinIndex = (132.7750 - 0.919 * this.height - 0.0215 * this.age + 0.4907 * this.weight + 0.1785 * this.height * this.height / this.weight + 0.3841 * this.age * this.weight / this.height + 0.0173 * this.weight * this.weight / this.age -29.0110 * this.height / this.weight);
        }else {
            proteinIndex = (251.0740 - 1.7124 * this.height + 0.0071 * this.age + 0.5211 * this.weight + 0.4178 * this.height * this.height / this.weight + 0.5979 * this.age * this.weight / this.height + 0.0608 * this.weight * this.weight / this.age -63.897 * this.height / this.weight);

        }

        return proteinIndex;
    }

    /**
     * Reads the visceral regression, not a bone formula, and scales it by 100 / weight; the float
     * literal is widened to double.
     */
    @Override
    protected double getBoneIndex() {


        return this.getVisceralIndex()/ this.weight*100.0f;
    }

    /**
     * Picks one of four regressions by sex and by weight strictly above 100, so a weight of
     * exactly 100 uses the lighter formula; these are the only formulas that read impedance.
     */
    @Override
    protected double getVisceralIndex() {

        double visceralIndex;
        if(isFemale()) {
            if (this.weight > 100) {
                visceralIndex = (413.0168 - 4.5986 * this.height + 2.4216 * this.age + 2.8999 * this.weight + 2.0026 * this.height * this.height / this.weight - 4.4406 * this.age * this.weight / this.height - 0.0537 * this.weight * this.weight / this.age - 253.0163 * this.height / this.weight + 2.9252 * this.height / this.age - 0.0215 * this.impedance);
            } else {
                visceralIndex = (-46.3381 + 0.613 * this.height + 0.1642 * this.age + 0.1288 * this.weight - 0.11 * this.height * this.height / this.weight - 0.6127 * this.age * this.weight / this.height - 0.0175 * this.weight * this.weight / this.age + 9.6722 * this.height / this.weight + 0.1517 * this.height / this.age + 0.001 * this.impedance);
            }
        } else if (this.weight > 100) {
            visceralIndex = (0.0 + 13.6694 * this.height - 33.7343 * this.age - 13.0099 * this.weight - 2.1709 * this.height * this.height / this.weight + 44.028 * this.age * this.weight / this.height + 0.0651 * this.weight * this.weight / this.age + 0.0 * this.height / this.weight - 26.2435 * this.height / this.age + 0.0017 * this.impedance);
        } else {
            visceralIndex = (-82.7855 + 0.7528 * this.height + 0.3714 * this.age + 0.2286 * this.weight - 0.1725 * this.height * this.height / this.weight - 1.1214 * this.age * this.weight / this.height - 0.0389 * this.weight * this.weight / this.age + 20.8032 * this.height / this.weight + 0.9029 * this.height / this.age - 0.0008 * this.impedance);
        }

        return visceralIndex;
    }

    /**
     * Sex-specific regression in height, age and weight only.
     */
    @Override
    protected double getFatFreeIndex() {

        double FFIndex = 0d;
        if(isFemale()) {
            FFIndex = (-1.2268 + 0.0190 * this.height + 0.0122 * this.age + 0.0346 * this.weight - 0.0006 * this.height * this.height / this.weight - 0.0476 * this.age * this.weight / this.height - 0.0011 * this.weight * this.weight / this.age  -0.1220 * (double )this.height / this.weight);
        }else {
            FFIndex = (-3.2345 + 0.0644 * this.height -0.0030 * this.age -0.0205 * this.weight -0.0110 * this.height * this.height / this.weight -0.0209 * this.age * this.weight / this.height -0.0039 * this.weight * this.weight / this.age  +0.8513 * this.height / this.weight);
        }

        return FFIndex;

    }

    /**
     * Fat mass as a percentage of weight; getBodyShape compares this value with the same fat-share
     * thresholds used by getFatRateRange.
     */
    @Override
    protected double getFatIndex() {
        return this.getFatMass()/ this.weight*100.0f;
    }

    /**
     * Sex-specific regression without impedance; getFatIndex and getLimbMuscleIndex build on it.
     */
    @Override
    protected double getFatMass() {

        double fatIndex = 0d;
        if(isFemale()) {
            fatIndex = (-87.751 + 1.0340 * this.height + 0.0197 * this.age - 0.0210 * this.weight - 0.2204 * this.height * this.height / this.weight - 0.2418 * this.age * this.weight / this.height - 0.0099 * weight * weight / this.age + 24.8320 * this.height / this.weight);
        }else {
            fatIndex = (-80.7920 + 1.1404 * this.height - 0.0382 * this.age - 0.2818 * this.weight - 0.2089 * this.height * this.height / this.weight - 0.2069 * this.age * this.weight / this.height - 0.0335 * weight * weight / this.age + 19.1188 * this.height / this.weight);
        }

        return fatIndex;

    }

    /**
     * Reads the metabolic regression and scales it by 100 / weight.
     */
    @Override
    protected double getBodyAgeIndex() {


        return this.getMetabolicIndex()/ this.weight*100.0f;
    }

    /**
     * Sex-specific regression whose result also drives getBodyAgeIndex.
     */
    @Override
    protected double getMetabolicIndex() {
        double mIndex;
        if(isFemale()) {
            mIndex = (-19.8458 + 0.2262 * height + 0.0120 * this.age + 0.0001 * this.weight - 0.0493 * this.height * this.height / this.weight - 0.0735 * this.age * this.weight / this.height - 0.0021 * this.weight * this.weight / age + 5.6398 * this.height / this.weight);
        }else {
            mIndex  = (-19.2090 + 0.2473 * this.height - 0.0049 * this.age - 0.0506 * this.weight - 0.0461 * this.height * this.height / this.weight - 0.0625 * this.age * this.weight / this.height - 0.0081 * this.weight * this.weight / this.age + 4.3494 * this.height / this.weight);
        }

        return mIndex;
    }

    /**
     * Male, age 30, height 175, weight 70: −159.28 − 149.95 + 1092.39 + 700.90 − 0.92 = 1483.13,
     * which the int cast truncates toward zero to 1483.
     */
    @Override
    protected int getBmrValue() {
        double bmr = 0d;
        if(isFemale()) {
            bmr = (6.7260 - 4.9984 * this.age + 6.2422 * this.height + 10.0129 * this.weight - 370.0371 * this.weight / this.height / this.height);
        }else {
            bmr = (-159.2842 - 4.9984 * age + 6.2422 * height + 10.0129 * weight - 403.6723 * weight / height / height );
        }

        return (int) bmr;

    }

    /**
     * Turns the protein index into an offset from the real age, read from paired threshold and
     * offset tables.
     */
    @Override
    protected int getMetabolicAge() {
        // Stays 10 when the index falls below 13 and the age is smaller than the offset, for
        // example age 5 with a protein index of 2.
        int metageIndex =10;
        // The two threshold tables hold the same values, while the female offsets run one step
        // ahead of the male ones, putting the zero offset at position 12 instead of 13.
        int[] mTable = {3,6,9,11,13,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,33,35,37,39,41,44,47,50};
        int[] fTable = {3,6,9,11,13,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,33,35,37,39,41,44,47,50};
        int[] mAge = {13,12,11,10,9,8,7,6,5,4,3,2,1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16};
        int[] fAge = {12,11,10,9,8,7,6,5,4,3,2,1,0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17};
        int index = 0;
        double proteinIndex =  getProteinIndex();
        if(!isFemale()) {
            // index of the first threshold above the protein index, 29 (the last row) if there is none
            for (index = 0; index < 29; index++) {
                if (proteinIndex < mTable[index]) {
                    break;
                }
            }
            // From position 13 on the offset is added, below it subtracted; male, age 30, protein
            // 21.5 stops at position 12 and gives 30 − 1 = 29, while protein 25.5 stops at 16 and
            // gives 30 + 3 = 33.
            if (index >= 13) {
                metageIndex = age + mAge[index];
            }else if (age >= mAge[index]) {
                metageIndex = age - mAge[index];
            }
        }else {
            for (index = 0; index < 29; index++) {
                if (proteinIndex < fTable[index]) {
                    break;
                }
            }
            if (index >= 13) {
                metageIndex = age + fAge[index];
            }else if (age >= fAge[index]) {
                metageIndex = age - fAge[index];
            }
        }

        // Halves the part above 80 with integer division, so 90 becomes 85 and 91 becomes 86.
        if(metageIndex > 80) metageIndex =  metageIndex -(metageIndex - 80)/2;
        return metageIndex;
    }

    /**
     * Sex-specific regression.
     */
    @Override
    protected int getBodyAge() {
        double bodyAge = 0d;
        if(isFemale()) {
            bodyAge = 250.7286 - 1.2975 * this.height + 0.1631 * this.age + 0.0114 * this.weight + 0.4436 * this.height * this.height / this.weight - 0.3007 * weight * this.age / this.height + 0.0082 * weight * weight / this.age - 85.5984 * this.height / this.weight;
        }else {
            bodyAge = 158.6793 - 0.9336 * height - 0.4336 * age + 0.4263 * weight + 0.2650 * height * height / weight + 0.7336 * weight * age / height - 0.0786 * weight * weight / age  - 45.2435 * height / weight;
        }

        // Any value above 50 becomes 45; the rest are floored, so 37.8 gives 37.
        if(bodyAge > 50) bodyAge = 45;
        return (int) Math.floor(bodyAge);
    }

    /**
     * Both sexes share every BMI threshold except the top one, 42 for males and 40 for females, so
     * a BMI of 41 is SEVERE for a male and MORBID for a female.
     */
    @Override
    protected ObesityLevel getObesityLevel() {

        double bmi = this.getBmi();
        if(!isFemale()) {
            // All tests are strict, so a BMI of exactly 23.5 falls to OVERWEIGHT and anything at
            // or below 17.5 returns NORMAL.
            if (bmi > 42.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
            } else if (bmi > 35.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5d) {
                return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {
                return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
            }
        }else {
            if (bmi > 40.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
            } else if (bmi > 35.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
            } else if (bmi > 30.0d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
            } else if (bmi > 23.5d) {
                return ObesityLevel.VT_OBESITY_LEVEL_MILD;
            } else if (bmi > 17.5d) {
                return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            } else {
                return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
            }
        }

    }

    @Override
    protected double getWaterIndex() {

//        0.9515+0.7620*proteinIndex+0.0092*proteinIndex^2-0.0002*proteinIndex^3
        double waterIndex = 0d;
        double proIndex = this.getProteinIndex();
        // A protein index of exactly −1 is passed straight through as −1 instead of being run
        // through the cubic.
        if(proIndex == -1) return -1;
        if(isFemale()){
            // Female with protein index 20: 0.9515 + 15.24 + 3.68 − 1.6 = 18.27.
            waterIndex = (0.9515 + 0.7620*proIndex + 0.0092*proIndex*proIndex - 0.0002*proIndex*proIndex*proIndex);
        }else {
            waterIndex = (-0.3412 + 1.0746*proIndex - 0.0014*proIndex*proIndex - 0.0001*proIndex*proIndex*proIndex);
        }
        return waterIndex;
    }

    /**
     * Current weight minus the inherited protein mass.
     */
    @Override
    protected double getSkeletalMuscleIndex() {

        return (this.weight - this.getProteinMass());
    }

    @Override
    protected double getMuscleRate() {

        double muscleRate = 0d;
        if(isFemale()){
            muscleRate = (-64.3308 + 0.7621 * height + 0.0146 * this.age - 0.0330 * this.weight - 0.1634 * this.height * this.height / this.weight - 0.1713 * this.age * this.weight / this.height  - 0.0070 * this.weight * this.weight / this.age + 18.2628 * this.height / this.weight);
        }else {
            muscleRate = (-56.6950 + 0.8047 * height - 0.0217 * age - 0.1947 * weight - 0.1476 * height * height / weight -0.1646 * age * weight / height - 0.0240 * weight * weight / age + 13.4531 * height / weight);
        }

        return muscleRate;
    }

    /**
     * Current weight minus the capped muscle index, so a muscle index above 150 subtracts 130.
     */
    @Override
    protected double getBoneRate() {


        return (this.weight - this.getMuscleIndex());
    }

    /**
     * Protein mass above a weight-based level, 0.2 × weight for females and 0.28 × weight for
     * males, and 0 when it does not exceed that level.
     */
    @Override
    protected double getProteinRate() {

        double standard = 0;
        if(isFemale()) {
            standard = this.weight * 0.2d;
        }else {
            standard = this.weight * 0.28d;
        }
        double proteinMass = this.getProteinMass();
        // Female at 60: the level is 12, so a protein mass of 13.5 returns 1.5 and 11 returns 0.
        return proteinMass > standard ? (proteinMass - standard) : 0;
    }

    /**
     * Measures fat mass against the lower ideal weight times the sex's fat share; the result is
     * negative by the shortfall when fat is below that mark, else 0.
     */
    @Override
    protected double getLimbMuscleIndex() {
        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        double standardFetWeightMax;
        if(isFemale()){
            standardFetWeightMax = minWeight * 0.796d;
        }else {
            standardFetWeightMax = minWeight * 0.724d;
        }
        double fatMass = getFatMass();
        // Male of height 175: the mark is 59.41 × 0.724 = 43.01, so a fat mass of 12 returns
        // −31.01.
        return (fatMass<standardFetWeightMax) ? (fatMass - standardFetWeightMax) : 0;
    }

    /**
     * Crosses a three-level protein grade with a three-level fat grade; all nine pairs are matched
     * below, so the INVALID start value is never returned.
     */
    @Override
    protected BodyShape getBodyShape() {

        BodyShape bodyShape = BodyShape.VT_BODY_SHAPE_INVALID;
        double proteinIndex = this.getProteinIndex();
        double fatIndex = this.getFatIndex();
        // Level 1 is the default; the protein thresholds are 10 and 20 for females and 18 and 28
        // for males.
        int musSta = 1;
        int obeSta = 1;
        if(isFemale()) {
            if (proteinIndex >= 20) {
                musSta = 3;
            } else if (proteinIndex >= 10) {
                musSta = 2;
            }
        }else {
            if (proteinIndex >= 28) {
                musSta = 3;
            } else if (proteinIndex >= 18) {
                musSta = 2;
            }

        }

        double minWeight = getMinIdealWeight();
        double maxWeight = getMaxIdealWeight();
        if(isFemale()) {
            // These thresholds match the getFatRateRange bounds; the upper one uses >= and the
            // lower one strict >, so a fat index equal to the lower bound stays at level 1.
            if (fatIndex >= maxWeight*0.796/this.weight * 100d) {
                obeSta = 3;
            } else if (fatIndex > minWeight*0.796/this.weight * 100d) {
                obeSta = 2;
            }
        }else {
            if (fatIndex >= maxWeight*0.724/this.weight * 100d) {
                obeSta = 3;
            } else if (fatIndex > minWeight*0.724/this.weight * 100d) {
                obeSta = 2;
            }
        }

        // Example: male, protein index 20 (level 2) and fat index 18, below the 61.45 bound (level
        // 1), gives SLIM.
        if (musSta == 1 && obeSta == 1) {
            bodyShape = BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (musSta == 1 && obeSta == 2) {
            bodyShape = BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (musSta == 1 && obeSta == 3) {
            bodyShape = BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (musSta == 2 && obeSta == 1) {
            bodyShape = BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (musSta == 2 && obeSta == 2) {
            bodyShape = BodyShape.VT_BODY_SHAPE_FIT;
        } else if (musSta == 2 && obeSta == 3) {
            bodyShape = BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (musSta == 3 && obeSta == 1) {
            bodyShape = BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (musSta == 3 && obeSta == 2) {
            bodyShape = BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (musSta == 3 && obeSta == 3) {
            bodyShape = BodyShape.VT_BODY_SHAPE_BEEFY;
        }

        return bodyShape;

    }

    /**
     * BMI bands with inclusive upper bounds, the same for both sexes: 16.0 is severe malnutrition,
     * 24.0 is normal and 28.0 is overnutrition.
     */
    @Override
    protected NutritionState getNutriType() {

        NutritionState nState;
        double bmi = this.getBmi();

        if (bmi <= 16.0) {
            nState = NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi <= 17.5) {
            nState = NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi <= 18.5) {
            nState = NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi <= 24.0) {
            nState = NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi <= 28.0) {
            nState = NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else {
            nState = NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        }

        return nState;
    }

    /**
     * Sex-specific regression clamped and rounded up to an int.
     */
    @Override
    protected int getScore() {

        double score = 0d;
        if(isFemale()) {
            score = (-167.5780 + 1.3266 * height + 0.0045 * this.age - 0.3181 * this.weight - 0.2659 * this.height * this.height / this.weight - 0.1536 * age * weight / height - 0.0374 * weight * weight / age + 64.7653 * height / weight);
        }else {
            score = (-468.0200 + 3.1640 * height + 0.5228 * age + 0.4896 * weight -0.9829 * height * height / weight -2.3712 * age * weight / height + (-0.1629) * weight * weight / age + 168.6020 * height / weight);
        }
        // Below 10 becomes 10 and above 100 becomes 99, while exactly 100 stays 100; a score of
        // 57.2 is rounded up to 58.
        if(score<10){
            score =  10;
        }else if(score>100){
            score =99;
        }
        return (int)Math.ceil(score);
    }

    /**
     * Muscle rate as a percentage of the current weight, built on getMuscleRate.
     */
    @Override
    protected double getMuscleRateIndex() {

        return this.getMuscleRate()/ this.weight*100.0f;
    }
}
