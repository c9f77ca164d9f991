/*
 * Shows an OAuth login page in a WebView and turns the redirect back to the callback URI into a
 * user login. The WebView hands every navigation to WebLoginViewModel, which spots the callback,
 * takes out the code and requests a token. When the view model publishes a token, this fragment
 * starts a server activation process with itself as the listener. onDataAvailable then either
 * shows the server error, or registers the user, loads feature config, subscribes to topics and
 * navigates on. The destination comes from the LoginArguments read in onCreate, and a fingerprint
 * confirmation may come first.
 */
package de.norlalin.htd.android.lib.api.oauth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import de.norlalin.htd.android.lib.FragmentBase
import de.norlalin.htd.android.lib.ObjServer
import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.WaitingFeaturesFragment
import de.norlalin.htd.android.lib.abo.AdditionalTicketsManagementFragment
import de.norlalin.htd.android.lib.cibo.CiBoManager
import de.norlalin.htd.android.lib.database.DBHandler
import de.norlalin.htd.android.lib.databinding.FragmentWebLoginBinding
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessData
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils
import de.norlalin.htd.android.lib.util.CredentialsUtils
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.logpay.FeatureManager
import de.norlalin.htd.android.payment.logpay.ui.DirectPaymentFragment
import de.norlalin.htd.android.payment.paypal.PayPalWaitAndBuyFragment

class WebLoginFragment : FragmentBase(), DownloadThreadListener {

    private val binding by viewBinding(FragmentWebLoginBinding::bind)
    /**
     * Scoped to this fragment, so the same code verifier backs both the challenge in the login URL
     * and the later token request, even across configuration changes.
     */
    private val viewModel: WebLoginViewModel by lazy {
        ViewModelProvider(this).get(WebLoginViewModel::class.java)
    }

