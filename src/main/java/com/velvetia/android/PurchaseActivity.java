/*
 * Connects to the billing service and verifies purchases with the server, then acknowledges them
 * and records their purchase and expiry dates. initBilling builds the client with this activity as
 * its purchase listener and reports connection state through a lazily created LiveData.
 * onPurchasesUpdated passes purchases to handlePurchases, which calls verifyPurchase; that shows a
 * spinner and starts a PurchaseVerifyTask. The task's outcome goes back to the UI thread, which
 * shows one of several alert dialogs that all share the single alertDialog field. initBilling must
 * run first, because the task reads the app, context and billingClient that it sets.
 */
package com.velvetia.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.api2.ApiClient;
import app.util.CallerLogger;

public final class PurchaseActivity extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Set only by initBilling when it is given a non-null app. The task reads it for the session
     * id and calls it to store the foreground flag and the purchase and expiry dates.
     */
    private VelvetiaApp app;
    private String fallbackTag = "IabHelper";
    /**
     * The one alert slot shared by the receipt, error, subscribed and restore-failed dialogs. Each
     * show method returns early while this dialog is visible, so at most one of them appears at a
     * time, and each OK button dismisses through this field.
     */
    private AlertDialog alertDialog;
    /**
     * Replaced by showProgress only when it is null or hidden. It is hidden by hideProgressDialog,
     * which is called on the subscribed path and on the failure path.
     */
    private ProgressDialog progressDialog;
    /**
     * The context given to initBilling, used later for dialog builders and message strings.
     */
    private Context context;
    private BillingClient billingClient;
    private final String tag = "IabHelper";

    /**
     * Created on the first getLiveData call. It is set false when initBilling gets no app or the
     * service disconnects, and true when setup finishes.
     */
    private final Lazy liveData$delegate = LazyKt.lazy(LiveDataSupplier.INSTANCE);

    public static final PurchaseActivity.Companion Companion = new PurchaseActivity.Companion(null);
    private static final PurchaseActivity instance = new PurchaseActivity();

    /**
     * Runs on the UI thread, posted by verifyPurchase. If a progress dialog is already showing it
     * is kept, so overlapping verifications share one spinner. Otherwise a new one is created and
     * registered with trackDialog, and isRestore picks the restoring message or the
     * purchase-running message. If context or its resources are null, the message stays null.
     */
    private static final void showProgress(PurchaseActivity activity, boolean isRestore) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        Dialog dialog = activity.progressDialog;
        if (dialog == null || (dialog != null && !dialog.isShowing())) {
            activity.trackDialog(activity.progressDialog = new ProgressDialog(activity.context));
            String message = null;
            if (isRestore) {
                ProgressDialog progress = activity.progressDialog;
                if (progress != null) {
                    Context context = activity.context;
                    if (context != null) {
                        Resources resources = context.getResources();
                        if (resources != null) {
                            message = resources.getString(R.string.RESTORING_TRANSACTIONS_WAIT);
                        }
                    }
                    progress.setMessage(message);
                }
            } else {
                ProgressDialog progress = activity.progressDialog;
                if (progress != null) {
                    Context context = activity.context;
                    if (context != null) {
                        Resources resources = context.getResources();
                        if (resources != null) {
                            message = resources.getString(R.string.PURCHASE_IS_RUNNING);
                        }
                    }
                    progress.setMessage(message);
                }
            }

            ProgressDialog progress = activity.progressDialog;
            if (progress != null) {
                progress.show();
            }
        }
    }

    /**
     * Dismisses the dialog but keeps the field, so the next showProgress finds a hidden dialog and
     * builds a new one.
     */
    private final void hideProgressDialog() {
        Dialog dialog = progressDialog;
        if (dialog != null && dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalFormatException e) {
                (new CallerLogger()).logCallerError(Thread.currentThread(), "hideProgressDialog", e);
            }
        }
    }

    /**
     * OK handler that dismisses whatever alertDialog holds when it is pressed; the error,
     * subscribed and restore-failed handlers below do the same.
     */
    private static final void dismissReceiptDialog(PurchaseActivity this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.alertDialog.dismiss();
    }

    /**
     * Stores the created dialog in alertDialog before showing it, so the next show call can see
     * that an alert is visible and return early. The error, subscribed and restore-failed versions
     * below work the same way.
     */
    private static final void showReceiptDialogOnUi(PurchaseActivity this$0, AlertDialog.Builder builder) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(builder, "$builder");
        this$0.trackDialog(this$0.alertDialog = builder.create());
        AlertDialog shownDialog = this$0.alertDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }

    }

    private static final void dismissErrorDialog(PurchaseActivity this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.alertDialog.dismiss();
    }

    private static final void showErrorDialogOnUi(PurchaseActivity this$0, AlertDialog.Builder builder) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(builder, "$builder");
        this$0.trackDialog(this$0.alertDialog = builder.create());
        AlertDialog shownDialog = this$0.alertDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }

    }

    private static final void dismissSubscribedDialog(PurchaseActivity this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.alertDialog.dismiss();
    }

    private static final void showSubscribedDialogOnUi(PurchaseActivity this$0, AlertDialog.Builder builder) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(builder, "$builder");
        this$0.trackDialog(this$0.alertDialog = builder.create());
        AlertDialog shownDialog = this$0.alertDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }
    }

    private static final void dismissRestoreFailedDialog(PurchaseActivity this$0, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.alertDialog.dismiss();
    }

    private static final void showRestoreFailedDialogOnUi(PurchaseActivity this$0, AlertDialog.Builder builder) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(builder, "$builder");
        this$0.trackDialog(this$0.alertDialog = builder.create());
        AlertDialog shownDialog = this$0.alertDialog;
        if (shownDialog != null) {
            shownDialog.show();
        }

    }

    /**
     * Final step of a failed verification: it hides the spinner, then shows the restore-failed
     * message for a restore or the generic error for a purchase.
     */
    private static final void finishRestoreUi(PurchaseActivity this$0, boolean isRestore) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.hideProgressDialog();
        if (isRestore) {
            this$0.showRestoreFailedDialog(this$0.context);
        } else {
            this$0.showErrorDialog(this$0.context);
        }

    }

    /**
     * Posts the spinner to the UI thread, then fills a new task with the purchase's original JSON,
     * signature and token. An AsyncTask can be executed only once, so each call builds a fresh
     * one. isRestore selects both the server call and whether the purchase is acknowledged
     * afterwards.
     */
    public final void verifyPurchase(Purchase p, boolean isRestore) {
        Intrinsics.checkNotNullParameter(p, "p");
        runOnUiThread(() -> showProgress(PurchaseActivity.this, isRestore));

        PurchaseActivity.PurchaseVerifyTask verifyTask = new PurchaseActivity.PurchaseVerifyTask();
        verifyTask.setPurchaseData(p.getOriginalJson());
        verifyTask.setDataSignature(p.getSignature());
        String purchaseToken = p.getPurchaseToken();
        Intrinsics.checkNotNullExpressionValue(purchaseToken, "p.purchaseToken");
        // the purchase token is later used to acknowledge the purchase
        verifyTask.setObfuscatedAccountId(purchaseToken);
        verifyTask.setRestore(isRestore);
        // The activity is passed as the single parameter, but doInBackground reaches the outer
        // instance directly.
        verifyTask.execute(new Object[]{this});
    }

    /**
     * Only purchases not yet acknowledged are verified, and always as new purchases, never as
     * restores.
     */
    public final void handlePurchases(List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        // Acknowledged purchases are skipped, so purchases already handled are not verified again
        // when later updates repeat them.
        for (Purchase purchase : purchases) {
            if (!purchase.isAcknowledged()) {
                this.verifyPurchase(purchase, false);
                Log.v(tag, "handle purchase: " + purchase);
            }
        }
    }

    /**
     * While another alert is visible this message is dropped, not queued. The builder is prepared
     * on the calling thread, and the dialog is created and shown on the UI thread.
     */
    public final void showNoValidReceiptDialog(final Context context) {
        if (this.alertDialog != null) {
            Dialog shownDialog = this.alertDialog;
            Intrinsics.checkNotNull(shownDialog);
            if (shownDialog.isShowing()) {
                return;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.NO_VALID_RECEIPT);

        builder.setPositiveButton(R.string.OK, (dialog, which) -> dismissReceiptDialog(PurchaseActivity.this, dialog, which));

        this.runOnUiThread(() -> showReceiptDialogOnUi(PurchaseActivity.this, builder));
    }

    /**
     * Same guard-then-post pattern as the receipt dialog. It does not hide the spinner, so on a
     * failed acknowledgement the progress dialog stays up behind it.
     */
    public final void showErrorDialog(final Context context) {
        if (this.alertDialog != null) {
            Dialog shownDialog = this.alertDialog;
            Intrinsics.checkNotNull(shownDialog);
            if (shownDialog.isShowing()) {
                return;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.LBL_ERROR);
        builder.setPositiveButton(R.string.OK, (dialog, which) -> dismissErrorDialog(PurchaseActivity.this, dialog, which));
        this.runOnUiThread(() -> showErrorDialogOnUi(PurchaseActivity.this, builder));
    }

    /**
     * Hides the spinner before the visibility check, because this is the success end of both the
     * purchase path and the restore path.
     */
    public final void showSubscribedDialog(final Context context) {
        this.hideProgressDialog();

        if (this.alertDialog != null) {
            Dialog shownDialog = this.alertDialog;
            Intrinsics.checkNotNull(shownDialog);
            if (shownDialog.isShowing()) {
                return;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.SUBSCRIBED_TO_PRO);
        builder.setPositiveButton(R.string.OK, (dialog, which) -> dismissSubscribedDialog(PurchaseActivity.this, dialog, which));
        this.runOnUiThread(() -> showSubscribedDialogOnUi(PurchaseActivity.this, builder));
    }

    /**
     * Reached through finishRestoreUi when a restore fails; the spinner is already hidden by then.
     */
    public final void showRestoreFailedDialog(final Context context) {
        if (this.alertDialog != null) {
            Dialog shownDialog = this.alertDialog;
            Intrinsics.checkNotNull(shownDialog);
            if (shownDialog.isShowing()) {
                return;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.RESTORE_FAILED);
        builder.setPositiveButton(R.string.OK, (dialog, which) -> dismissRestoreFailedDialog(PurchaseActivity.this, dialog, which));
        this.runOnUiThread(() -> showRestoreFailedDialogOnUi(PurchaseActivity.this, builder));
    }

    /**
     * With a null app it publishes false and returns the current billingClient field, which is
     * null if no client has been built. Otherwise it stores app and context, builds a client with
     * pending purchases enabled and this activity as its listener, and starts connecting. The
     * returned client may not be connected yet, because readiness arrives later through the
     * LiveData.
     */
    public final BillingClient initBilling(final Context myContext, VelvetiaApp velvetiaApp) {
        Intrinsics.checkNotNullParameter(myContext, "myContext");

            if (velvetiaApp == null) {
                getLiveData().setValue(Boolean.valueOf(false));
            } else {
                this.app = velvetiaApp;
                context = myContext;
                billingClient = BillingClient.newBuilder(myContext)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();

                this.getBillingClient().startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult p0) {
                        // Publishes true whatever response code p0 carries.
                        Intrinsics.checkNotNullParameter(p0, "p0");
                        (new CallerLogger()).logCallerInfo(Thread.currentThread(), "Billing Connected/Setup Finished");
                        getLiveData().setValue(Boolean.valueOf(true));
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        (new CallerLogger()).logCallerInfo(Thread.currentThread(), "-> Billing Disconeted");
                        getLiveData().setValue(Boolean.valueOf(false));
                    }

                });
            }
        return billingClient;
    }

    /**
     * An OK code with a non-empty list goes to handlePurchases, and an OK code with an empty list
     * is only logged. An OK code with a null list fails the first test and is logged in the last
     * branch as an unknown error. A user cancel is logged. No branch here shows a dialog.
     */
    @Override
    public void onPurchasesUpdated(BillingResult p0, List<Purchase> p1) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK && p1 != null) {
            Log.i(tag, "Purchases are updated");
            if (p1.isEmpty()) {
                Log.i(tag, "Unknown error. Response code: " + p0.getResponseCode());
            } else {
                this.handlePurchases(p1);
            }
        } else if (p0.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            (new CallerLogger()).logCallerInfo(Thread.currentThread(), "Purchases canceled");
        } else {
            (new CallerLogger()).logCallerInfo(Thread.currentThread(), "Unknown error. Response code: " + p0.getResponseCode());
        }

    }


    /**
     * These static accessors let the inner task and its static callbacks read the activity's
     * private fields.
     */
    public static final VelvetiaApp getApp(PurchaseActivity $this) {
        return $this.app;
    }


    public static final Context getContext(PurchaseActivity $this) {
        return $this.context;
    }

    public static final PurchaseActivity getInstance() {
        return instance;
    }

    public static final String getTag(PurchaseActivity $this) {
        return $this.tag;
    }

    /**
     * Null until initBilling runs with a non-null app. getBillingClientRef returns the same field.
     */
    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    /**
     * The first call triggers LiveDataSupplier, and every later call returns that same object.
     */
    public final MutableLiveData<Boolean> getLiveData() {
        return (MutableLiveData)this.liveData$delegate.getValue();
    }

    public final BillingClient getBillingClientRef() {
        return this.billingClient;
    }

    /**
     * Gives static access to the shared instance through Companion.getInstance().
     */
    public static final class Companion {
        public final PurchaseActivity getInstance() {
            return PurchaseActivity.getInstance();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Runs server verification off the UI thread. The setters must be called before execute. The
     * fields are read in doInBackground and again in the acknowledge callback, which can run after
     * doInBackground has returned.
     */
    private final class PurchaseVerifyTask extends AsyncTask<Object, Object, Object> {
        /**
         * Holds the purchase token from verifyPurchase, not an account id. It starts as an empty
         * string, and a null or empty value makes a verified purchase be reported as a failure.
         */
        private String obfuscatedAccountId;
        /**
         * Parses the server's plus_purchase_time and plus_expires_time strings in the yyyy-MM-dd
         * HH:mm:ss pattern, using the device's default time zone.
         */
        private final SimpleDateFormat dateFormat;
        /**
         * Kept on the task so the acknowledge callback can read the time fields later.
         */
        private JSONObject response;
        private String purchaseData;
        private String dataSignature;
        private Date purchaseDate;
        private Date expiryDate;
        private boolean isRestore;

        /**
         * Logs the session id masked as *** when present, calls the matching verify endpoint, and
         * treats the purchase as valid only when plus_status exists and is true.
         */
        @Override
        protected Object doInBackground(Object... params) {
            Intrinsics.checkNotNullParameter(params, "params");
            try {
                ApiClient api = new ApiClient(PurchaseActivity.getApp(PurchaseActivity.this));
                VelvetiaApp sessionApp = PurchaseActivity.getApp(PurchaseActivity.this);
                Log.v(PurchaseActivity.getTag(PurchaseActivity.this), "PURCHASE verifyAndroidPurchase verification session: " + (sessionApp != null && sessionApp.getSessionId() != null ? "***" : null));
                Log.v(PurchaseActivity.getTag(PurchaseActivity.this), "PURCHASE verifyAndroidPurchase verification data: " + this.purchaseData);
                Log.v(PurchaseActivity.getTag(PurchaseActivity.this), "PURCHASE verifyAndroidPurchase verification signature: " + this.dataSignature);

                // New purchases go to verifyPurchaseNoRestore. Restores go to verifyPurchase with
                // true as the extra argument.
                if (!this.isRestore) {
                    VelvetiaApp velvetiaApp = PurchaseActivity.getApp(PurchaseActivity.this);
                    this.response = api.verifyPurchaseNoRestore(velvetiaApp != null ? velvetiaApp.getSessionId() : null, this.purchaseData, this.dataSignature);
                } else {
                    VelvetiaApp velvetiaApp = PurchaseActivity.getApp(PurchaseActivity.this);
                    this.response = api.verifyPurchase(velvetiaApp != null ? velvetiaApp.getSessionId() : null, this.purchaseData, this.dataSignature, Boolean.valueOf(true));
                }

                Log.v(PurchaseActivity.getTag(PurchaseActivity.this), "purchase result received: " + this.response);

                JSONObject result = this.response;
                // the purchase counts as verified only when the response carries a true "plus_status"
                if (result != null && result.has("plus_status")
                        && result.getBoolean("plus_status")) {
                    (new CallerLogger()).logCallerInfo(Thread.currentThread(), "PURCHASE verifyAndroidPurchase verification successs");
                    String token = this.obfuscatedAccountId;
                    if (token != null && !Intrinsics.areEqual(token, "")) {
                        // New purchases are acknowledged through the billing client, and the
                        // outcome arrives asynchronously in handleAcknowledgeResult. If the client
                        // is null, nothing further happens.
                        if (!this.isRestore) {
                            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(this.obfuscatedAccountId).build();
                            Intrinsics.checkNotNullExpressionValue(acknowledgeParams, "newBuilder()\n           \u2026                 .build()");
                            BillingClient client = PurchaseActivity.this.getBillingClient();
                            if (client != null) {
                                final PurchaseActivity activity = PurchaseActivity.this;
                                final PurchaseVerifyTask task = this;
                                client.acknowledgePurchase(acknowledgeParams, ackResult -> handleAcknowledgeResult(activity, task, ackResult));
                            }
                        } else {
                            // Restores skip acknowledgement and store the dates directly, but only
                            // when the app's foreground flag is false. The flag is then set true,
                            // so a later restore in that state stops here without any dialog.
                            VelvetiaApp velvetiaApp = PurchaseActivity.getApp(PurchaseActivity.this);
                            if (velvetiaApp != null && !velvetiaApp.isAppInForegroundFlag()) {
                                JSONObject purchaseTimeSource = this.response;
                                // getString throws when a key is missing, and parse throws on a
                                // null or malformed string. Either error lands in the catch below
                                // and is reported as a failure.
                                this.purchaseDate = this.dateFormat.parse(purchaseTimeSource != null ? purchaseTimeSource.getString("plus_purchase_time") : null);
                                JSONObject expiryTimeSource = this.response;
                                this.expiryDate = this.dateFormat.parse(expiryTimeSource != null ? expiryTimeSource.getString("plus_expires_time") : null);
                                Log.v(PurchaseActivity.getTag(PurchaseActivity.this), "acknowledgePurchase restore: ");
                                if (PurchaseActivity.getApp(PurchaseActivity.this) != null) {
                                    PurchaseActivity.getApp(PurchaseActivity.this).setAppInForeground(true);
                                }
                                if (PurchaseActivity.getApp(PurchaseActivity.this) != null) {
                                    PurchaseActivity.getApp(PurchaseActivity.this).setSessionDates(this.purchaseDate, this.expiryDate);
                                }
                                final PurchaseActivity activity = PurchaseActivity.this;
                                activity.runOnUiThread(() -> showRestoreSuccess(activity));
                            }
                        }
                    } else {
                        // A verified response with no token is treated the same as a failed
                        // verification.
                        PurchaseActivity.this.notifyRestoreResult(this.isRestore);
                    }
                } else {
                    (new CallerLogger()).logCallerInfo(Thread.currentThread(), "PURCHASE verifyAndroidPurchase verification failed");
                    PurchaseActivity.this.notifyRestoreResult(this.isRestore);
                }
            } catch (Exception e) {
                final PurchaseActivity activity = PurchaseActivity.this;
                final PurchaseVerifyTask task = this;
                // Any exception raised in this method, including JSON and date parsing errors, is
                // reported as a failure on the UI thread.
                activity.runOnUiThread(() -> notifyRestoreFailure(activity, task));
                (new CallerLogger()).logCallerError(Thread.currentThread(), "SetPurchaseAndExpiryDateTask", e);
            }

            // The result is not used; onPostExecute only logs.
            return false;
        }

        public final void setObfuscatedAccountId(String id) {
            Intrinsics.checkNotNullParameter(id, "<set-?>");
            this.obfuscatedAccountId = id;
        }

        /**
         * Billing callback after acknowledgement. Success needs an OK code, a non-null app and the
         * app's foreground flag false. It then parses the dates from the stored response, sets the
         * flag true, stores the dates and shows the subscribed dialog. Every other case shows the
         * error dialog.
         */
        private static final void handleAcknowledgeResult(PurchaseActivity activity, PurchaseVerifyTask task, BillingResult result) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(task, "this$1");
            Intrinsics.checkNotNullParameter(result, "result");
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && PurchaseActivity.getApp(activity) != null && !PurchaseActivity.getApp(activity).isAppInForegroundFlag()) {
                (new CallerLogger()).logCallerInfo(Thread.currentThread(), "acknowledgePurchase OK: " + result.getResponseCode());
                try {
                    task.purchaseDate = task.dateFormat.parse(task.response.getString("plus_purchase_time"));
                    task.expiryDate = task.dateFormat.parse(task.response.getString("plus_expires_time"));
                } catch (ParseException | JSONException e) {
                    // Rethrown unchecked because this callback runs outside doInBackground's
                    // catch, so these errors do not reach notifyRestoreResult.
                    throw new RuntimeException(e);
                }
                (new CallerLogger()).logCallerInfo(Thread.currentThread(), "purchaseDate: " + task.purchaseDate + " expiryDate: " + task.expiryDate);
                if (PurchaseActivity.getApp(activity) != null) {
                    PurchaseActivity.getApp(activity).setAppInForeground(true);
                }
                if (PurchaseActivity.getApp(activity) != null) {
                    PurchaseActivity.getApp(activity).setSessionDates(task.purchaseDate, task.expiryDate);
                }
                activity.runOnUiThread(() -> showPurchaseSuccess(activity));
            } else {
                (new CallerLogger()).logCallerInfo(Thread.currentThread(), "acknowledgePurchase failed: " + result.getResponseCode());
                activity.runOnUiThread(() -> showPurchaseFailure(activity));
            }
        }

        private static final void showPurchaseSuccess(PurchaseActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.showSubscribedDialog(PurchaseActivity.getContext(activity));
        }

        private static final void showPurchaseFailure(PurchaseActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.showErrorDialog(PurchaseActivity.getContext(activity));
        }

        /**
         * Restores end with the same subscribed message as new purchases.
         */
        private static final void showRestoreSuccess(PurchaseActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.showSubscribedDialog(PurchaseActivity.getContext(activity));
        }

        /**
         * Passes the task's isRestore so the failure dialog matches the kind of operation that
         * failed.
         */
        private static final void notifyRestoreFailure(PurchaseActivity activity, PurchaseVerifyTask task) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            Intrinsics.checkNotNullParameter(task, "this$1");
            activity.notifyRestoreResult(task.isRestore);
        }

        public final void setPurchaseData(String purchaseData) {
            this.purchaseData = purchaseData;
        }

        public final void setDataSignature(String dataSignature) {
            this.dataSignature = dataSignature;
        }

        public final void setRestore(boolean restore) {
            this.isRestore = restore;
        }

        /**
         * Runs on the UI thread after doInBackground. It only logs, because results are delivered
         * by the callbacks instead.
         */
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            (new CallerLogger()).logCallerInfo(Thread.currentThread(), "calling setPurchaseAndExpiryDate ..");
        }

        /**
         * The token starts empty, so a task whose token was never set falls into the failure
         * branch.
         */
        public PurchaseVerifyTask() {
            this.obfuscatedAccountId = "";
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Failure entry point called from the background thread. It posts finishRestoreUi so the
     * dialogs are only touched on the UI thread.
     */
    public final void notifyRestoreResult(final boolean isRestore) {
        this.runOnUiThread(() -> finishRestoreUi(PurchaseActivity.this, isRestore));
    }
}
