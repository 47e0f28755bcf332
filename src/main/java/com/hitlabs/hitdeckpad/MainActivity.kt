/*
 * Runs the app's single screen: a WebView with an address bar, action buttons and a slot for a
 * banner ad. onCreate wires the buttons to ActionClickListener and exposes PageBridge to the page
 * as hdApp. It then opens the url given as intent data, or else the last saved one, runs the
 * consent check and starts a version check. The banner appears only once consent setup calls
 * showBanner. The preferences file named PREFS holds lastUrl and the tokens, and TokenRefresher
 * and WidgetSync use it too.
 */
package com.hitlabs.hitdeckpad

import android.app.Activity
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import app.consent.ActionClickListener
import app.consent.AddressBarEditorListener
import app.consent.ConsentHelper
import app.consent.GoogleSignInCallback
import app.consent.KakaoLoginCallback
import app.consent.MainActivityAction
import app.consent.MainActivityTask
import app.consent.VersionCheckTask
import app.sync.TokenRefresher
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.kakao.sdk.user.UserApiClient
import java.util.concurrent.Executor

class MainActivity : Activity() {
    /**
     * Set in onCreate; reading any of these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var web: WebView
    lateinit var addrBox: EditText
    lateinit var prefs: SharedPreferences
    /**
     * navigateTo sets the url and clears pageLoaded, and the page client sets pageLoaded when a
     * page finishes.
     */
    var currentUrl = ""
    var pageLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come before navigateTo and the page client, which both write lastUrl here.
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE)
        addrBox = findViewById(R.id.hd_address)!!
        web = findViewById(R.id.hd_web)!!
        addrBox.setOnEditorActionListener(AddressBarEditorListener(this))
        // ActionClickListener's actions 1-5; action 0 (privacy options) is set by ConsentHelper
        intArrayOf(R.id.hd_scan, R.id.hd_go, R.id.hd_delete_account, R.id.hd_kakao, R.id.hd_google)
            .forEachIndexed { i, id ->
                findViewById<View>(id)!!.setOnClickListener(ActionClickListener(this, i + 1))
            }
        // Scripts and DOM storage are on, so the page can run and call hdApp.
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Bridge methods are called on a WebView thread, not the UI thread, so PageBridge posts
        // most of its work.
        web.addJavascriptInterface(PageBridge(this), "hdApp")
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                pageLoaded = true
                // Only http and https pages are saved, so about:blank or data pages never replace
                // lastUrl.
                if (url.startsWith("http")) {
                    prefs.edit().putString("lastUrl", url).apply()
                }
            }
        }
        (intent.dataString ?: prefs.getString("lastUrl", null))?.let { navigateTo(it) }
        hideSystemBars()

        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Sets up the privacy options button and passes showBanner for ConsentHelper to call. It
        // runs once on either path below.
        val setup = {
            ConsentHelper.setupPrivacyOptions(
                this,
                consentInformation,
                findViewById<TextView>(R.id.hd_privacy)!!,
                ConsentHelper.adInitialized,
                ::showBanner,
            )
        }
        // On success, the consent form is shown only if required, and setup runs after it closes.
        // On failure, setup runs at once.
        consentInformation.requestConsentInfoUpdate(
            this,
            ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { setup() } },
            { setup() },
        )
        // The version check runs on its own thread, called through its invoke operator.
        Thread { VersionCheckTask(this, 0)() }.start()
    }

    /**
     * Builds the banner, adds it to the container, makes the container visible and loads an ad,
     * then stores the view in ConsentHelper.adView.
     */
    private fun showBanner() {
        val adContainer = findViewById<FrameLayout>(R.id.hd_ad_container)!!
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(AD_UNIT_ID)
        adContainer.addView(adView)
        adContainer.visibility = View.VISIBLE
        adView.loadAd(AdRequest.Builder().build())
        ConsentHelper.adView = adView
        // A signed-in user with an active plan sees no ads
        Thread(MainActivityTask(this, 2)).start()
    }

    fun navigateTo(address: String) {
        val text = address.trim()
        if (text.isEmpty()) {
            showToast(getString(R.string.hd_invalid_address))
            return
        }
        val url = if (text.contains("://")) text else "http://$text"
        currentUrl = url
        pageLoaded = false
        // Saved before loading, so the address is kept even if the page never finishes.
        prefs.edit().putString("lastUrl", url).apply()
        web.loadUrl(url)
        showWebPane()
    }

    fun showWebPane() {
        web.visibility = View.VISIBLE
    }

    fun hideSystemBars() {
        // API 30 and later hide the bars through the insets controller, and a swipe shows them for
        // a while. Older versions use the full-screen, hide-navigation and sticky-immersive flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.let {
                it.hide(WindowInsets.Type.systemBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Posts to the UI thread, so worker tasks such as ServerSignInTask can call it.
     */
    fun showToast(message: String) {
        runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_LONG).show() }
    }

    fun signInWithGoogle() {
        // Offers every account on the device, not only ones used before, and asks for an id token
        // for the server client id.
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(SERVER_CLIENT_ID)
            .build()
        // Executor(::runOnUiThread) delivers the result to GoogleSignInCallback on the UI thread.
        CredentialManager.create(this).getCredentialAsync(
            this,
            GetCredentialRequest.Builder().addCredentialOption(option).build(),
            null,
            Executor(::runOnUiThread),
            GoogleSignInCallback(this, SERVER_CLIENT_ID),
        )
    }

    fun startSocialLogin() {
        // Sign-in goes through the Kakao account login flow, which reports to KakaoLoginCallback.
        UserApiClient.instance.loginWithKakaoAccount(this, KakaoLoginCallback(this))
    }

    /** Blocking: asks the service whether the signed-in user has an active plan. */
    fun hasActivePlan(): Boolean {
        // Uses the stored access token as it is, without getting a new one; no token means no
        // plan.
        val token = prefs.getString("accessToken", null) ?: return false
        // A failed call or a reply without active counts as no plan; == true turns a null result
        // into false.
        return TokenRefresher.request("/api/plan", token, null)?.optBoolean("active") == true
    }

    companion object {
        /**
         * The preferences file name that TokenRefresher and WidgetSync also read.
         */
        const val PREFS = "hitdeckpad"
        const val SERVER_CLIENT_ID = "hitdeckpad-server.apps.example"
        const val AD_UNIT_ID = "hitdeckpad-banner"
    }
}

