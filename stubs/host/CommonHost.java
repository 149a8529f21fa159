// Stand-in for the managed app's (the host's) part of the common screen module: the observer it
// hands to common.xamarin.WatchIFReceptor at start. The country code is data given at start
// (-Dcountry=JP, else the device locale's country); the host's own location look-up isn't here.
package host;

import com.dradania.gshockplus2.ext.common.xamarin.EXTCountryCodeListener;
import com.dradania.gshockplus2.ext.common.xamarin.EXTRequestCountryCodeObserver;
import com.dradania.gshockplus2.ext.common.xamarin.WatchIFReceptor;
import java.util.Locale;

final class CommonHost {
    private CommonHost() {
    }

    static final class CountryCodeObserver implements EXTRequestCountryCodeObserver {
        private final String countryCode;

        CountryCodeObserver(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCodeSync() {
            return countryCode;
        }

        public String getCountryCodeSync(double latitude, double longitude) {
            return countryCode;
        }

        public void getCountryCode(EXTCountryCodeListener listener) {
            listener.setCountryCode(countryCode);
        }

        public void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener) {
            listener.setCountryCode(countryCode);
        }
    }

    static void initialise() {
        WatchIFReceptor.libraryInitialize(new CountryCodeObserver(
                System.getProperty("country", Locale.getDefault().getCountry())));
    }
}
