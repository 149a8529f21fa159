/*
 * Checks how WatchIFReceptorInternal answers country-code requests: from the observer passed to
 * WatchIFReceptor.libraryInitialize, with fixed codes when there is no observer or no answer, and
 * in the order its queued asynchronous requests reach that observer. The Observer double answers
 * synchronous calls at once but holds asynchronous listeners until the test calls answer, so a
 * test can see which request went out and when. Each test starts with WatchIFReceptor.self
 * cleared. The last test reads the codes through MapManager's China check and its
 * degrees-minutes-seconds text.
 */
package com.dradania.gshockplus2.ext.common.xamarin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.MapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {
    /** Answers synchronously from its code; keeps asynchronous requests until the test answers. */
    static class Observer implements EXTRequestCountryCodeObserver {
        /**
         * Returned for unlocated synchronous calls, and for located ones whose latitude is not
         * negative.
         */
        String code;
        /**
         * Each forwarded asynchronous request in order: "here" when it has no location, otherwise
         * the two doubles joined by a comma, so 35.0 and 139.0 give "35.0,139.0".
         */
        final List<String> asked = new ArrayList<>();
        /**
         * Listeners not yet answered, oldest first; answer always completes index 0.
         */
        final List<EXTCountryCodeListener> pending = new ArrayList<>();

        Observer(String code) {
            this.code = code;
        }

        public String getCountryCodeSync() {
            return code;
        }

        public String getCountryCodeSync(double latitude, double longitude) {
            // A southern latitude answers "AU", so a located call can be told apart from an
            // unlocated one: -33.9 gives "AU", 35.0 gives the stored code.
            return latitude < 0 ? "AU" : code;
        }

        public void getCountryCode(EXTCountryCodeListener listener) {
            asked.add("here");
            pending.add(listener);
        }

        public void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener) {
            asked.add(latitude + "," + longitude);
            pending.add(listener);
        }

        void answer(String countryCode) {
            // Throws IndexOutOfBoundsException when nothing is pending, so answering more often
            // than requests went out fails the test.
            pending.remove(0).setCountryCode(countryCode);
        }
    }

    private final List<String> received = new ArrayList<>();
    /**
     * Every answer given to this listener is appended in arrival order.
     */
    private final EXTCountryCodeListener listener = received::add;

    @Before
    public void noLibrary() {
        // Without this, an observer set by an earlier test would still answer and the fallback
        // test would not see its fixed codes.
        WatchIFReceptor.self = null;
    }

    @Test
    public void answersFromTheHostObserver() {
        Observer observer = new Observer("JP");
        WatchIFReceptor.libraryInitialize(observer);

        assertEquals("JP", WatchIFReceptorInternal.getCountryCodeSync());
        assertEquals("AU", WatchIFReceptorInternal.getCountryCodeSync(-33.9, 151.2));
        WatchIFReceptorInternal.getCountryCode(listener);
        observer.answer("JP");
        assertEquals(Arrays.asList("JP"), received);
        assertEquals("JP", WatchIFReceptorInternal.getAndRefreshCountryCode(false));
    }

    @Test
    public void fallbackCodesBeforeInitialisationAndWithoutAnAnswer() {
        // With no observer, the true flag gives "CN" and false gives "99", and both listener
        // requests are answered at once with "99".
        assertEquals("CN", WatchIFReceptorInternal.getAndRefreshCountryCode(true));
        assertEquals("99", WatchIFReceptorInternal.getAndRefreshCountryCode(false));
        assertEquals("99", WatchIFReceptorInternal.getCountryCodeSync());
        assertEquals("99", WatchIFReceptorInternal.getCountryCodeSync(35.0, 139.0));
        WatchIFReceptorInternal.getCountryCode(listener);
        WatchIFReceptorInternal.getCountryCode(35.0, 139.0, listener);
        assertEquals(Arrays.asList("99", "99"), received);

        Observer observer = new Observer("99");
        WatchIFReceptor.libraryInitialize(observer);
        assertEquals("CN", WatchIFReceptorInternal.getAndRefreshCountryCode(true));
        // This succeeds only because initialisation or the refresh call forwarded a request; with
        // none pending, answer would throw.
        observer.answer("99");
        assertEquals("CN", WatchIFReceptorInternal.getAndRefreshCountryCode(true));
        assertEquals("99", WatchIFReceptorInternal.getAndRefreshCountryCode(false));
    }

    @Test
    public void locatedRequestsAreAskedOneAtATime() {
        Observer observer = new Observer("JP");
        WatchIFReceptor.libraryInitialize(observer);

        // Only the first located request reaches the observer until it is answered; the third
        // repeats the second's coordinates and is never forwarded, and the listener gets two
        // answers in all.
        WatchIFReceptorInternal.getCountryCode(35.0, 139.0, listener);
        WatchIFReceptorInternal.getCountryCode(-33.9, 151.2, listener);
        WatchIFReceptorInternal.getCountryCode(-33.9, 151.2, listener);
        assertEquals(Arrays.asList("35.0,139.0"), observer.asked);
        observer.answer("JP");
        assertEquals(Arrays.asList("35.0,139.0", "-33.9,151.2"), observer.asked);
        observer.answer("AU");
        assertEquals(Arrays.asList("JP", "AU"), received);
        assertEquals(0, observer.pending.size());
    }

    @Test
    public void aRequestWithoutLocationWaitsBehindALocatedOneAndGetsItsOwnAnswer() {
        Observer observer = new Observer("JP");
        WatchIFReceptor.libraryInitialize(observer);
        List<String> here = new ArrayList<>();

        // The unlocated request is forwarded only after "AU" comes back, and it gets its own "JP"
        // instead of sharing the located answer.
        WatchIFReceptorInternal.getCountryCode(-33.9, 151.2, listener);
        WatchIFReceptorInternal.getCountryCode(here::add);
        assertEquals(Arrays.asList("-33.9,151.2"), observer.asked);
        observer.answer("AU");
        assertEquals(Arrays.asList("-33.9,151.2", "here"), observer.asked);
        observer.answer("JP");
        assertEquals(Arrays.asList("AU"), received);
        assertEquals(Arrays.asList("JP"), here);
    }

    @Test
    public void mapsTreatChinaAndTheNoAnswerCodeAsChina() {
        // MapManager needs the application set through CommonApplication before getInstance is
        // used.
        CommonApplication.initialize(RuntimeEnvironment.getApplication());
        MapManager map = MapManager.getInstance();
        // Each libraryInitialize replaces the observer, so checkChina sees the latest code: "CN"
        // and "99" count as China, "JP" does not.
        WatchIFReceptor.libraryInitialize(new Observer("CN"));
        assertTrue(map.checkChina());
        WatchIFReceptor.libraryInitialize(new Observer("99"));
        assertTrue(map.checkChina());
        WatchIFReceptor.libraryInitialize(new Observer("JP"));
        assertFalse(map.checkChina());
        // 35.6812° is 35° and 0.6812 × 60 = 40.872′, that is 40′ and 0.872 × 60 = 52.32″, shown to
        // one decimal as 52.3″.
        assertEquals("N 35°40'52.3\" / E 139°46'0.1\"", map.getDMSString(35.6812, 139.7667));
        // Negative values take S and W, and -0.5 shows as 0°30'0.0"; in this form one space joins
        // the two parts instead of " / ".
        assertEquals("S 33°52'7.7\" W 0°30'0.0\"", map.getDMSStringNoSlash(-33.8688, -0.5));
    }
}
