/*
 * Shows up to four subscription plans, lets the user pick one and buy it through the Play Billing
 * library, and can query existing subscriptions to restore them. When the activity is created it
 * starts watching billingManager for readiness and then starts ItemsLoadTask. That task fetches
 * the product list from the server, and queryItemDetails adds Play ProductDetails, currency and
 * price to each product before setupPurchaseView draws each plan. The items list, activeIndex and
 * billingClient are shared by loading, drawing, selection and purchase, so nothing can be drawn or
 * bought until items is loaded and billingClient has been copied from billingManager. A restore
 * runs querySubscriptionDetails and sends its result through billingListener to
 * onPurchasesUpdated.
 */
package com.velvetia.android

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Point
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import app.api2.ApiClient
import app.forum3.DateRangeListener
import app.util.CallerLogger
import app.util.CrashReporter
import app.model.Product

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.velvetia.android.view.PurchaseView

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import com.android.billingclient.api.PurchasesResponseListener as ProductDetailsListener
import com.android.billingclient.api.QueryPurchasesParams as ProductDetailsRequest

/**
 * onItemClick is empty. The DateRangeListener callback, onDateRangeSelected, only refreshes the
 * purchase-date rows. That callback is delivered because onResume stores this activity in
 * app.timeListener, and onBackPressed clears it.
 */
class PurchaseRestoreActivity : BaseActivity(), AdapterView.OnItemClickListener, DateRangeListener {
    private lateinit var pleaseChooseText: TextView
    private lateinit var allBenefitsText: TextView
    private lateinit var purchaseButton: Button
    private lateinit var scrollView: HorizontalScrollView
    private lateinit var horizontalLayout: LinearLayout
    private lateinit var detailsLayout: RelativeLayout
    private lateinit var scrollContent: LinearLayout

    /**
     * Used only by onResume. ItemsLoadTask creates and dismisses its own dialog, which shadows
     * this field inside the task.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set by every tap on the purchase button, whether or not a billing flow was launched.
     * onResume reads it and clears it.
     */
    private var pendingPurchase: Boolean = false
    /**
     * Limits setupPurchaseView to one delayed retry while its item is missing. A successful setup
     * resets it to false, so a later miss gets a retry again.
     */
    private var retried: Boolean = false

    /**
     * Copied from billingManager.billingClientRef on each readiness emission and null until then.
     * Every billing call uses ?., so queries and purchase flows are skipped while it is null.
     */
    private var billingClient: BillingClient? = null

