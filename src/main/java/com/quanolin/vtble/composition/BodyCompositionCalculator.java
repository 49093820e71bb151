/*
 * Estimates body-composition figures from the inherited height, weight, age, gender and impedance
 * fields and maps them to ranges, enum categories and a score. Many values form a chain:
 * calculateBaseValue feeds getProteinIndex and getBoneIndex, getBoneIndex feeds getVisceralIndex
 * and getFatFreeIndex, and these with getProteinMass produce getFatMass, from which the fat,
 * metabolic and body-age indices follow. Range methods choose bounds by sex and an age or height
 * band and pass them to buildRangeFromBounds. The classification methods compare a computed value
 * against fixed thresholds, and getScore averages a BMI sub-score with a sub-score from
 * getProteinIndex. Subclasses can override single steps, and every method that calls them picks up
 * the change.
 */
package com.quanolin.vtble.composition;

import com.quanolin.vtble.Scale.ScaleResult.BodyShape;
import com.quanolin.vtble.Scale.ScaleResult.NutritionState;
import com.quanolin.vtble.Scale.ScaleResult.ObesityLevel;

public class BodyCompositionCalculator extends BodyCalculator {
    /**
     * Selects the row of coefficients used by calculateBaseValue; nothing in this class assigns it
     * after initialization, so row 2 is used.
     */
    private int tableIndex = 2;
    /**
     * Each row holds six values, used in order as the constant and the multipliers of height
     * squared, weight, impedance, gender and age.
     */
    private static double[][] coefficients =
            {{1.6619999408721924d, 8.900000248104334E-4d, 0.38999998569488525d, 0.0010000000474974513d, 3.299999952316284d, 0.08100000023841858d},
                    {2.877000093460083d, 8.999999845400453E-4d, 0.3919999897480011d, 9.500000160187483E-4d, 4.5d, 0.0689999982714653d},
                    {4.826000213623047d, 9.058000287041068E-4d, 0.38999998569488525d, 8.999999845400453E-4d, 6.310999870300293d, 0.044199999421834946d},
                    {6.770999908447266d, 9.121000184677541E-4d, 0.3919999897480011d, 8.299999753944576E-4d, 8.5d, 0.01899999938905239d},
                    {10.659000396728516d, 9.247999987564981E-4d, 0.38999998569488525d, 6.900000153109431E-4d, 12.890000343322754d, 0.009999999776482582d}};

    public BodyCompositionCalculator() {
    }

    /**
     * A separate field from the subclass's own static instance, so getInstance here always creates
     * and returns this base type.
     */
    protected static BodyCompositionCalculator instance = null;

    // Linear estimate from height, weight, impedance, gender and age using the selected coefficient row.
    private double calculateBaseValue() {
        // Height squared and weight are added, while impedance, gender and age are subtracted, so
        // a higher impedance or age lowers the estimate.
        return (coefficients[this.tableIndex][0] + coefficients[this.tableIndex][1] * height * height + coefficients[this.tableIndex][2] * weight - coefficients[this.tableIndex][3] * impedance - coefficients[this.tableIndex][4] * gender - coefficients[this.tableIndex][5] * age);
    }

    // Lazily created shared instance.
    public static BodyCompositionCalculator getInstance() {
        if (instance == null) {
            instance = new BodyCompositionCalculator();
        }
        return instance;
    }

    @Override
    protected double[] getFatRateRange() {
        // Age bands are under 40, 40 to 59, and 60 or more; the female branch tests the 60 band
        // before falling to the middle else.
        double lowerBound=0,upperBound=0;
        if (isFemale()) {
            if (age < 40) {
                lowerBound = 72.9000015258789d;
                upperBound = 82.0d;
            } else if (age >= 60) {
                lowerBound = 66.9000015258789d;
                upperBound = 77.0d;
            } else {
                lowerBound = 69.9000015258789d;
                upperBound = 79.0d;
            }

        } else {

            if (age < 40) {
                lowerBound = 67.9000015258789d;
                upperBound = 77.0d;
            } else if (age < 60) {
                lowerBound = 64.9000015258789d;
                upperBound = 75.0d;
            } else {
                lowerBound = 61.900001525878906d;
                upperBound = 72.0d;
            }
        }
       return  buildRangeFromBounds(lowerBound,upperBound);

    }

