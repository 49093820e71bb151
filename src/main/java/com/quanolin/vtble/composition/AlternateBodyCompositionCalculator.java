/*
 * Overrides five of the base class's estimates (protein, bone, fat-free and fat indices, and BMR)
 * with sex-specific linear formulas in height, age, weight and impedance. The four index formulas
 * also add or subtract a constant divided by the BMI from getBmi(). Every other calculation comes
 * from BodyCompositionCalculator, which calls these overrides through dynamic dispatch. The class
 * keeps its own lazily created static instance.
 */
package com.quanolin.vtble.composition;

public class AlternateBodyCompositionCalculator extends BodyCompositionCalculator {

    public AlternateBodyCompositionCalculator() {
    }

    /**
     * This is separate from the base class's instance, which BodyCompositionCalculator.getInstance()
     * returns.
     */
    protected static AlternateBodyCompositionCalculator instance = null;

    // Lazily created shared instance.
    public static AlternateBodyCompositionCalculator getInstance() {
        if (instance == null) {
            instance = new AlternateBodyCompositionCalculator();
        }
        return instance;
    }

    @Override
    protected double getProteinIndex() {
        // If getBmi() returns 0, offset / bmi is infinite, the result becomes negative infinity
        // and the clamp below returns 0.
        double bmi = getBmi();
        double value;
        double offset;
        if (isFemale()) {
            // Impedance is multiplied by its coefficient and then divided by 1000, so its term is
            // tiny next to the others.
            value = 74.2077d - height * 0.113d + age * 0.1204d + weight * 0.0113d + impedance * 0.0191d / 1000.0d;
            offset = 664.217d;
        } else {
            value = 88.1858d - height * 0.201d + age * 0.1515d + weight * 0.0061d + impedance * 0.0232d / 1000.0d;
            offset = 551.2267d;
        }
        double result = value - offset / bmi;
        // Clamps negative results to 0; the other overrides here are not clamped.
        return result > 0.0d ? result : 0.0d;
    }

    @Override
    protected double getBoneIndex() {
        double bmi = getBmi();
        double value;
        double offset;
        if (isFemale()) {
            value = height * 0.0835d + 19.0424d - age * 0.0888d - weight * 0.0086d - impedance * 0.0141d / 1000.0d;
            offset = 491.1694d;
        } else {
            value = height * 0.1492d + 8.6017d - age * 0.1118d - weight * 0.0045d - impedance * 0.017d / 1000.0d;
            offset = 406.9141d;
        }
        // The BMI term is added here but subtracted in getProteinIndex, so a higher BMI lowers
        // this value.
        return value + offset / bmi;
    }

    @Override
    protected double getFatFreeIndex() {
        double bmi = getBmi();
        if (isFemale()) {
            // The female formula adds 1.2573 / bmi, while the male formula below subtracts 17.995
            // / bmi.
            return height * 0.0245d + 1.5458d - age * 0.0063d + weight * 0.0644d - impedance * 0.0002d / 1000.0d + 1.2573d / bmi;
        }
        return height * 0.032d + 0.8935d - age * 0.0064d + weight * 0.0445d - impedance * 0.0029d / 1000.0d - 17.995d / bmi;
    }

    @Override
    protected double getFatIndex() {
        double bmi = getBmi();
        if (isFemale()) {
            return 49.7124d - height * 0.1129d - age * 0.1403d - weight * 0.0112d + impedance * 0.0007d / 1000.0d + 439.5602d / bmi;
        }
        return height * 0.0723d + 28.4579d - age * 0.1798d - weight * 0.0624d - impedance * 0.0154d / 1000.0d + 108.6855d / bmi;
    }

    @Override
    protected int getBmrValue() {
        double base;
        double weightFactor;
        if (isFemale()) {
            base = height * 5.746d + 75.0176d - age * 7.8251d;
            weightFactor = 15.762d;
        } else {
            base = height * 2.3919d + 889.2632d - age * 6.3097d;
            weightFactor = 12.9041d;
        }
        // The int cast truncates toward zero, so a fractional BMR such as 1432.9 becomes 1432.
        return (int) (base + weight * weightFactor);
    }


}
