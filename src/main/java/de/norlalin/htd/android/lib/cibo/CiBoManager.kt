/*
 * Wraps a single library Controller and shares its state across the app. The controller is created
 * when the object is first touched and again by init(). Its delegate callbacks write into shared
 * fields: checkInLiveData, the last check-in and check-out data and the last notification.
 * checkTokenAndRefreshIfNeeded keeps the controller's access token in step with the locally stored
 * limited token and refreshes it when it is close to expiry. checkIn and checkOut run that check
 * first and throw InvalidTokenException when no usable token is obtained. The no-argument checkOut
 * depends on an earlier onDisplayNotification having stored a stop.
 */
package de.norlalin.htd.android.lib.cibo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import de.norlalin.htd.android.lib.api.Api
import de.norlalin.htd.android.lib.api.oauth.InvalidTokenException
import de.norlalin.htd.android.lib.api.oauth.RetrofitFactory
import de.norlalin.htd.android.lib.api.oauth.TokenRepository
import de.norlalin.htd.android.lib.database.DBHandler
import de.norlalin.htd.android.lib.util.ContextHolder
import de.norlalin.htd.android.lib.util.EjcGlobal
import de.norlalin.htd.android.lib.util.Logger
import de.norlalin.htd.android.lib.util.NotificationHandler
import de.norlalin.htd.android.lib.util.ProcessDataHandler

