// Stand-in for the mapping runtime's public API: what a graphic is drawn with. In the runtime this
// is a class; here it only marks the symbol types.
package com.esri.arcgisruntime.symbology;

public interface Symbol {
}
