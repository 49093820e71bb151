package com.quanolin.vtble;

import java.math.BigDecimal;

public class NumberUtil {
    /**
     * Rounds half up to the given decimal places: 53.465 gives 53.5 at one place.
     */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
