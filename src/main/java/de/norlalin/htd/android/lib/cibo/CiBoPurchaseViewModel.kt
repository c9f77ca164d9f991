/*
 * Drives the CiBo check-in purchase screen: loading payment methods and nearby stops, reserving
 * money, checking in and checking out. UI state is published through MutableLiveData fields that a
 * screen observes. The usual path runs reserveMoney, a Retrofit call made with the stored token,
 * and then checkIn when the reply has no payment-provider URL. checkIn's result arrives
 * asynchronously through a Controller.Delegate that stays registered with CiBoManager for the
 * ViewModel's lifetime. Each operation turns showProgress on, and its success and failure paths
 * turn it off again; failures end in errorMsg.
 */
package de.norlalin.htd.android.lib.cibo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import de.norlalin.htd.android.lib.R
import de.norlalin.htd.android.lib.api.oauth.InvalidTokenException
import de.norlalin.htd.android.lib.api.oauth.RetrofitFactory
import de.norlalin.htd.android.lib.cibo.model.CheckInPayload
import de.norlalin.htd.android.lib.cibo.model.CheckInRequest
import de.norlalin.htd.android.lib.cibo.model.ErrorResponse
import de.norlalin.htd.android.lib.cibo.model.PaymentMethod
import de.norlalin.htd.android.lib.cibo.model.ReserveResponse
import de.norlalin.htd.android.lib.network.DownloadProcess
import de.norlalin.htd.android.lib.network.DownloadThreadListener
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset
import de.norlalin.htd.android.lib.util.ContextHolder
import de.norlalin.htd.android.lib.util.CurrentData
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.Logger
import de.norlalin.htd.android.lib.util.ProcessDataHandler
import de.norlalin.htd.android.lib.util.TextUtil
import de.norlalin.htd.android.payment.UserPaymentMethod

