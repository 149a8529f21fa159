// Stand-in for the managed app's stopwatch page (the host): it puts the stopwatch graph and the
// lap list on a page and hands them the split times it was given, as the managed app does.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import com.dradania.casiostopwatchgraph.CasioStopwatchGraphData;
import com.dradania.casiostopwatchgraph.CasioStopwatchGraphLayout;
import com.dradania.casiostopwatchgraph.CasioStopwatchGraphListLayout;

/**
 * Graph and list share one data object filled from the intent; the graph shows it against the
 * target time, the list by fastest lap, and only the graph animates.
 */
public class StopwatchGraphHostActivity extends Activity {
    public static final String EXTRA_SPLIT_TIMES = "split_times";
    public static final String EXTRA_TARGET_TIME = "target_time";

    public CasioStopwatchGraphLayout graph;
    public CasioStopwatchGraphListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CasioStopwatchGraphData data = new CasioStopwatchGraphData();
        for (long split : getIntent().getLongArrayExtra(EXTRA_SPLIT_TIMES)) {
            data.addSplitTime(split);
        }
        data.setTargetTime(getIntent().getLongExtra(EXTRA_TARGET_TIME, 0));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        graph = new CasioStopwatchGraphLayout(this);
        graph.setStopwatchData(data);
        graph.setDisplayType(CasioStopwatchGraphData.DisplayType.TARGET_TIME);
        page.addView(graph, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(com.dradania.casiostopwatchgraph.R.dimen.sw_graph_height)));
        list = new CasioStopwatchGraphListLayout(this);
        list.setStopwatchData(data);
        list.setDisplayType(CasioStopwatchGraphData.DisplayType.FASTEST_LAP);
        page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
        graph.startAnimation();
    }
}
