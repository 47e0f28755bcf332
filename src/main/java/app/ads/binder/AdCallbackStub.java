/*
 * Decodes incoming binder transactions and forwards them to one of four targets, picked by the
 * type fixed at construction: a full-screen content callback, a measurement proxy client, a
 * mediation interscroller ad, or a query info generation callback. dispatchTransaction switches
 * first on type and then on the transaction code. It reads the arguments from data in parcel order
 * and writes a no-exception header plus any result into reply. Measurement calls are handed to the
 * client as tasks, and those that return a value block on a BundleReceiver with a per-call
 * timeout, some substituting a default when nothing arrives. Unknown codes return false without
 * writing a reply.
 */
package app.ads.binder;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.view.View;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzfa;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.analytics.MeasurementProxy;
import app.dynamic.IObjectWrapper;
import app.dynamic.ObjectWrapper;
import app.measurement.ArgumentQueryTask;
import app.measurement.BundleReceiver;
import app.measurement.BundleTask;
import app.measurement.NamedBundleTask;
import app.measurement.PropertyQueryTask;
import app.measurement.QueryTask;
import app.measurement.StringTask;
import app.measurement.ValueTask;

public final class AdCallbackStub extends BinderStub {
    /**
     * Type 0 leaves target unset, so the full-screen callback has to be assigned to the public
     * target field afterwards; until then dispatch skips the callback because it is null.
     */
    public AdCallbackStub(String descriptor) {
        super(descriptor);
        type = 0;
    }

    public AdCallbackStub(final MeasurementProxy measurementProxy) {
        super("com.google.android.gms.ads.measurement.IAppMeasurementProxy");
        type = 1;
        target = measurementProxy;
    }