    /**
     * PurchasesResponseListener, under its import alias, that receives the result of
     * queryPurchasesAsync. It casts the list to List<Purchase> and hands it to onPurchasesUpdated.
     */
    private val billingListener = ProductDetailsListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases as List<Purchase>)
    }

    /**
     * The current load task. onStop cancels it, and onPostExecute replaces it when a load comes
     * back empty.
     */
    private var loadTask: ItemsLoadTask? = null
    /**
     * Null until the first load returns a list. Indexes 0 to 3 map to the first to fourth plan
     * views, and activeIndex is an index into it.
     */
    private var items: ArrayList<Product>? = null
    private lateinit var itemsRepository: ApiClient
    private lateinit var statusText: TextView
    private lateinit var detailsText: TextView
    private lateinit var app: VelvetiaApp
    private lateinit var billingTitleLayout: RelativeLayout
    private var backButton: View? = null
    private lateinit var benefitsLayout: View
    private var rechargeLayout: View? = null
    private var sponsorshipView: View? = null
    private lateinit var firstPurchaseView: PurchaseView
    private lateinit var secondPurchaseView: PurchaseView
    private lateinit var thirdPurchaseView: PurchaseView
    private lateinit var fourthPurchaseView: PurchaseView
    private lateinit var infoImage: ImageView
    private lateinit var saveText: TextView
    private val billingManager = PurchaseActivity.getInstance()
    /**
     * The second plan (index 1) is active by default, and selectSecondPlan is applied again after
     * the details query completes.
     */
    private var activeIndex: Int = 1

    /**
     * Counts loads that returned nothing. Once it reaches maxExecutions (3), no new load starts
     * and NoNetworkView replaces this activity.
     */
    var executeCount: Int = 0
    val maxExecutions: Int = 3



    /**
     * Binds the views and click handlers, then starts billing initialisation and, 200 ms later,
     * the product load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase_layout)

        app = application as VelvetiaApp
        itemsRepository = ApiClient(app)

        infoImage = findViewById(R.id.info_image) as ImageView
        allBenefitsText = findViewById(R.id.all_benefits_text_view) as TextView
        purchaseButton = findViewById(R.id.purchase_button) as Button
        saveText = findViewById(R.id.save_text_view) as TextView
        scrollView = findViewById(R.id.scroll_view) as HorizontalScrollView
        scrollView.isHorizontalScrollBarEnabled = false
        detailsLayout = findViewById(R.id.detailsLayout) as RelativeLayout
        billingTitleLayout = findViewById(R.id.billingTitleLayout) as RelativeLayout
        horizontalLayout = findViewById(R.id.horizontal) as LinearLayout
        benefitsLayout = findViewById(R.id.benefits_view) as RelativeLayout
        rechargeLayout = findViewById(R.id.selectYourRechargeLayout) as RelativeLayout
        sponsorshipView = findViewById(R.id.sponsorship_view)
        sponsorshipView?.visibility = View.GONE
        // The button stays disabled until onBillingReady receives true.
        purchaseButton.isEnabled = false

        scrollContent = findViewById(R.id.scroll_content) as LinearLayout
        pleaseChooseText = findViewById(R.id.please_choose_text_view)

        // The observer is registered before initBilling is called, so the readiness value produced
        // by initialisation reaches onBillingReady.
        val billingReadyObserver =
            Observer<Boolean> { onBillingReady(it) }
        billingManager.liveData.observe(this, billingReadyObserver)
        billingManager.initBilling(this, app)

        // The same flag decides the layout in refreshPurchaseDates. When it is false the recharge
        // row is offered; when it is true the billing title is hidden so the purchase dates can
        // take its place.
        if (!app.isAppInForegroundFlag) {
            rechargeLayout?.visibility = View.VISIBLE
        } else {
            billingTitleLayout.visibility = View.GONE
        }

        // Tapping the recharge row starts a restore query, not a purchase.
        rechargeLayout?.setOnClickListener(View.OnClickListener { onSubscribeClick(it) })

        val allBenefitsLabel = resources.getString(R.string.BENEFITS_OF_PRO_VERSION)
        val spannable = SpannableString(allBenefitsLabel)
        // The underline spans the whole label, from 0 to its length.
        spannable.setSpan(UnderlineSpan(), 0, allBenefitsLabel.length, 0)

        allBenefitsText.text = spannable

        // One listener serves the info icon, the label and the benefits block, and each opens
        // BenefitsView.
        var listener = View.OnClickListener { openBenefits(it) }
        infoImage.setOnClickListener(listener)
        allBenefitsText.setOnClickListener(listener)
        benefitsLayout.setOnClickListener(listener)

        firstPurchaseView = findViewById(R.id.first_purchase_view) as PurchaseView
        secondPurchaseView = findViewById(R.id.second_purchase_view) as PurchaseView
        thirdPurchaseView = findViewById(R.id.third_purchase_view) as PurchaseView
        fourthPurchaseView = findViewById(R.id.forth_purchase_view) as PurchaseView

        detailsText = findViewById(R.id.lblDetailsBenefits) as TextView

        // Shown first, then hidden again in the else branch when no extra matches.
        detailsLayout.visibility = View.VISIBLE

        // Only the presence of each extra counts, not its value. The first match wins, in the
        // order radar, visitors, banner, all.
        if (intent.getStringExtra("radarFlag") != null) {
            detailsText.setText(R.string.BENEFITS_RADAR_TEXT)
            detailsText.visibility = View.VISIBLE
        } else if (intent.getStringExtra("visitorsFlag") != null) {
            detailsText.setText(R.string.BENEFITS_VISITOR_TEXT)
            detailsText.visibility = View.VISIBLE
        } else if (intent.getStringExtra("bannerFlag") != null) {
            detailsText.setText(R.string.BENEFITS_AD_TEXT)
            detailsText.visibility = View.VISIBLE
        } else if (intent.getStringExtra("allFlag") != null) {
            detailsText.setText(R.string.BENEFITS_ALLUSER_TEXT)
            detailsText.visibility = View.VISIBLE
        } else {
            detailsLayout.visibility = View.GONE
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        statusText = findViewById(R.id.lblStatus) as TextView
        backButton = findViewById(R.id.back_button)
        backButton?.setOnClickListener(View.OnClickListener { onBackClick(it) })

        // Each plan view selects its own plan, which updates activeIndex, restyles all views and
        // scrolls.
        firstPurchaseView.setOnClickListener(View.OnClickListener { onFirstPlanClick(it) })
        secondPurchaseView.setOnClickListener(View.OnClickListener { onSecondPlanClick(it) })
        thirdPurchaseView.setOnClickListener(View.OnClickListener { onThirdPlanClick(it) })
        fourthPurchaseView.setOnClickListener(View.OnClickListener { onFourthPlanClick(it) })


        purchaseButton.setOnClickListener(View.OnClickListener { onPurchaseButtonClick(it) })

        // The load starts 200 ms after creation, on the main looper, because the ItemsLoadTask
        // constructor creates and shows a dialog.
        Handler(Looper.getMainLooper()).postDelayed({
            startItemsLoad()
        }, 200)


        app.isAppInForegroundFlag
    }

    /**
     * billingClient is refreshed on every emission, including false. The button is only ever
     * enabled here, never disabled.
     */
    private fun onBillingReady(ready: Boolean) {
        billingClient = billingManager.billingClientRef
        if (ready) {
            purchaseButton.isEnabled = ready
        }
    }

    fun onSubscribeClick(view: View?) {
        startRestore()
    }

    /**
     * QueryDetailsTask only issues the asynchronous purchase query on a background thread; the
     * result arrives later through billingListener.
     */
    private fun startRestore() {
        QueryDetailsTask().execute()
    }

    /**
     * Sets app.debugMode to true. resetAppBusyOnFinish, posted to the main looper, sets it back to
     * false one second after the activity finishes.
     */
    override fun finish() {
        app.debugMode = true
        Handler(Looper.getMainLooper()).postDelayed({
            resetAppBusyOnFinish()
        }, 1000)
        super.finish()
    }

    /**
     * Clears the timeListener registered in onResume before leaving, then resets app.debugMode to
     * false after one second.
     */
    override fun onBackPressed() {
        app.timeListener = null
        Handler(Looper.getMainLooper()).postDelayed({
            resetAppBusyOnBack()
        }, 1000)
        super.onBackPressed()
    }

    /**
     * An unfinished load is cancelled with interruption. AsyncTask then calls onCancelled, which
     * dismisses the loading dialog, instead of onPostExecute.
     */
    override fun onStop() {
        loadTask?.let {
            if (it.status != AsyncTask.Status.FINISHED) {
                it.cancel(true)
            }
        }
        super.onStop()
    }

    fun onFirstPlanClick(view: View?) {
        selectFirstPlan()
    }

    fun onSecondPlanClick(view: View?) {
        selectSecondPlan()
    }

    private fun onThirdPlanClick(view: View) {
        selectThirdPlan()
    }

    private fun onFourthPlanClick(view: View) {
        selectFourthPlan()
    }

    /**
     * Buys the plan at activeIndex. If items is null or that product has no ProductDetails yet, no
     * flow is launched.
     */
    private fun onPurchaseButtonClick(view: View) {
        CallerLogger().logCallerInfo(Thread.currentThread(),"-> click button")
        val item = (items)?.get(activeIndex)
        val productDetails: ProductDetails? = item?.productDetails

        if (productDetails != null) {
            launchPurchaseFlow(productDetails)
        }
        // Set even when nothing was launched, so the next onResume still runs the pending-purchase
        // branch.
        pendingPurchase = true
    }

    /**
     * Replaces the billing title and recharge rows with the purchase-date and valid-until rows.
     * Each row is shown only when its date exists and is never hidden here.
     */
    private fun showPurchaseDates(
        billingTitleLayout: RelativeLayout,
        rechargeLayout: RelativeLayout,
        purchaseLayout: RelativeLayout,
        df: SimpleDateFormat,
        validLayout: RelativeLayout
    ) {
        billingTitleLayout.visibility = View.GONE
        rechargeLayout.visibility = View.GONE
        val serverDate: Date? = app.serverTimestamp
        if (serverDate != null) {
            purchaseLayout.visibility = View.VISIBLE
            val txt = findViewById<TextView>(R.id.txtPurchaseDate)
            txt.text = df.format(serverDate)
        }

        val lastServerDate: Date? = app.lastServerDate
        if (lastServerDate != null) {
            validLayout.visibility = View.VISIBLE
            val txt = findViewById<TextView>(R.id.txtValidUntil)
            txt.text = df.format(lastServerDate)
        }
    }

    /**
     * The inverse of showPurchaseDates: it hides both date rows and shows the billing title and
     * the recharge row.
     */
    private fun showBillingLayouts(
        purchaseLayout: RelativeLayout,
        validLayout: RelativeLayout,
        billingTitleLayout: RelativeLayout,
        rechargeLayout: RelativeLayout
    ) {
        purchaseLayout.visibility = View.GONE
        validLayout.visibility = View.GONE
        billingTitleLayout.visibility = View.VISIBLE
        rechargeLayout.visibility = View.VISIBLE
    }

    /**
     * Fills one plan view from items[index]: duration label, text sizes by active state, a price
     * split into sized spans, and the per-month or trial line.
     */
    private fun setupPurchaseView(purchaseView: PurchaseView, index: Int) {
        val currentItem = items?.get(index)

        // This is also reached when items is still null, because items?.get returns null then.
        if (currentItem == null) {
            CrashReporter().logMessage("PurchaseRestoreActivity - item is null")

            // items may not be loaded yet: try once more a second later
            Handler(Looper.getMainLooper()).postDelayed({
                retrySetupPurchaseView(purchaseView, index)
            }, 1000)

            return
        }

        retried = false

        CallerLogger().logCallerInfo(Thread.currentThread(),"enter setup View with Item")

        var priceCurrencyCode = currentItem.currencyCode

        // EUR is the fallback. Currency.getInstance throws for a null or unknown code; the
        // exception is caught below and the fallback remains.
        var currency = Currency.getInstance("EUR")
        CrashReporter().logMessage("PurchaseableItem: " + index + " - " + currentItem.currencyCode + " - " + currentItem.price + " - " + currentItem.productId + " -  " + currentItem)

        try {
            currency = Currency.getInstance(currentItem.currencyCode)
        } catch (e: Exception) {
            CrashReporter().logMessage(" Restore Activity: currency not given: " + currentItem.productId)
            CrashReporter().recordException2(e)
        }

        var purchasingPrice: String? = null
        try {
            purchasingPrice = currentItem.price

        } catch (e: Exception) {
            CrashReporter().logMessage("Purchase Restore Activity: purchasingPrice not given: " + currentItem.productId)
            CrashReporter().recordException2(e)
        }

        val serverItemPeriodUnit = currentItem.periodUnit

        var serverItemDuration = currentItem.duration

        // a duration given in days is turned into months
        if (serverItemPeriodUnit?.endsWith("d", ignoreCase = true) == true) {
            serverItemDuration /= 30
        }

        // Only 1, 3, 6 and 12 months get a label. Any other value sets the text to null, which
        // shows nothing.
        val durationTotalStr = when(serverItemDuration) {
            1 -> resources.getString(R.string.ONE_MONTH)
            3 -> resources.getString(R.string.THREE_MONTHS)
            6 -> resources.getString(R.string.SIX_MONTHS)
            12 -> resources.getString(R.string.TWELVEMONTH)
            else -> null
        }

        purchaseView.durationText.text = durationTotalStr

        // Pixel sizes are read as Int because AbsoluteSizeSpan takes pixels. The Float sizes below
        // are for setTextSize with COMPLEX_UNIT_PX.
        val subTextSize = if (index == activeIndex) {
            resources.getDimensionPixelSize(R.dimen.active_main_sub_price_font_size)
        } else {
            resources.getDimensionPixelSize(R.dimen.inactive_main_sub_price_font_size)
        }
        val priceTextSize = if (index == activeIndex) {
            resources.getDimensionPixelSize(R.dimen.active_main_price_font_size)
        } else {
            resources.getDimensionPixelSize(R.dimen.inactive_main_price_font_size)
        }

        val boldTextSize = if (index == activeIndex) {
            resources.getDimension(R.dimen.active_month_number_font_size)
        } else {
            resources.getDimension(R.dimen.inactive_month_number_font_size)
        }

        val normalTextSize = if (index == activeIndex) {
            resources.getDimension(R.dimen.active_per_month_font_size)
        } else {
            resources.getDimension(R.dimen.inactive_per_month_font_size)
        }

        purchaseView.perMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
        purchaseView.monthlyPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize)
        purchaseView.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldTextSize)

        // prices arrive in micros
        val purchasingPriceWithDecimal = (if (purchasingPrice == null) null else (purchasingPrice.toFloat() / 1000000)).toString()

        // The decimal point is first swapped for the default locale's separator. EUR prices are
        // then forced to a comma, so "12.99" becomes "12,99" and fullPriceString becomes the
        // symbol plus "12,99".
        val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator.toString()
        val fullPrice = purchasingPriceWithDecimal.replace(".", decimalSeparator)
        val priceWithCurrency = (if (priceCurrencyCode == "EUR") fullPrice.replace(".", ",") else fullPrice)
        val fullPriceString = currency.symbol + priceWithCurrency

        CallerLogger().logCallerInfo(Thread.currentThread(),"setupView " + fullPriceString + " -- " + purchasingPrice + " -- " + currentItem.productId)

        val ss = SpannableString(fullPriceString)

        // Without a currency code, the view keeps its duration label and sizes but its price,
        // monthly and trial lines are left unchanged.
        if (priceCurrencyCode == null) {
            CallerLogger().logCallerInfo(Thread.currentThread(),"currency is null")
            return
        }

        // The span length is the code's length, 3 for "EUR", not the symbol's. In "€12,99" it
        // covers "€12", which overlaps the integral-part span set below.
        ss.setSpan(AbsoluteSizeSpan(subTextSize), 0, priceCurrencyCode!!.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        CallerLogger().logCallerInfo(Thread.currentThread(),"-> call $purchasingPrice")

        val priceToTokenize: String = purchasingPriceWithDecimal

        // The split uses the unlocalised Float text, where the separator is always ".". For
        // "12.99", tokens[0] is "12".
        var tokens = priceToTokenize.split(".");

        val integralPrice: String = tokens[0]

        // The monthly line is written only for a positive price and a positive duration; otherwise
        // it keeps its previous text.
        if ((priceToTokenize.toDouble()) > 0) {
            var monthsPrice = ""
            if (serverItemDuration > 0) {
                val rawPriceFloat = priceToTokenize.toDouble()
                var rawMonthsFloat = serverItemDuration.toDouble()
                val originPrice = BigDecimal(rawPriceFloat)
                // Worked values: 14.99 over 3 months is about 4.9967, and 59.99 over 12 months is
                // about 4.9992.
                val monthsPriceBD = originPrice.divide(BigDecimal(rawMonthsFloat),5);

                // "##.##" keeps at most two decimals and drops trailing zeros. Three-month plans
                // round down, so 4.9967 becomes "4.99". All others round up, so 4.9992 becomes
                // 5.00, shown as "5".
                val df = DecimalFormat("##.##")
                if(serverItemDuration == 3) {
                    df.roundingMode = RoundingMode.DOWN
                } else{
                    df.roundingMode = RoundingMode.UP
                }

                monthsPrice = df.format(monthsPriceBD.toDouble()).toString()

                val monthsPriceStr = monthsPriceBD.toString()

                if (monthsPriceStr.contains("\\.0") || monthsPriceStr.contains(",0")) {
                    val def = monthsPriceStr.replace("0", "00")
                }

                // DecimalFormat uses the default locale's separator. A comma price forces any
                // remaining "." in the monthly value to a comma as well.
                if (priceWithCurrency.contains(",")) {
                    val replacement = Matcher.quoteReplacement(",")
                    val pattern = Pattern.compile(Pattern.quote("."))
                    monthsPrice = pattern.matcher(monthsPrice).replaceAll(replacement).replace("\\.", ",")
                }

                // A one-month plan shows the trial offer instead of a per-month price: %1 becomes
                // the price with its symbol and %2 the trial-days string.
                if(serverItemDuration == 1) {
                    val priceString = monthsPrice + " " + currency.symbol
                    val offer = resources.getString(R.string.PREMIUM_TRIAL_OFFER).replace("%1", priceString)
                    val text = offer.replace("%2", resources.getString(R.string.PREMIUM_TRIAL_DAYS))

                    with(purchaseView) {
                        monthlyPriceText.text = text
                        perMonthText.text = resources.getString(R.string.PREMIUM_TRIAL)

                        // With freeTrial equal to 0, both lines are INVISIBLE, so they keep their
                        // space in the layout.
                        val visibility = if (currentItem.freeTrial == 0) View.INVISIBLE else View.VISIBLE
                        monthlyPriceText.visibility = visibility
                        perMonthText.visibility = visibility
                    }
                } else {
                    // For longer plans this shows the per-month price from above with its symbol,
                    // such as "4.99 €" for 14.99 over 3 months.
                    purchaseView.monthlyPriceText.text = monthsPrice + " " + currency.symbol
                    purchaseView.perMonthText.text = resources.getString(R.string.PER_MONTH)
                }
            }
        }

        // In "€12,99" the symbol has length 1 and integralPrice is "12". This span covers offsets
        // 1 to 4 ("12,") at the large price size, and the next one covers offset 4 to the end
        // ("99") at the sub size. Each guard skips a span that would end past the text or be empty.
        if (currency.symbol.length + integralPrice.length + 1 <= fullPriceString.length) {
            ss.setSpan(AbsoluteSizeSpan(priceTextSize), currency.symbol.length, currency.symbol.length + integralPrice.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        if (currency.symbol.length + integralPrice.length + 2 - 1 < fullPriceString.length) {
            ss.setSpan(AbsoluteSizeSpan(subTextSize), currency.symbol.length + integralPrice.length + 2 - 1, fullPriceString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        purchaseView.priceText.text = ss

    }

    /**
     * Called from the delayed retry in setupPurchaseView. The flag is set before the call, so a
     * second miss there posts a retry that then does nothing.
     */
    private fun retrySetupPurchaseView(purchaseView: PurchaseView, index: Int) {
        if (!retried) {
            retried = true
            setupPurchaseView(purchaseView, index)
        }
    }

    /**
     * Asks Play for subscription details for every server product id. It attaches each returned
     * ProductDetails to the server items with the same id and copies the currency and price
     * micros. It calls onComplete(true) once, after the last returned detail.
     */
    fun queryItemDetails(
        serverItems: ArrayList<Product>,
        onComplete: (Boolean) -> Unit
    ) {

        // 1️⃣ Construction de la liste des ProductIds
        val productList = ArrayList<String>()
        for (i in 0 until serverItems.size) {
            productList.add(serverItems[i].productId.toString())
            CallerLogger().logCallerInfo(Thread.currentThread(), "->" + serverItems[i].productId)
        }

        // 2️⃣ Construction de la requête BillingClient
        var logItem:Any? = null
        var productDetail: ProductDetails? = null

        val productList2 = ArrayList<QueryProductDetailsParams.Product>()

        // Every id is queried as a "subs" (subscription) product.
        for (id in productList) {
            productList2.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType("subs")
                    .build()
            )
        }

        val params = QueryProductDetailsParams.newBuilder().setProductList(productList2).build()
        val result = billingClient?.isFeatureSupported("fff")

        CallerLogger().logCallerInfo(Thread.currentThread(), "test billing: $result")

        // 3️⃣ Lancer la recherche auprès du serveur Google Play
        billingClient?.queryProductDetailsAsync(params) { billingResult, productDetailsList ->

            CallerLogger().logCallerInfo(Thread.currentThread(), "-> Purchase Restore: ${billingResult.debugMessage}--${billingResult.responseCode}")

            // Only SERVICE_DISCONNECTED takes the else branch. Other failures, and an empty OK
            // result, are only logged and never call onComplete.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {

                CallerLogger().logCallerInfo(Thread.currentThread(), "-> Purchase Restore: ${productDetailsList.size}")

                // A response code of 0 is BillingResponseCode.OK.
                if (billingResult.responseCode == 0 && productDetailsList.size > 0) {

                    val size = productDetailsList.size

                    // 5️⃣ Parcours des produits récupérés
                    for (i in 0 until size) {
                        // The inner loop matches this detail against every server item, so any
                        // server items sharing its id are all updated.
                        productDetail = productDetailsList[i] as ProductDetails

                        if (productDetail == null) {
                            val exception: Exception =
                                Exception("Purchase Restore Activity: productDetails not given: ${productDetailsList[i]}")
                            CrashReporter().recordException2(exception)
                        }

                        // Log récapitulatif
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            "-> Purchase Restore2: $i--$productDetail--$productDetail"
                        )

                        // 6️⃣ Mise à jour du Product interne
                        for (j in 0 until serverItems.size) {

                            val serverProductID = serverItems[j].productId.toString()
                            val purchasedProductId = productDetail?.productId

                            if (serverProductID == purchasedProductId) {

                                serverItems[j].productDetails = productDetail
                                logItem = serverItems[j]
                                CrashReporter().logMessage("PurchaseRestoreActivity: {$j} {$logItem} {$productDetail}")

                                // 7️⃣ Extraction des métadonnées
                                if (serverItems[j].freeTrial == 1) {
                                    val size2 = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size
                                    if (size2 == null || size2 != 1) {
                                        serverItems[j].currencyCode = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.priceCurrencyCode
                                        serverItems[j].price = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros.toString()
                                    } else {
                                        serverItems[j].currencyCode = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                        serverItems[j].price = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros.toString()
                                    }
                                } else {
                                    serverItems[j].currencyCode = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                                    serverItems[j].price = productDetail?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros.toString()
                                }

                                // 8️⃣ Vérification si le prix est manquant
                                if (serverItems[j].price == null) {
                                    CrashReporter().logMessage("price can not found in json: $productDetail")
                                    val exception2: Exception =
                                        Exception("price can not found in json: $productDetail")
                                    CrashReporter().recordException2(exception2)
                                }

                                if (j == serverItems.size) {
                                    onComplete(true)
                                }

                                CallerLogger().logCallerInfo(Thread.currentThread(), "-> Update ${productDetail?.productId}")
                            }
                        }

                        // 9️⃣ Callback si dernier élément itéré
                        if (i == size - 1) {
                            onComplete(true)
                        }
                    }

                } else {
                    CrashReporter().logMessage("PurchaseRestoreActivity: response code and size not match")
                }

            } else {
                // On a disconnected service, the plan strip and the buy button are hidden and the
                // prompt shows the no-Google-account payment error.
                scrollContent.visibility = View.GONE

                purchaseButton.visibility = View.GONE
                pleaseChooseText.text = getString(R.string.PAYMENT_ERROR_NOGOOGLEACCOUNT)
            }
        }
    }

    /**
     * Buys the first subscription offer of the product, using that offer's token. Nothing is
     * launched while billingClient is null.
     */
    private fun launchPurchaseFlow(productDetails: ProductDetails) {
        val offerToken = productDetails
            .subscriptionOfferDetails
            ?.get(0)
            ?.offerToken
            .toString()

        val billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        ).build()

        billingClient?.launchBillingFlow(this, billingParams)

        Log.v("tt", "PURCHASE purchased")
    }

    /**
     * Handles the restore query's result. Each purchase in a non-empty OK result goes to
     * billingManager.verifyPurchase with true. An empty list, a cancelled query or any other code
     * shows the no-valid-receipt dialog.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchases) {
                    billingManager.verifyPurchase(purchase, true)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                billingManager.showNoValidReceiptDialog(this)
            } else {
                billingManager.showNoValidReceiptDialog(this)
            }
        } else {
            billingManager.showNoValidReceiptDialog(this)
        }
    }

    /**
     * Redraws the plan views from the last index down to the first. Any view beyond the list size
     * is hidden. Because sizes depend on activeIndex, every plan selection calls this again.
     */
    private fun updateAllViews() {
        items?.let { list ->

            CallerLogger().logCallerInfo(Thread.currentThread(),"enter updateAllViews")
            if (list.size >= 4) {
                setupPurchaseView(fourthPurchaseView, 3)
            } else {
                fourthPurchaseView.visibility = View.GONE
            }

            if (list.size >= 3) {
                setupPurchaseView(thirdPurchaseView, 2)
            } else {
                thirdPurchaseView.visibility = View.GONE
            }

            if (list.size >= 2) {
                setupPurchaseView(secondPurchaseView, 1)
            } else {
                secondPurchaseView.visibility = View.GONE
            }

            if (list.size >= 1) {
                setupPurchaseView(firstPurchaseView, 0)
                CallerLogger().logCallerInfo(Thread.currentThread(),"enter Update first View")
            } else {
                firstPurchaseView.visibility = View.GONE
            }
        }
    }

    /**
     * Shows how much the active plan saves compared with the first plan's monthly price. It needs
     * at least three items and compares items[1] when activeIndex is 1, otherwise items[2].
     */
    private fun updateSavingsLabel() {
        saveText.visibility = View.VISIBLE
        val items = items ?: return

        if (items.size >= 3) {
            var thirdItem = if (activeIndex == 1) items[1] else items[2]
            val priceOfTheFirstWithDecimal = (if (items[0].price == null) 0.toFloat() else (items[0].price!!.toFloat() / 1000000))
            if (thirdItem.price != null && items[0].price != null) {
                // Uses the stored duration, not the day-to-month value computed locally in
                // setupPurchaseView. With 9.99 first and 59.99 for 12 months: 1 − 59.99/12/9.99 ≈
                // 0.4996, which gives 49.96 and rounds to 50.
                val totalItemPrice = Math.round((1 - thirdItem.price!!.toFloat() / 1000000 / thirdItem.duration / priceOfTheFirstWithDecimal) * 100)
                val doubleTotalSavingPrice = totalItemPrice.toDouble()
                var roundedTotalSavingPrice = Math.round(doubleTotalSavingPrice).toDouble()
                // Scaling by 100, adding 0.5, flooring and dividing again leaves an already whole
                // percentage unchanged: 50 becomes 5000.5, then 5000, then 50.
                val factor = Math.pow(10.0, 2.toDouble())
                roundedTotalSavingPrice *= factor
                roundedTotalSavingPrice += 0.5
                roundedTotalSavingPrice = Math.floor(roundedTotalSavingPrice)
                roundedTotalSavingPrice /= factor

                val savePriceFinalPercent = roundedTotalSavingPrice.toInt()
                // "%1" becomes "%1$s %%", so the format call yields text such as "50 %".
                val saveFinalText = resources.getString(R.string.SUBSCRIPTION_SAVINGS).replace("%1", "%1\$s %%")
                saveText.text = java.lang.String.format(saveFinalText, savePriceFinalPercent.toString())
            }
        }
    }

    /**
     * dismiss can throw IllegalArgumentException when the dialog's window is no longer attached;
     * that exception is caught and printed.
     */
    private fun dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the product list off the main thread. Each instance creates and shows its own loading
     * dialog when constructed, so it is constructed on the main thread: from the Handler in
     * onCreate and from onPostExecute on retries.
     */
    private inner class ItemsLoadTask : AsyncTask<Int, Int, ArrayList<Product>?>() {
        private val progressDialog = ProgressDialog(this@PurchaseRestoreActivity)

        init {
            registerDialog(progressDialog)
            progressDialog.setMessage(resources.getString(R.string.LOADING))
            progressDialog.show()
        }

        val TAG = "ContentValues"

        /**
         * Fetches up to four times and retries only while the list is empty; the last attempt
         * waits 2 seconds first. A null list fails at !!, the exception is caught, and the method
         * returns null.
         */
        override fun doInBackground(vararg params: Int?): ArrayList<Product>? {
            var serverItemsFinal: ArrayList<Product>? = null;
            try {

                val localeString = Locale.getDefault().toString()
                serverItemsFinal = itemsRepository.getAndroidProducts(app.sessionId, localeString)
                Log.d(TAG, "doInBackground: itemsFromServer ${serverItemsFinal!!.size}")
                if(serverItemsFinal!!.size == 0) {
                    serverItemsFinal = itemsRepository.getAndroidProducts(app.sessionId, localeString)
                    Log.d(TAG, "doInBackground: can't load 3")
                }

                if(serverItemsFinal!!.size == 0) {
                    serverItemsFinal = itemsRepository.getAndroidProducts(app.sessionId, localeString)
                    Log.d(TAG, "doInBackground: can't load 3")
                }

                if(serverItemsFinal!!.size == 0) {
                    Log.d(TAG, "doInBackground: can't load 3")
                    Thread.sleep(2000);
                    serverItemsFinal = itemsRepository.getAndroidProducts(app.sessionId, localeString)
                }

                if (serverItemsFinal != null) {
                    CallerLogger().logCallerInfo(Thread.currentThread(),"serverItemsCount" + serverItemsFinal.size)
                } else {
                    CallerLogger().logCallerInfo(Thread.currentThread(),"serverItemsCount null")
                }
            } catch (e: Exception) {
                CallerLogger().logCallerError(Thread.currentThread(),"error receiving products", e)
            }

            return serverItemsFinal
        }
        /**
         * Runs in place of onPostExecute after cancel, and only dismisses the dialog.
         */
        override fun onCancelled(result: ArrayList<Product>?) {
            Log.d(TAG, "doInBackground: onCancelled")
            try {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            } catch (e: Exception) {
            }
        }

        /**
         * A non-empty result is stored, enriched by queryItemDetails, drawn on the UI thread, and
         * then the second plan is selected 100 ms later. An empty or null result counts as a
         * failure and starts a new task while under the limit. Three failures give counts 1, 2 and
         * 3, and the third starts NoNetworkView.
         */
        override fun onPostExecute(result: ArrayList<Product>?) {
            if (result != null) {
                items = result
                try {
                    // The log reads index 1, so a one-item list throws here; the exception is
                    // reported and loading continues.
                    Log.d(TAG, "doInBackground (restore): onPostExecute items ${items!!.size}--${items!![1].productId}--${items!![1].price}")
                } catch (e:Exception) {
                    CrashReporter().recordException2(e)
                }
                if (items!!.size >= 1) {
                    queryItemDetails(result) { success ->
                        if (success) {
                            // tu peux ici indiquer que les produits ont été mis à jour
                            CallerLogger().logCallerInfo(Thread.currentThread(),"->update run on ui thread")
                            runOnUiThread {
                                updateAllViews()
                            }
                            Handler(Looper.getMainLooper()).postDelayed({
                                CallerLogger().logCallerInfo(Thread.currentThread(),"mTabSelector 1")
                                selectSecondPlan()
                                updateSavingsLabel()
                            }, 100)
                        }
                    }
                    CallerLogger().logCallerInfo(Thread.currentThread(),"-> updated")
                } else {
                Log.d(TAG, "doInBackground: execute again")
                    executeCount++
                    if (executeCount < maxExecutions) {
                        loadTask?.let { if (it.status != AsyncTask.Status.FINISHED) it.cancel(true) }
                        loadTask = ItemsLoadTask().also { it.execute() }
                    }

            }
        } else {
            Log.d(TAG, "doInBackground: execute again 2")
            executeCount++
            if (executeCount < maxExecutions) {
                loadTask?.let { if (it.status != AsyncTask.Status.FINISHED) it.cancel(true) }
                loadTask = ItemsLoadTask().also { it.execute() }
            }
        }

            // Checked after every result, so the failure that reaches the limit opens
            // NoNetworkView.
            if (executeCount >= maxExecutions) {

                runOnUiThread { startNoNetworkActivity(this@PurchaseRestoreActivity) }
            }

            // The dialog is dismissed for every result, even when a new load task was just started
            // with its own dialog.
            Log.d(TAG, "doInBackground: onPostExecute")
            try {
                if (progressDialog.isShowing) {
                    try {
                        progressDialog.dismiss()
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "doInBackground: onPostExecute exception 1")
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "doInBackground: onPostExecute exception 2")
            }
        }

        /**
         * Opens NoNetworkView and closes this activity so that it does not stay on the back stack.
         */
        private fun startNoNetworkActivity(context: Activity) {
            val intent = Intent(context, NoNetworkView::class.java)
            context.startActivity(intent)
            context.finish()
        }
    }



    private fun startItemsLoad() {
        loadTask = ItemsLoadTask()
        loadTask!!.execute()
    }

    private fun openBenefits(view: View) {
        val i = Intent(this, BenefitsView::class.java)
        startActivity(i)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Makes index 0 active. The free-trial text, with %1 set to "7", overwrites the savings label
     * that updateSavingsLabel just wrote.
     */
    private fun selectFirstPlan() {
        activeIndex = 0
        updateAllViews()

        firstPurchaseView.setActive(true)
        secondPurchaseView.setActive(false)
        thirdPurchaseView.setActive(false)
        fourthPurchaseView.setActive(false)
        saveText.visibility = View.VISIBLE
        sponsorshipView?.visibility = View.GONE
        scrollView.fullScroll(View.FOCUS_LEFT)
        updateSavingsLabel()
        var text = resources.getString(R.string.SUBSCRIPTION_FREETRIAL_INFO).replace("%1", "7");
        saveText.setText(text)
    }

    private fun selectSecondPlan() {
        activeIndex = 1
        updateAllViews()
        firstPurchaseView.setActive(false)
        secondPurchaseView.setActive(true)
        thirdPurchaseView.setActive(false)
        fourthPurchaseView.setActive(false)
        saveText.visibility = View.VISIBLE
        sponsorshipView?.visibility = View.GONE

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Centres the plan in the scroll view. With a 1080-pixel screen and a 400-pixel view, the
        // padding is 340, so a view whose left edge is 420 scrolls to x 80. Before layout, width
        // and left are 0.
        val paddingLeft = (size.x - secondPurchaseView.width) / 2
        val finalX = secondPurchaseView.left - paddingLeft
        val finalY = secondPurchaseView.top

        scrollView.smoothScrollTo(finalX, finalY)
        updateSavingsLabel()
    }

    /**
     * Same as selectSecondPlan for index 2: it restyles all plans, centres the third view and
     * refreshes the savings label.
     */
    private fun selectThirdPlan() {
        activeIndex = 2
        updateAllViews()
        firstPurchaseView.setActive(false)
        secondPurchaseView.setActive(false)
        thirdPurchaseView.setActive(true)
        fourthPurchaseView.setActive(false)
        saveText.visibility = View.VISIBLE
        sponsorshipView?.visibility = View.GONE

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val paddingLeft = (size.x - thirdPurchaseView.width) / 2
        val finalX = thirdPurchaseView.left - paddingLeft
        val finalY = thirdPurchaseView.top

        scrollView.smoothScrollTo(finalX, finalY)

        updateSavingsLabel()
    }

    /**
     * Makes index 3 active and shows the sponsorship view. Scrolling to the content's full width
     * moves to the end, because the scroll position is clamped.
     */
    private fun selectFourthPlan() {
        activeIndex = 3
        updateAllViews()
        firstPurchaseView.setActive(false)
        secondPurchaseView.setActive(false)
        thirdPurchaseView.setActive(false)
        fourthPurchaseView.setActive(true)
        saveText.visibility = View.GONE
        sponsorshipView?.visibility = View.VISIBLE

        scrollView.smoothScrollTo(scrollView.getChildAt(0).getWidth(), 0)
        updateSavingsLabel()
    }

    /**
     * doInBackground only issues the asynchronous purchase query and always returns true; onResult
     * does nothing with it.
     */
    private inner class QueryDetailsTask : AsyncTask<Void, Void, Boolean>() {

        override fun doInBackground(vararg params: Void?): Boolean {
            querySubscriptionDetails()
            return true
        }

        override fun onPostExecute(result: Boolean) {
            onResult(result)
        }

        protected fun onResult(changeStatus: Boolean) {

        }

    }

    /**
     * Queries the user's subscription purchases; the result goes to billingListener and then
     * onPurchasesUpdated.
     */
    private fun querySubscriptionDetails() {

        val params = ProductDetailsRequest.newBuilder().setProductType("subs")

        billingClient?.queryPurchasesAsync(params.build(), billingListener)
    }

    /**
     * Registers for date-range callbacks and refreshes the date rows. A pending purchase is
     * handled only when isAppInForegroundFlag is false: the dialog is shown, the dates are
     * refreshed and the dialog is dismissed at once.
     */
    override fun onResume() {
        super.onResume()
        app.timeListener = this
        refreshPurchaseDates()

        if(pendingPurchase) {
            if(!app.isAppInForegroundFlag) {
                pendingPurchase = false
                progressDialog = ProgressDialog(this)
                registerDialog(progressDialog!!)
                progressDialog!!.setMessage(this.resources.getString(R.string.LOADING))
                progressDialog!!.show()
                this.refreshPurchaseDates()
                dismissProgressDialog()

            }
        }
    }

    /**
     * Posts the layout change to the main looper. A true isAppInForegroundFlag shows the stored
     * dates, formatted as day, short month name and four-digit year in the default locale;
     * otherwise the billing rows are shown.
     */
    private fun refreshPurchaseDates() {
        val purchaseLayout = findViewById<RelativeLayout>(R.id.purchaseDateLayout)
        val validLayout = findViewById<RelativeLayout>(R.id.purchaseValidUntilLayout)
        val billingTitleLayout = findViewById<RelativeLayout>(R.id.billingTitleLayout)
        val rechargeLayout = findViewById<RelativeLayout>(R.id.selectYourRechargeLayout)

        if (app.isAppInForegroundFlag) {
            val df = SimpleDateFormat("d MMM yyyy")
            Handler(Looper.getMainLooper()).post { showPurchaseDates(billingTitleLayout, rechargeLayout, purchaseLayout, df, validLayout) }
        } else {
            Handler(Looper.getMainLooper()).post { showBillingLayouts(purchaseLayout, validLayout, billingTitleLayout, rechargeLayout) }
        }
    }

    override fun onDateRangeSelected(startDate: Date?, endDate: Date?) {
        refreshPurchaseDates()
    }

    /**
     * Ends the connection of the client obtained from billingManager before the activity is
     * destroyed.
     */
    override fun onDestroy() {
        billingClient?.endConnection()

        super.onDestroy()
    }

    /**
     * Runs one second after onBackPressed and sets app.debugMode back to false.
     */
    private fun resetAppBusyOnBack() {
        app.debugMode = false
    }

    /**
     * Runs one second after finish and sets app.debugMode back to false.
     */
    private fun resetAppBusyOnFinish() {
        app.debugMode = false
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
    }
    companion object
}
