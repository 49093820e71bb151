/*
 * Checks what the calculators return for each model type, with one fixed user, weight and
 * impedance per case, and which inputs each type refuses with which code. The private calculate
 * helper builds a new ScaleUserInfo for every call, so cases share no state except where a test
 * passes the same user twice.
 */
package com.galmevex.ozo;

import com.quanolin.vtble.Scale.ScaleResult;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.composition.BodyCalculator;
import com.quanolin.vtble.composition.BodyCompositionCalculator;
import com.quanolin.vtble.composition.RawScaleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's calculators through BodyCalculator.forModel(type).calculate, on values their comments
 * work out. Gender 0 takes the SDK's isFemale() branches.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    private static ScaleResult calculate(int type, int age, double height, int gender, double weight, double impedance) {
        return BodyCalculator.forModel(type).calculate(new ScaleUserInfo(age, height, gender), weight, impedance, 0);
    }

    @Test
    public void baseCalculatorGivesBmiAndRangesOnly() {
        // For these types the BMI 70·10000/170² is about 24.22, and the bounds 53.5, 69.4 and
        // 104.0 match 18.5, 24 and 36 times 1.7² (53.465, 69.36, 104.04) rounded to one decimal.
        for (int type : new int[]{1003, 1004, 1005, 1010}) {
            ScaleResult result = calculate(type, 30, 170, 1, 70, 500);
            assertEquals(0, result.getErrorCode());
            assertEquals(70 * 10000.0 / (170 * 170), result.getBmi(), 1e-9);
            assertArrayEquals(new double[]{0, 53.5, 69.4, 104.0}, result.getStandardWeightRange(), 1e-9);
            // 114 and 152 are 60 and 80 percent of 220 minus the age of 30.
            assertEquals(114, result.getHeartRateZone().getLow());
            assertEquals(152, result.getHeartRateZone().getHigh());
            assertEquals(-10000, result.getMuscleIndex(), 0);
            assertEquals(ScaleResult.ObesityLevel.VT_OBESITY_LEVEL_INVALID.value, result.getObesityLevel());
        }
    }

    @Test
    public void eachFamilyGivesWhatItsFormulasGive() {
        // The same inputs give 63.0 at gender 0 and 56.0 at gender 1, so for type 1000 the gender
        // branch alone changes the result.
        assertEquals(63.0, calculate(1000, 30, 170, 0, 70, 500).getMuscleIndex(), 1e-5);
        assertEquals(56.0, calculate(1000, 30, 170, 1, 70, 500).getMuscleIndex(), 1e-5);
        assertEquals(61.25, calculate(1001, 30, 175, 1, 70, 500).getMuscleIndex(), 1e-5);
        ScaleResult metrics = calculate(1002, 30, 170, 1, 70, 500);
        assertEquals(63.58, metrics.getMuscleIndex(), 1e-9);
        assertEquals(58.80, metrics.getBoneIndex(), 0.01);
        assertEquals(1509, calculate(1006, 30, 165, 0, 60, 500).getBmr());
        assertEquals(61.952, calculate(1007, 30, 160, 0, 60, 500).getMuscleIndex(), 1e-3);
        assertEquals(63.0, calculate(1008, 30, 170, 0, 70, 500).getMuscleIndex(), 1e-5);
        ScaleResult raw = calculate(1009, 30, 170, 0, 70, 500);
        assertEquals(63.0, raw.getMuscleIndex(), 1e-5);
        // With no packet given, type 1009 leaves protein at 0, while its muscle index matches type
        // 1000.
        assertEquals("no packet, no body composition", 0, raw.getProteinIndex(), 0);
        assertTrue(calculate(1011, 30, 175, 0, 70, 500).getProteinIndex() > 0);
        // The water bounds are 0.541, 0.66 and 0.99 of the 80 kg weight.
        assertArrayEquals(new double[]{0, 43.28, 52.8, 79.2}, calculate(1012, 30, 175, 0, 80, 500).getWaterMassRange(), 1e-5);
    }

    @Test
    public void refusedInputsGiveTheirErrorCodes() {
        BodyCalculator calculator = BodyCalculator.forModel(1000);
        assertEquals(4006, calculator.calculate(null, 70, 500, 0).getStatus());
        // Heights 49 and 227 fail while 226 passes, so 226 is the highest height accepted.
        assertEquals(4006, calculate(1000, 30, 49, 0, 70, 500).getErrorCode());
        assertEquals(4006, calculate(1000, 30, 227, 0, 70, 500).getErrorCode());
        assertEquals(0, calculate(1000, 30, 226, 0, 70, 500).getErrorCode());
        assertEquals(4006, calculate(1000, 101, 170, 0, 70, 500).getErrorCode());
        assertEquals(4006, calculate(1000, 30, 170, 4, 70, 500).getErrorCode());
        // Zero impedance gives 4008. 4007 comes from weights far off the height, here BMI about
        // 53.3 (120 at 150 cm) and 5.0 (20 at 200 cm).
        assertEquals(4008, calculate(1000, 30, 170, 0, 70, 0).getErrorCode());
        assertEquals(4007, calculate(1000, 30, 150, 0, 120, 500).getErrorCode());
        assertEquals(4007, calculate(1000, 30, 200, 0, 20, 500).getErrorCode());
    }

    @Test
    public void childGetsBmiAndNutritionOnly() {
        // 33.8 kg at 130 cm is BMI 20.0 (33.8 / 1.69). At age 8 only BMI and nutrition state are
        // filled: muscle stays 0 and the heart rate zone is null.
        ScaleResult child = calculate(1002, 8, 130, 1, 33.8, 500);
        assertEquals(0, child.getErrorCode());
        assertEquals(20.0, child.getBmi(), 0.01);
        assertEquals(ScaleResult.NutritionState.VT_NUTRITRUE_STATE_NORMAL.value, child.getNutritionState());
        assertEquals(0, child.getMuscleIndex(), 0);
        assertNull(child.getHeartRateZone());
    }

    @Test
    public void metabolicAgeOfAVeryHighIndexTakesTheLastRow() {
        // 110 kg at 155 cm is BMI about 45.8, far above the usual range, and 57 is the age the
        // last row is expected to give.
        assertEquals(57, calculate(1011, 40, 155, 0, 110, 500).getMetabolicAge());
    }

    @Test
    public void bodyShapeBandsOfAges11And18() {
        // The builds are BMI about 23.2 at age 11 and about 19.0 at age 18, and both are expected
        // to land in shapes 4 to 6.
        int shape11 = calculate(1002, 11, 150, 1, 52.2, 500).getBodyShape();
        assertTrue("muscle graded standard below 31: " + shape11, shape11 >= 4 && shape11 <= 6);
        int shape18 = calculate(1002, 18, 170, 1, 54.8, 500).getBodyShape();
        assertTrue("18 graded with 18 to 39: " + shape18, shape18 >= 4 && shape18 <= 6);
    }

    @Test
    public void aReusedUserOrResultCarriesNothingIntoTheNextCall() {
        ScaleUserInfo man = new ScaleUserInfo(30, 170, 1);
        // Running the same user twice must give the same protein and leave gender at 1, so
        // calculate leaves no changed gender in the user.
        double first = BodyCalculator.forModel(1002).calculate(man, 70, 500, 0).getProteinIndex();
        assertEquals(first, BodyCalculator.forModel(1002).calculate(man, 70, 500, 0).getProteinIndex(), 0);
        assertEquals(1, man.getGender());

        // Advanced mode still refuses a null user with 4006 and then computes for a real one, so
        // the refusal leaves nothing behind in the calculator.
        BodyCalculator advanced = new BodyCompositionCalculator().enableAdvancedMode(man, 0, 0, 0, 0, 0, 0, 0, false);
        assertEquals(4006, advanced.calculate(null, 70, 500, 0).getStatus());
        ScaleResult next = advanced.calculate(man, 70, 500, 0);
        assertEquals(0, next.getStatus());
        assertTrue(next.getProteinIndex() > 0);
    }

    @Test
    public void packetDecimalFlagSetsThePowerOfTen() {
        // All other bytes stay zero. The test expects byte 8's value of 30 back unchanged as the
        // protein index under the flag 0x02 in byte 4.
        byte[] packet = new byte[18];
        packet[4] = 0x02;
        packet[8] = 30;
        ScaleUserInfo user = new ScaleUserInfo(30, 170, 0);
        assertEquals(30, new RawScaleParser().enableRawMode(user, packet).calculate(user, 70, 500, 0).getProteinIndex(), 1e-9);
    }
}