import net.belteria.cibo.CheckInData
import net.belteria.cibo.CheckOutData
import net.belteria.cibo.Controller
import net.belteria.cibo.Controller.Delegate
import net.belteria.cibo.ControllerFactory
import net.belteria.cibo.Error
import net.belteria.cibo.Notification
import net.belteria.cibo.Stop
import net.belteria.cibo.Ticket

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CiBoManager {

    const val REQUEST_CODE = 111
    const val NEARBY_DEVICES_REQUEST_CODE = 23

    const val ACTION_SHOW_CHECKOUT = "action_show_checkout"
    const val ACTION_CHECKOUT = "action_checkout"
    const val ACTION_SUGGEST_CHECKOUT = "action_suggest_checkout"

    const val ACTION_MESSAGE = "action_notification"

    /**
     * Stays null when controller creation fails, so every call through it becomes a no-op.
     */
    var controller: Controller? = null
    /**
     * Holds the active check-in: it is set on a successful check-in and cleared to null on
     * check-out.
     */
    val checkInLiveData: MutableLiveData<CheckInData> = MutableLiveData()

    var lastCheckInData: CheckInData? = null
    var lastCheckOutData: CheckOutData? = null
    var lastNotification: Notification? = null

    /**
     * Records only the result of the creation in the init block; init() calls createController
     * without updating it.
     */
    var initialized = false

    init {
        initialized = createController()
    }

    /**
     * Returns whether the controller was built. NoClassDefFoundError is an Error, not an
     * Exception, so it needs its own catch to turn missing library classes into false instead of a
     * crash.
     */
    private fun createController(): Boolean {
        return try {
            controller = ControllerFactory.create(
                organization = "vrr",
                client = "classic",
                url = Api.CiBo.getLibUrl(),
                ctx = ContextHolder.get(),
                delegate = object : Delegate {
                    override fun onCheckInFailed(error: Error) {
                        Logger.e("Ee", "onCheckInFailed: ${error.message}")
                    }

                    override fun onCheckOutFailed(error: Error) {
                        Logger.e("Ee", "onCheckOutFailed: ${error.message}")
                    }

                    override fun onDidCheckIn(
                        forRequest: CheckInData,
                        ticket: Ticket
                    ) {
                        Logger.e("CM", "onDidCheckIn: ")
                        checkInLiveData.setValue(forRequest)
                    }

                    override fun onDidCheckOut(
                        data: CheckOutData,
                        checkInData: CheckInData
                    ) {
                        Logger.e("CM", "checkOut: ")

                        // The finished trip is kept for later display, and the live data is
                        // cleared so observers see that no check-in is active.
                        lastCheckInData = checkInData
                        lastCheckOutData = data
                        checkInLiveData.value = null
                    }

                    override fun onDidLogin() {
                    }

                    override fun onDidLogout() {
                    }

                    override fun onDisplayNotification(notification: Notification) {
                        // Stored so the no-argument checkOut can use this notification's stop.
                        lastNotification = notification
                        NotificationHandler.getInstance(ContextHolder.get())
                            .showCiboNotification(notification.isForcedCheckOut)

                        Logger.e("Ee", "onDisplayNotification: ${notification.toJson()}")
                    }

                    override fun onLoginFailed(error: Error) {
                        Logger.e("Ee", "onLoginFailed: ${error.message}")
                    }
                })
            true
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun addDelegate(delegate: Delegate) {
        controller?.addDelegate(delegate)
    }

    fun removeDelegate(delegate: Delegate) {
        controller?.removeDelegate(delegate)
    }

    @Throws(InvalidTokenException::class)
    fun checkIn(checkInData: CheckInData) {
        // Check-in demands a token valid for the next 8 hours, while checkOut(stop) accepts the
        // default of 1 hour.
        if (!checkTokenAndRefreshIfNeeded(8)) throw (InvalidTokenException())
        controller?.checkIn(checkInData)
    }

    fun checkOut(stop: Stop) {
        if (!checkTokenAndRefreshIfNeeded()) throw (InvalidTokenException())
        controller?.checkOut(stop)
    }

    fun checkOut() {
        // Does nothing when no notification, or no stop on it, has been stored.
        lastNotification?.stop?.let {
            checkOut(it)
        }
    }

    fun cancelCheckIn() {
        // Cancels in the controller and then, separately, asks the backend to cancel the active
        // order with the user's token; both results are ignored.
        controller?.cancelCheckIn { }

        val token = EjcGlobal.getToken()
        RetrofitFactory().ciBoServiceClient().cancelActiveOrder(token.tokenWithType()).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
            }
        })
    }

    fun isCheckedIn(): Boolean {
        return controller?.isCheckedIn ?: false
    }

    fun isLoggedIn(): Boolean {
        // A null controller or a null or empty token counts as logged out.
        return !TextUtils.isEmpty(controller?.accessToken)
    }

    fun checkNearbyDevicesPermissions(context: Context): Boolean {
        var perm = true;

        // Below Android 12 the Bluetooth scan and connect permissions are not runtime permissions,
        // so the result stays true. From Android 12 on, both must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val wasScanPermissionGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            val wasConnectPermissionGranted = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED

            perm = wasScanPermissionGranted && wasConnectPermissionGranted;
        }

        return perm;
    }

    fun requestNearbyDevicesPermissions(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                    ),
                    NEARBY_DEVICES_REQUEST_CODE,
            )
        }
    }

    fun checkLocationPermission(fragment: Fragment): Boolean {
        // Either fine or coarse location is enough. Otherwise both are requested, and the answer
        // arrives in the fragment's permission result under REQUEST_CODE.
        return if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            true
        } else {
            fragment.requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), REQUEST_CODE
            )
            false
        }
    }

    fun validateTokenAndUpdate() {
        checkTokenAndRefreshIfNeeded(8)
    }

    fun init() {
        createController()

        // The configuration runs only when creation produced a controller. If the user is logged
        // in locally, the token is refreshed with the 8-hour window, and a trip that is still
        // checked in is resumed.
        controller?.apply {
            val manager = ControllerFactory
            manager.setServiceNotificationBuilder(CiBoNotificationBuilder())
            manager.setConsoleLoggingEnabled(false)

            val dbHandler = DBHandler.getInstance(ContextHolder.get())
            if (dbHandler.isUserLoggedIn()) {
                CiBoManager.validateTokenAndUpdate()
            }

            if(controller!!.isCheckedIn) {
                controller!!.resumeCurrentTrip()
            }
        }
    }

    fun logout() {
        // Skipped when the first controller creation failed; exceptions from deleting the token
        // are only printed.
        if (!initialized) return

        try {
            controller?.deleteAccessToken()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false at once when the feature is off. The local token is used when it is present,
     * not blank, not expired and still valid for hoursValid more hours; otherwise a forced refresh
     * is tried. For example, a token expiring in 3 hours passes the default of 1 but fails 8,
     * which triggers a refresh. True is returned after the token is handed over, even when
     * controller is null.
     */
    fun checkTokenAndRefreshIfNeeded(hoursValid: Int = 1): Boolean {
        if (!ProcessDataHandler.getFeatureConfig().isCiBoAvailable()) return false;

        val localToken = EjcGlobal.getLimitedToken()
        if (localToken == null || localToken.accessToken.isNullOrBlank() || !localToken.isNotExpired() || !localToken.validForNextNHours(hoursValid)) {
            val hrToken = TokenRepository().forceRefreshLimitedToken()
            if (hrToken != null && hrToken.isSuccessful && hrToken.body() != null) {
                controller?.setAccessToken(hrToken.body()!!.accessToken, hrToken.body()!!.expiresIn.toLong())
                return true
            }
            return false
        } else {
            controller?.setAccessToken(localToken.accessToken, localToken.expiresIn.toLong())
        }

        return true
    }

    fun clearSavedData() {
        // After clearing, the no-argument checkOut does nothing until a new notification arrives.
        lastCheckInData = null
        lastCheckOutData = null
        lastNotification = null
    }
}
