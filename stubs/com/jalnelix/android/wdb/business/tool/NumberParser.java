// Stand-in for the host app's in-house number helper (not available here): divides a numeric string and writes the result without trailing zeros.
package com.jalnelix.android.wdb.business.tool;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberParser {

    /** "1250" / 100 gives "12.5", "1200" / 100 gives "12"; text that is no number comes back as is. */
    public static String parseDivision(String value, double divisor) {
        try {
            BigDecimal result = new BigDecimal(value.trim())
                    .divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP)
                    .stripTrailingZeros();
            return result.toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }
}
