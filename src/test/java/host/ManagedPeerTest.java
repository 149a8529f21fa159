package host;

import static org.junit.Assert.assertEquals;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Java peer's n_* call runs the host stand-in's code for its managed type, and the result comes back. */
@RunWith(RobolectricTestRunner.class)
public class ManagedPeerTest {
    @After
    public void tearDown() {
        System.clearProperty("country");
    }

    @Test
    public void theCountryObserverPeerAnswersWithTheHostsCountry() {
        System.setProperty("country", "CN");
        CommonHost.initialise(RuntimeEnvironment.getApplication());

        assertEquals("CN", CountryCodeDataSource.getCountryCodeSync(31.23, 121.47));
    }
}
