package com.zenvavan.appphotoprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks and formats behind the order and top-up forms (plain JUnit). */
public class StringUtilTest {

    @Test
    public void businessNumberChecksum() {
        assertTrue(StringUtil.checkBusinessNo("04595257"));   // weighted digit sum 40
        assertTrue(StringUtil.checkBusinessNo("12345675"));   // 39, 7th digit 7: 28 may count as 1, so 40
        assertFalse(StringUtil.checkBusinessNo("12345678"));
        assertFalse(StringUtil.checkBusinessNo("0459525"));
    }

    @Test
    public void unitPriceLosesTrailingZerosOnly() {
        assertEquals("12.5", StringUtil.subZeroAndDot("12.50"));
        assertEquals("12", StringUtil.subZeroAndDot("12.0"));
        assertEquals("100", StringUtil.subZeroAndDot("100"));
    }
}
