// Stand-in for the mapping runtime's public API: one suggestion for typed text.
package com.esri.arcgisruntime.tasks.geocode;

public final class SuggestResult {
    private final String mLabel;

    SuggestResult(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
