/*
 * Exercises the static checks and loaders for DST rule, version and leap-second files, writing
 * each case to a temporary file through file(). Valid files must pass and each broken variant must
 * fail. The loaded rule set is then matched against switch times built by utc and against platform
 * time zones.
 */
package com.dradania.casiolib.airdata.dstinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DstRulesTest {
    /** Rule 1: last Sunday of March 01:00 to last Sunday of October 01:00, in UTC. */
    private static final String EU = "0x01,0x03,0xFE,0xE0,0x01,0x00,0x10,0xFE,0xE0,0x01,0x00,0x01";
    /** The first line of a rule file holds the sum of each column. */
    private static final String EU_SUMS = "1,3,254,224,1,0,16,254,224,1,0,1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aRuleFileIsCheckedAndItsRulesMatchTheSwitchTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Rule loading and matching run with the library initialised; the second test's checks
        // work without it.
        CasioLib.getInstance().init(app, CasioLibConfig.load(app));
        File rules = file(EU_SUMS + "\n" + EU + "\n");
        assertTrue(DstRules.checkDstRuleFile(rules, DstRule.RULE));
        // The fifth sum is 2 while the rule's fifth column is 0x01, so the sums disagree.
        assertFalse("column sums differ", DstRules.checkDstRuleFile(file("1,3,254,224,2,0,16,254,224,1,0,1\n" + EU + "\n"), DstRule.RULE));
        // The sums follow the changed 0x20, so they agree and the failure comes from that column's
        // value itself.
        assertFalse("minute 0x20", DstRules.checkDstRuleFile(
                file("1,3,254,224,1,32,16,254,224,1,0,1\n" + EU.replace("0x01,0x00,0x10", "0x01,0x20,0x10") + "\n"), DstRule.RULE));
        // Sums again agree; the only rule is numbered 2, and numbering must start at 1.
        assertFalse("numbers must run from 1", DstRules.checkDstRuleFile(
                file("2,3,254,224,1,0,16,254,224,1,0,1\n" + EU.replaceFirst("0x01", "0x02") + "\n"), DstRule.RULE));

        DstRules loaded = DstRules.loadDstRulesFromFile(rules);
        assertEquals(1, loaded.getSize());
        // 31 March and 27 October are 2024's last Sundays, both at 01:00 UTC, so rule 1 is
        // returned; 0 means no rule matched.
        assertEquals(1, loaded.getDstRuleFromStartEnd(utc(2024, Calendar.MARCH, 31), utc(2024, Calendar.OCTOBER, 27), 60, 0));
        // 7 April is not the rule's start day.
        assertEquals(0, loaded.getDstRuleFromStartEnd(utc(2024, Calendar.APRIL, 7), utc(2024, Calendar.OCTOBER, 27), 60, 0));
        // The same dates with 0 instead of 60 in the third argument find no rule.
        assertEquals(0, loaded.getDstRuleFromStartEnd(utc(2024, Calendar.MARCH, 31), utc(2024, Calendar.OCTOBER, 27), 0, 0));
        // London switches on the last Sundays of March and October at 01:00 UTC; Tokyo has no DST.
        assertEquals(1, loaded.getDstRuleFromTimeZone(TimeZone.getTimeZone("Europe/London")));
        assertEquals(0, loaded.getDstRuleFromTimeZone(TimeZone.getTimeZone("Asia/Tokyo")));
    }

    @Test
    public void versionAndLeapSecondFilesMustRepeatTheirCheckLine() throws Exception {
        // The lines agree, so the file's version 0x12 (18) is returned; each failure below returns
        // -1, including a missing file.
        assertEquals(0x12, DstIdVersion.checkFile(file("0x12,3\n0x12,1.2\n")));
        // Only the first line's second field changed, and that alone fails the check.
        assertEquals(-1, DstIdVersion.checkFile(file("0x12,4\n0x12,1.2\n")));
        assertEquals(-1, DstIdVersion.checkFile(new File(folder.getRoot(), "missing.txt")));
        assertEquals(7, DstVersion.checkDstVersionFile(file("7,2,3\n7,2,1.0\n")));
        // The first fields, 7 and 8, disagree.
        assertEquals(-1, DstVersion.checkDstVersionFile(file("7,2,3\n8,2,1.0\n")));
        assertTrue("hex, as load reads it", LeapSecond.checkFile(file("25,25,7EB,6,1E\n25,25,7EB,6,1E\n")));
        // The second line's second field, 26, differs from the first line's 25.
        assertFalse(LeapSecond.checkFile(file("25,25,2026,6,30\n25,26,2026,6,30\n")));
    }

    private File file(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static Calendar utc(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear zeroes seconds and milliseconds, so the time is exactly 01:00 UTC on that day, the
        // rule's switch hour.
        calendar.clear();
        calendar.set(year, month, day, 1, 0);
        return calendar;
    }
}
