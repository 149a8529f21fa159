// Stand-in for MPAndroidChart 3.0.x: base of a chart's data: its data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    private final List<T> mDataSets = new ArrayList<>();

    ChartData(List<? extends T> dataSets) {
        mDataSets.addAll(dataSets);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    /** Data sets hold their entries directly, so nothing is cached to refresh. */
    public void notifyDataChanged() {
    }
}
