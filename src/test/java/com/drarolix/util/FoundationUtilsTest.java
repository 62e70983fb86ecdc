/*
 * Pins down the YUtils rules for money, dates, countdowns and image URLs, plus ZipUtils unpacking
 * and the TimeQuantumUtils window and timestamp rules. Expected instants are computed by ms() in
 * the default locale and time zone, the same ones the utilities are checked against, so the
 * assertions do not depend on the machine's zone. The zip helper builds archives in memory from
 * name and text pairs.
 */
package com.drarolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarolix.constants.Converts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The formatting and lookup rules that prices, times, images and addresses rest on. */
@RunWith(RobolectricTestRunner.class)
public class FoundationUtilsTest {
    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60 * 1000L;

    private static long ms(String time) throws Exception {
        // A string that does not parse throws ParseException here, so the expected values
        // themselves must be valid times.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
    }

    @Test
    public void pricesInFenShowTwoDecimals() {
        // Always two decimals: 3 gives 3.00, 0.5 gives 0.50, and 1999 fen times 0.01 gives 19.99.
        assertEquals("3.00", YUtils.doubleToString(3));
        assertEquals("0.50", YUtils.doubleToString(0.5));
        assertEquals("19.99", YUtils.doubleToString(1999 * 0.01));
        // 0.125 rounds up to 0.13, and 50.4 with zero digits gives 50 with no decimal point.
        assertEquals("0.13", YUtils.formatFloatVal(0.125, 2));
        assertEquals("50", YUtils.formatFloatVal(0.504 * 100, 0));
    }

    @Test
    public void serverTimesReadWithOrWithoutSeconds() throws Exception {
        assertEquals(ms("2017-05-01 10:20:30"), YUtils.stringDateToLong("2017-05-01 10:20:30"));
        // A time with no seconds reads as :00, while unparsable text or null gives 0 instead of
        // throwing.
        assertEquals(ms("2017-05-01 10:20:00"), YUtils.stringDateToLong("2017-05-01 10:20"));
        assertEquals(0, YUtils.stringDateToLong("soon"));
        assertEquals(0, YUtils.stringDateToLong(null));
        // With a null format the date is shown as month-day and hour:minute.
        assertEquals("05-01 10:20", YUtils.stringDateToDateByAnotherFormat("2017-05-01 10:20:30", null));
        assertEquals("2017", YUtils.getYear("2017-05-01 10:20:30"));
        // The month and day come back without leading zeros.
        assertEquals("5", YUtils.getMonth("2017-05-01 10:20:30"));
        assertEquals("1", YUtils.getDay("2017-05-01 10:20:30"));
    }

    @Test
    public void timeFieldTextReadsBackAsTheSameMinute() throws Exception {
        Date date = new Date(ms("2017-05-01 10:20:00"));
        // Format code 3 gives minute precision and code 0 adds seconds; getString2Date reads the
        // minute text back to the same Date and returns null for an empty string.
        String text = YUtils.getDateToString(3, date);
        assertEquals("2017-05-01 10:20", text);
        assertEquals(date, YUtils.getString2Date(text));
        assertEquals("2017-05-01 10:20:00", YUtils.getDateToString(0, date));
        assertTrue(YUtils.getString2Date(YUtils.getCurrentTime()) != null);
        assertNull(YUtils.getString2Date(""));
    }

