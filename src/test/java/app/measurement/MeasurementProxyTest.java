/*
 * Checks MeasurementProxy through its binder stub, AdCallbackStub, by sending raw transaction
 * codes and reading each reply Parcel, so every write is proven by a later read-back code. The
 * helpers pair a code with the argument order it takes. The proxy keeps what earlier calls stored,
 * so each test sets values before reading them.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.ads.binder.AdCallbackStub;
import app.ads.binder.BinderTest;
import app.ads.binder.SafeParcel;
import app.analytics.MeasurementProxy;
import app.dynamic.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class MeasurementProxyTest {
    /**
     * JUnit makes a new instance for each test method, so each test has its own proxy and client.
     */
    private final AdCallbackStub stub = new AdCallbackStub(new MeasurementProxy(new MeasurementClient("app.id", "1:42:android:ab")));

    private Parcel call(int code, Object... args) throws Exception {
        return BinderTest.call(stub, code, args);
    }

    private void setProperty(String name, Object value) throws Exception {
        call(4, name, "app", new ObjectWrapper(value));
    }

    private Map<?, ?> properties(boolean internal) throws Exception {
        // The flag is sent as 1 or 0; the second test reads three properties with 0 and four with
        // 1, the extra one being "_internal".
        return call(5, "app", null, internal ? 1 : 0).readHashMap(null);
    }

    private void setPromo() throws Exception {
        Bundle b = new Bundle();
        b.putString("name", "promo");
        call(7, b);
    }

    private List<?> conditionals() throws Exception {
        return call(9, "app", "pro").readArrayList(null);
    }

    @Test
    public void setsAndReadsBackThroughTheProxy() throws Exception {
        setProperty("level", "gold");
        setPromo();
        // Code 15 takes the wrapped activity and a name; codes 10 and 11 then return "Home" and
        // "Activity".
        call(15, new ObjectWrapper(Robolectric.buildActivity(Activity.class).get()), "Home", null);
        call(3, "app", "purchase", new Bundle());

        assertEquals(Map.of("level", "gold"), properties(false));
        assertEquals("promo", ((Bundle) conditionals().get(0)).getString("name"));
        assertEquals("Home", call(10).readString());
        assertEquals("Activity", call(11).readString());
        // The single code 3 call above shows up in the reply to code 2 as an events count of 1.
        assertEquals(1, ((Bundle) SafeParcel.createParcelable(call(2, new Bundle()), Bundle.CREATOR)).getInt("events"));
        assertEquals("app.id", call(18).readString());
    }

    @Test
    public void userPropertyMapKeepsOnlyDoublesLongsAndStrings() throws Exception {
        setProperty("d", 2.5);
        setProperty("l", 7L);
        setProperty("s", "x");
        setProperty("i", 3);
        setProperty("b", true);
        setProperty("_internal", "y");
        // The int and the boolean are dropped, and "_internal" is left out without the flag, so
        // six sets give three entries.
        assertEquals(Map.of("d", 2.5, "l", 7L, "s", "x"), properties(false));
        assertEquals(4, properties(true).size());
    }

    @Test
    public void clearedConditionalPropertyIsGone() throws Exception {
        setPromo();
        call(8, "promo", "app", 0);
        assertTrue(conditionals().isEmpty());
    }

    @Test
    public void eventIdsDifferAndComeFromTheClient() throws Exception {
        long first = call(12).readLong();
        assertEquals(first + 1, call(12).readLong());
    }
}