    /**
     * Filled from the fragment arguments in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: LoginArguments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data = LoginArguments.fromBundle(arguments)
    }

    /**
     * Passing this fragment as listener is what routes the activation result into onDataAvailable;
     * the request carries the stored PIN or code from CredentialsUtils and shows no progress UI.
     */
    private fun startUserActivation() {
        val data: DownloadProcessData = DownloadProcessData.Builder()
            .listener(this)
            .processName("generic.FreischaltenProzess")
            .processTag("nutzerFreischalten")
            .pin(CredentialsUtils.getPinOrScode())
            .hideProgress()
            .build()

        DownloadProcess.getDataFromServer(data)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Session cookies, all cookies and the WebView cache are cleared before the login page
        // loads, so no earlier login session in the WebView is reused; removal runs asynchronously
        // and the callbacks ignore the outcome.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies {
            // you can add here a function call to be informed
        }
        cookieManager.removeAllCookies {
            // you can add here a function call to be informed cookies have been removed or not
        }
        binding.webView.apply {
            clearCache(true)
            settings.javaScriptEnabled = true
            webChromeClient = WebChromeClient()
            // Only ACTION_DOWN of the back key with history available is consumed, to step back
            // inside the login pages; every other key event returns false so the host still
            // handles back.
            setOnKeyListener { view, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val webView = view as WebView
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack()
                        return@setOnKeyListener true // consume the back key
                    }
                }
                false
            }
            webViewClient = object : WebViewClient() {
                // Returning true stops the WebView from loading the URL, which happens only when
                // the view model recognised the callback and started the token request; any other
                // URL returns false and loads normally.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A null request turns into the text "null", which never starts with the
                    // redirect URI, so the page loads as usual.
                    val uri = request?.url.toString()
                    return viewModel.handleAuthCodeFromUri(uri)
                }

                // Older form of the callback, routed to the same check so both variants behave
                // alike.
                override fun shouldOverrideUrlLoading(view: WebView?, uri: String?): Boolean {
                    return viewModel.handleAuthCodeFromUri(uri)
                }
            }
            loadUrl(viewModel.createUrl())
        }
    }

    /**
     * With no start point the normal back handling runs; otherwise popBackStack(name, 0) removes
     * the entries above the named one and leaves that entry on top. Without an attached activity
     * nothing happens.
     */
    private fun navigateBack() {
        val startPoint = data.startPoint
        val act = activity ?: return

        if (TextUtil.isEmpty(startPoint)) {
            getBackButtonHandler()?.onBackPressed()
        } else {
            act.supportFragmentManager.popBackStack(startPoint, 0)
        }
    }


    /**
     * Maps the target string from the login arguments to a navigation; an unmatched string does
     * nothing because the when has no else branch. Most branches first pop the top back-stack
     * entry before opening the next screen.
     */
    private fun navigateToTarget(target: String) {
        val backButtonHandler = getBackButtonHandler()

        when (target) {
            "byname" -> navigateBack()
            "home" -> {
                getNavigationHandler()?.selectFunction(R.id.btn_Home)
            }

            "back" -> {
                backButtonHandler?.onBackPressed()
            }

            "abo" -> {
                requireActivity().supportFragmentManager.popBackStack()
                switch2Next(WaitingFeaturesFragment())
            }

            "dt_abo" -> {
                requireActivity().supportFragmentManager.popBackStack()
                getNavigationHandler()?.selectFunction(R.id.btn_service_digitale_tickets)
            }
            "dt_abo_manage" -> {
                requireActivity().supportFragmentManager.popBackStack()
                switch2Next(WaitingFeaturesFragment())
            }
            "additional_tickets" -> {
                requireActivity().supportFragmentManager.popBackStack()
                switch2Next(AdditionalTicketsManagementFragment())
            }
            "ccd" -> {
                // The ccd case passes currency, price and ticket from ccdData; when ccdData is
                // null the payment fragment still opens, but with an empty bundle.
                backButtonHandler?.onBackPressed()
                val next = DirectPaymentFragment()
                val bundle = Bundle()
                data.ccdData?.let { ccdData ->
                    with(ccdData) {
                        bundle.putString("currency", currency)
                        bundle.putString("price", price)
                        bundle.putString("ticket", ticket)
                    }
                }
                next.arguments = bundle
                switch2Next(next)
            }
            "waitscreen" -> {
                // Unlike ccd, this case neither goes back first nor passes the ticket, only
                // currency and price.
                val bundle = Bundle()
                data.ccdData?.let { ccdData ->
                    with(ccdData) {
                        bundle.putString("currency", currency)
                        bundle.putString("price", price)
                    }
                }
                switch2Next(
                    PayPalWaitAndBuyFragment().apply
                    {
                        arguments = bundle
                    })
            }
        }
    }

    private fun navigateAfterLogin() {
        val navigateTo = data.navigateTo

        // When a fingerprint is available, navigation waits for the dialog: only a positive click
        // navigates, and any other answer leaves the user here.
        if (FingerprintAvailabilityUtils.isFingerprintAvailable(activity)) {
            HtdDialog.Fingerprint.showUseConfirmation(activity, object : DialogClickListener() {
                override fun onPositiveClick() {
                    navigateToTarget(navigateTo)
                }
            })
        }
        else {
            navigateToTarget(navigateTo)
        }
    }

    override fun getTAG() = "LoginWeb"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view binding delegate binds to the view inflated here, so binding must not be used
        // before onCreateView returns.
        return inflater.inflate(R.layout.fragment_web_login, container, false)
    }

    override fun onDataAvailable(processName: String?) {
        // Fehler anzeigen oder Validierung durchführen
        val error: de.norlalin.htd.android.lib.network.Error? = ProcessDataHandler.getError()
        // A null error becomes an empty message, so both no error and an empty error message go
        // down the success branch.
        val error_message: String? = if (error != null) error.message else ""

        if (TextUtil.isFull(error_message)) {
            HtdDialog.Error.show(
                ErrorData.Builder()
                    .context(activity)
                    .processName(processName)
                    .msg(error_message)
                    .msgIfNoErrAvailable(getString(R.string.msg_FehlerVerarb))
                    .build()
            )
        } else {
            // On success the user is registered with the uid from the config database and an empty
            // second value; then feature config and topic subscriptions load before navigation.
            CredentialsUtils.registerForUser(
                DBHandler.getInstance(ObjServer.getAppContext()).getConfigItem("uid"),
                ""
            )
            FeatureManager.getInstance().getFeatureConfig(context)
            FirebaseTopicManager.getInstance().subscribeUserForAllTopics()
            navigateAfterLogin()
        }
    }


    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle; each non-null token first validates and updates the CiBo
        // token state and then starts activation. The view model never posts null, so the check
        // only guards the type.
        viewModel.tokenResponse.observe(viewLifecycleOwner) { token ->
            if (token != null) {
                CiBoManager.validateTokenAndUpdate()
                startUserActivation()
            }
        }
        // The observer is attached before the page loads, so a token coming from the first
        // redirect is not missed.
        setupWebView()
    }

    override fun reset(): FragmentBase? {
        return null
    }

    companion object {

        /**
         * Erzeugt eine Instanz dieses Fragment
         *
         * @return Das Fragment
         */
        fun newInstance(loginArguments: LoginArguments): WebLoginFragment {
            // The arguments bundle written here is what onCreate reads back into data.
            return WebLoginFragment().apply {
                arguments = LoginArguments.toBundle(loginArguments)
            }
        }
    }
}