    public AdCallbackStub(final MediationInterscrollerAd interscrollerAd) {
        super("com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
        type = 2;
        target = interscrollerAd;
    }

    public AdCallbackStub(final QueryInfoGenerationCallback callback) {
        super("com.google.android.gms.ads.internal.signals.ISignalCallback");
        type = 3;
        target = callback;
    }

    /**
     * The object calls are forwarded to; its runtime class must match type, since each branch
     * casts it without checking.
     */
    public Object target;
    /**
     * Selects the dispatch branch: 0 is the full-screen callback, 1 the measurement proxy, 2 the
     * interscroller ad, and any other value the query info callback.
     */
    public final int type;

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Stays true unless the interscroller branch meets an unknown code; the other branches
        // return false directly.
        boolean ret = true;
        switch (type) {
            case 0:
            switch (code) {
                case 1:
                case 2:
                case 5: {
                    var c = ((FullScreenContentCallback) target);
                    if (c != null) {
                        if (code == 1) {
                            c.onAdShowedFullScreenContent();
                        } else if (code == 2) {
                            c.onAdDismissedFullScreenContent();
                        } else { //5
                            c.onAdClicked();
                        }
                    }
                }
                break;
                case 3: {
                    // The error is read and the parcel checked before the null test, so the
                    // arguments are consumed even when no callback is attached; the callback gets
                    // the result of zza() on the parsed error.
                    zze error = (zze) SafeParcel.createParcelable(data, zze.CREATOR);
                    SafeParcel.enforceNoDataAvail(data);
                    var c = ((FullScreenContentCallback) target);
                    if (c != null) {
                        c.onAdFailedToShowFullScreenContent(error.zza());
                    }
                }
                break;
                case 4:
                    var c = (FullScreenContentCallback) target;
                    if (c != null) {
                        c.onAdImpression();
                    }
                    break;
                default:
                    return false;
            }
            // Reached only by codes 1 to 5, because the default branch returns before this header
            // is written.
            reply.writeNoException();
            break;

            case 1: {
                // Every code in this branch goes through proxy.client, so the proxy needs a client
                // before any dispatch.
                var proxy = (MeasurementProxy) target;
                switch (code) {
                    case 3: {
                        String s = data.readString();
                        String s2 = data.readString();
                        Bundle bundle = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        // Codes 3 and 8 build the same kind of task from the same arguments,
                        // differing only in the mode number, 1 here and 0 there.
                        p.execute(new NamedBundleTask(p, s, s2, bundle, 1));
                    }
                    break;
                    case 2: {
                        Bundle bundle = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        // getClass() throws NullPointerException when client is null, before any
                        // receiver or task is created.
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new ArgumentQueryTask(p, bundle, receiver, 0));
                        // Blocks the binder thread for up to 5 seconds; the bundle that comes back
                        // is written as the result.
                        bundle = receiver.awaitBundle(5000L);
                        reply.writeNoException();
                        SafeParcel.writeParcelable(reply, bundle);
                        // Returning here skips the shared writeNoException after the switch, which
                        // would otherwise be written after the result.
                        return ret;
                    }
                    case 1: {
                        Bundle b = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        var receiver = new BundleReceiver();
                        // Same task as code 2, but nothing waits on the receiver and only the
                        // no-exception header is returned.
                        p.execute(new ArgumentQueryTask(p, b, receiver, 0));
                    }
                    break;
                    case 4: {
                        String parameterName = data.readString();
                        String origin = data.readString();
                        IBinder binder = data.readStrongBinder();
                        var iObjectWrapper = ObjectWrapper.asInterface(binder);
                        SafeParcel.enforceNoDataAvail(data);
                        Object o = null;
                        // A null binder leaves the value null instead of being unwrapped.
                        if (iObjectWrapper != null)
                            o = ObjectWrapper.unwrap(iObjectWrapper);
                        var p = proxy.client;
                        p.execute(new ValueTask(p, parameterName, origin, o, 3));
                    }
                    break;
                    case 5: {
                        String s = data.readString();
                        String s2 = data.readString();
                        final boolean b1 = data.readInt() != 0;
                        // Stays null unless the receiver returns a non-empty bundle; a remaining
                        // null becomes an immutable empty map before writing.
                        Map empty = null;
                        SafeParcel.enforceNoDataAvail(data);

                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new PropertyQueryTask(p, s, s2, b1, receiver));
                        Bundle bundle = receiver.awaitBundle(5000L);
                        // Example: a bundle {a=1.5, b=7 as Integer, c="x"} yields the map {a=1.5,
                        // c="x"}, while a bundle holding only Integers yields an empty HashMap
                        // rather than null.
                        if (bundle != null && bundle.size() != 0) {
                            HashMap values = new HashMap<>(bundle.size());
                            empty = values;
                            // Only doubles, longs and strings are passed back
                            for (String s3 : bundle.keySet()) {
                                Object obj = bundle.get(s3);
                                if (!(obj instanceof Double) && !(obj instanceof Long) && !(obj instanceof String)) {
                                    continue;
                                }
                                values.put(s3, obj);
                            }
                        }
                        if (empty == null) {
                            empty = Collections.emptyMap();
                        }
                        reply.writeNoException();
                        reply.writeMap(empty);
                        return ret;
                    }
                    case 6: {
                        String name = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new ArgumentQueryTask(p, name, receiver, 1));
                        // Waits up to 10 seconds; whenever extract yields no Integer, the reply
                        // carries 25.
                        Integer num = (Integer) BundleReceiver.extract(Integer.class, receiver.awaitBundle(10000L));
                        if (num == null) {
                            num = 25;
                        }
                        int intValue = num;
                        reply.writeNoException();
                        reply.writeInt(intValue);
                        return ret;
                    }
                    case 7: {
                        Bundle s = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        // Codes 7 and 19 build the same BundleTask from the incoming bundle, with
                        // mode 0 here and 1 there; codes 13 and 14 pair StringTask the same way.
                        p.execute(new BundleTask(p, s, 0));
                    }
                    break;
                    case 8: {
                        String s = data.readString();
                        String s2 = data.readString();
                        Bundle bundle = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.execute(new NamedBundleTask(p, s, s2, bundle, 0));
                    }
                    break;
                    case 9: {
                        String s = data.readString();
                        String s2 = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new ValueTask(p, s, s2, receiver, 0));
                        // A null result is replaced by an empty list, so writeList always receives
                        // a list.
                        List list = (List) BundleReceiver.extract(List.class, receiver.awaitBundle(5000L));
                        if (list == null)
                            list = Collections.emptyList();
                        reply.writeNoException();
                        reply.writeList(list);
                        return ret;
                    }
                    case 10: {
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new QueryTask(p, receiver, 1));
                        // Only a 50 ms wait, far shorter than the other queries; when extract
                        // gives null, a null string is written.
                        String value = (String) BundleReceiver.extract(String.class, receiver.awaitBundle(50L));
                        reply.writeNoException();
                        reply.writeString(value);
                        return ret;
                    }
                    case 11:{
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new QueryTask(p, receiver, 0));
                        String value = (String) BundleReceiver.extract(String.class, receiver.awaitBundle(500L));
                        reply.writeNoException();
                        reply.writeString(value);
                        return ret;
                    }
                    case 12:{
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        p.execute(new QueryTask(p, receiver, 2));
                        // A null here, after up to 500 ms, triggers the fallback below instead of
                        // a null reply.
                        Long result = (Long) BundleReceiver.extract(Long.class, receiver.awaitBundle(500L));
                        long value;
                        if (result == null) {
                            // No value came back: derive one from a time-seeded random and the counter
                            p.clock.getClass();
                            long nanoTime = System.nanoTime();
                            // The counter is bumped before use and only on this path, so two
                            // fallbacks whose random draws matched at 100 would still return 101
                            // and 102.
                            p.sequence++;
                            value = new Random(nanoTime ^ System.currentTimeMillis()).nextLong() + p.sequence;
                        } else {
                            value = result;
                        }
                        reply.writeNoException();
                        reply.writeLong(value);
                        return ret;
                    }
                    case 13:{
                        String value = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.execute(new StringTask(p, value, 0));
                    }
                    break;
                    case 14:{
                        String value = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.execute(new StringTask(p, value, 1));
                    }
                    break;
                    case 15: {
                        IBinder binder = data.readStrongBinder();
                        IObjectWrapper wrapper = ObjectWrapper.asInterface(binder);
                        String name = data.readString();
                        String name2 = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        Activity activity = null;
                        // A null wrapper passes a null activity to the task.
                        if (wrapper != null) {
                            activity = (Activity) ObjectWrapper.unwrap(wrapper);
                        }
                        var p = proxy.client;
                        p.execute(new ValueTask(p, activity, name, name2));
                    }
                    break;
                    case 16:
                    case 17: {
                        var p = proxy.client;
                        p.getClass();
                        var receiver = new BundleReceiver();
                        // Codes 16 and 17 differ only in the query kind handed to QueryTask: 3 for
                        // code 16, 4 for code 17.
                        p.execute(new QueryTask(p, receiver, code == 16 ? 3 : 4));
                        String value = (String) BundleReceiver.extract(String.class, receiver.awaitBundle(500L));
                        reply.writeNoException();
                        reply.writeString(value);
                        return ret;
                    }
                    case 18: {
                        // Answered straight from the client's identifier field, with no task and
                        // no wait.
                        String value = proxy.client.identifier;
                        reply.writeNoException();
                        reply.writeString(value);
                        return ret;
                    }
                    case 19: {
                        Bundle s = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        var p = proxy.client;
                        p.execute(new BundleTask(p, s, 1));
                    }
                    break;
                    default:
                        return false;
                }

                // Shared success header for the codes that only queue a task; value-returning
                // codes return before reaching it.
                reply.writeNoException();
            }
            break;

            case 2:
                MediationInterscrollerAd interscroller = (MediationInterscrollerAd) target;
                if (code == 1) {
                    View view = interscroller.getView();
                    // The view travels as a wrapped strong binder, not as parcel data.
                    ObjectWrapper wrapper = new ObjectWrapper(view);
                    reply.writeNoException();
                    SafeParcel.writeStrongInterface(reply, wrapper);
                } else if (code == 2) {
                    boolean isDelegating = interscroller.shouldDelegateInterscrollerEffect();

                    reply.writeNoException();
                    // The boolean is encoded as int 1 or 0.
                    reply.writeInt(isDelegating ? 1 : 0);
                } else {
                    // Unknown codes fall through with ret false and no reply written.
                    ret = false;
                }
                break;
            default: {
                if (code == 1) {
                    String queryInfo = data.readString();
                    String errorMessage = data.readString();
                    SafeParcel.enforceNoDataAvail(data);

                } else {
                    // The cast is unchecked, so for this branch target must be a
                    // QueryInfoGenerationCallback.
                    QueryInfoGenerationCallback cb =((QueryInfoGenerationCallback) target);
                    if (code == 2) {
                        String errorMessage = data.readString();
                        SafeParcel.enforceNoDataAvail(data);
                        cb.onFailure(errorMessage);
                    
                    } else if (code == 3) { 
                        String query = data.readString();
                        String s3 = data.readString();
                        Bundle queryBundle = (Bundle) SafeParcel.createParcelable(data, Bundle.CREATOR);
                        SafeParcel.enforceNoDataAvail(data);
                        // The arguments are read in parcel order (query, second string, bundle),
                        // but the constructor takes the bundle second.
                        zzfa info = new zzfa(query, queryBundle, s3);
                        cb.onSuccess(new QueryInfo(info));
                    } else {
                        return false;
                    }
                }
                // Written for codes 1 to 3 only; any other code has already returned false.
                reply.writeNoException();
            }
        }
        return ret;
    }
}
