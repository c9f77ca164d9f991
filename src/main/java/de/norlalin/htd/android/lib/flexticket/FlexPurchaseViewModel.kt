/*
 * Holds the state of buying a flex-ticket subscription: payment methods, price, tariff info,
 * notification, progress and errors are LiveData that the screen observes. getPaymentMethods,
 * getPrice and purchaseFlex start server processes that all report to one shared listener. That
 * listener routes each result by process name into those fields. bind must be called before
 * getPrice or purchaseFlex, and a payment method must be chosen before purchaseFlex does anything.
 */
package de.norlalin.htd.android.lib.flexticket

import android.app.Activity
import de.norlalin.htd.android.lib.dialog.HtdDialog
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset
import de.norlalin.htd.android.lib.payment.PurchaseManager
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.UserPaymentMethod
import de.norlalin.htd.android.payment.paypal.PayPalData
import de.norlalin.htd.android.payment.paypal.PayPalManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlexPurchaseViewModel : ViewModel() {

    /**
     * It is lateinit, so reading it before bind throws UninitializedPropertyAccessException.
     */
    lateinit var flexProduct: FlexProduct

    val paymentMethods = MutableLiveData<List<UserPaymentMethod>>()
    val showProgress = MutableLiveData(false)
    val errorMsg = MutableLiveData<String>()
    val price = MutableLiveData<String>()
    val tariffInfo = MutableLiveData<String>()
    val notification = MutableLiveData<String>()
    val purchaseSuccess = MutableLiveData(false)

    var selectedPaymentMethod: UserPaymentMethod? = null

    fun bind(flexProduct: FlexProduct) {
        this.flexProduct = flexProduct
    }

    override fun onCleared() {
        super.onCleared()

        showHideProgress(false)
    }

    /**
     * setValue requires the main thread, so every callback of this listener must arrive on it.
     */
    val listener = object : DownloadThreadListener {
        override fun onProgress(processName: String?) {
            showHideProgress(true)
        }

        override fun hideProgress() {
            showHideProgress(false)
        }

        override fun onDataAvailable(processName: String?) {
            // An error stored in ProcessDataHandler takes priority: when its message is non-empty,
            // it is published and the finished process's result is ignored.
            val errorMsg = ProcessDataHandler.getError()?.message.orEmpty()
            if (TextUtil.isFull(errorMsg)) {
                this@FlexPurchaseViewModel.errorMsg.setValue(errorMsg)
            } else {
                when (processName) {
                    "flexticket.FetchFlexTicketSubscriptionPaymentMethodsProcess" -> {
                        with(ProcessDataHandler.getPaymentMethodsResponse()) {
                            this@FlexPurchaseViewModel.notification.setValue(notification)
                            this@FlexPurchaseViewModel.paymentMethods.setValue(getPaymentMethodsExceptCoupon())
                        }
                    }
                    "generic.PreisAuskunftProzess" -> {
                        with(ProcessDataHandler.getPreisAuskunft()) {
                            // Amount and currency are joined by one space, so "3,00" and "EUR"
                            // give "3,00 EUR".
                            this@FlexPurchaseViewModel.price.setValue("$preisTotal $waehrung")
                            this@FlexPurchaseViewModel.tariffInfo.setValue(tarifInfo)
                        }
                    }

                    "flexticket.PurchaseFlexTicketSubscriptionProcess" -> {
                        purchaseSuccess.setValue(true)
                    }
                }
            }
        }
    }

    fun showHideProgress(visible: Boolean) {
        showProgress.setValue(visible)
    }

    fun getPaymentMethods() {
        DownloadProcess.getDataFromServer(DownloadProcessDataPreset.fetchFlexPaymentMethods(listener).build())
    }

    fun getPrice() {
        // Nothing is requested when the product has no code.
        flexProduct.productCode?.let {
            DownloadProcess.getDataFromServer(DownloadProcessDataPreset.getFlexTicketPrice(listener, it).build())
        }
    }

    fun purchaseFlex(activity: Activity) {
        flexProduct.productCode?.let { productCode ->
            selectedPaymentMethod?.let { selectedPaymentMethod ->
                if (selectedPaymentMethod.paymentSystem == "LOGPAY") {
                    PurchaseManager.flexTicketPurchase(listener, selectedPaymentMethod, productCode)
                } else {
                    collectPayPalDataAndPurchase(activity)
                }
            }
        }
    }

    private fun collectPayPalDataAndPurchase(activity: Activity) {
        try {
            if (selectedPaymentMethod?.type == "PAYPAL") {
                // Device data arrives asynchronously and the purchase is sent from the callback;
                // the !! operators rely on purchaseFlex having checked both values beforehand.
                PayPalManager.collectDeviceData(activity) { deviceData ->
                    PurchaseManager.flexTicketPurchase(
                        listener,
                        selectedPaymentMethod!!,
                        flexProduct.productCode!!,
                        PayPalData(null, deviceData)
                    )
                }
            }
        } catch (e: NoClassDefFoundError) {
            // A NoClassDefFoundError means the PayPal classes are not on the runtime classpath, so
            // the user is told that PayPal is missing.
            HtdDialog.Error.showPayPalIsMissing(activity)
        }
    }
}