/** The page's window.hdApp: each method hands on to the app's runnables. */
class PageBridge(private val activity: MainActivity) {
    /**
     * Each call arrives on a WebView thread, so UI work such as login is posted to the UI thread.
     */
    @JavascriptInterface fun login(provider: String) = activity.runOnUiThread(MainActivityAction(activity, provider, 0))
    @JavascriptInterface fun share(text: String) = activity.runOnUiThread(MainActivityAction(activity, text, 1))
    /**
     * Purchase runs on a new thread rather than the UI thread.
     */
    @JavascriptInterface fun purchase(sku: String) = Thread(MainActivityAction(activity, sku, 2)).start()
    @JavascriptInterface fun openExternal(url: String) = activity.runOnUiThread(MainActivityAction(activity, url, 3))
    @JavascriptInterface fun keyboard() = activity.runOnUiThread(MainActivityTask(activity, 3))
    @JavascriptInterface fun logout() = activity.runOnUiThread(MainActivityTask(activity, 4))
    @JavascriptInterface fun deleteAccount() = activity.runOnUiThread(MainActivityTask(activity, 5))
    /**
     * Runs the plan check on the calling bridge thread and blocks until it returns, so the page
     * gets a plain boolean; the cast throws if the task returns anything else.
     */
    @JavascriptInterface fun hasPlan() = VersionCheckTask(activity, 1)() as Boolean
}
