package com.zenvavan.appphotoprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The business-number check of the order and top-up forms, the cart's unit price (plain JUnit). */
public class StringUtilTest {

    @Test
    public void businessNumberChecksum() { // the 7th-digit-7 case and a wrong number: CheckoutJobsTest
        assertTrue(StringUtil.checkBusinessNo("04595257"));   // weighted digit sum 40
        assertFalse(StringUtil.checkBusinessNo("04595258"));
    }

    @Test
    public void unitPriceLosesTrailingZerosOnly() {
        assertEquals("12.5", StringUtil.subZeroAndDot("12.50"));
        assertEquals("12", StringUtil.subZeroAndDot("12.0"));
        assertEquals("100", StringUtil.subZeroAndDot("100"));
    }
}
