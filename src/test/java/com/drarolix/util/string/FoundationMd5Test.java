package com.drarolix.util.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drarolix.util.YUtils;

import org.junit.Test;

/** The MD5 that signs the sms code request (callers upper-case it) and names cached thumbnails. */
public class FoundationMd5Test {

    @Test
    public void md5IsLowerHexOfUtf8() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getStringMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", YUtils.md5("abc"));
        assertEquals(MD5.getMD5("中".getBytes("UTF-8")), MD5.getStringMD5("中"));
        assertNull(MD5.getStringMD5("  "));
    }
}