import net.belteria.cibo.CheckInData
import net.belteria.cibo.CheckOutData
import net.belteria.cibo.CommonOption
import net.belteria.cibo.Controller
import net.belteria.cibo.Error
import net.belteria.cibo.Notification
import net.belteria.cibo.Stop
import net.belteria.cibo.Ticket

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CiBoPurchaseViewModel : ViewModel() {

    val paymentMethods: MutableLiveData<List<UserPaymentMethod>> = MutableLiveData()
    /**
     * Chosen by the screen; its id becomes the payment method of the reserve request.
     */
    var selectedPaymentMethod: UserPaymentMethod? = null
    /**
     * A 400 reply from the reserve call carrying this code shows the localized active-order
     * message instead of the server text.
     */
    val activeOrderErrorCode = "user.has.active.order"

    val stopStations: MutableLiveData<List<Stop>> = MutableLiveData()
    val selectedStop: MutableLiveData<Stop> = MutableLiveData()
    val purchasedTicket: MutableLiveData<Ticket>  = MutableLiveData()
    val reserveResponse: MutableLiveData<ReserveResponse>  = MutableLiveData()
    val checkOutResult: MutableLiveData<Pair<CheckOutData, CheckInData>>  = MutableLiveData()

    val showProgress: MutableLiveData<Boolean> = MutableLiveData(false)
    val errorMsg: MutableLiveData<String> = MutableLiveData()

    /**
     * Receives CiBoManager's results for calls started here. Login, logout and notification events
     * are ignored, and of those only a login failure reports an error.
     */
    private val delegate = object : Controller.Delegate{
        override fun onDidLogin() {
        }

        override fun onLoginFailed(error: Error) {
            errorMsg.value = error.message
        }

        override fun onDidLogout() {
        }

        // Success publishes the ticket and records the check-in through EjcGlobal; onDidCheckOut
        // removes that record again.
        override fun onDidCheckIn(forRequest: CheckInData, ticket: Ticket) {
            Logger.e("Ee", "onDidCheckIn: ")
            purchasedTicket.value = ticket
            showHideProgress(false)
            EjcGlobal.saveCheckedInKvp()
        }

        override fun onCheckInFailed(error: Error) {
            Logger.e("Ee", "onCheckInFailed: ")
            // Cancels the pending check-in in CiBoManager before reporting, and does not record a
            // check-in the way onDidCheckIn does.
            CiBoManager.cancelCheckIn()
            showHideProgress(false)
            errorMsg.value = error.message
        }

        override fun onDisplayNotification(notification: Notification) {
        }

        override fun onDidCheckOut(data: CheckOutData, checkInData: CheckInData) {
            Logger.e("Ee", "onDidCheckOut: ")
            checkOutResult.value = Pair(data, checkInData)
            showHideProgress(false)
            EjcGlobal.removeCheckedInKvp()
        }

        override fun onCheckOutFailed(error: Error) {
            Logger.e("Ee", "onCheckOutFailed: ")
            // Clearing the stop also blocks checkIn, which does nothing until a stop is selected
            // again.
            selectedStop.value = null
            showHideProgress(false)
            errorMsg.value = error.message
        }

    }
    init {
        CiBoManager.addDelegate(delegate)
    }

    /**
     * Unregisters the delegate added in init, so the manager stops calling into this cleared
     * ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        CiBoManager.removeDelegate(delegate)
        showHideProgress(false)
    }

    /**
     * Without a selected stop nothing happens, not even the progress indicator. An
     * InvalidTokenException thrown synchronously by CiBoManager ends as a general error; any other
     * outcome arrives through the delegate.
     */
    fun checkIn(passengers: CiBoPassengers){
        if (selectedStop.value != null) {
            showHideProgress(true)
            try {
                CiBoManager.checkIn(createCheckInData(passengers))
            } catch (e: InvalidTokenException) {
                showHideProgress(false)
                showGeneralError()
            }
        }
    }

    fun checkOut(stop: Stop){
        showHideProgress(true)
        try {
            CiBoManager.checkOut(stop)
        } catch (e: InvalidTokenException) {
            showHideProgress(false)
            showGeneralError()
        }
    }

    /**
     * selectedStop is dereferenced with !!, so the caller must make sure it holds a value. The kvp
     * id is passed as the single common option, under the key "kvpOrgId".
     */
    fun createCheckInData(passengers: CiBoPassengers): CheckInData{
        val kvp = CurrentData.getKvpId().toString()
        val commonOption = CommonOption("kvpOrgId", kvp)
        val commonOptionList = arrayListOf<CommonOption>()
        commonOptionList.add(commonOption)
        return CheckInData(
            selectedStop.value!!,
            passengers.adults,
            passengers.children,
            0,
            passengers.bikes,
            passengers.firstClass,
            null,
            commonOptionList
        )
    }

    fun getPaymentMethods(){
        DownloadProcess.getDataFromServer(
            DownloadProcessDataPreset.fetchCiBoPaymentMethods(object : DownloadThreadListener{
                override fun onProgress(currentMessage: String?) {
                    showHideProgress(true)
                }

                // The local errorMsg shadows the LiveData field, hence the qualified
                // this@CiBoPurchaseViewModel below. A non-empty error from ProcessDataHandler
                // wins; otherwise the payment methods other than coupons are published.
                override fun onDataAvailable(data: String?) {
                    val error = ProcessDataHandler.getError()
                    val errorMsg = if (error != null) error.message else ""
                    if (TextUtil.isFull(errorMsg)){
                        this@CiBoPurchaseViewModel.errorMsg.value = errorMsg
                    } else {
                        val resp = ProcessDataHandler.getPaymentMethodsResponse()
                        paymentMethods.value = resp.getPaymentMethodsExceptCoupon()
                    }
                }

                override fun hideProgress() {
                    showHideProgress(false)
                }
            }).build()
        )
    }

    fun loadStops(){
        // With no controller the call does nothing at all. The stops are published even when an
        // error is also reported, so the list may be null.
        CiBoManager.controller?.let { ctrl ->
            ctrl.getNearbyStops { stops, error ->
                stopStations.value = stops
                if (error != null) {
                    errorMsg.value = error.message
                }
                Logger.i("CiBo", "stops: ${stops?.size}  ${error?.message}")
            }
        }
    }

    fun reserveMoney(passengers: CiBoPassengers){
        showHideProgress(true)
        // Without a stored token it ends as checkIn does on InvalidTokenException.
        val token = EjcGlobal.getToken() ?: run {
            showHideProgress(false)
            showGeneralError()
            return
        }
        // The check-in data is built before the payment method is checked, so a selected stop is
        // needed even when no request is sent.
        val checkInPayload = CheckInPayload.fromCheckInData(createCheckInData(passengers))
        // If selectedPaymentMethod is null, the elvis branch after this block only hides the
        // progress indicator, with no error and no request.
        selectedPaymentMethod?.let { paymentMethod ->
            val checkInRequest = CheckInRequest(
                checkInPayload,
                PaymentMethod(type = "HTD", String = paymentMethod.id)
            )
            val request = RetrofitFactory().ciBoServiceClient().reserveMoney(
                token.tokenWithType(), checkInRequest
            )
            // Retrofit's enqueue runs these callbacks on the Android main thread, where
            // LiveData.value may be set.
            request.enqueue(object : Callback<ReserveResponse> {
                override fun onResponse(call: Call<ReserveResponse>, response: Response<ReserveResponse>) {
                    showHideProgress(false)
                    if (response.isSuccessful) {
                        reserveResponse.value = response.body()
                        // No payment provider redirect needed, check in directly
                        if (TextUtil.isEmpty(reserveResponse.value?.urlToPsp)){
                            checkIn(passengers)
                        }
                    } else {
                        // Only a 400 reply is parsed as ErrorResponse. A parsed code equal to
                        // activeOrderErrorCode shows the localized active-order text, and any
                        // other code shows the server message. A missing body or code, like any
                        // other status, shows the general error.
                        if (response.code() == 400){
                            val error = Gson().fromJson(
                                response.errorBody()?.charStream(),
                                ErrorResponse::class.java
                            )
                            if (error != null && TextUtil.isFull(error.code)){
                                errorMsg.value = if (error.code == activeOrderErrorCode){
                                    ContextHolder.get().getString(R.string.cibo_err_active_order)
                                } else
                                    error.message
                            } else {
                                showGeneralError()
                            }
                        } else
                            showGeneralError()
                    }
                }

                override fun onFailure(call: Call<ReserveResponse>, t: Throwable) {
                    showHideProgress(false)
                    showGeneralError()
                }
            })
        } ?: showHideProgress(false)
    }

    /**
     * Used for token, network and unparseable server failures, so the user sees one
     * technical-error text for all of them.
     */
    fun showGeneralError(){
        errorMsg.value = ContextHolder.get().getString(R.string.htapi_err_technical)
    }

    fun showHideProgress(show: Boolean){
        showProgress.value = show
    }
}
