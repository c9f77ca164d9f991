/*
 * Builds and shows the app's AlertDialog-based popups, grouped by topic into static nested
 * classes: errors, hints, info, PIN and fingerprint entry, date picking, progress, terms
 * acceptance, coupons, entitlements and region-specific messages. Most helpers fill a DialogData
 * through a preset builder (newErrorBuilder, newHintBuilder, newInfoBuilder) and pass it to
 * DialogPresenter. DialogPresenter applies the title, message, icon, cancelability and buttons,
 * and forwards button clicks to the DialogClickListener held in the data. Persistent choices such
 * as don't-show-again flags, the stored PIN, the fingerprint preference and survey or migration
 * state are kept through EjcGlobal, so a repeated call may return early and show nothing. Dialogs
 * backed by a WebViewScaledSize appear only once its page has finished loading.
 */
package de.norlalin.htd.android.lib.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.analytics.params.AnalyticsParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.callback.AgbConfirmedCallback;
import de.norlalin.htd.android.lib.callback.ChangePinCallback;
import de.norlalin.htd.android.lib.callback.CouponShareCallback;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.callback.NoMoreInfoCallback;
import de.norlalin.htd.android.lib.callback.PinCallback;
import de.norlalin.htd.android.lib.callback.SurveyCallback;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.listener.MonheimInformPurchaseNoAuthListener;
import de.norlalin.htd.android.lib.dialog.listener.NegativeClickListener;
import de.norlalin.htd.android.lib.dialog.listener.PositiveClickListener;
import de.norlalin.htd.android.lib.dialog.model.DialogData;
import de.norlalin.htd.android.lib.dialog.model.date.DateDialogData;
import de.norlalin.htd.android.lib.dialog.model.date.DateTimeData;
import de.norlalin.htd.android.lib.dialog.model.entitlement.EntitlementDialogData;
import de.norlalin.htd.android.lib.dialog.model.entitlement.EntitlementStatus;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.dialog.model.info.InfoDialogData;
import de.norlalin.htd.android.lib.dialog.model.pin.PinDialogData;
import de.norlalin.htd.android.lib.dialog.model.purchasecoupon.PurchaseCouponData;
import de.norlalin.htd.android.lib.dialog.util.DialogBuilderUtil;
import de.norlalin.htd.android.lib.dialog.view.coupon.CouponDialogView;
import de.norlalin.htd.android.lib.dialog.view.date.DateView;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.ActivateFingerprintView;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintAuthenticationDialog;
import de.norlalin.htd.android.lib.dialog.view.fingerprint.FingerprintViewState;
import de.norlalin.htd.android.lib.dialog.view.info.InfoDialogView;
import de.norlalin.htd.android.lib.dialog.view.pin.PinDialogView;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.pauswahl.OnPaymentSelectedListener;
import de.norlalin.htd.android.lib.sachsen.model.Ticket;
import de.norlalin.htd.android.lib.sachsen.ui.SachsenInfoDialogView;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintAvailabilityUtils;
import de.norlalin.htd.android.lib.security.fingerprint.FingerprintUtils;
import de.norlalin.htd.android.lib.ui.LoginFailView;
import de.norlalin.htd.android.lib.ui.listener.OverrideUrlListener;
import de.norlalin.htd.android.lib.ui.span.LinkClickSpan;
import de.norlalin.htd.android.lib.ui.view.agb.AgbConfirmedView;
import de.norlalin.htd.android.lib.ui.view.base.MessageView;
import de.norlalin.htd.android.lib.ui.view.base.WebViewScaledSize;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupView;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.ui.view.paymentview.PaymentViewClickListner;
import de.norlalin.htd.android.lib.ui.view.progress.ProgressWithLabelView;
import de.norlalin.htd.android.lib.util.ApplicationEnvironment;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.LocaleUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.PinEncoder;

/**
 * Every member is a static nested class or a static method, so no instance is ever created or
 * needed.
 */
public class HtdDialog {

    /**
     * Turns a DialogData into an AlertDialog. The build methods return a builder that is not yet
     * shown, so callers can still customize it. The show methods create and display the dialog
     * themselves.
     */
    public static final class DialogPresenter {

        /**
         * Applies the title and message through DialogBuilderUtil, plus the icon and cancelability
         * from data, but adds no buttons; each caller adds the buttons it needs.
         */
        public static AlertDialog.Builder buildBasic(Context context, @NonNull DialogData data) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            DialogBuilderUtil.applyTitle(dialogBuilder, data);
            DialogBuilderUtil.applyMessage(dialogBuilder, data);
            dialogBuilder.setIcon(data.getIconId());
            dialogBuilder.setCancelable(data.isCancelable());
            return dialogBuilder;
        }