    @Override
    protected double[] getFatMassRange() {
        // Female bands split at 160 and 170, male bands at 150 and 160; each lower edge belongs to
        // the higher band.
        double lowerBound=0,upperBound=0;
        if (isFemale()) {
            if (height < 160.0d) {
                lowerBound = 38.5d;
                upperBound = 46.5d;

            } else if (height < 170.0d) {
                lowerBound = 44.0d;
                upperBound = 52.400001525878906d;

            } else {
                lowerBound = 49.400001525878906d;
                upperBound = 59.400001525878906d;

            }

        } else {
            if (height < 150.0d) {
                lowerBound = 21.899999618530273d;
                upperBound = 34.70000076293945d;

            } else if (height < 160.0d) {
                lowerBound = 32.900001525878906d;
                upperBound = 37.5d;
            } else {
                lowerBound = 36.5d;
                upperBound = 42.5d;
            }
        }
        return buildRangeFromBounds(lowerBound,upperBound);
    }

    @Override
    protected double getMuscleIndex() {
        // For height 170 this gives about 63 for a female and 56 for a male.
        return isFemale() ? (height - 100.0d) * 0.8999999761581421d : (height - 100.0d) * 0.800000011920929d;
    }

    @Override
    protected double getProteinIndex() {
        // This is the share of weight, in percent, that the base value does not account for.
        // Results below 5 become 0.
        double percent = ((weight - calculateBaseValue()) * 100.0d) / weight;
        if (percent >= 5.0d) {
            return percent;
        }
        return 0.0d;
    }

    @Override
    protected double getBoneIndex() {
        // 73 percent of the base value, expressed as a percentage of weight.
        return (((calculateBaseValue() * 0.73d) / weight) * 100.0d);
    }

    @Override
    protected double getVisceralIndex() {
        // Converts that percentage back to a mass, which simplifies to 0.73 times
        // calculateBaseValue().
        return (weight * getBoneIndex()) / 100.0d;
    }

    @Override
    protected double getFatFreeIndex() {
        // The age term is continuous at 35: up to 35 it adds age * 5 / 35, which is 5 at age 35,
        // and after 35 it adds 9 - age * 4 / 35, also 5 at age 35. The gender value times 2 is
        // subtracted in both cases.
        double min = age <= 35 ? (((getBoneIndex() / 100.0d) * 0.18f) - (gender * 2)) + (((age * 5) / 35.0f)) : ((((getBoneIndex() / 100.0d) * 0.18f) - (gender * 2)) + 9.0d) - (((age * 4) / 35.0f));
        // The result never falls below 2.
        return min < 2.0d ? 2.0d : min;
    }

    @Override
    protected double getFatIndex() {
        return (getFatMass() * 100.0d) / weight;
    }

    @Override
    protected double getFatMass() {
        // Depends on getProteinMass and, through getFatFreeIndex, on getBoneIndex and
        // calculateBaseValue, so changing any of them shifts every value derived from fat mass.
        return (weight - getProteinMass()) - getFatFreeIndex();
    }

    @Override
    protected double getBodyAgeIndex() {
        return (getMetabolicIndex() * 100.0d) / weight;
    }

    @Override
    protected double getMetabolicIndex() {
        return getFatMass() - getVisceralIndex();
    }

    @Override
    protected int getBmrValue() {
        // The int cast truncates the fractional part.
        return isFemale() ? (int) ((((13.7d * weight) + (height * 5.0d)) - (6.8d * age)) + 66.0d) :
                (int) ((((weight * 9.6d) + (height * 1.8d)) - (age * 4.7d)) + 655.0d);
    }

    @Override
    protected int getMetabolicAge() {
        // Body surface area is height^0.663 times weight^0.444 times 88.83, divided by 10000.
        double areaScale = 10000.0d;
        double bodySurfaceArea = Math.pow(height, 0.6629999876022339d) *
                Math.pow(weight, 0.4440000057220459d) *
                88.83000183105469d / areaScale;
        // The percentage from getProteinIndex serves as the body-fat ratio for the rest of this
        // method.
        double bodyFatRatio = getProteinIndex();
        // Weight times (1 - bodyFatRatio / 100). Both deviations divide this by bodySurfaceArea.
        double bodyFat = (1.0d - bodyFatRatio / 100.0d) * weight;
        double lowRate = 0.10000000149011612d;
        double highRate = 0.20000000298023224d;
        double deviationScale = 0.03200000151991844d;
        // Male deviation from 28.746 is later divided by 0.032; the female branch uses 34.668 and
        // divides by lowRate, which is 0.1.
        double deviation = 28.746000289916992d - (bodyFat / bodySurfaceArea);
        double fatRateDeviation = deviation / deviationScale;
        double fatRateScale = 0.09700000286102295d;
        double fatRateBase = 21.989999771118164d;
        double femaleDeviation;
        double ageRate;
        // The female branch replaces fatRateDeviation, fatRateScale, fatRateBase and the blend
        // weight. The male branch keeps the defaults set above and blends with 0.1.
        if (isFemale()) {
            femaleDeviation = 34.667999267578125d - (bodyFat / bodySurfaceArea);
            femaleDeviation /= lowRate;
            fatRateDeviation = femaleDeviation;
            fatRateScale = 0.258899986743927d;
            fatRateBase = 10.739999771118164d;
            // Females weight the fat term at 0.2 and the actual age at 0.8; males use 0.1 and 0.9.
            ageRate = highRate;
        } else {
            ageRate = lowRate;
        }
        // The division by 2 applies only to the ageRate term, not to the (1 - ageRate) * age part.
        // The int cast truncates.
        return (int) (((1.0d - ageRate) * age) +
                ageRate * (fatRateDeviation + ((bodyFatRatio - fatRateBase) /
                        fatRateScale)) / 2.0d);
    }

