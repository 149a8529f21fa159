// Stand-in for the mapping runtime's public API: options of a suggestion request.
package com.esri.arcgisruntime.tasks.geocode;

public final class SuggestParameters {
}