        /**
         * Both button labels come from data.getPositiveId() and data.getNegativeId(). Each click
         * reads the listener from data at click time rather than when the builder is made. A null
         * listener means the button only closes the dialog, as AlertDialog buttons do by default.
         */
        public static AlertDialog.Builder buildWithButtons(Context context, @NonNull DialogData data) {
            AlertDialog.Builder dialogBuilder = buildBasic(context, data);
            dialogBuilder.setPositiveButton(data.getPositiveId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    PositiveClickListener dialogClickListener = data.getDialogClickListener();
                    if (dialogClickListener != null) {
                        dialogClickListener.onPositiveClick();
                    }
                }
            });

            dialogBuilder.setNegativeButton(data.getNegativeId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    NegativeClickListener dialogClickListener = data.getDialogClickListener();
                    if (dialogClickListener != null) {
                        dialogClickListener.onNegativeClick();
                    }
                }
            });
            return dialogBuilder;
        }

        /**
         * Same as buildBasic but without the message. It is for dialogs that place their message
         * in a custom view, as showInfoWithMessageId does, so the text does not appear twice.
         */
        public static AlertDialog.Builder buildWithIcon(Context context, @NonNull DialogData data) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            DialogBuilderUtil.applyTitle(dialogBuilder, data);
            dialogBuilder.setIcon(data.getIconId());
            dialogBuilder.setCancelable(data.isCancelable());
            return dialogBuilder;
        }

        /**
         * Shows nothing and returns null when data has neither message text nor a message
         * resource, that is, an empty message and a messageId of 0. Otherwise it shows the
         * two-button dialog from buildWithButtons and returns it, so callers must handle a null
         * result.
         */
        @Nullable
        public static AlertDialog showMessage(Context c, DialogData data) {
            if (TextUtils.isEmpty(data.getMessage()) && 0 == data.getMessageId()) {
                return null;
            }
            AlertDialog show = buildWithButtons(c, data).create();
            show.show();

            return show;
        }

        /**
         * Offers only the platform cancel button, whose click reaches onNegativeClick. The dialog
         * is not returned, so the caller cannot dismiss it from code.
         */
        public static void showCancel(Context c, @NonNull DialogData data) {
            AlertDialog.Builder dialogBuilder = buildBasic(c, data);
            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    DialogClickListener dialogClickListener = data.getDialogClickListener();
                    if (dialogClickListener != null) {
                        dialogClickListener.onNegativeClick();
                    }
                }
            });
            dialogBuilder.create().show();
        }

        /**
         * A single OK button routed to onPositiveClick; the result is never null. There is no
         * check for empty text, so an empty message still produces a visible dialog.
         */
        @NonNull
        public static AlertDialog showPositive(Context c, @NonNull DialogData data) {
            AlertDialog.Builder dialogBuilder = buildBasic(c, data);
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    DialogClickListener dialogClickListener = data.getDialogClickListener();
                    if (dialogClickListener != null) {
                        dialogClickListener.onPositiveClick();
                    }
                }
            });
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // Runs after show(), so the button branding acts on the dialog as it is displayed.
            DialogBuilderUtil.applyBrandForButtons(c, alertDialog);
            return alertDialog;
        }

    }

    /**
     * Date and time picker dialogs built around DateView. The int type selects the default title
     * and is also passed on to DateDialogData.
     */
    public static final class Date {

        /**
         * Maps a type to a title resource: 0 gives lbl_geburtsdatum, 1 and 2 both give
         * lbl_GueltigBis, 3 gives title_Abfahrt and 4 gives title_Ankunft. Any other type gives 0.
         */
        public static int getTitleForType(int type) {
            switch (type) {
                case 0:
                    return R.string.lbl_geburtsdatum;
                case 1:
                case 2:
                    return R.string.lbl_GueltigBis;
                case 3:
                    return R.string.title_Abfahrt;
                case 4:
                    return R.string.title_Ankunft;
                default:
                    return 0;

            }
        }

        /**
         * No initial date is set here, so DateDialogData's own default applies. The returned
         * dialog is already on screen, because createDatePickerDialog calls show() before
         * returning.
         */
        public static AlertDialog createDateTimePickerDialog(Context context, int type, DateCallback dateCallback) {
            return createDatePickerDialog(context, (DateDialogData) new DateDialogData.Builder()
                    .type(type)
                    .dateCallback(dateCallback)
                    .titleId(getTitleForType(type))
                    .build());
        }

        /**
         * Like the overload above, but seeds the picker with dateMillis through
         * DateDialogData.Builder.initialDate.
         */
        public static AlertDialog createDateTimePickerDialog(Context context, int type, long dateMillis, DateCallback dateCallback) {
            return createDatePickerDialog(context, (DateDialogData) new DateDialogData.Builder()
                    .type(type)
                    .initialDate(dateMillis)
                    .dateCallback(dateCallback)
                    .titleId(getTitleForType(type))
                    .build());
        }

        @NonNull
        public static AlertDialog createDatePickerDialog(Context context, @NonNull DateDialogData data) {
            DateView dateView = new DateView(context);
            DateTimeData dateTimeData = data.getData();
            dateView.setParameters(dateTimeData);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogBuilderUtil.applyTitle(builder, data);
            DialogBuilderUtil.applyMessage(builder, data);
            builder.setView(dateView)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            DateCallback dateCallback = data.getDateCallback();
                            if (dateCallback != null) {
                                dateCallback.onDateResult(dateView.getDate());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            // Putting the neutral button on the builder is what creates it. Its click behaviour is
            // attached to the created dialog further down, guarded by the same isNeedShowNowButton
            // flag so the two steps always agree.
            if (dateTimeData.isNeedShowNowButton()) {
                builder.setNeutralButton(R.string.lbl_Jetzt, null);
            }

            AlertDialog dateDialog = builder.create();

            // the neutral button resets the date to now without closing the dialog
            if (dateTimeData.isNeedShowNowButton()) {
                DialogBuilderUtil.notClosingNeutralButtonClick(dateDialog, new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        dateView.resetToNow();
                    }
                });
            }

            // The dialog is shown here, after the neutral handler is installed, and the
            // already-visible dialog is what the method returns.
            dateDialog.show();
            return dateDialog;
        }


    }

    /**
     * Hint-styled dialogs: the hint title and info icon are preset, and the message is supplied
     * per call.
     */
    public static final class Hint {

        //region info hint hint

        public static DialogData.Builder newHintBuilder() {
            // Returns a fresh, open builder on each call, so callers can add a message or listener
            // before build() without affecting other dialogs.
            return new DialogData.Builder()
                    .titleId(R.string.title_Hinweis)
                    .iconId(R.drawable.ic_info);
        }

        /**
         * Shows err_favorit_alte_tarifversion with only an OK button and no listener, so the click
         * simply closes the dialog.
         */
        public static void showCreateNewTarrifVersion(Context c) {
            DialogPresenter.showPositive(c, newHintBuilder()
                    .messageId(R.string.err_favorit_alte_tarifversion)
                    .build());
        }

        //endregion

    }

    /**
     * Error dialogs. Every variant that passes only a messageId shows without logging. Several
     * variants that first resolve their text with getString also send that same text to logError.
     */
    public static final class Error {

        //region info hint error

        public static DialogData.Builder newErrorBuilder() {
            // Presets the error title and error icon; callers add the message, and optionally a
            // listener or cancelability, before build().
            return new DialogData.Builder()
                    .titleId(R.string.title_Fehler)
                    .iconId(R.drawable.ic_fehler);
        }

        /**
         * Returns errorString unless TextUtil.isEmpty reports it empty, then defaultString, and
         * the empty string when both are empty. For example, ("", "Timeout") gives "Timeout" and
         * ("", "") gives "".
         */
        @NonNull
        public static String firstNonEmpty(String errorString, String defaultString) {
            String mDefaultString = (TextUtil.isEmpty(defaultString)) ? "" : defaultString;
            String error;
            error = (TextUtil.isEmpty(errorString)) ? mDefaultString : errorString;
            return error;
        }

        /**
         * The WebView starts loading before the dialog exists. The dialog is shown from
         * onPageFinished, so it appears only once the page is done; if that callback never fires,
         * nothing is shown. The only button is the negative OK, which just closes the dialog.
         */
        public static void emailExistsInfo(Context context) {
            WebViewScaledSize webView = new WebViewScaledSize(context);
            final String text = getEmailExistsText(context);
            webView.loadUrl(text);

            // One margin value is used for left, top and right with zero at the bottom, through
            // the setView overload that takes paddings.
            int spacing = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_middle_margin);

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                    .setTitle(R.string.title_Informations)
                    .setView(webView, spacing, spacing, spacing, 0)
                    .setNegativeButton(R.string.polish_command_ok, null)
                    .create();

            webView.setWebClient(new WebViewScaledSize.WebClientCallbacks() {
                @Override
                public void onPageFinished() {
                    dialog.show();

                }
            });
        }

        /**
         * Chooses the page by the language code of the current locale, so each language gets its
         * own version.
         */
        public static String getEmailExistsText(Context context) {
            return Api.Info.getEmailExistsPopou(LocaleUtil.getCurrentLocale(context).getLanguage());
        }

        /**
         * Sends the text to AppAnalytics with no extra parameters. show(ErrorData) instead adds a
         * process name when one is given.
         */
        public static void logError(String msg) {
            AppAnalytics.getInstance().onError(msg);
        }

        /**
         * Delegates to showFeatureNotAvailable, so the dialog is not cancelable and the listener
         * hears the OK click.
         */
        public static void showAboNotAvailable(Context c, DialogClickListener listener) {
            showFeatureNotAvailable(c, R.string.err_abo_disabled, listener);
        }

        public static void showAuthorisedFirst(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.msg_FunktionErstNachLogin)
                    .build());
        }

        public static void showCantBuyReturnTicket(Context c) {
            String msg = c.getString(R.string.err_keine_rueckfahrt);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        public static void showCheckCompletenessRegData(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.err_reg_daten)
                    .build());
        }

        public static void showExpiredCreditCardSoon(Context context) {
            DialogPresenter.showPositive(context, newErrorBuilder()
                    .messageId(R.string.err_reg_kk_datum)
                    .build());
        }

        /**
         * Not cancelable, so back presses and outside taps do nothing and the OK button, which
         * reaches onPositiveClick, is the only way out.
         */
        public static void showFeatureNotAvailable(
                Context c, int featureMessageId, DialogClickListener listener
        ) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(featureMessageId)
                    .dialogClickListener(listener)
                    .cancelable(false)
                    .build());
        }

        public static void showInvalidMobileNumber(Context context) {
            DialogPresenter.showPositive(context, newErrorBuilder()
                    .messageId(R.string.err_reg_mob)
                    .build());
        }

        public static void showLocationServiceNotAvailable(Context context) {
            String locationNotAvailableMsg = context.getString(R.string.err_no_loc);
            DialogPresenter.showPositive(context, newErrorBuilder()
                    .message(locationNotAvailableMsg)
                    .build());

            logError(locationNotAvailableMsg);
        }

        /**
         * Uses a custom LoginFailView instead of a DialogData. create() and show() are separate
         * steps so the view can receive the created dialog through setParentDialog before it is
         * displayed. The dialog gets no buttons and is not cancelable.
         */
        public static void showLoginFail(Context c) {
            LoginFailView view = new LoginFailView(c);
            AlertDialog.Builder builder = new AlertDialog.Builder(c)
                    .setIcon(R.drawable.ic_info)
                    .setCancelable(false)
                    .setTitle(R.string.title_Informations);
            DialogBuilderUtil.setViewWithDefaultMargin(builder, view);

            AlertDialog dialog = builder.create();
            view.setParentDialog(dialog);
            dialog.show();
        }

        /**
         * Appends missingInputs directly after the msg_FehlendeEingabe text with no separator, so
         * any spacing must come from the resource or the argument. This variant resolves its text
         * itself but does not log it.
         */
        public static void showMissingInput(Context c, CharSequence missingInputs) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(c.getString(R.string.msg_FehlendeEingabe) + missingInputs)
                    .build());
        }

        public static void showMnoUserNotRegistered(Context c) {
            showMnoUserNotRegistered(c, null);
        }

        /**
         * A null listener leaves the builder's listener unset, so OK only closes the dialog. The
         * message is logged in both cases.
         */
        public static void showMnoUserNotRegistered(Context c, DialogClickListener listener) {
            String msg = c.getString(R.string.mno_user_not_registered);
            DialogData.Builder builder = newErrorBuilder()
                    .message(msg);
            if (listener != null) {
                builder.dialogClickListener(listener);
            }
            DialogPresenter.showPositive(c, builder.build());

            logError(msg);
        }

        public static void showNeedRelogin(Context context) {
            DialogPresenter.showPositive(context, newErrorBuilder()
                    .messageId(R.string.err_login_again)
                    .build());
        }

        /**
         * The text is resolved once and used for both the dialog and the analytics log, so the two
         * always match.
         */
        public static void showNeedUpdateTarriffData(Context context) {
            String noTemplateMessage = context.getString(R.string.err_no_template);
            DialogPresenter.showPositive(context, newErrorBuilder()
                    .message(noTemplateMessage)
                    .build());

            logError(noTemplateMessage);
        }

        public static void showNoGps(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.err_no_gps)
                    .build());
        }

        public static void showNoInternetConnection(Context c) {
            String noInternetMessage = c.getString(R.string.msg_InternetNichtVerfuegbar);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(noInternetMessage)
                    .build());

            logError(noInternetMessage);
        }

        public static void showNoLocationPermissions(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.err_no_loc_permission)
                    .build());
        }

        /**
         * Uses showCancel, so the dialog's only button is cancel, and with no listener set that
         * button just closes it.
         */
        public static void showNoPredefinedValues(Context c) {
            DialogPresenter.showCancel(c, newErrorBuilder()
                    .messageId(R.string.msg_KeineWerte)
                    .build());
        }

        /**
         * Uses showMessage, which gives a positive and a negative button with the builder's
         * default labels and no listener.
         */
        public static void showNoValidDataSubmittedByCallingApp(Context c) {
            DialogPresenter.showMessage(c, newErrorBuilder()
                    .messageId(R.string.msg_KeineWerteVonAuskunftApp)
                    .build());
        }

        /**
         * Another showCancel variant: a single cancel button and no logging.
         */
        public static void showNumericValuesNotPermited(Context c) {
            DialogPresenter.showCancel(c, newErrorBuilder()
                    .messageId(R.string.msg_NurNum)
                    .build());
        }

        public static void showOutLimitPaymentMethods(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.lbl_out_limit_payments_methods)
                    .build());
        }

        public static void showPayPalIsMissing(Context c) {
            String msg = c.getString(R.string.err_paypal_missing);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());

            logError(msg);
        }

        public static void showPriceNotAvailable(Context c) {
            String msg = c.getString(R.string.err_ticket_price);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        public static void showQuestionNotChoosed(Context c) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .messageId(R.string.err_Frage_waehlen)
                    .build());
        }

        public static void showSchufaInvalid(Context c) {
            String msg = c.getString(R.string.err_schufa_text);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        public static void showThisFieldRequireValue(Context c) {
            DialogPresenter.showCancel(c, newErrorBuilder()
                    .messageId(R.string.msg_FeldMussWert)
                    .build());
        }

        public static void showTicketIsNotAvailable(Context c) {
            String msg = c.getString(R.string.msg_TicketNotAvailable);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        public static void showTimeoutMessage(Context c) {
            String msg = c.getString(R.string.msg_Timeout);
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        /**
         * Passing an empty string makes firstNonEmpty fall back to err_download_init_data, and
         * that fallback text is what gets shown and logged.
         */
        public static void showUploadDataFailed(Context c) {
            showUploadDataFailed(c, "");
        }

        /**
         * A non-empty errorMessage takes priority over the resource text; whichever text is shown
         * is also logged.
         */
        public static void showUploadDataFailed(Context c, String errorMessage) {
            String msg = firstNonEmpty(errorMessage, c.getString(R.string.err_download_init_data));
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(msg)
                    .build());
            logError(msg);
        }

        /**
         * Shows and logs error exactly as given, with no empty-text fallback.
         */
        public static void show(Context c, String error) {
            DialogPresenter.showPositive(c, newErrorBuilder()
                    .message(error)
                    .build());
            logError(error);
        }

        /**
         * Takes its context from data rather than from a parameter. The message falls back to
         * getMsgIfNoErrAvailable() when getErrMessage() is empty. Analytics receive the message
         * with the process name only when processName is non-empty; otherwise nothing is logged.
         * The dialog is shown in both cases and returned.
         */
        public static AlertDialog show(final @NonNull ErrorData data) {

            Context context = data.getContext();
            String message = firstNonEmpty(data.getErrMessage(), data.getMsgIfNoErrAvailable());

            DialogData dialogData = newErrorBuilder()
                    .message(message)
                    .dialogClickListener(data.getListener())
                    .build();

            String processName = data.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                AnalyticsParams analyticsParams = new AnalyticsParams.Builder().processName(processName).build();
                AppAnalytics.getInstance().onError(message, analyticsParams);
            }

            return DialogPresenter.showPositive(context, dialogData);
        }
    }

    /**
     * Fingerprint opt-in and authentication dialogs. The info id "fingerprint_confirmation" links
     * the opt-in prompt's don't-show-again flag to handleConfirmResult and resetConfirmation.
     */
    public static final class Fingerprint {

        /**
         * Returns without any UI when FingerprintAvailabilityUtils reports fingerprint
         * unavailable, and, for type 0 only, when the user earlier chose not to see the prompt
         * again. Type 1 skips the flag check. The view's switch starts from the stored preference.
         */
        @SuppressLint("RestrictedApi")
        public static void showActivateFingerprint(FragmentActivity context, final int type, final DialogClickListener listener) {
            if (!FingerprintAvailabilityUtils.isFingerprintAvailable(context)) return;
            if (type == 0 && EjcGlobal.shouldNotShowThisInfo("fingerprint_confirmation")) {
                return;
            }

            final boolean initialSetting = EjcGlobal.userWantUseFingerprint();
            final ActivateFingerprintView view = new ActivateFingerprintView(context);
            view.setUserWantUseFingerprint(initialSetting);
            view.setFingerprintConfirmType(type);

            int spacing = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_margin);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                    .setTitle(R.string.lbl_activate_fingerprint)
                    .setView(view, spacing, spacing, spacing, 0)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null);
            AlertDialog dialog = dialogBuilder.create();

            // OK keeps the dialog open until pinIsCorrectOrHide approves. Only then, in this
            // order, is the choice saved, handleConfirmResult run, the dialog dismissed, the
            // listener told and biometry_on or biometry_off tracked. The dialog has no other
            // button and is not cancelable, so passing the PIN check is the only way to close it.
            DialogBuilderUtil.notClosingPositiveButtonClick(dialog, new View.OnClickListener() {
                @Override
                public void onClick(View dialogView) {
                    boolean enteredPinIsCorrect = view.pinIsCorrectOrHide(EjcGlobal.isValidPinCallback());
                    if (enteredPinIsCorrect) {
                        boolean useFingerprint = view.useFingerprint();
                        EjcGlobal.setUserWantUseFingerprint(useFingerprint);
                        handleConfirmResult(type, view);
                        dialog.dismiss();
                        if (listener != null) listener.onPositiveClick();
                        BaseTracker.trackItemName(useFingerprint ? "biometry_on" : "biometry_off");
                    }
                }
            });
            dialog.show();
        }

        /**
         * Prepares the crypto object under the alias "default_key" before the dialog exists, and
         * gives both its stage and its crypto object to FingerprintAuthenticationDialog. The
         * dialog is shown through the activity's support fragment manager.
         */
        public static void showInput(FragmentActivity context, final PinCallback callback) {

            final FingerprintUtils fingerprintUtils = new FingerprintUtils();
            final FingerprintViewState viewState = fingerprintUtils.setupCryptoObject("default_key");

            FingerprintAuthenticationDialog dialog = new FingerprintAuthenticationDialog();
            dialog.setStage(viewState.getFingerprintState());
            dialog.setCryptoObject(viewState.getCryptoObject());
            dialog.setPinCallback(new PinCallback() {
                @Override
                public void onPinResult(String pin) {
                    // outside state 1 the stored code is passed on instead of the entered value
                    if (viewState.getFingerprintState() != 1) {
                        pin = EjcGlobal.getScode();
                    }

                    // callback is called without a null check, so callers must always pass one.
                    callback.onPinResult(pin);
                }
            });
            dialog.show(context.getSupportFragmentManager(), FingerprintAuthenticationDialog.class.getName());
        }

        /**
         * Type 1 skips the don't-show-again check, so this shows whenever fingerprint is
         * available; it has no listener.
         */
        public static void showUseConfirmation(FragmentActivity activity) {
            showActivateFingerprint(activity, 1, null);
        }

        public static void showUseConfirmation(FragmentActivity context, DialogClickListener listener) {
            showActivateFingerprint(context, 1, listener);
        }

        /**
         * Type 0 may store the don't-show-again flag. Type 1 clears that flag when fingerprint use
         * is switched off, so the type-0 prompt can appear again. Any other type does nothing.
         */
        public static void handleConfirmResult(int type, ActivateFingerprintView view) {
            switch (type) {
                case 0:
                    saveNotShowAgain(view.dontShowMore());
                    break;
                case 1:
                    resetConfirmation(view.useFingerprint());
                    break;
            }
        }

        /**
         * Only the false case acts; switching fingerprint on leaves the stored flag as it is.
         */
        public static void resetConfirmation(boolean userWantUseFingerprint) {
            if (!userWantUseFingerprint) {
                EjcGlobal.resetShouldShowThisInfo("fingerprint_confirmation");
            }
        }

        /**
         * The parameter is boxed, so null is handled like false and nothing is stored.
         */
        public static void saveNotShowAgain(Boolean dontShowMore) {
            if (dontShowMore != null && dontShowMore) {
                EjcGlobal.saveNotShowAgainInfoId("fingerprint_confirmation");
            }
        }

    }

    /**
     * PIN entry dialogs driven by PinDialogData. The store type decides whether a correct PIN is
     * saved.
     */
    public static final class Pin {

        /**
         * Store type 1 hides the save option and forces saving. Only a changePinCallback is set,
         * so OK routes the entered PIN and the new PIN to onChanePinResult.
         */
        public static void showChangePin(Context c, final ChangePinCallback changePinCallback) {
            PinDialogData data = (PinDialogData) new PinDialogData.Builder()
                    .storePinType(1)
                    .pinDialogType(1)
                    .changePinCallback(changePinCallback)
                    .cancelable(true)
                    .titleId(R.string.menu_PinAendern)
                    .messageId(R.string.message_PIN_aendern)
                    .build();
            showPinDialog(c, data);
        }

        /**
         * Store type 1 hides the save option and forces saving. Store type 2 hides it without
         * forcing. Any other value shows it and leaves saving to the user. OK validates in place
         * and stays open on bad input. On success the PIN may be saved, one callback runs, and
         * then the dialog closes.
         */
        public static void showPinDialog(Context context, @NonNull final PinDialogData data) {
            final PinDialogView pinView = new PinDialogView(context);
            pinView.setType(data.getPinDialogType());
            boolean forceSave = false;
            if (data.getPinStoreType() == 1) {
                pinView.hideStorePinChoose();
                forceSave = true;
            }
            // NICHT speichern
            if (data.getPinStoreType() == 2) {
                pinView.hideStorePinChoose();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogBuilderUtil.applyTitle(builder, data);
            DialogBuilderUtil.applyMessage(builder, data);
            builder.setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null);

            DialogBuilderUtil.setViewWithDefaultMargin(builder, pinView);
            builder.setCancelable(data.isCancelable());

            AlertDialog dialog = builder.create();
            // Copies forceSave into a variable that is never reassigned. The anonymous listener
            // below can only capture final or effectively final locals, and forceSave is assigned
            // twice.
            boolean needSave = forceSave;
            DialogBuilderUtil.notClosingPositiveButtonClick(dialog, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checkInputsOk = pinView.checkInputsValidation(EjcGlobal.isValidPinCallback());
                    if (checkInputsOk) {
                        String pin = pinView.getPin();

                        if (pinView.needSavePin() || needSave) {
                            // store the PIN only if it matches the current SCode
                            String encoded = new PinEncoder(pin).hashString();
                            // The PinEncoder output, not the typed PIN, is what is compared and
                            // stored. A mismatch skips saving without any message, and the
                            // callbacks below still run.
                            if (encoded.equals(EjcGlobal.getScode())) {
                                EjcGlobal.savePin(encoded);
                            }
                        }

                        // pinCallback takes priority when both callbacks are set.
                        // changePinCallback receives the entered PIN together with
                        // pinView.getNewPin(). If both are null, the dialog simply closes.
                        PinCallback pinCallback = data.getPinCallback();
                        ChangePinCallback changePinCallback = data.getChangePinCallback();
                        if (pinCallback != null) {
                            pinCallback.onPinResult(pin);
                        } else if (changePinCallback != null) {
                            String newPin = pinView.getNewPin();
                            changePinCallback.onChanePinResult(pin, newPin);
                        }
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

        /**
         * Forced save in a cancelable dialog; pinCallback receives the plain entered PIN, not the
         * encoded one.
         */
        public static void showPinWithForceSave(Context c, final PinCallback pinCallback) {
            PinDialogData data = (PinDialogData) new PinDialogData.Builder()
                    .storePinType(1)
                    .pinCallback(pinCallback)
                    .cancelable(true)
                    .titleId(R.string.menu_PinSpeichern)
                    .messageId(R.string.message_PIN_speichern)
                    .build();
            showPinDialog(c, data);
        }

        /**
         * Store type 0 leaves the save option visible. The dialog is not cancelable, so only a
         * valid PIN with OK, or the cancel button, closes it.
         */
        public static void showPinWithOptionalSave(final Context c, final PinCallback pinCallback) {
            PinDialogData data = (PinDialogData) new PinDialogData.Builder()
                    .storePinType(0)
                    .pinCallback(pinCallback)
                    .cancelable(false)
                    .titleId(R.string.enter_pin_dialog_title)
                    .build();
            showPinDialog(c, data);
        }

        /**
         * Store type 2 never forces saving; whether anything is stored still depends on
         * pinView.needSavePin().
         */
        public static void showPinWithoutSaving(final Context c, final PinCallback pinCallback) {
            PinDialogData data = (PinDialogData) new PinDialogData.Builder()
                    .storePinType(2)
                    .pinCallback(pinCallback)
                    .cancelable(true)
                    .titleId(R.string.pin_expl)
                    .build();
            showPinDialog(c, data);
        }

    }

    public static final class Progress {

        /**
         * Builds a ProgressWithLabelView dialog that neither the back key nor an outside tap can
         * close. The caller owns the returned Dialog and must dismiss it when the work ends.
         */
        @SuppressLint("RestrictedApi")
        public static Dialog showProgress(final Context context, final int msgId) {
            ProgressWithLabelView view = new ProgressWithLabelView(context);
            view.setLabel(msgId);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogBuilderUtil.setViewWithDefaultMargin(builder, view);

            Dialog progress = builder.create();
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.show();
            return progress;
        }

        /**
         * Uses msg_Working as the label; dismissal is again up to the caller.
         */
        public static Dialog showDefault(Context context) {
            return showProgress(context, R.string.msg_Working);
        }

        public static Dialog showUpdateing(Context context) {
            return showProgress(context, R.string.msg_Updating);
        }
    }

    /**
     * Informational dialogs using the info icon, together with the click handlers for the terms
     * and survey dialogs.
     */
    public static final class Info {

        /**
         * Stores acceptance only when the box is ticked, but always reports the ticked state to
         * onAgbAccept, so an unticked OK produces onAgbConfirmed(false).
         */
        public static void onCiboAgbClick(final CheckBox checkBox, final AgbConfirmedCallback onAgbAccept, final DialogInterface dialogInterface, final int i) {
            if (checkBox.isChecked()) {
                EjcGlobal.saveCiboAgbConfirmed();
            }
            if (onAgbAccept != null) {
                onAgbAccept.onAgbConfirmed(checkBox.isChecked());
            }
        }

        /**
         * Marks the survey as not to show again before opening it. The URL opens only if
         * TextUtil.isFull accepts it; the flag is saved in both cases.
         */
        public static void onSurveyAccept(Context context, DialogInterface dialog, int which) {
            EjcGlobal.saveDoNotShowSurveyAnymore();
            String url = Api.CiBo.getSurveyUrl();
            if (TextUtil.isFull(url)) {
                openUrl(context, url);
            }
        }

        /**
         * Saves the same flag as accepting, then notifies the callback, which must be non-null.
         */
        public static void onSurveyDecline(final SurveyCallback callback, DialogInterface dialog, int which) {
            EjcGlobal.saveDoNotShowSurveyAnymore();
            callback.onDeclineSurvey();
        }

        /**
         * Unlike decline, this saves nothing, so the survey can be offered again; it still reports
         * through onDeclineSurvey.
         */
        public static void onSurveyLater(final SurveyCallback callback, DialogInterface dialog, int which) {
            callback.onDeclineSurvey();
        }

        /**
         * Only the info icon is preset; each caller sets its own title.
         */
        @NonNull
        public static DialogData.Builder newInfoBuilder() {
            return new DialogData.Builder()
                    .iconId(R.drawable.ic_dialog_info);
        }

        /**
         * Goes through showMessage, so it returns null and shows nothing when message is empty. An
         * empty title falls back to title_Informations.
         */
        public static AlertDialog show(Context c, String title, String message, DialogClickListener listener) {
            return DialogPresenter.showMessage(c, newInfoBuilder()
                    .title(TextUtil.isEmpty(title) ? c.getString(R.string.title_Informations) : title)
                    .message(message)
                    .dialogClickListener(listener)
                    .build());
        }

        public static AlertDialog show(Context c, String message, DialogClickListener listener) {
            return DialogPresenter.showMessage(c, newInfoBuilder()
                    .title(c.getString(R.string.title_Informations))
                    .message(message)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * No listener, so both buttons only close the dialog.
         */
        public static AlertDialog show(Context c, String message) {
            return show(c, message, null);
        }

        public static void showAccountBalance(Context c, String msg, DialogClickListener listener) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.menu_Kontostand)
                    .message(msg)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * Returns the shown dialog so the caller can close it later.
         */
        public static Dialog showAssignToken(Context c) {
            return DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_assign_token)
                    .messageId(R.string.lbl_read_token_hint)
                    .build());
        }

        /**
         * Only the positive label is overridden; the negative button keeps the builder's default
         * label.
         */
        public static void showCiboForceCheckout(Context context, DialogClickListener listener) {
            DialogPresenter.showMessage(context, newInfoBuilder()
                    .titleId(R.string.lbl_cibo_nrw)
                    .messageId(R.string.text_cibo_force_checkout)
                    .positiveId(R.string.lbl_cibo_to_details)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * Not cancelable; the single OK button passes the checkbox to onCiboAgbClick. The message
         * is HTML from cibo_terms_message with the tariff name from KvpUtils inserted. Its links
         * are made clickable on the dialog returned by show().
         */
        public static void showCiboPrivacyLinks(final Context context, final AgbConfirmedCallback onAgbAccept) {
            final CheckBox checkBox = new CheckBox(context);
            checkBox.setText(R.string.cibo_accept_agb);

            int spacing = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_middle_margin);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(context.getString(R.string.cibo_terms_message, KvpUtils.getCiBoTariffName())))
                    .setView(checkBox, spacing, spacing, spacing, 0)
                    .setPositiveButton(R.string.polish_command_ok, (dialogInterface, i) -> onCiboAgbClick(checkBox, onAgbAccept, dialogInterface, i));

            AlertDialog dialog = dialogBuilder.show();
            DialogBuilderUtil.makeMessageLinkClickable(dialog);
        }

        /**
         * Overrides both labels, the negative one to R.string.no; the clicks reach the listener's
         * positive and negative handlers.
         */
        public static void showCiboSuggestedCheckout(Context context, DialogClickListener listener) {
            DialogPresenter.showMessage(context, newInfoBuilder()
                    .titleId(R.string.lbl_cibo_nrw)
                    .messageId(R.string.text_cibo_suggested_checkout)
                    .positiveId(R.string.lbl_cibo_suggested_to_details)
                    .negativeId(R.string.no)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showDeleteData(Context c, DialogClickListener listener) {
            DialogPresenter.showMessage(c, newInfoBuilder()
                    .titleId(R.string.menu_DatenLoeschen)
                    .messageId(R.string.msg_DatenLoeschen)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * The positive label becomes the delete command; what a confirm actually does is decided
         * by the listener.
         */
        public static void showDeletePaymentMethodWarning(Context c, final DialogClickListener listener) {
            DialogPresenter.showMessage(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.msg_delete_payment_confirm)
                    .positiveId(R.string.polish_command_delete)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showFileLimit(Context c) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.ent_5_files_allowed)
                    .build());
        }

        public static void showInvalidCouponValueAdded(Context context) {
            DialogPresenter.showPositive(context, newInfoBuilder()
                    .titleId(R.string.title_coupon_invalid_value_added)
                    .messageId(R.string.msg_coupon_invalid_value_added)
                    .build());
        }

        public static void showNightTimetable(Context c, DialogClickListener listener) {
            DialogPresenter.showMessage(c, newInfoBuilder()
                    .titleId(R.string.title_open_night_timetable)
                    .messageId(R.string.msg_open_night_timetable)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showNoAttachment(Context c) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.ent_please_attach_file)
                    .build());
        }

        public static void showNoRegion(Context c, DialogClickListener listener) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_HT)
                    .messageId(R.string.app_info_no_region)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * No title; the dialog is shown only when the page has finished loading and has a single
         * close button.
         */
        public static void showOverviewAvailablePaymentMethods(final Context context) {
            WebViewScaledSize view = new WebViewScaledSize(context);
            view.loadUrl(Api.Info.getOverviewAvailablePaymentMethod());

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                    .setView(view)
                    .setNegativeButton(R.string.lbl_close, null)
                    .create();

            view.setWebClient(new WebViewScaledSize.WebClientCallbacks() {
                @Override
                public void onPageFinished() {
                    dialog.show();
                }
            });
        }

        public static void showPaymentMethodWasDeleted(Context c, DialogClickListener listener) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.msg_payment_deleted)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showPinUnstore(Context context, DialogClickListener listener) {
            DialogPresenter.showMessage(context, newInfoBuilder()
                    .titleId(R.string.menu_PinSpeichern)
                    .messageId(R.string.msg_PinSpeichernBeenden)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showPossibleControlMedia(Context c) {
            DialogPresenter.showPositive(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.types_of_kontrol_medium)
                    .build());
        }

        public static void showPrepaidOnlyWarning(Context c, DialogClickListener listener) {
            DialogPresenter.showMessage(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.err_reg_prepaid_only)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showRegionNotFound(Context c) {
            DialogPresenter.showCancel(c, newInfoBuilder()
                    .titleId(R.string.noRegionFoundTitle)
                    .messageId(R.string.noRegionFound)
                    .build());
        }

        /**
         * Groups tickets by display text in a HashMap. Two tickets with the same text keep only
         * the later one's text, and entries come out in hash order rather than list order. A
         * ticket with display "A", hint "h" and tariff "t" becomes "<b>A</b><br>ht<br>". An empty
         * list gives an empty message in a dialog that is still shown.
         */
        public static AlertDialog showSMTicketsInformation(Context context, @NonNull List<Ticket> tickets) {
            HashMap<String, String> ticketsInfoMap = new HashMap<>();

            if (tickets.size() > 0) {
                for (Ticket ticket : tickets) {
                    String key = ticket.getDisplayText();
                    String val = ticket.getHintText() + ticket.getTariffInfo();
                    ticketsInfoMap.put(key, val);
                }
            }

            StringBuilder ticketsInfo = new StringBuilder();
            for (String key : ticketsInfoMap.keySet()) {
                ticketsInfo.append("<b>").append(key).append("</b><br>");
                ticketsInfo.append(ticketsInfoMap.get(key)).append("<br>");
            }

            return DialogPresenter.showPositive(context, newInfoBuilder()
                    .title(context.getString(R.string.title_Hinweis))
                    .message(UiUtil.fromHtml(ticketsInfo.toString()))
                    .build());
        }

        public static void showSaveSettings(Context c, DialogClickListener listener) {
            DialogPresenter.showMessage(c, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.ask_save_settings)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * Not cancelable, so one of three buttons must be chosen. Proceed opens the survey and
         * stores the flag but does not notify callback. Later only notifies. Not-interested stores
         * the flag and notifies.
         */
        public static void showSurveyDialog(Context context, final SurveyCallback callback) {
            new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(R.string.title_survey)
                    .setMessage(R.string.msg_survey_popup)
                    .setPositiveButton(R.string.lbl_survey_proceed, (dialog, i) -> onSurveyAccept(context, dialog, i))
                    .setNegativeButton(R.string.label_later, (dialogInterface, i) -> onSurveyLater(callback, dialogInterface, i))
                    .setNeutralButton(R.string.lbl_survey_not_interested, (dialog, i) -> onSurveyDecline(callback, dialog, i))
                    .show();
        }

        public static void showUserWasRegistered(Context context, DialogClickListener listener) {
            DialogPresenter.showPositive(context, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.msg_register_success)
                    .dialogClickListener(listener)
                    .build());
        }

        public static AlertDialog showVersionInformation(Context context, String info) {
            return DialogPresenter.showPositive(context, newInfoBuilder()
                    .title(context.getString(R.string.lbl_VerInfo))
                    .message(info)
                    .build());
        }

        /**
         * Passes an empty title so the four-argument overload falls back to title_Informations.
         */
        public static void showWithPositiveOnly(Context c, String msg, DialogClickListener listener) {
            Info.showWithPositiveOnly(c, "", msg, listener);
        }

        /**
         * Unlike show, this goes through showPositive: there is only an OK button, and an empty
         * message still shows a dialog.
         */
        public static AlertDialog showWithPositiveOnly(Context c, String title, String message, DialogClickListener listener) {
            return DialogPresenter.showPositive(c, newInfoBuilder()
                    .title(TextUtil.isEmpty(title) ? c.getString(R.string.title_Informations) : title)
                    .message(message)
                    .dialogClickListener(listener)
                    .build());
        }

        public static void showYoungTicketPlusWarning(Context context) {
            DialogPresenter.showPositive(context, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.ent_must_be_loggedin)
                    .build());
        }

        public static void showYourPinSentViaSms(Context context, DialogClickListener listener) {
            DialogPresenter.showPositive(context, newInfoBuilder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.info_pin_per_sms)
                    .dialogClickListener(listener)
                    .build());
        }

        // region Kvb only

        public static final class Kvb {

            /**
             * Shown at most once per rolling day; returns null when isMigrationInfoDue is false.
             * The show time is stored right after show(), so a second call within the day returns
             * null even if the first dialog is still open.
             */
            public static AlertDialog showMigrationMessage(Context context, DialogClickListener dialogListener) {
                long now = System.currentTimeMillis();
                long lastTimeMsgShown = EjcGlobal.getKvbMigrationInfoShowDate();
                if (!isMigrationInfoDue(now, lastTimeMsgShown)) {
                    return null;
                }

                Spanned msg = UiUtil.fromHtml(context.getString(R.string.msg_kvb_migration_info));
                MessageView messageView = new MessageView(context);
                messageView.setMessage(msg);

                // One listener serves both buttons. BUTTON_POSITIVE goes to onPositiveClick, and
                // any other button id, here only the negative one, goes to onNegativeClick.
                // Dismissing with the back key calls neither.
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dialogListener.onPositiveClick();
                            } else {
                                dialogListener.onNegativeClick();
                            }
                        }
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                        .setView(messageView)
                        .setPositiveButton(R.string.lbl_leave_kvp, onClickListener)
                        .setNegativeButton(android.R.string.cancel, onClickListener);

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // The time is stored after showing, not after a click, so the one-day wait starts
                // even if the user ignores the dialog.
                EjcGlobal.setKvbMigrationInfoShowDate(now);

                return dialog;
            }

            /**
             * True only when strictly more than one day, 86,400,000 ms, has passed. A last time of
             * 0 with now at 86,400,000 gives false, and now at 86,400,001 gives true. A stored
             * time later than now gives a negative gap and false.
             */
            public static boolean isMigrationInfoDue(final long now, final long lastTimeMsgShown) {
                return (now - lastTimeMsgShown) > TimeUnit.DAYS.toMillis(1);
            }

        }

        // endregion

        // region Sachsen only

        public static final class Sachsen {

            /**
             * Not cancelable. The OK button dismisses explicitly, and button branding is applied
             * to the displayed dialog.
             */
            public static void showSMInfo(Context c) {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                SachsenInfoDialogView view = new SachsenInfoDialogView(c);
                AlertDialog dialog = builder
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setView(view)
                        .setCancelable(false)
                        .show();
                DialogBuilderUtil.applyBrandForButtons(c, dialog);
            }

        }

        // endregion

        public static final class InspectionHint {

            /**
             * The message is the string from computeMnoBillingHash for this ticket's id. The room
             * number follows after a blank line, that is two newlines, only when TextUtil.isFull
             * accepts it.
             */
            public static AlertDialog show(Context context, final Berechtigung berechtigung) {
                String ticketID = berechtigung.getTicketID();
                String ls = computeMnoBillingHash(context, ticketID);
                String message = ls;

                String raumnummer = berechtigung.getRaumnummer();

                if (TextUtil.isFull(raumnummer)) {
                    message = ls + "\n" + "\n" + raumnummer;
                }
                AlertDialog dialog = DialogPresenter.showPositive(context, Info.newInfoBuilder()
                        .titleId(R.string.title_kontroll_hinweis)
                        .message(message)
                        .build());

                return dialog;
            }

            /**
             * Feeds deviceId, a dot and ticketID to PinEncoder, then multiplies the first seven
             * signed bytes of hashBytes(), so the array must hold at least seven bytes. With bytes
             * from -128 to 127, the product's magnitude is at most 128^7 = 2^49. The long
             * therefore cannot overflow, and Math.abs always yields a non-negative value.
             */
            public static String computeMnoBillingHash(Context context, String ticketID) {
                final StringBuilder s1 = new StringBuilder();

                ApplicationEnvironment environment = ApplicationEnvironment.getInstance(context);
                String deviceId = environment.getDeviceId();

                PinEncoder encoder = new PinEncoder(deviceId + "." + ticketID);
                byte[] bytesArray = encoder.hashBytes();

                // Starts at 1 so the first multiplication keeps the first byte unchanged; any zero
                // byte makes the whole product 0.
                long multi = 1;
                for (int i = 0; i < 7; ++i) {
                    multi *= bytesArray[i];
                }
                long multiAbsValue = Math.abs(multi);
                s1.append(multiAbsValue);

                // pad by appending "0" and then the whole current content until 16 chars are reached
                while (s1.length() < 16) {
                    // Worked example: "123" becomes "1230", then "12301230" (8 chars), then
                    // "123012300", then "123012300123012300" (18). The result can exceed 16
                    // characters and is not trimmed. A product of 0 ends as 22 zeros.
                    s1.append("0");
                    s1.append(s1);
                }
                // The computed string is written to the log under the tag HtdDialog before it is
                // returned.
                Logger.i("HtdDialog", "MD5 für MNO-Billing: " + s1.toString());

                return s1.toString();
            }

        }

    }

    /**
     * Dialogs for entitlement requests and uploads.
     */
    public static final class Entitlement {

        /**
         * Uses showMessage, so the dialog has confirm and cancel buttons; the positive label is
         * the delete command and the listener decides the outcome.
         */
        public static void deleteWarning(Context context, DialogClickListener listener) {

            DialogData data = new DateDialogData.Builder()
                    .titleId(R.string.title_Informations)
                    .messageId(R.string.ent_delete_confirm)
                    .positiveId(R.string.polish_command_delete)
                    .dialogClickListener(listener)
                    .build();

            DialogPresenter.showMessage(context, data);
        }

        /**
         * EntitlementDialogData derives the title, message and button labels from the context and
         * requestStatus. Both button clicks reach the listener when it is non-null. The dialog is
         * not returned.
         */
        public static void show(Context context, @EntitlementStatus String requestStatus, DialogClickListener clickListener) {
            DialogData data = new EntitlementDialogData(context, requestStatus);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogBuilderUtil.applyTitle(builder, data);
            DialogBuilderUtil.applyMessage(builder, data);
            builder.setPositiveButton(data.getPositiveId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    if (clickListener != null) {
                        clickListener.onPositiveClick();
                    }
                }
            }).setNegativeButton(data.getNegativeId(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    if (clickListener != null) {
                        clickListener.onNegativeClick();
                    }
                }
            }).create().show();
        }

        /**
         * The message is ent_upload_success_msg formatted with TextUtil.getKvpNameById(). The
         * plain DialogData.Builder sets no icon.
         */
        public static void successfulUploadInfo(Context context, DialogClickListener listener) {
            DialogData dialogData = new DialogData.Builder()
                    .titleId(R.string.title_Informations)
                    .message(context.getString(R.string.ent_upload_success_msg, TextUtil.getKvpNameById()))
                    .dialogClickListener(listener)
                    .build();

            DialogPresenter.showPositive(context, dialogData);

        }

    }

    public static final class InfoWithMessageId {

        /**
         * Returns null in two cases: the data has no message text or id, or the callback reports
         * this noMoreInfoId as suppressed. A non-zero messageId wins over the message string. The
         * message goes into InfoDialogView rather than the builder, which is why buildWithIcon is
         * used.
         */
        @SuppressLint("RestrictedApi")
        @Nullable
        public static AlertDialog showInfoWithMessageId(final Context c, @NonNull final InfoDialogData data) {
            if (TextUtils.isEmpty(data.getMessage()) && 0 == data.getMessageId()) {
                return null;
            }

            final NoMoreInfoCallback callback = data.getCallback();
            if (callback != null && callback.shouldNotShow(data.getNoMoreInfoId())) {
                return null;
            }

            final InfoDialogView infoView = new InfoDialogView(c);
            CharSequence message = (0 == data.getMessageId()) ? data.getMessage() : c.getString(data.getMessageId());
            infoView.setMessage(message);
            int drawableId = data.getDrawableId();
            // A drawableId of 0 means no image is set on the view.
            if (drawableId != 0) {
                infoView.setImage(drawableId);
            }

            AlertDialog.Builder builder = DialogPresenter.buildWithIcon(c, data);
            DialogBuilderUtil.setViewWithDefaultMargin(builder, infoView);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    if (callback != null) {
                        // the id is passed on only if "don't show further" is checked
                        String noMoreInfoId = infoView.dontShowFurther() ? data.getNoMoreInfoId() : null;
                        callback.onDontShowFurther(noMoreInfoId);
                    }
                    DialogClickListener dialogClickListener = data.getDialogClickListener();
                    if (dialogClickListener != null) {
                        dialogClickListener.onPositiveClick();
                    }
                }
            });

            // Cancel, when enabled, has no listener. It skips both the callback and the click
            // listener, so it never stores a don't-show-again choice.
            if (data.isShowNegativeBtn()) {
                builder.setNegativeButton(android.R.string.cancel, null);
            }

            AlertDialog dialog = builder.create();
            dialog.show();

            return dialog;
        }

        /**
         * Connects the don't-show-again persistence. shouldNotShow asks EjcGlobal about the id,
         * and onDontShowFurther stores the id only when it is non-empty, which happens only when
         * the box was ticked. An empty title falls back to title_Informations.
         */
        public static AlertDialog show(Context c, String title, String message, String noMoreInfoId, int drawableId, DialogClickListener listener, boolean showNegativeBtn) {
            return showInfoWithMessageId(c, (InfoDialogData) new InfoDialogData.Builder()
                    .noMoreInfoCallback(new NoMoreInfoCallback() {

                        @Override
                        public void onDontShowFurther(String noMoreInfoId) {
                            if (!TextUtil.isEmpty(noMoreInfoId)) {
                                EjcGlobal.saveNotShowAgainInfoId(noMoreInfoId);
                            }
                        }

                        @Override
                        public boolean shouldNotShow(String noMoreInfoId) {
                            return EjcGlobal.shouldNotShowThisInfo(noMoreInfoId);
                        }
                    })
                    .noMoreInfoId(noMoreInfoId)
                    .drawableId(drawableId)
                    .showNegative(showNegativeBtn)
                    .title(TextUtil.isEmpty(title) ? c.getString(R.string.title_Informations) : title)
                    .message(message)
                    .dialogClickListener(listener)
                    .build());
        }

        /**
         * No image, and the cancel button is shown.
         */
        public static AlertDialog show(Context c, String title, String message, String noMoreInfoId, DialogClickListener listener) {
            return show(c, title, message, noMoreInfoId, 0, listener, true);
        }

        /**
         * The message text is also used as its own noMoreInfoId, so suppression is tied to the
         * exact wording; a changed text gets a fresh flag.
         */
        public static AlertDialog show(Context c, String title, String message, int drawableId) {
            return show(c, title, message, message, drawableId, null, true);
        }

        /**
         * The only variant here without a cancel button, and it has no listener.
         */
        public static AlertDialog show(Context c, String title, String message, String noMoreInfoId) {
            return show(c, title, message, noMoreInfoId, 0, null, false);
        }

        /**
         * Again uses message as the noMoreInfoId, with no image and a cancel button.
         */
        public static AlertDialog show(Context c, String title, String message, DialogClickListener listener) {
            return show(c, title, message, message, listener);
        }

        /**
         * Message-as-id, no image, no listener, and the cancel button is shown.
         */
        public static AlertDialog show(Context c, String title, String message) {
            return show(c, title, message, message, 0, null, true);
        }

        /**
         * The fixed id DO_NOT_SHOW_VBA_SOFORT means one don't-show-again choice hides this dialog
         * for any message text. The empty title falls back to title_Informations.
         */
        public static void showDialogBeforeBuy(Context c, String message) {
            String noMoreInfoId = "DO_NOT_SHOW_VBA_SOFORT";
            show(c, "", message, noMoreInfoId);
        }

    }

    /**
     * Terms-confirmation dialog made of a clickable message and a confirmation view.
     */
    public static final class Agb {

        /**
         * Returns a view that is not yet attached; showConfirm places it in a dialog.
         */
        @NonNull
        public static AgbConfirmedView createAgbView(final Context c, final de.norlalin.htd.android.lib.util.Agb agb) {
            AgbConfirmedView view = new AgbConfirmedView(c);
            view.setClickableMessage(createClickableMessage(c, agb));
            return view;
        }

        /**
         * The displayed text is the agb text, a newline and then the URL. UiUtil.getClickableSpan
         * is asked to make url clickable, and a tap opens the link with ACTION_VIEW from context
         * c.
         */
        public static SpannableStringBuilder createClickableMessage(final Context c, final de.norlalin.htd.android.lib.util.Agb agb) {
            String text = agb.getText();
            String url = agb.getUrl();
            return UiUtil.getClickableSpan(url, text + "\n" + url, new LinkClickSpan.LinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    c.startActivity(intent);
                }
            });
        }

        /**
         * OK reports view.isConfirmed(), so an unconfirmed view still calls back with false.
         * Closing with the back key calls nothing.
         */
        public static void showConfirm(final Context c, final de.norlalin.htd.android.lib.util.Agb agb, final AgbConfirmedCallback onAgbConfirmed) {
            final AgbConfirmedView view = createAgbView(c, agb);
            AlertDialog.Builder builder = new AlertDialog.Builder(c)
                    .setIcon(R.drawable.ic_info)
                    .setTitle(R.string.menu_AGB);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    if (onAgbConfirmed != null) {
                        onAgbConfirmed.onAgbConfirmed(view.isConfirmed());
                    }
                }
            });
            DialogBuilderUtil.setViewWithDefaultMargin(builder, view);
            builder.create().show();
        }

    }

    /**
     * List menus shown in an AlertDialog through ListPopupView.
     */
    public static final class MenuContext {

        /**
         * An empty header means no title is set on the view.
         */
        public static void show(final Context c, List<PopupItem> items, final ListPopupClickListener listener) {
            show(c, "", items, listener);
        }

        /**
         * The item handler is installed before show(). Each click dismisses the dialog first and
         * then forwards the id and text to listener, which must be non-null.
         */
        public static void show(final Context c, String header, List<PopupItem> items, final ListPopupClickListener listener) {
            final ListPopupView view = new ListPopupView(c);
            final AlertDialog dialog = new AlertDialog.Builder(c)
                    .setView(view)
                    .create();
            if (!TextUtil.isEmpty(header)) {
                view.setTitle(header);
            }
            view.setItems(items, new ListPopupClickListener() {

                @Override
                public void onItemClick(String itemId, String itemText) {
                    dialog.dismiss();
                    listener.onItemClick(itemId, itemText);
                }

            });

            dialog.show();
        }
    }

    public static final class Coupons {

        /**
         * Uses the fragment's child fragment manager, so the dialog is managed within that
         * fragment rather than the activity.
         */
        public static void showAdditionalPaymentDialog(Fragment fragment, OnPaymentSelectedListener onPaymentSelectedListener, PaymentViewClickListner paymentViewClickListner) {
            SelectAdditionalPaymentDialog dialog = new SelectAdditionalPaymentDialog(onPaymentSelectedListener, paymentViewClickListner);
            dialog.show(fragment.getChildFragmentManager(), SelectAdditionalPaymentDialog.class.getName());
        }

        /**
         * listener is attached directly to OK and may be null. baseText appears as the sub-message
         * under the fixed success title and text.
         */
        public static void showCashInSuccess(Context context, String baseText, DialogInterface.OnClickListener listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CouponDialogView couponDialogView = new CouponDialogView(context);
            couponDialogView.setTitle(context.getString(R.string.msg_cashin_success));
            couponDialogView.setMessage(context.getString(R.string.msg_cashin_success_text));
            couponDialogView.setSubMessage(baseText);
            AlertDialog dialog = builder
                    .setPositiveButton(android.R.string.ok, listener)
                    .setView(couponDialogView)
                    .setCancelable(false)
                    .show();
            DialogBuilderUtil.applyBrandForButtons(context, dialog);
        }

        /**
         * msg is shown as the view's title beside a cross icon, and OK only closes the dialog.
         */
        public static void showError(Context context, String msg) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CouponDialogView couponDialogView = new CouponDialogView(context);
            couponDialogView.setTitle(msg);
            couponDialogView.setIcon(R.drawable.ic_cross);
            AlertDialog dialog = builder
                    .setPositiveButton(android.R.string.ok, null)
                    .setView(couponDialogView)
                    .setCancelable(false)
                    .show();
            DialogBuilderUtil.applyBrandForButtons(context, dialog);
        }

        /**
         * OK reaches the DialogClickListener and the neutral share button reaches
         * CouponShareCallback; each is skipped when null. Both buttons close the dialog after
         * their handler, as AlertDialog buttons do by default.
         */
        public static void showSuccessfulCouponPurchase(final Context context, final PurchaseCouponData data) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CouponDialogView couponDialogView = new CouponDialogView(context);
            couponDialogView.setTitle(data.getTitle());
            couponDialogView.setMessage(data.getMessage());

            AlertDialog dialog = builder
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogClickListener dialogClickListener = data.getDialogClickListener();
                            if (dialogClickListener != null) {
                                dialogClickListener.onPositiveClick();
                            }
                        }
                    })
                    .setNeutralButton(R.string.lbl_dialog_purchase_share, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CouponShareCallback couponShareCallback = data.getCouponShareCallback();
                            if (couponShareCallback != null) {
                                couponShareCallback.onShare();
                            }
                        }
                    })
                    .setView(couponDialogView)
                    .setCancelable(false)
                    .show();
            DialogBuilderUtil.applyBrandForButtons(context, dialog);
        }

    }

    /**
     * Monheim-specific information and error dialogs, most with HTML messages.
     */
    public static final class Monheim {

        public static void deletePaymentMethodAlert(Context c) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(c.getString(R.string.msg_mhp_info_delete))
                    .setPositiveButton(R.string.polish_command_ok, null);

            dialogBuilder.show();
        }

        /**
         * Only OK notifies, and a null listener is allowed; cancel just closes.
         */
        public static void disconnectKeyCloak(Context c, final PositiveClickListener positiveListener) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.msg_monheim_disconnected)))
                    .setPositiveButton(R.string.polish_command_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (positiveListener != null) positiveListener.onPositiveClick();
                        }
                    })
                    .setNegativeButton(R.string.polish_command_cancel, null);

            dialogBuilder.show();
        }

        public static void errorConnect(Context c) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.err_monheim_connect)))
                    .setPositiveButton(R.string.polish_command_ok, null);

            dialogBuilder.show();
        }

        public static void errorDisconnect(Context c) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.err_monheim_disconnect)))
                    .setPositiveButton(R.string.polish_command_ok, null);

            dialogBuilder.show();
        }

        /**
         * listener is called without a null check, so callers must pass one.
         */
        public static void errorTokenExpired(Context c, final PositiveClickListener listener) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(c.getString(R.string.err_monheim_token_expired))
                    .setPositiveButton(R.string.polish_command_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            listener.onPositiveClick();
                        }
                    })
                    .setNegativeButton(R.string.polish_command_cancel, null);

            dialogBuilder.show();
        }

        /**
         * Skipped entirely when EjcGlobal says the notice is no longer needed. The checkbox only
         * counts on yes; choosing no stores nothing, so the dialog comes back next time. Links in
         * the HTML message are made clickable on the dialog returned by show().
         */
        public static void informAuthUserBeforePurchase(Context c, final PositiveClickListener positiveListener) {
            if (!EjcGlobal.needShowMonheimPrepurchaseInform()) {
                return;
            }
            final CheckBox checkBox = new CheckBox(c);
            checkBox.setText(R.string.lbl_dont_show_this_again);

            int spacing = c.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_middle_margin);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setCancelable(false)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.msg_monheim_infrom_auth_before_purchase)))
                    .setView(checkBox, spacing, spacing, spacing, 0)
                    .setPositiveButton(R.string.lbl_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (checkBox.isChecked()) {
                                EjcGlobal.dontShowMonheimPrepurchaseInform();
                            }
                            if (positiveListener != null) positiveListener.onPositiveClick();
                        }
                    })
                    .setNegativeButton(R.string.no, null);

            AlertDialog dialog = dialogBuilder.show();
            DialogBuilderUtil.makeMessageLinkClickable(dialog);
        }

        /**
         * Registration, login and proceed are the neutral, positive and negative buttons.
         * Proceeding calls nothing, and a null listener is allowed.
         */
        public static void informNotAuthUserBeforePurchase(Context c, final MonheimInformPurchaseNoAuthListener authListener) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setCancelable(false)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.msg_monheim_infrom_not_auth_before_purchase)))
                    .setNeutralButton(R.string.lbl_registration, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (authListener != null) authListener.onRegistration();
                        }
                    })
                    .setPositiveButton(R.string.btn_login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (authListener != null) authListener.onLogin();
                        }
                    })
                    .setNegativeButton(R.string.lbl_proceed_without_login, null);

            dialogBuilder.show();
        }

        /**
         * Works like emailExistsInfo, but any URL that matches the substring in isOverrideUrlCase
         * is handed to openUrl instead of the view. How other URLs load is left to
         * WebViewScaledSize.
         */
        public static void statusInformation(final Context context) {
            WebViewScaledSize view = new WebViewScaledSize(context);
            view.loadUrl(getMonheimInfoUrl(context));

            int spacing = context.getResources().getDimensionPixelSize(R.dimen.dialog_horizontal_middle_margin);

            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                    .setTitle(R.string.title_Informations)
                    .setView(view, spacing, spacing, spacing, 0)
                    .setNegativeButton(R.string.polish_command_ok, null)
                    .create();

            view.setWebClient(new WebViewScaledSize.WebClientCallbacks() {
                @Override
                public void onPageFinished() {
                    dialog.show();

                }
            });

            view.setOverrideUrlListener(new OverrideUrlListener() {
                @Override
                public boolean isOverrideUrlCase(String url) {
                    return url.contains("monheim-pass.de");
                }

                @Override
                public void overrideUrlAction(String url) {
                    openUrl(context, url);
                }
            });
        }

        public static void successKeyCloak(Context c) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c)
                    .setTitle(R.string.title_Informations)
                    .setMessage(UiUtil.fromHtml(c.getString(R.string.msg_monheim_success_add)))
                    .setPositiveButton(R.string.polish_command_ok, null);

            dialogBuilder.show();
        }

        /**
         * Chooses the popup address by the current locale's language code.
         */
        public static String getMonheimInfoUrl(Context context) {
            return Api.Info.getMonheimInfoPopup(LocaleUtil.getCurrentLocale(context).getLanguage());
        }
    }

    /**
     * Starts ACTION_VIEW for the parsed URL without a chooser, so the system picks the handling
     * app.
     */
    public static void openInBrowser(Context c, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        c.startActivity(intent);
    }

    /**
     * A direct alias for openInBrowser, used by the survey and Monheim dialogs.
     */
    public static void openUrl(Context c, String url) {
        openInBrowser(c, url);
    }

}