    @Override
    protected int getBodyAge() {
        // Both formulas end in an int cast that truncates toward zero, so the result can be
        // negative for small weights.
        return isFemale() ?
                (int) ((17.0282d - (height * 0.237d))
                        + (age * 0.1259d)
                        + (weight * 0.377d)
                        + (0.0014f * impedance))
                : (int) (((weight * 0.3857d) - (height * 0.0671d) - (age * 0.2806d) + (0.0043f * impedance) - 1.976d));
    }

    @Override
    protected ObesityLevel getObesityLevel() {
        // Percentage by which weight exceeds getMuscleIndex. Example: a female of height 170 and
        // weight 72 gives (72 - 63) / 63 * 100, about 14.3, so NORMAL. At height 100 the divisor
        // is 0 and any positive weight falls through to MORBID.
        double fatLevel = ((weight - getMuscleIndex()) / getMuscleIndex()) * 100.0;
        // Each threshold is an inclusive upper bound for its level.
        if (fatLevel <= 15.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        }
        if (fatLevel <= 32.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        }
        if (fatLevel <= 52.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_MILD;
        }
        if (fatLevel <= 74.0) {
            return ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        }
        if (fatLevel <= 100.d) {
            return ObesityLevel.VT_OBESITY_LEVEL_SEVERE;
        } else return ObesityLevel.VT_OBESITY_LEVEL_MORBID;
    }

    @Override
    protected double getWaterIndex() {
        // Returns a fixed value that ignores every input.
        return -10000.0d;
    }

    @Override
    protected double getSkeletalMuscleIndex() {
        return weight - getProteinMass();
    }

    @Override
    protected double getMuscleRate() {
        // Scales getFatMass by about 0.71.
        return getFatMass() * 0.7099999785423279d;
    }

    @Override
    protected double getBoneRate() {
        // Weight minus the height-based value from getMuscleIndex; negative when weight is below
        // it.
        return this.weight - getMuscleIndex();
    }

    @Override
    protected double getProteinRate() {
        double rate;
        if (isFemale()) {
            double rateValue;
            // Age below 10 fails the first test and falls into the age <= 30 band, so it uses the
            // 18 (female) or 23 (male) percent rate.
            if (age >= 10 && age <= 17) {
                rateValue = 17.0d;
            } else if (age <= 30) {
                rateValue = 18.0d;
            } else if (age <= 40) {
                rateValue = 18.399999618530273d;
            } else if (age <= 60) {
                rateValue = 19.0d;
            } else {
                rateValue = 19.399999618530273d;
            }
            rate = (rateValue * this.weight) / 100.0d;
        } else {
            double rateValue;
            if (age >= 10 && age <= 17) {
                rateValue = 22.0d;
            } else if (age <= 30) {
                rateValue = 23.0d;
            } else if (age <= 40) {
                rateValue = 23.399999618530273d;
            } else if (age <= 60) {
                rateValue = 24.0d;
            } else {
                rateValue = 24.399999618530273d;
            }
            rate = (rateValue * this.weight) / 100.0d;
        }

        // The surplus of getProteinMass over that share of weight, clamped at 0. Example: a male
        // aged 25 weighing 80 has a reference of 23 * 80 / 100 = 18.4.
        rate = (getProteinMass() - rate);
        if (rate < 0.0d) {
            return 0.0d;
        }
        return rate;
    }

