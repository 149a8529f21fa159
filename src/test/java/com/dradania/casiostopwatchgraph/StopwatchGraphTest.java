/*
 * Robolectric tests of the stopwatch graph. They cover the host page built from split times and a
 * target, the lap list's row views, the data model's lap times, fastest lap, highlights and speed,
 * and the time and diff formatting helpers.
 */
package com.dradania.casiostopwatchgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import host.StopwatchGraphHostActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopwatchGraphTest {
    @Test
    public void hostPageShowsTheGivenLaps() {
        // The splits are cumulative, so the laps are 30000, 28000 and 32500 ms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopwatchGraphHostActivity.class)
                .putExtra(StopwatchGraphHostActivity.EXTRA_SPLIT_TIMES, new long[] {30000, 58000, 90500})
                .putExtra(StopwatchGraphHostActivity.EXTRA_TARGET_TIME, 30000L);
        // setup and visible run the activity through its lifecycle and attach its views so the
        // adapter can build rows.
        StopwatchGraphHostActivity page = Robolectric.buildActivity(StopwatchGraphHostActivity.class, intent).setup().visible().get();
        // the lap list is the list layout's second child, below the graph
        ListView list = (ListView) page.list.getChildAt(1);
        // One row for each of the three splits.
        assertEquals(3, list.getAdapter().getCount());
        // With a null convert view the adapter inflates a fresh row; index 1 is the 28000 ms lap.
        View second = list.getAdapter().getView(1, null, list);
        // The lap number is padded to three digits, and 28000 ms is shown with zero hours and
        // minutes.
        assertEquals("002", ((TextView) second.findViewById(R.id.text_lap_num)).getText().toString());
        assertEquals("00:00'28.000", ((TextView) second.findViewById(R.id.text_time)).getText().toString());
        // the 28 s lap is the fastest: marked, and in FASTEST_LAP mode its diff is to the lap before
        assertEquals(View.VISIBLE, second.findViewById(R.id.image_fastest_icon).getVisibility());
        // 28000 − 30000 = −2000 ms, which is shown as "-2.000".
        assertEquals("-2.000", ((TextView) second.findViewById(R.id.text_diff)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        // The first lap is not the fastest and has no lap before it, so there is neither an icon
        // nor a diff.
        assertEquals(View.GONE, first.findViewById(R.id.image_fastest_icon).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.text_diff).getVisibility());
        // Building the page also gave the graph view its time scale.
        assertTrue(page.graph.getStopwatchGraphView().getScaleTimes().length > 0);
    }

    @Test
    public void lapsAndHighlightsFollowTheSplits() {
        // The splits 30000, 65000 and 95000 give laps of 30000, 35000 and 30000 ms, and the target
        // is 32000.
        CasioStopwatchGraphData data = new CasioStopwatchGraphData();
        data.addSplitTime(30000);
        data.addSplitTime(65000);
        data.addSplitTime(95000);
        data.setTargetTime(32000);
        assertEquals(35000, data.getLapTime(1));
        // Laps 0 and 2 tie at 30000 ms.
        assertEquals(30000, data.getFastestLapTime());
        // Lap 1, at 35000, is over the 32000 target and is highlighted; lap 0, at 30000, is under
        // it and is not.
        assertTrue(data.isHighlight(1, CasioStopwatchGraphData.DisplayType.TARGET_TIME));
        assertFalse(data.isHighlight(0, CasioStopwatchGraphData.DisplayType.TARGET_TIME));
        // Lap 2 equals the fastest time but is not highlighted, so in this mode the tie does not
        // mark the later lap.
        assertFalse(data.isHighlight(2, CasioStopwatchGraphData.DisplayType.FASTEST_LAP));
        assertFalse(data.isHighlight(1, CasioStopwatchGraphData.DisplayType.OFF));
        data.setDistance(400);
        // With the distance taken in metres, 400 m in 30000 ms is 0.4 km in 1/120 h, which is 48
        // km/h.
        assertEquals(48, data.getKilloParHour(0));
    }

    @Test
    public void timesAreFormattedWithoutUpperZeros() {
        // 65432 ms is 1 min 5.432 s, and no hour field is shown. 3723004 ms is 1 h 2 min 3.004 s.
        assertEquals("1'05.432", CasioStopwatchGraphUtils.getTimeString(65432));
        assertEquals("1:02'03.004", CasioStopwatchGraphUtils.getTimeString(3723004));
        // Diffs carry a sign and use ':' between fields: 61005 ms is +1 min 1.005 s, and 3661000
        // ms is +1 h 1 min 1 s.
        assertEquals("-1.500", CasioStopwatchGraphUtils.getDiffString(-1500));
        assertEquals("+1:01.005", CasioStopwatchGraphUtils.getDiffString(61005));
        assertEquals("+1:01:01.000", CasioStopwatchGraphUtils.getDiffString(3661000));
    }
}