    @Test
    public void agoAndCountdownTexts() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", YUtils.getDateAgo(now));
        // Each offset carries one extra second, so the value stays past its boundary even if the
        // clock ticks between now and the call.
        assertEquals("5分钟前", YUtils.getDateAgo(now - 5 * MIN - 1000));
        assertEquals("3小时前", YUtils.getDateAgo(now - 3 * 60 * MIN - 1000));
        assertEquals("2天前", YUtils.getDateAgo(now - 2 * 24 * 60 * MIN - 1000));
        // At 40 days old, the text falls back to a plain year-month-day date.
        long old = now - 40 * 24 * 60 * MIN;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(old)), YUtils.getDateAgo(old));
        // 90000 ms is a minute and a half and shows as 1 minute, so partial minutes are dropped;
        // 125 minutes shows as 2 hours 5 minutes, and 26 hours as 1 day 2 hours.
        assertEquals("1分钟后开始", YUtils.lastTimeForStart(90000));
        assertEquals("2小时5分钟后开始", YUtils.lastTimeForStart(125 * MIN));
        assertEquals("1天2小时后开始", YUtils.lastTimeForStart(26 * 60 * MIN));
    }

    @Test
    public void imageKeysBecomeHostUrls() {
        // A relative key gets the QINIU_BASE prefix, and a positive size adds an imageView2
        // thumbnail query; -1 adds none, an http URL passes through unchanged, and null gives an
        // empty string.
        assertEquals(Converts.QINIU_BASE + "a/b.png?imageView2/1/w/100/h/100", YUtils.getImgUrl("a/b.png", 100));
        assertEquals(Converts.QINIU_BASE + "a/b.png", YUtils.getImgUrl("a/b.png", -1));
        assertEquals("http://x.example/c.png", YUtils.getImgUrl("http://x.example/c.png", 100));
        assertEquals("", YUtils.getImgUrl(null, 100));
    }

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bos);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            // Names and texts alternate, and each text is stored as UTF-8 in its own entry.
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return bos.toByteArray();
    }

    @Test
    public void webBundleZipUnpacksIntoItsDirectory() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zipFile = new File(dir, "www.zip");
        FileOutputStream fos = new FileOutputStream(zipFile);
        fos.write(zip("www/index.html", "<html/>", "www/js/app.js", "go()"));
        fos.close();
        File out = new File(dir, "out");
        // Unpacking creates the out folder and the nested www/js folder, and reports success with
        // true.
        assertTrue(ZipUtils.unZip(zipFile.getPath(), out.getPath()));
        assertEquals("go()", new String(Files.readAllBytes(new File(out, "www/js/app.js").toPath()), "UTF-8"));
        assertTrue(new File(out, "www/index.html").isFile());
        // A zip that does not exist returns false instead of throwing.
        assertFalse(ZipUtils.unZip(new File(dir, "none.zip").getPath(), out.getPath()));
    }

    @Test
    public void zipEntriesOutsideTheDirectoryAreRefused() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File out = new File(dir, "out");
        // The stream overload refuses an entry whose name climbs out of the target folder: it
        // returns false and writes nothing beside out.
        assertFalse(ZipUtils.unZip(new ByteArrayInputStream(zip("../evil.txt", "x")), out.getPath()));
        assertFalse(new File(dir, "evil.txt").exists());
    }

    @Test
    public void timeQuantumRules() {
        // 30 days in seconds is the limit
        assertFalse(TimeQuantumUtils.isOutTimeLine("1000", String.valueOf(1000 + 30 * 24 * 3600)));
        // A difference of exactly 2592000 seconds is still inside the window, and one second more
        // is outside; an empty start gives false.
        assertTrue(TimeQuantumUtils.isOutTimeLine("1000", String.valueOf(1001 + 30 * 24 * 3600)));
        assertFalse(TimeQuantumUtils.isOutTimeLine("", "99999999"));
        // Same-day means the same calendar date, so two times almost 24 hours apart match, while
        // times one second apart across midnight do not.
        assertTrue(TimeQuantumUtils.isSameDay("2017-05-01 00:00:01", "2017-05-01 23:59:59"));
        assertFalse(TimeQuantumUtils.isSameDay("2017-05-01 23:59:59", "2017-05-02 00:00:00"));
    }

    @Test
    public void timeQuantumTimestampIsInSeconds() throws Exception {
        // Returns seconds since the epoch as a string, so the expected value is milliseconds
        // divided by 1000.
        assertEquals(String.valueOf(ms("2017-05-01 10:20:30") / 1000), TimeQuantumUtils.getTime("2017-05-01 10:20:30"));
        assertEquals(String.valueOf(ms("2017-05-01 12:30:00") / 1000), TimeQuantumUtils.getTime("2017-05-01 12:30:00"));
        assertEquals("", TimeQuantumUtils.getTime(null));
        // null gives an empty string, but unparsable text gives null, so callers must handle both.
        assertNull(TimeQuantumUtils.getTime("not a time"));
    }

}