    @Override
    protected double getLimbMuscleIndex() {
        // Uses the same height bands and bounds as getFatMassRange.
        double lowerBound=0, upperBound = 0;

        double fat_mass = getFatMass();

        if (isFemale()) {
            if (height < 160.0d) {
                lowerBound = 38.5d;
                upperBound = 46.5d;
            } else if (height < 170.0d) {
                lowerBound = 44.0d;
                upperBound = 52.400001525878906d;
            } else {
                lowerBound = 49.400001525878906d;
                upperBound = 59.400001525878906d;
            }
        } else {
            if (height < 150.0d) {
                lowerBound = 21.899999618530273d;
                upperBound = 34.70000076293945d;
            } else if (height < 160.0d) {
                lowerBound = 32.900001525878906d;
                upperBound = 37.5d;
            } else {
                lowerBound = 36.5d;
                upperBound = 42.5d;
            }


        }


        double indexdata = 0.0d;
        // Only a shortfall below the lower bound produces a negative value, such as 30 - 36.5 =
        // -6.5; anything at or above the lower bound returns 0, even above the upper bound.
        if (fat_mass < lowerBound) {
            indexdata = fat_mass - lowerBound;
        }

        return indexdata;
    }

    @Override
    protected BodyShape getBodyShape() {
        int _pr_state, _fat_state;
        // getProteinIndex is banded into _pr_state and getFatIndex into _fat_state, each as 1, 2
        // or 3.
        double _body_fat_rate = getProteinIndex();
        double _body_fat_mass = getFatIndex();
        if (isFemale()) {
            // Age bands end at 18, 40 and 60 inclusive. In each band, values below the first cut
            // give 1, values up to the second cut inclusive give 2, and larger values give 3.
            if (age <= 18) {
                if (_body_fat_rate < 9.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 21.0) {
                    _pr_state = 2;
                } else {
                    // A NaN rate fails both comparisons and lands in state 3, so _pr_state is
                    // always assigned.
                    _pr_state = 3;
                }
            } else if (age <= 40) {
                if (_body_fat_rate < 10.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 21.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            } else if (age <= 60) {
                if (_body_fat_rate < 11.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 22.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            } else {
                if (_body_fat_rate < 13.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 24.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            }
        } else {
            if (age <= 18) {
                if (_body_fat_rate < 19.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 33.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            } else if (age <= 40) {
                if (_body_fat_rate < 20.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 34.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            } else if (age <= 60) {
                if (_body_fat_rate < 21.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 35.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            } else {
                if (_body_fat_rate < 22.0) {
                    _pr_state = 1;
                } else if (_body_fat_rate <= 36.0) {
                    _pr_state = 2;
                } else {
                    _pr_state = 3;
                }
            }
        }
        if (isFemale()) {
            // These bands include 170 (female) and 160 (male) in the middle band, while
            // getFatMassRange puts those heights in the top band.
            if (height < 160.0) {
                if (_body_fat_mass < 38.5) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 46.5) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            } else if (height <= 170.0) {
                if (_body_fat_mass < 44.0) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 52.4f) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            } else {
                if (_body_fat_mass < 49.4f) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 59.4f) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            }
        } else {
            if (height < 150.0) {
                if (_body_fat_mass < 21.9f) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 34.7f) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            } else if (height <= 160.0) {
                if (_body_fat_mass < 32.9f) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 37.5f) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            } else {
                if (_body_fat_mass < 36.5f) {
                    _fat_state = 1;
                } else if (_body_fat_mass <= 42.5f) {
                    _fat_state = 2;
                } else {
                    _fat_state = 3;
                }
            }
        }

        // Combine both states (1 = low, 2 = normal, 3 = high) into a body shape
        if (_pr_state == 1 && _fat_state == 1)
            return BodyShape.VT_BODY_SHAPE_SLENDER;
        if (_pr_state == 1 && _fat_state == 2)
            return BodyShape.VT_BODY_SHAPE_LEAN;
        if (_pr_state == 1 && _fat_state == 3)
            return BodyShape.VT_BODY_SHAPE_WELL_BUILT;

        if (_pr_state == 2 && _fat_state == 1)
            return BodyShape.VT_BODY_SHAPE_SLIM;
        if (_pr_state == 2 && _fat_state == 2)
            return BodyShape.VT_BODY_SHAPE_FIT;
        if (_pr_state == 2 && _fat_state == 3)
            return BodyShape.VT_BODY_SHAPE_ATHLETIC;

        if (_pr_state == 3 && _fat_state == 1)
            return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        if (_pr_state == 3 && _fat_state == 2)
            return BodyShape.VT_BODY_SHAPE_CHUBBY;
        if (_pr_state == 3 && _fat_state == 3)
            return BodyShape.VT_BODY_SHAPE_BEEFY;

        return BodyShape.VT_BODY_SHAPE_ERROR;
    }

    @Override
    protected NutritionState getNutriType() {
        double bmi = getBmi();
        // Each cut is an inclusive upper bound, so a BMI of exactly 18.5 is MALNUTRITION and
        // exactly 24.0 is NORMAL.
        if (bmi <= 16.0) {
            return NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        }
        if (bmi <= 17.5) {
            return NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        }
        if (bmi <= 18.5) {
            return NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        }
        if (bmi <= 24.0) {
            return NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        }
        if (bmi <= 28.0) {
            return NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        }
        return NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
    }

    @Override
    protected int getScore() {
        int score;
        double normal, min, a, ab;
        double max_s, min_s, normal_s, dif_s;

        double rate = getProteinIndex();
        //要获取人体bmi
        double bmi = getBmi();

        // BMI part of the score
        if (bmi <= 18.5) {
            // In each band the score falls linearly with distance from normal over the span
            // |normal - min|. For BMI 20 the middle band gives a = 2 and ab = 3.5, so score1 = 84
            // + (1 - 2 / 3.5) * 16, about 90.9; BMI 22 gives 100.
            normal = 18.5;
            min = 0;
            max_s = 84;
            min_s = 50;
            dif_s = max_s - min_s;
        } else if (bmi >= 25) {
            normal = 25;
            min = 0;
            max_s = 84;
            min_s = 30;
            dif_s = max_s - min_s;
        } else {
            normal = 22;
            min = 18.5;
            max_s = 100;
            min_s = 84;
            dif_s = max_s - min_s;
        }
        a = Math.abs(normal - bmi);
        ab = Math.abs(normal - min);
        // If BMI lies farther from normal than the span, 1 - a / ab is negative and score1 drops
        // below min_s.
        double score1 = min_s + (1 - a / ab) * dif_s;

        // Rate part of the score, by age group
        if (age >= 10 && age <= 17) {
            // Same scheme for the rate. The middle band peaks at 100 at its normal value and gives
            // 84 at the band edge. The low band gives 84 at its cut and falls toward 50 at 0, and
            // the high band gives 84 at its cut and falls from there.
            if (rate <= 12.1) {
                normal = (float) 12.1;
                min = 0;
                normal_s = 50;
                dif_s = 34;
            } else if (rate < 17) {
                normal = (float) 14.5;
                min = 17;
                normal_s = 84;
                dif_s = 16;
            } else {
                normal = 17;
                min = 0;
                normal_s = 30;
                dif_s = 54;
            }
        } else if (age <= 30) {
            if (rate <= 12.5) {
                normal = (float) 12.5;
                min = 0;
                normal_s = 50;
                dif_s = 34;
            } else if (rate < 18) {
                // Example for ages up to 30: a rate of 16.5 gives a = 1.5 and ab = 3, so score2 =
                // 84 + 0.5 * 16 = 92.
                normal = 15;
                min = 18;
                normal_s = 84;
                dif_s = 16;
            } else {
                normal = 18;
                min = 0;
                normal_s = 30;
                dif_s = 54;
            }
        } else if (age <= 40) {
            if (rate <= 13.1) {
                normal = (float) 13.1;
                min = 0;
                normal_s = 50;
                dif_s = 34;
            } else if (rate < 18.4) {
                normal = (float) 15.5;
                min = (float) 18.4;
                normal_s = 84;
                dif_s = 16;
            } else {
                normal = (float) 18.4;
                min = 0;
                normal_s = 30;
                dif_s = 54;
            }
        } else if (age <= 60) {
            if (rate <= 13.5) {
                normal = (float) 13.5;
                min = 0;
                normal_s = 50;
                dif_s = 34;
            } else if (rate < 19) {
                min = 19;
                normal = 16;
                normal_s = 84;
                dif_s = 16;
            } else {
                normal = 19;
                min = 0;
                normal_s = 30;
                dif_s = 54;
            }
        } else {
            if (rate <= 14.1) {
                normal = (float) 14.1;
                min = 0;
                normal_s = 50;
                dif_s = 34;
            } else if (rate < 19.4) {
                normal = (float) 16.5;
                min = (float) 19.4;
                normal_s = 84;
                dif_s = 16;
            } else {
                normal = (float) 19.4;
                min = 0;
                normal_s = 30;
                dif_s = 54;
            }
        }
        a = Math.abs(normal - rate);
        ab = Math.abs(normal - min);
        double score2 = normal_s + (1 - a / ab) * dif_s;
        // The two halves are averaged and rounded to the nearest integer. Example: 90.9 and 92
        // give 91.
        score = (int) Math.round(score1 * 0.5f + score2 * 0.5f);
        return score;
    }
}
