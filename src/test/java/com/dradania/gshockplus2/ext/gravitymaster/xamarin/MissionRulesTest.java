/*
 * Checks the rules for stamps and groups in the data sources and use cases, against a store that
 * startModules resets before each test. Each test saves stamps through the stamp helper, which
 * stores a one-date list for device W1 and then writes that stamp's detail. The helper relies on
 * findList putting the newest stamp first. Groups are made with GroupDetailSource.create, with the
 * new group's id read just before from getNextId. They are then read back through GroupListSource
 * or removed through the use cases, and the checks look at which stamps and groups remain.
 */
package com.dradania.gshockplus2.ext.gravitymaster.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.GroupListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampDetailSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.StampListSource;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmGroupStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.data.entity.GmMissionStampEntity;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupDetailUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListUseCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissionRulesTest {
    /**
     * One day in milliseconds, used to put stamps on following days after MAY_1.
     */
    private static final long DAY = 86400000L;
    private static final long MAY_1 = 1714521600000L; // 2024-05-01 00:00 UTC

    @Before
    public void start() throws Exception {
        // Uses the same module reset as the other tests, so each test starts with no stamps and no
        // groups.
        WatchIFReceptorTest.startModules(RuntimeEnvironment.getApplication());
    }

    /** Saves a stamp of the watch W1 and gives its id. */
    private static int stamp(long time, String countryCode, String title, String memo) {
        // The date list is saved with a location whose coordinates were never set, and the new
        // stamp's id is taken as the first entry of findList; this only picks the right stamp
        // because each caller saves its stamps in rising time order.
        WatchIFReceptor.MissionStampDateList list = new WatchIFReceptor.MissionStampDateList();
        list.deviceIdentifier = "W1";
        list.stampList = Arrays.asList(new Date(time));
        StampListSource.save(list, new Location(LocationManager.GPS_PROVIDER), countryCode, null);
        int id = ((GmMissionStampEntity) StampListSource.findList().get(0)).getStampId();
        // Writes the title and memo with zero latitude, longitude and altitude, and passes the
        // same time again as the stamp's own time.
        StampDetailSource.save(id, title, new Date(time), memo, 0, 0, 0, countryCode, null);
        return id;
    }

    /**
     * Turns entity rows into their stamp ids so the order of a result can be compared with a plain
     * list.
     */
    private static List<Integer> ids(List<?> stamps) {
        List<Integer> ids = new ArrayList<>();
        for (Object stamp : stamps) ids.add(((GmMissionStampEntity) stamp).getStampId());
        return ids;
    }

    /**
     * With one CN stamp in it, a group takes CN as its country; deleting the group keeps both
     * stamps, and deleting the only stamp of a group also removes that group.
     */
    @Test
    public void groupsAreChinaWhenAnyStampIsAndAreReleasedWithoutLosingStampsOrWithTheirLastStamp() {
        int japan = stamp(MAY_1, "JP", "", "");
        int china = stamp(MAY_1 + DAY, "CN", "", "");
        int group = GroupDetailSource.getNextId();
        // The ids are given with the China stamp first, yet the check below expects the Japan
        // stamp first, so a group's stamps come back in time order rather than in the order given.
        GroupDetailSource.create("Trip", Arrays.asList(china, japan));

        // The group is found through one of its member stamps.
        GmGroupStampEntity row = (GmGroupStampEntity) GroupListSource.findList(Collections.singletonList(japan)).get(0);
        assertEquals("CN", row.getGroup().getCountryCode());
        assertEquals(Arrays.asList(japan, china), ids(row.getStamps()));

        assertTrue(GroupDetailUseCase.delete(group));
        assertEquals(0, GroupListSource.count());
        assertEquals(2, StampListSource.count());

        GroupDetailSource.create("Alone", Collections.singletonList(japan));
        // A group whose only stamp is JP reports "OTH", not "JP".
        assertEquals("OTH", ((GmGroupStampEntity) GroupListSource.findAll().get(0)).getGroup().getCountryCode());
        // True here because the stamp to delete is the last one in its group.
        assertTrue(StampListUseCase.existAutoReleaseGroup(Collections.singletonList(japan)));
        assertTrue(StampListUseCase.delete(Collections.singletonList(japan)));
        assertEquals(0, GroupListSource.count());
        assertEquals(Collections.singletonList(china), ids(StampListSource.findList()));
    }

    @Test
    public void searchMatchesAnyWordOfTitleOrMemoWithinTheWholeDaysGiven() {
        // 36000000 ms is 10 h and 41400000 ms is 11.5 h, so the stamps fall at 10:00 on the first
        // day and 11:30 on the second; the third stamp, on the third day, has no words.
        int lake = stamp(MAY_1 + 36000000L, "JP", "Lake", "calm");
        int summit = stamp(MAY_1 + DAY + 41400000L, "JP", "Summit", "windy");
        stamp(MAY_1 + 2 * DAY, "JP", "", "");

        // Case is ignored, a stamp matches when any one word hits its title or memo, and results
        // are listed newest first.
        assertEquals(Arrays.asList(summit, lake), ids(StampListSource.findList("WINDY lake", null, null)));
        // A range whose start and end are the same instant still covers that whole day, since the
        // summit stamp lies 11.5 h after the day's start.
        assertEquals(Collections.singletonList(summit), ids(StampListSource.findList(null, new Date(MAY_1 + DAY), new Date(MAY_1 + DAY))));
        // Both words match some stamp, but the one-day range leaves only the lake stamp.
        assertEquals(Collections.singletonList(lake), ids(StampListSource.findList("windy Lake", new Date(MAY_1), new Date(MAY_1))));
        // A word found in no stamp gives nothing, even across all three days.
        assertEquals(0, StampListSource.findList("snow", new Date(MAY_1), new Date(MAY_1 + 2 * DAY)).size());
    }

    @Test
    public void aGroupMadeWithNoStampsHoldsNone() {
        stamp(MAY_1, "JP", "Lake", "calm");
        int group = GroupDetailSource.getNextId();
        GroupDetailSource.create("Empty", Collections.<Integer>emptyList());
        // Starts at -1 so that the assert fails if the new group is not listed at all, instead of
        // passing.
        int stamps = -1;
        // The test expects an empty id list to list every group, including the one just made.
        for (Object row : GroupListSource.findList(Collections.<Integer>emptyList())) {
            if (((GmGroupStampEntity) row).getGroup().getGroupId() == group) stamps = ((GmGroupStampEntity) row).getStamps().size();
        }
        assertEquals(0, stamps);
    }

    @Test
    public void aLeadingSpaceInTheSearchTextMatchesOnlyTheWords() {
        int lake = stamp(MAY_1, "JP", "Lake", "calm");
        int summit = stamp(MAY_1 + DAY, "JP", "Summit", "windy");
        GroupDetailSource.create("Lake walk", Collections.singletonList(lake));
        GroupDetailSource.create("Summit push", Collections.singletonList(summit));

        // The leading space must not act as an empty word that matches every stamp; only the memo
        // word "windy" picks the summit stamp.
        assertEquals(Collections.singletonList(summit), ids(StampListSource.findList(" windy", null, null)));
        int[] found = {-1};
        // GroupListSource reports through its callback; the lambda keeps only the count, for page
        // 1 of the search.
        new GroupListSource((groups, count, page) -> found[0] = count).loadData(" summit", null, null, 1);
        assertEquals(1, found[0]);
    }
}
