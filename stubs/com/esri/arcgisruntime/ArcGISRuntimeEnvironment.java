// Stand-in for the mapping runtime's public API: ArcGISRuntimeEnvironment. It keeps the licence
// string the app hands over; nothing here checks a licence or grants one.
package com.esri.arcgisruntime;

public final class ArcGISRuntimeEnvironment {
    private static String sLicense;

    private ArcGISRuntimeEnvironment() {
    }

    public static void setLicense(String license) {
        sLicense = license;
    }
}
