/*
 * Exercises MainActivity under Robolectric against a ServiceStandIn serving a temporary folder,
 * seeded from stubs/site/accounts.json and, for update tests, a version.json from serveUpdate.
 * Tests build activities with start, press buttons or call the "hdApp" PageBridge directly, and
 * preset what the sign-in, scanner and consent classes return. Later effects are awaited with
 * waitFor. Preferences carry tokens and the last URL between activities built in one test.
 */
package com.hitlabs.hitdeckpad

import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.credentials.CredentialManager
import app.consent.VersionCheckTask
import app.consent.ConsentHelper
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.kakao.sdk.user.UserApiClient
import example.service.ServiceStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var service: ServiceStandIn
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(MainActivity.PREFS, 0)
    private fun pref(key: String) = prefs.getString(key, null)

    @Before
    fun setUp() {
        // The relative path resolves against the working directory, so tests must run from the
        // project root, and the copy is made before the service starts.
        File("stubs/site/accounts.json").copyTo(folder.root.resolve("accounts.json"))
        service = ServiceStandIn.start(folder.root)
        // This is static state that can survive from an earlier test in the same Robolectric
        // sandbox, so each test starts signed out with no picked account.
        ConsentHelper.adInitialized.set(false)
        CredentialManager.setPickedAccount(null)
        UserApiClient.account = null
    }

    @After
    fun tearDown() = service.stop()

    /**
     * setup runs create, start and resume, so the first page load and the banner set-up are done
     * by the time it returns.
     */
    private fun start(url: String? = null) = Robolectric.buildActivity(
        MainActivity::class.java,
        url?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) },
    ).setup().get()

    /**
     * Polls every 10 ms for up to 5 s, idling the main looper each round so posted callbacks run;
     * a condition that is already true returns without idling.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.click(id: Int) = findViewById<View>(id)!!.performClick()
    /**
     * The object registered under the JavaScript name "hdApp"; tests call it in place of page
     * script.
     */
    private fun MainActivity.bridge() = shadowOf(web).getJavascriptInterface("hdApp") as PageBridge
    /**
     * The last URL passed to loadUrl; a reload leaves it unchanged, so reloads are counted
     * separately.
     */
    private fun MainActivity.loaded() = shadowOf(web).lastLoadedUrl
    private fun MainActivity.ads() = findViewById<FrameLayout>(R.id.hd_ad_container)!!
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun startOpensTheSavedPageWithBarsHidden() {
        prefs.edit().putString("lastUrl", "http://127.0.0.1:8080/deck").commit()
        val activity = start()
        assertEquals("http://127.0.0.1:8080/deck", activity.loaded())
        assertEquals(View.VISIBLE, activity.web.visibility)
        assertTrue(!activity.window.decorView.rootWindowInsets.isVisible(android.view.WindowInsets.Type.statusBars()))
    }

    @Test
    fun typedAddressOpensOnImeGoAndBlankIsRefused() {
        val activity = start()
        activity.addrBox.setText("127.0.0.1:8080")
        activity.addrBox.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals("http://127.0.0.1:8080", activity.loaded())
        activity.addrBox.setText(" ")
        activity.click(R.id.hd_go)
        assertEquals(app.getString(R.string.hd_invalid_address), toast())
    }

    @Test
    fun scannedCodeOpensUrlsAndBareAddressesOnly() {
        val activity = start()
        GmsBarcodeScanning.setCodeInView("https://127.0.0.1:8443/deck")
        activity.click(R.id.hd_scan)
        assertEquals("https://127.0.0.1:8443/deck", activity.loaded())
        assertEquals("127.0.0.1:8443", activity.addrBox.text.toString())
        GmsBarcodeScanning.setCodeInView("127.0.0.1:9000")
        activity.click(R.id.hd_scan)
        assertEquals("http://127.0.0.1:9000", activity.loaded())
        GmsBarcodeScanning.setCodeInView("buy milk")
        activity.click(R.id.hd_scan)
        assertEquals(app.getString(R.string.hd_invalid_address), toast())
        assertEquals("http://127.0.0.1:9000", activity.loaded())
        // A null code makes the scanner task fail, and its exception message becomes the toast.
        GmsBarcodeScanning.setCodeInView(null)
        activity.click(R.id.hd_scan)
        assertEquals("No code found", toast())
    }

    @Test
    fun privacyOptionsButtonOpensTheForm() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hd_privacy)!!.visibility)
        activity.click(R.id.hd_privacy)
        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Privacy options", shadowOf(form).title)
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(!form.isShowing)
    }

    @Test
    fun bannerStartsOnceAndStaysAfterKakaoSignInWithoutPlan() {
        val first = start()
        // Only the first activity built after setUp gets a banner; a second one in the same test
        // gets none.
        assertEquals(1, first.ads().childCount)
        assertEquals(0, start().ads().childCount)
        UserApiClient.account = "min"
        first.click(R.id.hd_kakao)
        // A Kakao sign-in reloads the page once and stores the refresh token; the account set here
        // has no plan, so the banner stays.
        waitFor { shadowOf(first.web).reloadInvocations == 1 }
        assertTrue(pref("refreshToken") != null)
        assertTrue(first.bridge().hasPlan().not())
        assertEquals(View.VISIBLE, first.ads().visibility)
    }

    @Test
    fun googleSignInStoresTokensAndHidesAdsForPlan() {
        val activity = start()
        CredentialManager.setPickedAccount("ana")
        activity.click(R.id.hd_google)
        waitFor { activity.ads().visibility == View.GONE }
        assertNull(ConsentHelper.adView)
        val next = start()
        // A new activity still adds the banner at start and hides it only later, hence the wait.
        assertEquals(1, next.ads().childCount)
        waitFor { next.ads().visibility == View.GONE }
        val token = pref("accessToken")!!
        activity.bridge().purchase("pro")
        // A purchase renews the stored access token; the pause and idle give any late callback
        // time to run before checking that no script reached the page.
        waitFor { pref("accessToken") != token }
        Thread.sleep(200)
        idle()
        assertNull(shadowOf(activity.web).lastEvaluatedJavascript)
    }

    @Test
    fun refusedOrFailedOrCancelledSignIn() {
        val activity = start()
        CredentialManager.setPickedAccount("eve")
        activity.bridge().login("google")
        // The account picked here fails at the server step, which is reported with
        // hd_server_login_failed.
        waitFor { toast() == app.getString(R.string.hd_server_login_failed) }
        activity.click(R.id.hd_kakao)
        // The Kakao failure text takes the SDK's reason as its argument.
        assertEquals(app.getString(R.string.hd_kakao_login_failed, "No Kakao account signed in"), toast())
        ShadowToast.reset()
        CredentialManager.setPickedAccount(null)
        // With no picked account the request ends in a cancellation error, which shows no toast
        // and stores no token.
        activity.click(R.id.hd_google)
        idle()
        assertNull(toast())
        assertNull(pref("accessToken"))
    }

    @Test
    fun signOutFromThePageClearsTheSession() {
        // After logout the preference set is empty, not only the two tokens stored here.
        prefs.edit().putString("accessToken", "a").putString("refreshToken", "r").commit()
        val activity = start("127.0.0.1:8080")
        activity.bridge().logout()
        assertEquals("about:blank", activity.loaded())
        assertEquals(setOf<String>(), prefs.all.keys)
        assertEquals(app.getString(R.string.hd_logout_done), toast())
    }

    @Test
    fun deleteAccountPageOpensFromButtonAndPage() {
        val page = "https://service.example/delete-account.html?app=1"
        val activity = start()
        activity.click(R.id.hd_delete_account)
        assertEquals(page, activity.loaded())
        activity.web.loadUrl("about:blank")
        activity.bridge().deleteAccount()
        assertEquals(page, activity.loaded())
    }

    @Test
    fun purchaseWhenSignedOutTellsThePageItWasCancelled() {
        val activity = start()
        activity.bridge().purchase("pro")
        // The cancellation reaches the page through evaluateJavascript after the call returns, so
        // it is polled.
        waitFor { shadowOf(activity.web).lastEvaluatedJavascript != null }
        assertTrue(shadowOf(activity.web).lastEvaluatedJavascript.contains("hdPurchased(false, \"Purchase cancelled\")"))
    }

    @Test
    fun pageOpensLinkOutsideAndShowsKeyboard() {
        val activity = start("127.0.0.1:8080")
        activity.bridge().openExternal("https://pages.example/help")
        assertEquals("https://pages.example/help", shadowOf(app).nextStartedActivity.dataString)
        activity.bridge().keyboard()
        assertTrue(shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    /**
     * Writes version.json into the served folder. These tests use versionCode 11 to get an update
     * offer and 10 to get none, and the apk name is appended to the service URL.
     */
    private fun serveUpdate(versionCode: Int, apk: String) = folder.newFile("version.json").writeText(
        """{"android": {"versionCode": $versionCode, "apk": "https://service.example/$apk",
        "notes": "Faster decks", "notes_ko": "더 빠른 덱"}}"""
    )

    private fun updateDialog(): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    @Config(qualifiers = "ko")
    fun newerVersionOffersUpdateWithNotesAndShare() {
        serveUpdate(11, "HitDeckPad.apk")
        start()
        val dialog = updateDialog()
        assertEquals("더 빠른 덱", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        // The neutral button starts a chooser whose wrapped intent carries the apk URL as its
        // text.
        val shared = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://service.example/HitDeckPad.apk", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun downloadInstallsTheServedApk() {
        // Each index is cut to a byte, so values wrap every 256: index 200 holds -56.
        val bytes = ByteArray(3000) { it.toByte() }
        folder.newFile("HitDeckPad.apk").writeBytes(bytes)
        serveUpdate(11, "HitDeckPad.apk")
        val activity = start()
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val installer = app.packageManager.packageInstaller
        // The wait ends once a package installer session exists; the downloaded file must then
        // match the served bytes.
        waitFor { installer.allSessions.isNotEmpty() }
        assertTrue(bytes.contentEquals(activity.cacheDir.resolve("updates/HitDeckPad.apk").readBytes()))
    }

    @Test
    fun failedDownloadIsReported() {
        serveUpdate(11, "missing.apk")
        start()
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { toast() == app.getString(R.string.hd_update_download_failed) }
    }

    @Test
    fun olderVersionOffersNothing() {
        serveUpdate(10, "HitDeckPad.apk")
        val activity = start()
        // Runs another check directly, then idles, so a dialog from either check would exist
        // before the assertion.
        VersionCheckTask(activity, 0)()
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun widgetShowsDeckButtonsThatOpenInTheApp() {
        CredentialManager.setPickedAccount("ana")
        start().click(R.id.hd_google)
        waitFor { pref("refreshToken") != null }
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val provider = ComponentName(app, DeckWidgetProvider::class.java)
        manager.bindAppWidgetId(7, provider)
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7))
        )
        // getViewFor stays null until the provider has pushed views. The signed-in account's deck
        // shows as "Slides" on the first button, and the second button is hidden.
        waitFor { manager.getViewFor(7)?.findViewById<Button>(R.id.hd_widget_button1)?.text == "Slides" }
        val view = manager.getViewFor(7)!!
        assertEquals(View.GONE, view.findViewById<View>(R.id.hd_widget_button2)!!.visibility)
        view.findViewById<View>(R.id.hd_widget_button1)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        // The intent started by the click is replayed into a new MainActivity, which loads the
        // deck's address.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("http://127.0.0.1:8080/slides", activity.loaded())
    }
}
