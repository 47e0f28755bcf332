/*
 * Holds analytics state in memory: logged events, user and conditional properties, consent flags,
 * ad exposures, the current screen and generated ids. The task classes in this package are handed
 * to execute, which runs them on one worker thread in the order they arrive, and answers go back
 * to callers through a BundleReceiver. Nothing here is stored to disk, so every new client starts
 * empty.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;

import java.security.SecureRandom;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Analytics state in memory, touched only by the one thread that runs the tasks in turn. */
public final class MeasurementClient {
    public final Clock clock = Clock.systemUTC();
    /**
     * Added to idBase for each id that query(2) hands out; the first id is idBase + 1.
     */
    public long sequence;
    public final String identifier;
    final int maxUserProperties = 25;
    final Map<String, Bundle> conditional = new TreeMap<>();
    /**
     * Ad unit ids added and removed by StringTask; it is a set, so a repeated id is stored once.
     */
    final Set<String> exposures = new HashSet<>();
    /**
     * Consent flags merged in by BundleTask; query(3) checks analytics_storage here.
     */
    final Bundle consent = new Bundle();
    private final String gmpAppId;
    /**
     * A random starting point for query(2) ids, drawn once per client.
     */
    private final long idBase = new SecureRandom().nextLong();
    private final List<Bundle> events = new ArrayList<>();
    private final Map<String, Object> userProperties = new TreeMap<>();
    private int actions;
    private String screenName, screenClass, appInstanceId;
    /**
     * One thread, so tasks run one at a time in the order execute was called.
     */
    private final Executor worker = Executors.newSingleThreadExecutor();

    public MeasurementClient(String identifier, String gmpAppId) {
        this.identifier = identifier;
        this.gmpAppId = gmpAppId;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    void logEvent(String origin, String name, Bundle params) {
        Bundle e = new Bundle();
        e.putString("origin", origin);
        e.putString("name", name);
        e.putBundle("params", params);
        events.add(e);
    }

    Bundle performAction(Bundle action) {
        Bundle r = new Bundle();
        // Counts this call before replying: the third call after two logged events gives actions 3
        // and events 2.
        r.putInt("actions", ++actions);
        r.putInt("events", events.size());
        return r;
    }

    void setUserProperty(String name, Object value) {
        // A null value removes the property; any other value replaces one of the same name.
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    Bundle userProperties(String prefix, boolean internal) {
        Bundle b = new Bundle();
        userProperties.forEach((name, value) -> {
            // A null prefix matches every name. Names starting with an underscore are left out
            // unless internal is true, so with a null prefix and internal false, _x is skipped and
            // x is kept.
            if ((prefix == null || name.startsWith(prefix)) && (internal || !name.startsWith("_"))) {
                BundleReceiver.put(b, name, value);
            }
        });
        return b;
    }

    ArrayList<Bundle> conditionalProperties(String prefix) {
        ArrayList<Bundle> list = new ArrayList<>();
        // TreeMap iteration builds the list in name order.
        conditional.forEach((name, c) -> {
            if (prefix == null || name.startsWith(prefix)) {
                list.add(c);
            }
        });
        return list;
    }

    void setScreen(Activity activity, String name, String screenClass) {
        screenName = name;
        // A null screenClass falls back to the activity's simple class name; with no activity, it
        // stays null.
        this.screenClass = screenClass == null && activity != null ? activity.getClass().getSimpleName() : screenClass;
    }

    Object query(int kind) {
        return switch (kind) {
            case 0 -> screenClass;
            case 1 -> screenName;
            // Increments first, so ids run idBase + 1, idBase + 2 and so on; long addition wraps
            // past Long.MAX_VALUE.
            case 2 -> idBase + ++sequence;
            case 3 -> {
                // The id is made once and kept even while analytics storage is denied, so the same
                // id comes back when consent returns.
                if (appInstanceId == null) {
                    appInstanceId = UUID.randomUUID().toString();
                }
                // Null only when analytics_storage is exactly denied; any other value, or none,
                // returns the id.
                yield "denied".equals(consent.getString("analytics_storage")) ? null : appInstanceId;
            }
            // Any kind other than 0 to 3 answers the app id given to the constructor.
            default -> gmpAppId;
        };
    }
}
