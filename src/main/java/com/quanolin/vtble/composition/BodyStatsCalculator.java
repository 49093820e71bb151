/*
 * Derives body-composition figures and category labels from the height, weight, age, gender code
 * and isFemale test held by the BodyCalculator base, with one overridden method per figure. Most
 * figures chain off getBmi and getProteinIndex: the bone index subtracts the protein index, the
 * fat index builds on the bone index, and body age, water, skeletal muscle, metabolic age, body
 * shape and score reuse them. Protein mass, visceral index and fat mass instead read indices
 * already stored on result, and muscle rate, limb muscle and protein rate build on those, so they
 * depend on what result holds when they run. The methods keep no cache and recompute their chains
 * from the current fields on every call, and getInstance hands out one shared, lazily created
 * object.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleResult.BodyShape;
import com.quanolin.vtble.Scale.ScaleResult.NutritionState;
import com.quanolin.vtble.Scale.ScaleResult.ObesityLevel;

public class BodyStatsCalculator extends BodyCalculator {
    /**
     * Shared object returned by getInstance; it stays null until the first call.
     */
    protected static BodyStatsCalculator instance = null;
    /**
     * Builds the object on the first call and returns that same object on every later call.
     */
    public static BodyStatsCalculator getInstance() {
        if (instance == null) {
            instance = new BodyStatsCalculator();
        }
        return instance;
    }

    /**
     * Reference weight from height squared times a sex factor over 10000: height 170, male gives
     * 20 × 28900 / 10000 = 57.8. getObesityLevel and getBoneRate measure weight against it.
     */
    @Override
    protected double getMuscleIndex() {
        float k = 0;
        if (this.isFemale()) {
            k = 24.2f;
        } else {
            k = 20.0f;
        }
        return k * this.height * this.height / 10000;
    }


    @Override
    protected double getProteinIndex() {
        // g and l are offsets keyed on the gender code; codes outside 0–3 leave both at 0.
        int g = 0;
        if (this.gender == 0 || this.gender == 1) {
            g = 30;
        }
        if (this.gender == 2 || this.gender == 3) {
            g = 45;
        }

        int l = 0;
        if (this.gender == 0) {
            l = 100;
        } else if (this.gender == 1) {
            l = 1;
        } else if (this.gender == 2) {
            l = 120;
        } else if (this.gender == 3) {
            l = 45;
        }

        // b is the level below which the value is pulled further down, and k sets how gently: the
        // gap to b is divided by k and subtracted.
        double b, k;
        if (this.isFemale()) {
            b = 22.5;
            k = 2.0;
        } else {
            b = 32.5;
            k = 4.0;
        }
        // Example, gender 0 (g 30, l 100), BMI 22, age 30: (220 − 30) × 1.44 − 100 + 5 = 178.6,
        // divided by 11 is about 16.24; for a female, 16.24 < 22.5 lowers it to 16.24 − 6.26 / 2 ≈
        // 13.10.
        double p = (10 * getBmi() - g) * 1.44f - l + Math.abs(this.age - 25);
        p /= 11;
        // Values are clamped to 4–50, and only values strictly between 4 and b get the extra
        // reduction, which stops at 2, so any finite input ends between 2 and 50.
        if (p >= 50) {
            p = 50.0D;
        } else if (p <= 4) {
            p = 4.0D;
        } else if (p < b) {
            p = p - (b - p) / k;
            if (p <= 2) {
                p = 2.0D;
            }
        }
        // A NaN p fails every comparison above and is caught only here, becoming 0; this is the
        // only route to a 0 result, which getLimbMuscleIndex tests for.
        if (!(p > 0)) {
            p = 0.0D;
        }
        return p;
    }

    /**
     * Reads the index from result rather than calling getProteinIndex, so the value is only as
     * current as result; weight 70 with a stored index of 12 gives 8.4.
     */
    @Override
    protected double getProteinMass() {
        return this.weight * this.result.getProteinIndex() / 100;
    }

    /**
     * Starts from a sex constant, adds 0.289 × (10 × BMI − 30), subtracts half of (age + 30),
     * divides by 10 and then subtracts the freshly computed protein index.
     */
    @Override
    protected double getBoneIndex() {
        int b = 0;
        if (this.isFemale()) {
            b = 725;
        }
        if (!this.isFemale()) {
            b = 772;
        }
        double p;
        if (this.getProteinIndex() > 0.01) {
            p = this.getProteinIndex();
        } else {
            p = this.getProteinIndex();
        }
        // Example, male, BMI 22, age 30, protein 12.17: (772 + 54.91 − 30) / 10 = 79.69, minus
        // 12.17 gives about 67.52.
        return (b + 0.289f * (10 * getBmi() - 30) - (this.age + 30) / 2) / 10 - p;
    }

    /**
     * Uses the bone index stored on result, not getBoneIndex, taken as a percentage of weight.
     */
    @Override
    protected double getVisceralIndex() {
        return this.weight * this.result.getBoneIndex() / 100;
    }

    @Override
    protected double getFatFreeIndex() {

        // The |age − 30| term lowers the result as age moves away from 30 in either direction, by
        // d per year inside the factor.
        int d = 0;
        int k = 0;
        if (this.isFemale()) {
            d = 5;
            k = 320000;
        } else {
            d = 8;
            k = 290000;
        }
        // Example, male, BMI 22, age 30, weight 70: (1445 × 190 + 18800 × 1000 − 290000) / 40000 ≈
        // 469.61, times 70 / 10000 ≈ 3.29.
        return (((1445.0 * (10 * getBmi() - 30)) + (18800 * (1000 - d * Math.abs(this.age - 30))) - k) / 40000) * this.weight / 10000;
    }

    @Override
    protected double getFatIndex() {
        // A bone index under 0.01, including any negative one, short-circuits to 0.
        if (this.getBoneIndex() < 0.01) {
            return 0.0D;
        }
        double BE;
        // getBoneIndex is recomputed here, and with it the protein index; for height 170, weight
        // 70 the subtracted term is (22100 + 2800 − 14700) / 700 ≈ 14.57.
        BE = (getBoneIndex() - (130.0D * this.height + 40.0D * this.weight - 14700.0D) / (10 * this.weight)) / 1.05f;
        // The two ternaries together pick 0.188 for females and 0.25 otherwise.
        double d = (this.isFemale()) ? 0.188f : 0;
        double c = !this.isFemale() ? 0.25 : d;
        // Continuing the example with bone 67.52: (67.52 − 14.57) / 1.05 ≈ 50.43, minus 32.48 ×
        // 0.25 ≈ 8.12, leaves about 42.31.
        return BE - (100.0D - getBoneIndex()) * c;
    }

    /**
     * Uses the fat index stored on result; getMuscleRate and getLimbMuscleIndex build on this
     * mass.
     */
    @Override
    protected double getFatMass() {
        return this.weight * this.result.getFatIndex() / 100.0D;
    }

    /**
     * Uses the freshly computed fat index, not the one on result.
     */
    @Override
    protected double getBodyAgeIndex() {
        return getFatIndex() * 0.65f;
    }

    @Override
    protected double getMetabolicIndex() {
        return -10000.0;
    }

    /**
     * Picks three coefficients by sex and age band (up to 17, over 17 to 29, over 29 to 59, above
     * 59), then combines them linearly with weight and height.
     */
    @Override
    protected int getBmrValue() {
        int z, z1, z2;
        if (this.isFemale()) {
            if (this.age <= 17) {
                z = 166;
                z1 = 77;
                z2 = 57200;
            } else if (this.age > 17 && this.age <= 29) {
                z = 154;
                z1 = 27;
                z2 = 71700;
            } else if (this.age > 29 && this.age <= 59) {
                z = 113;
                z1 = 16;
                z2 = 90100;
            } else {
                z = 88;
                z1 = 1128;
                z2 = 107100;
            }
            // z2 is added below age 60 and subtracted from 60 on; the sum is divided by 108 and
            // the int cast truncates toward zero.
            return (int) ((z * 10 * this.weight + z1 * this.height + ((this.age < 60) ? z2 : -z2)) / 108);
        } else {
            if (this.age <= 17) {
                z = 74;
                z1 = 482;
                z2 = 21700;
            } else if (this.age > 17 && this.age <= 29) {
                z = 133;
                z1 = 334;
                z2 = 3500;
            } else if (this.age > 29 && this.age <= 59) {
                z = 87;
                z1 = 25;
                z2 = 86500;
            } else {
                z = 92;
                z1 = 637;
                z2 = 30200;
            }
            // Example, male, age 30, weight 70, height 170: (87 × 700 + 25 × 170 + 86500) / 93 =
            // 151650 / 93 ≈ 1630.6, returned as 1630.
            return (int) ((z * 10 * this.weight + z1 * this.height + ((this.age < 60) ? z2 : -z2)) / 93);
        }

    }

    @Override
    protected int getMetabolicAge() {
        double BMR;
        double age;
        double kcoeBMR, bcoeBMR;
        double proportion;
        // Power-law estimate from weight and height: weight 70, height 170 gives about 6.60 ×
        // 30.11 × 88.83 / 10000 ≈ 1.76.
        BMR = Math.pow(this.weight, 0.444f) * Math.pow(this.height, 0.663f) * 88.83f / (1000 * 10);
        proportion = this.getProteinIndex();
        // Weight minus its protein share, the same quantity getSkeletalMuscleIndex returns.
        double coeBMR = (1 - proportion / 100) * this.weight;

        // The local age is a per-sex constant, distinct from this.age; k starts at 0.1 and only
        // the female branch changes it, to 0.2.
        double k = 0.1f, b = 0.1;
        if (this.isFemale()) {
            age = 34.668f;
            kcoeBMR = 0.1f;
            bcoeBMR = 10.74f;
            b = 0.2589f;
            k = 0.2f;
        } else {
            age = 28.746f;
            kcoeBMR = 0.032f;
            bcoeBMR = 21.99f;
            b = 0.097f;
        }
        // Multiplication binds before the / 2, so the result is (1 − k) of the real age plus k / 2
        // of the two deviation terms summed; for the male example with protein 12.17 the terms are
        // about −190.7 and −101.2, giving 27 − 14.6 ≈ 12.4, returned as 12.
        return (int)((1 - k) * this.age + k * ((age - coeBMR / BMR) / kcoeBMR + (proportion - bcoeBMR) / b) / 2);
    }

    @Override
    protected int getBodyAge() {
        double rankindex, bodyage;
        int k, d, a;
        double aa;
        if (this.isFemale()) {
            k = 15;
            d = 90000;
            a = 1500;
        } else {
            k = 18;
            d = 0;
            a = 1500;
        }
        // The int cast truncates only the BMI term; male, BMI 22, age 30 gives 22 × 100 × 22 × 18
        // = 871200, plus 1500 × 30, for 916200.
        aa = (int) (getBmi() * 100 * getBmi() * k) + a * this.age - d;
        // Negative sums become 0 before scaling, so aa is not negative here; 916200 becomes 9.162.
        aa = (aa >= 0) ? aa / 100000 : 0;
        rankindex = getProteinIndex();
        // bodyage is ten times the gap between the protein index and aa; with protein 12.17 it is
        // 121.7 − 91.62 ≈ 30.1, so no correction applies and 9 is returned.
        bodyage = 10 * rankindex - 10 * aa;
        // Below a protein index of 25.6 the result is kept under that index: an aa within one
        // point at or below it loses 1, and an aa above it is replaced by floor(index) − 1.
        if (!(rankindex >= 25.6)) {
            if (bodyage >= 0 && bodyage <= 10) {
                aa = aa - 1;
            } else if (!(bodyage > 10)) {
                aa = Math.floor(rankindex) - 1;
            }
        }
        return (int) aa;
    }

    @Override
    protected ObesityLevel getObesityLevel() {
        // Percentage by which weight exceeds the getMuscleIndex reference; male, height 170,
        // weight 70 gives (70 − 57.8) / 57.8 × 100 ≈ 21.1, which is OVERWEIGHT.
        double obesityLevel = (this.weight - this.getMuscleIndex()) / this.getMuscleIndex() * 100;
        if (obesityLevel <= 15.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (obesityLevel <= 32.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (obesityLevel <= 52.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (obesityLevel <= 74.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        } else if (obesityLevel <= 100.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        } else if (obesityLevel > 100.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
        }
        // Only a NaN ratio, such as zero weight with zero height, fails every test and reaches
        // INVALID.
        return ObesityLevel.VT_OBESITY_LEVEL_INVALID;
    }

    @Override
    protected double getWaterIndex() {
        // Shrinks the protein index by 2.67% per year of getBodyAge; body age 9 and protein 12.17
        // give (1 − 0.2403) × 12.17 ≈ 9.25, and body ages above about 37.5 make it negative.
        return (1 - 0.0267f * this.getBodyAge()) * this.getProteinIndex();
    }

    @Override
    protected double getSkeletalMuscleIndex() {
        // Weight minus its protein share; weight 70 with protein 12.17 gives about 61.48.
        return this.weight * (100 - this.getProteinIndex()) / 100;
    }

    @Override
    protected double getMuscleRate() {

        // Follows the fat index stored on result through getFatMass.
        return this.getFatMass() * 0.71f;

    }

    @Override
    protected double getBoneRate(){
        // 70 − 57.8 = 12.2 for a 170 male; the result is negative when weight is below the
        // reference.
        return this.weight - this.getMuscleIndex();
    }

    @Override
    protected double getProteinRate(){

        double standard;

        // Ages under 10 fail every band test, fall to the final else and share the over-60
        // percentage.
        if(this.isFemale()){
            if (this.age >= 10 && this.age <= 17) {
                standard = this.weight * 17/100;
            } else if (this.age > 17 && this.age <= 30) {
                standard = this.weight * 18/100;
            } else if (this.age > 30 && this.age <= 40) {
                standard = this.weight * 18.4f/100;
            } else if (this.age > 40 && this.age <= 60) {
                standard = this.weight * 19/100;
            } else {
                standard = this.weight * 19.4f/100;
            }
        }else {
            if (this.age >= 10 && this.age <= 17) {
                standard = this.weight * 22/100;
            } else if (this.age > 17 && this.age <= 30) {
                standard = this.weight * 23/100;
            } else if (this.age > 30 && this.age <= 40) {
                standard = this.weight * 23.4f/100;
            } else if (this.age > 40 && this.age <= 60) {
                standard = this.weight * 24/100;
            } else {
                standard = this.weight * 24.4f/100;
            }
        }
        // Only a surplus counts: protein mass from result minus the standard, floored at 0; a male
        // aged 31–40 weighing 70 has standard 16.38, so a protein mass of 18 returns 1.62.
        double excess = this.getProteinMass() - standard;
        return excess < 0 ? 0 : excess;
    }

    @Override
    protected double getLimbMuscleIndex() {

        // getProteinIndex returns exactly 0 only when its arithmetic produced NaN, so this covers
        // that case.
        if (this.getProteinIndex() == 0) {
            return 0;
        }

        double standard;

        if (this.isFemale()) {
            if (this.age < 18) {
                standard = this.weight * 0.3;
            } else {
                standard = this.weight * 0.25;
            }
        } else {
            if (this.age < 18) {
                standard = this.weight * 0.25;
            } else {
                standard = this.weight * 0.2;
            }
        }
        // Returns the shortfall as a negative number when fat mass is below the standard,
        // otherwise 0; an adult male weighing 70 has standard 14, so a fat mass of 10 gives −4.
        return this.getFatMass() < standard ? this.getFatMass() - standard : 0;
    }
    //体形
    @Override
    protected BodyShape getBodyShape() {
        // Buckets the protein index into 1 (below band), 2 (within) or 3 (above) using sex- and
        // age-specific bands, buckets the fat index the same way with bands set only by sex and by
        // whether age is at most 18, then maps the pair onto nine shapes with protein as the row;
        // a NaN level fails both tests and lands in bucket 3.
        double proteinlevel;
        double bodyfatlevel;
        int protein = 0;
        int bodyfat = 0;
        // Both levels are recomputed from the current fields, not read from result.
        proteinlevel = getProteinIndex();
        bodyfatlevel = getFatIndex();
        if (this.isFemale()) {
            if (this.age <= 18) {
                if (proteinlevel < 9) {
                    protein = 1;
                } else if (proteinlevel >= 9 && proteinlevel <= 21) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else if (this.age > 18 && this.age <= 40) {
                if (proteinlevel < 10) {
                    protein = 1;
                } else if (proteinlevel >= 10 && proteinlevel <= 21) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else if (this.age > 40 && this.age <= 60) {
                if (proteinlevel < 11) {
                    protein = 1;
                } else if (proteinlevel >= 11 && proteinlevel <= 22) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else {
                if (proteinlevel < 13) {
                    protein = 1;
                } else if (proteinlevel >= 13 && proteinlevel <= 24) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            }
        } else {
            if (this.age <= 18) {
                if (proteinlevel < 19) {
                    protein = 1;
                } else if (proteinlevel >= 19 && proteinlevel <= 33) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else if (this.age > 18 && this.age <= 40) {
                if (proteinlevel < 20) {
                    protein = 1;
                } else if (proteinlevel >= 20 && proteinlevel <= 34) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else if (this.age > 40 && this.age <= 60) {
                if (proteinlevel < 21) {
                    protein = 1;
                } else if (proteinlevel >= 21 && proteinlevel <= 35) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            } else {
                if (proteinlevel < 22) {
                    protein = 1;
                } else if (proteinlevel >= 22 && proteinlevel <= 36) {
                    protein = 2;
                } else {
                    protein = 3;
                }
            }
        }
        // Fat bands are far wider than protein bands; an adult male falls in bucket 2 anywhere
        // from 20 to 55 inclusive.
        if (this.isFemale()) {
            if (this.age <= 18) {
                if (bodyfatlevel < 30) {
                    bodyfat = 1;
                } else if (bodyfatlevel >= 30 && bodyfatlevel <= 75) {
                    bodyfat = 2;
                } else {
                    bodyfat = 3;
                }
            } else {
                if (bodyfatlevel < 25) {
                    bodyfat = 1;
                } else if (bodyfatlevel >= 25 && bodyfatlevel <= 55) {
                    bodyfat = 2;
                } else {
                    bodyfat = 3;
                }
            }
        } else {
            if (this.age <= 18) {
                if (bodyfatlevel < 25) {
                    bodyfat = 1;
                } else if (bodyfatlevel >= 25 && bodyfatlevel <= 65) {
                    bodyfat = 2;
                } else {
                    bodyfat = 3;
                }
            } else {
                if (bodyfatlevel < 20) {
                    bodyfat = 1;
                } else if (bodyfatlevel >= 20 && bodyfatlevel <= 55) {
                    bodyfat = 2;
                } else {
                    bodyfat = 3;
                }
            }
        }
        // Example, male aged 30 with protein 12.17 (below 20, bucket 1) and fat 42.31 (bucket 2)
        // maps to LEAN.
        if (protein == 1 && bodyfat == 1) {
            return BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (protein == 1 && bodyfat == 2) {
            return BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (protein == 1 && bodyfat == 3) {
            return BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (protein == 2 && bodyfat == 1) {
            return BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (protein == 2 && bodyfat == 2) {
            return BodyShape.VT_BODY_SHAPE_FIT;
        } else if (protein == 2 && bodyfat == 3) {
            return BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (protein == 3 && bodyfat == 1) {
            return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (protein == 3 && bodyfat == 2) {
            return BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (protein == 3 && bodyfat == 3) {
            return BodyShape.VT_BODY_SHAPE_BEEFY;
        }
        return BodyShape.VT_BODY_SHAPE_ERROR;
    };
    //营养类型
    @Override
    protected NutritionState getNutriType(){
        // Six BMI bands with inclusive upper bounds of 16, 17.5, 18.5, 24 and 28; only a NaN BMI
        // fails every test and yields ERROR, while BMI 22 gives NORMAL.
        NutritionState nutriType;
        double bodyindex = this.getBmi();

        if(bodyindex <= 16.0){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;//严重营养失调
        }else if(bodyindex > 16.0 && bodyindex <= 17.5){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;//轻度营养失调
        }else if(bodyindex > 17.5 && bodyindex <= 18.5){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;//营养失调
        }else if(bodyindex > 18.5 && bodyindex <= 24.0){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_NORMAL;//正常
        }else if(bodyindex > 24.0 && bodyindex <= 28.0){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;//营养过剩
        }else if(bodyindex > 28.0){
            nutriType = NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;//严重营养过剩
        }else {
            nutriType = NutritionState.VT_NUTRITRUE_STATE_ERROR;
        }
        return nutriType;
    };
    //得分
    @Override
    protected int getScore(){
        // Averages a BMI score and a protein score, each a piecewise-linear curve of the same
        // shape: 50 at zero rising to 84 at the lower bound, a middle band peaking at 100, and
        // from the upper bound a line starting at 84 that loses 54 over a further span equal to
        // that bound.
        double bodyindex = this.getBmi();
        double wscore;
        // BMI 22 scores 100, and there is no floor: BMI above about 63.9 drives this part below
        // zero.
        if(bodyindex <= 18.5){
            wscore = 50+34*(1-Math.abs(18.5-bodyindex)/Math.abs(18.5-0));
        }else if(bodyindex < 25){
            wscore = 84+16*(1-Math.abs(22-bodyindex)/Math.abs(22-18.5));
        }else {
            wscore = 30+54*(1-Math.abs(25-bodyindex)/Math.abs(25-0));
        }

        double proteinlevel = this.getProteinIndex();
        double proteinScore;
        // Protein bands depend on age only, not sex, and ages under 10 fall to the last branch;
        // each middle band peaks at its centre constant, for example 15 for ages over 17 to 30.
        if(this.age >= 10 && this.age <= 17){
            if(proteinlevel <= 12.1){
                proteinScore = 50+34*(1-Math.abs(12.1f-proteinlevel)/Math.abs(12.1f-0));
            }else if(proteinlevel < 17){
                proteinScore = 84+16*(1-Math.abs(14.5-proteinlevel)/Math.abs(14.5-17));
            }else {
                proteinScore = 30+54*(1-Math.abs(17-proteinlevel)/Math.abs(17-0));
            }
        }else if(this.age > 17 && this.age <= 30){
            if(proteinlevel <= 12.5){
                proteinScore = 50+34*(1-Math.abs(12.5-proteinlevel)/Math.abs(12.5-0));
            }else if(proteinlevel < 18){
                proteinScore = 84+16*(1-Math.abs(15-proteinlevel)/Math.abs(15-18));
            }else {
                proteinScore = 30+54*(1-Math.abs(18-proteinlevel)/Math.abs(18-0));
            }
        }else if(this.age > 30 && this.age <= 40){
            if(proteinlevel <= 13.1){
                proteinScore = 50+34*(1-Math.abs(13.1f-proteinlevel)/Math.abs(13.1f-0));
            }else if(proteinlevel < 18.4){
                proteinScore = 84+16*(1-Math.abs(15.5-proteinlevel)/Math.abs(15.5-18.4f));
            }else {
                proteinScore = 30+54*(1-Math.abs(18.4f-proteinlevel)/Math.abs(18.4f-0));
            }
        }else if(this.age > 40 && this.age <= 60){
            if(proteinlevel <= 13.5){
                proteinScore = 50+34*(1-Math.abs(13.5-proteinlevel)/Math.abs(13.5-0));
            }else if(proteinlevel < 19){
                proteinScore = 84+16*(1-Math.abs(16-proteinlevel)/Math.abs(16-19));
            }else {
                proteinScore = 30+54*(1-Math.abs(19-proteinlevel)/Math.abs(19-0));
            }
        }else {
            if(proteinlevel <= 14.1){
                proteinScore = 50+34*(1-Math.abs(14.1f-proteinlevel)/Math.abs(14.1f-0));
            }else if(proteinlevel < 19.4){
                proteinScore = 84+16*(1-Math.abs(16.5-proteinlevel)/Math.abs(16.5-19.4f));
            }else {
                proteinScore = 30+54*(1-Math.abs(19.4f-proteinlevel)/Math.abs(19.4f-0));
            }
        }
        // Example, male, age 30, BMI 22, protein 12.17: BMI score 100, protein score 50 + 34 × (1
        // − 0.33 / 12.5) ≈ 83.1, average 91.55 truncated to 91.
        return (int)(wscore*0.5+proteinScore*0.5);
    };
}
