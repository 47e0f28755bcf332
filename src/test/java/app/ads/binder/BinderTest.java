/*
 * Robolectric tests that drive the binder stubs through real transactions. They write the parcels
 * as a remote caller would and check what reaches the app's callbacks. Results collect in seen in
 * the order they arrive, and call does the sending for most tests.
 */
package app.ads.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dynamic.ObjectWrapper;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    /**
     * The descriptor for stubs built without a target; call reads it back from the stub to use as
     * the token.
     */
    private static final String CALLBACK = "ads.IFullScreenContentCallback";
    /**
     * Starts empty in each test, since JUnit builds a new instance for every test method.
     */
    private final List<Object> seen = new ArrayList<>();
    private final View view = new View(RuntimeEnvironment.getApplication());

    /** Sends ints, binders, parcelables, else strings (null too); returns the reply after its exception header. */
    public static Parcel call(IBinder b, int code, Object... args) throws Exception {
        // The token is the binder's own descriptor, so the stub's enforceInterface always passes.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(b.getInterfaceDescriptor());
        for (Object arg : args) {
            // An Integer is written as a plain int. Anything unmatched, null included, is cast to
            // String.
            if (arg instanceof Integer i) {
                data.writeInt(i);
            } else if (arg instanceof IBinder binder) {
                data.writeStrongBinder(binder);
            } else if (arg instanceof Parcelable p) {
                // Parcelables use the presence-flag form that SafeParcel.createParcelable reads.
                SafeParcel.writeParcelable(data, p);
            } else {
                data.writeString((String) arg);
            }
        }
        // transact returns the stub's dispatch result, so an unhandled code fails here.
        assertTrue(b.transact(code, data, reply, 0));
        // Rethrows an exception the stub wrote; otherwise it skips the header, so the caller reads
        // the answer next.
        reply.readException();
        return reply;
    }

    @Test
    public void fullScreenCallbacksReachTheCallback() throws Exception {
        // Its message is what reaches onAdFailedToShowFullScreenContent below.
        zze error = new zze(3, "no fill", "ads");
        call(new AdCallbackStub(CALLBACK), 3, error); // consumed with no callback set
        AdCallbackStub stub = new AdCallbackStub(CALLBACK);
        stub.target = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                seen.add("showed");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                seen.add("dismissed");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError e) {
                seen.add(e.getMessage());
            }

            @Override
            public void onAdImpression() {
                seen.add("impression");
            }

            @Override
            public void onAdClicked() {
                seen.add("clicked");
            }
        };
        // Codes 1 to 5 map in turn to showed, dismissed, failed to show, impression and clicked;
        // only code 3 carries the error.
        for (int code = 1; code <= 5; code++) {
            call(stub, code, code == 3 ? new Object[] {error} : new Object[0]);
        }
        assertEquals(List.of("showed", "dismissed", "no fill", "impression", "clicked"), seen);
    }

    @Test
    public void interscrollerGivesViewAndDelegateFlag() throws Exception {
        AdCallbackStub stub = new AdCallbackStub(new MediationInterscrollerAd() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public boolean shouldDelegateInterscrollerEffect() {
                return true;
            }
        });
        // Code 1 replies with the view inside an ObjectWrapper. The binder is local, so
        // asInterface and unwrap give back the same View.
        assertSame(view, ObjectWrapper.unwrap(ObjectWrapper.asInterface(call(stub, 1).readStrongBinder())));
        // Code 2 replies with the delegate flag as an int, 1 for true.
        assertEquals(1, call(stub, 2).readInt());
    }

    @Test
    public void signalCallbackGivesQueryInfoOrFailure() throws Exception {
        AdCallbackStub stub = new AdCallbackStub(new QueryInfoGenerationCallback() {
            @Override
            public void onSuccess(QueryInfo info) {
                seen.add(info.getQuery() + info.getQueryBundle().getString("k"));
            }

            @Override
            public void onFailure(String message) {
                seen.add(message);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // Code 3 reaches onSuccess with a QueryInfo whose query is query and whose bundle is the
        // one sent, which gives queryv.
        call(stub, 3, "query", "request", bundle);
        // Code 2 reaches onFailure with the message.
        call(stub, 2, "timed out");
        assertEquals(List.of("queryv", "timed out"), seen);
    }

    @Test
    public void adLoaderProxyDeliversAdToSubclass() {
        CustomTemplateAdLoadedStub stub = new CustomTemplateAdLoadedStub() {
            @Override
            public void onCustomTemplateAdLoaded(NativeCustomTemplateAd ad) {
                seen.add(ad.asBinder());
            }
        };
        Binder adBinder = new Binder();
        // NativeCustomTemplateAd has only asBinder to implement, so a lambda makes an ad backed by
        // adBinder. The subclass must receive an ad with that same binder.
        new AdLoaderProxy(stub, "com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener")
                .onCustomTemplateAdLoaded(() -> adBinder);
        assertSame(adBinder, seen.get(0));
    }

    @Test
    public void viewMapReadsBackThroughCreator() {
        Map<String, View> map = Map.of("headline", view);
        Parcel parcel = Parcel.obtain();
        new ViewMapParcelable(new ObjectWrapper(view), new ObjectWrapper(map)).writeToParcel(parcel, 0);
        // Rewinds before reading, because the creator reads from the current position.
        parcel.setDataPosition(0);
        ViewMapParcelable back = ViewMapParcelable.CREATOR.createFromParcel(parcel);
        assertSame(view, back.view);
        assertSame(map, back.extras);
        // Nothing is left unread, so the creator's fixed skips match what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void unknownCodeAnswersFalse() {
        // Calling dispatchTransaction directly skips onTransact's token check, so empty parcels
        // are enough. Code 9 is not handled and gives false.
        assertFalse(new AdCallbackStub(CALLBACK).dispatchTransaction(9, Parcel.obtain(), Parcel.obtain(), 0));
    }
}
