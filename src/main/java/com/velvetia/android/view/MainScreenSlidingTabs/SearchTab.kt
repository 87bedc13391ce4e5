/*
 * Runs a user-search screen with three modes: country with an optional state, city, and username,
 * plus an age range and a sort order. onCreate inflates the layout, fills the country, state and
 * order spinners from the app's settings store, and wires the mode tabs, whose clicks set tabMode
 * and show or hide the input rows. A search starts from the search button or from Enter in the
 * city or username field. SearchUsersTask then builds a JSON query from the shared fields, calls
 * the search API on a background dispatcher, and posts back to the main thread to show a results
 * fragment or an error dialog. countryIndex is set by updateStates when a country is chosen, while
 * the task reads the state and order spinners itself when it runs.
 */
package com.velvetia.android.view.MainScreenSlidingTabs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.InflateException
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.api2.Country
import app.api2.ApiClient
import app.model.UserProfile
import app.ui.users.UsersListFragment
import app.util.CallerLogger
import app.util.CrashReporter

import com.velvetia.android.VelvetiaApp
import com.velvetia.android.NetworkUtil
import com.velvetia.android.NumberPicker
import com.velvetia.android.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import kotlin.coroutines.CoroutineContext

/**
 * Activity that holds the search form and its results panel in one layout, switching between them
 * by visibility rather than by starting another screen.
 */
@Suppress("KDocUnresolvedReference", "DEPRECATION", "KDocUnresolvedReference", "KDocUnresolvedReference")
class SearchTab : AppCompatActivity() , OnClickListener {

    /**
     * Filled from the settings store in onCreate with a blank Country("", 0) inserted at index 0,
     * so spinner position 0 means no country chosen.
     */
    private var countries: ArrayList<Country>? = null
    private var users: ArrayList<UserProfile>? = null
    /**
     * State names with a blank "" at index 0. updateStates replaces the list whenever the chosen
     * country needs its own states.
     */
    private var states: ArrayList<String>? = null
    var orderSpinner: Spinner? = null
        private set
    /**
     * Copied from the order spinner's position in runSearch: 0 sends order "1" and 1 sends order
     * "2".
     */
    var orderType = 0
    private var ageDialog: Dialog? = null
    /**
     * Search mode: 1 is country, 2 is city, 3 is username. The tab listeners set it, and
     * updateStates, onClick and runSearch branch on it.
     */
    private var tabMode = 1
    private var disabledLayout: View? = null
    private var searchContainer: FrameLayout? = null
    private var usersFragment: UsersListFragment? = null
    private var resultsLayout: LinearLayout? = null
    private var searchLayout: LinearLayout? = null
    private var newSearchButton: Button? = null
    private var backButton: View? = null
    private var backButtonResults: View? = null
    var progressContainer: LinearLayout? = null
        private set
    private var stateAdapter: ArrayAdapter<String>? = null
    var app: VelvetiaApp? = null
    /**
     * True from startSearch until finishSearch, or until the 5000 ms reset in startSearch. The
     * Enter-key listeners do not start a new task while it is set.
     */
    private var searching = false
    private var self: AppCompatActivity? = null
    private var mainLooper: Looper? = null
    private var started = false
    private var errorDialog: AlertDialog? = null
    private var countryTab: View? = null
    private var cityTab: View? = null
    private var usernameTab: View? = null
    private var countryLabel: TextView? = null
    private var cityLabel: TextView? = null
    private var usernameLabel: TextView? = null
    private var countryDivider: ImageView? = null
    private var cityDivider: ImageView? = null
    private var dividerView: View? = null
    /**
     * Defaults shown in ageText at start and sent as age_min and age_max unless the age dialog
     * changes them.
     */
    private var minAge = 18
    private var maxAge = 92
    /**
     * -1 means not yet set. runSearch treats any value of 0 or below as "no country" or "no state"
     * and sends an empty string.
     */
    private var countryIndex = -1
    private var stateIndex = -1
    /**
     * Sent as "order" only in username mode. The other modes send "1" or "2" from orderType
     * instead.
     */
    private val searchType = 1
    private val excludedCountryIds = ArrayList<Int>()
    private var ageText: EditText? = null
    private var searchButton: Button? = null
    /**
     * Set when Enter submits a search and cleared in finishSearch's main-thread block, so repeated
     * Enter events are ignored until results arrive.
     */
    private var searchSubmitted = false
    private var countrySpinner: Spinner? = null
    private var stateSpinner: Spinner? = null
    private var stateLayout: LinearLayout? = null
    private var countryLayout: LinearLayout? = null
    private var cityLayout: LinearLayout? = null
    private var usernameLayout: LinearLayout? = null
    private var ageLayout: LinearLayout? = null
    private var orderLayout: LinearLayout? = null
    private var cityInput: TextView? = null
    private var usernameInput: TextView? = null

    /**
     * Builds the whole form. Views are looked up and listeners attached here, and the state list
     * is reloaded through the country spinner's selection listener.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        if (app == null) {
            app = application as VelvetiaApp
        }
        mainLooper = Looper.getMainLooper()
        self = this
        // A window feature must be requested before content is set, which is why this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        // If the layout cannot be inflated, the activity closes with a toast. The early return
        // skips every view lookup below, which would otherwise fail on missing views.
        try {
            setContentView(R.layout.tab_search)
        } catch (e: InflateException) {
            finish()
            Toast.makeText(
                this,
                R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT
            ).show()
            return
        }
        val actionBar = supportActionBar
        actionBar?.hide()
        orderSpinner = findViewById<View>(R.id.orderstaus) as Spinner
        // Position 0 is last online and position 1 is new users. runSearch maps these to order "1"
        // and "2".
        val orderData = arrayOf(
            resources.getString(R.string.LAST_ONLINE),
            resources.getString(R.string.NEW_USERS)
        )
        val orderAdatper =
            ArrayAdapter(
                this,
                R.layout.spinner_item,
                orderData
            )
        orderAdatper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        orderSpinner?.setAdapter(orderAdatper)
        // country ids whose states can be selected
        excludedCountryIds.add(13)
        excludedCountryIds.add(40)
        excludedCountryIds.add(46)
        excludedCountryIds.add(57)
        excludedCountryIds.add(57)
        excludedCountryIds.add(54)
        excludedCountryIds.add(5)
        excludedCountryIds.add(27)
        excludedCountryIds.add(49)
        countryTab = findViewById<View>(R.id.search_tab_country)
        cityTab = findViewById<View>(R.id.search_tab_city)
        usernameTab = findViewById<View>(R.id.search_tab_username)
        countryLabel = findViewById<TextView>(R.id.search_tab_country_text)
        cityLabel = findViewById<TextView>(R.id.search_tab_city_text)
        usernameLabel = findViewById<TextView>(R.id.search_tab_username_text)
        countryDivider = findViewById<ImageView>(R.id.search_tab_divider1)
        cityDivider = findViewById<ImageView>(R.id.search_tab_divider2)
        dividerView = findViewById<View>(R.id.search_tab_divider_view)
        resultsLayout = findViewById<View>(R.id.search_results_layout) as LinearLayout
        progressContainer = findViewById<View>(R.id.search_progress_container) as LinearLayout
        searchLayout = findViewById<View>(R.id.search_layout) as LinearLayout
        newSearchButton = findViewById<View>(R.id.new_search_button) as Button
        // Drops the reference to the results fragment and shows the form again. The fragment stays
        // in the container until finishSearch removes it by its tag on the next search.
        newSearchButton!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                usersFragment = null
                searchLayout!!.visibility = View.VISIBLE
                resultsLayout!!.visibility = View.GONE
            }
        })
        backButton = findViewById<View>(R.id.back_button)
        backButtonResults = findViewById<View>(R.id.back_button_results)
        backButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Same as the new-search button: it returns to the form rather than closing the activity,
        // unlike backButton above.
        backButtonResults?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                usersFragment = null
                searchLayout!!.visibility = View.VISIBLE
                resultsLayout!!.visibility = View.GONE
            }
        })
        searchContainer = findViewById<View>(R.id.search_container) as FrameLayout
        searchButton = findViewById<View>(R.id.btnSearch) as Button
        searchButton!!.setOnClickListener(this)
        cityInput = findViewById<View>(R.id.txtCity) as TextView
        // Enter in the city field hides the keyboard and starts a search without the empty-field
        // check that onClick does.
        cityInput!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER && !searchSubmitted) {
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    if (v === cityInput) {
                        imm.hideSoftInputFromWindow(cityInput?.applicationWindowToken, 0)
                        searchSubmitted = true
                        if (!searching) SearchUsersTask().execute()
                    }
                    // Enter is consumed whenever searchSubmitted was false, even if the view did
                    // not match, so the field does not act on it.
                    return true
                }
                return false
            }
        })
        disabledLayout = findViewById<View>(R.id.disabled_layout)
        usernameInput = findViewById<View>(R.id.txtSearchUsername) as TextView
        // Mirrors the city listener for the username field: Enter submits once and is blocked
        // while searchSubmitted is set.
        usernameInput!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER && !searchSubmitted) {
                    val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    if (v === usernameInput) {
                        imm.hideSoftInputFromWindow(usernameInput!!.applicationWindowToken, 0)
                        searchSubmitted = true
                        if (!searching) SearchUsersTask().execute()
                    }
                    return true
                }
                return false
            }
        })
        // The age field opens the picker dialog through onClick rather than taking typed input.
        // Its text is always rewritten by setAgeRange.
        ageText = findViewById<View>(R.id.ageButton) as EditText
        ageText!!.setOnClickListener(this)
        ageText!!.setText(
            java.lang.String.format(
                "%d - %d",
                minAge,
                maxAge
            )
        )
        // settingsStore may be null here. In that case countries stays null and the adapter below
        // fails on countries!!.
        val db = app!!.settingsStore
        if (db != null) {
            countries = db.countries
        }
        // The blank entry shifts every real country up by one, so spinner positions line up with
        // indexes into countries.
        countries?.add(0, Country("", 0))

        countrySpinner = findViewById<View>(R.id.spinnerCountry) as Spinner
        val adapter =
            ArrayAdapter(
                this@SearchTab,
                R.layout.spinner_item, countries!!)

        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        countrySpinner!!.setAdapter(adapter)
        countrySpinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // Only country mode reloads states on selection. In city mode the country still
                // changes, but countryIndex is not updated.
                if (tabMode == 1) updateStates(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        // Loads the full state list at first. updateStates later replaces it per country.
        if (db != null) {
            states = db.states
        } else {
            CrashReporter().logMessage("SearchTab - countries db null")
        }
        // The blank state at position 0 lets runSearch send an empty stateid when nothing is
        // chosen.
        states?.add(0, "")
        stateSpinner = findViewById<View>(R.id.spinnerState) as Spinner
        stateLayout = findViewById<View>(R.id.layout_state) as LinearLayout
        stateAdapter = ArrayAdapter(
            this@SearchTab,
            R.layout.spinner_item, states!!)
        stateAdapter!!.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        stateSpinner!!.setAdapter(stateAdapter)
        // pageIndex holds a country id to preselect, or -1 for none. The loop finds the spinner
        // position whose Country.id matches, and the selection listener then runs updateStates for
        // that position.
        if (app!!.pageIndex != -1) {
            var i = 0
            while (i < countries!!.size) {
                val country = countries!![i]
                if (country.id == app!!.pageIndex) {
                    countrySpinner!!.setSelection(i)
                    break
                }
                i++
            }
        }
        countryLayout = findViewById<LinearLayout>(R.id.layout_country)
        cityLayout = findViewById<LinearLayout>(R.id.layout_city)
        usernameLayout = findViewById<LinearLayout>(R.id.layout_username)
        ageLayout = findViewById<LinearLayout>(R.id.layout_age)
        orderLayout = findViewById<LinearLayout>(R.id.layout_order)
        // Starts in country mode: country, age and order rows are shown, and the state row stays
        // hidden until updateStates decides.
        countryLayout?.visibility = View.VISIBLE
        stateLayout?.visibility = View.GONE
        cityLayout?.visibility = View.GONE
        usernameLayout?.visibility = View.GONE
        ageLayout?.visibility = View.VISIBLE
        orderLayout?.visibility = View.VISIBLE
        // Switches to country mode. The city tab's shape depends on the previous tabMode: center
        // while leaving username mode, right-hand otherwise.
        countryTab?.setOnClickListener {
            countryTab?.setBackgroundResource(R.drawable.button_tab_left_filled)
            if (tabMode == 3) cityTab?.setBackgroundResource(R.drawable.button_tab_center) else cityTab?.setBackgroundResource(
                R.drawable.button_tab_right
            )
            usernameTab?.setBackgroundResource(R.drawable.button_tab_right)
            countryLabel?.setTextColor(-0x1)
            cityLabel?.setTextColor(-0x5af7ee)
            usernameLabel?.setTextColor(-0x5af7ee)
            countryDivider?.setImageResource(R.drawable.button_tab_divider2)
            cityDivider?.setImageResource(R.drawable.button_tab_divider3)
            // tabMode becomes 1 before updateStates runs. Its state-row visibility checks
            // therefore see country mode.
            tabMode = 1
            val spinnerSelection = countrySpinner?.selectedItemPosition
            if (spinnerSelection != null) {
                updateStates(spinnerSelection)
            }
            countryLayout?.visibility = View.VISIBLE
            cityLayout?.visibility = View.GONE
            usernameLayout?.visibility = View.GONE
            ageLayout?.visibility = View.VISIBLE
            orderLayout?.visibility = View.VISIBLE
            tabMode = 1
        }
        // Switches to city mode: country and city rows are shown and the state row is hidden, so a
        // city search sends no state unless one was chosen earlier.
        cityTab?.setOnClickListener {
            countryTab?.setBackgroundResource(R.drawable.button_tab_left)
            // tabMode still holds the previous mode here. Coming from username mode (3), the city
            // tab gets the filled center shape; from mode 1 or 2, it gets the filled right shape.
            if (tabMode == 3) cityTab?.setBackgroundResource(R.drawable.button_tab_center_filled) else cityTab?.setBackgroundResource(
                R.drawable.button_tab_right_filled
            )
            usernameTab?.setBackgroundResource(R.drawable.button_tab_right)
            countryLabel?.setTextColor(-0x5af7ee)
            cityLabel?.setTextColor(-0x1)
            usernameLabel?.setTextColor(-0x5af7ee)
            countryDivider?.setImageResource(R.drawable.button_tab_divider1)
            cityDivider?.setImageResource(R.drawable.button_tab_divider2)
            countryLayout?.visibility = View.VISIBLE
            stateLayout?.visibility = View.GONE
            cityLayout?.visibility = View.VISIBLE
            usernameLayout?.visibility = View.GONE
            ageLayout?.visibility = View.VISIBLE
            orderLayout?.visibility = View.VISIBLE
            tabMode = 2
        }
        // Username mode hides every row but the username input. runSearch then sends only type,
        // order and username.
        usernameTab?.setOnClickListener {
            countryTab?.setBackgroundResource(R.drawable.button_tab_left)
            cityTab?.setBackgroundResource(R.drawable.button_tab_center)
            usernameTab?.setBackgroundResource(R.drawable.button_tab_right_filled)
            countryLabel?.setTextColor(-0x5af7ee)
            cityLabel?.setTextColor(-0x5af7ee)
            usernameLabel?.setTextColor(-0x1)
            countryDivider?.setImageResource(R.drawable.button_tab_divider3)
            cityDivider?.setImageResource(R.drawable.button_tab_divider1)
            countryLayout?.visibility = View.GONE
            stateLayout?.visibility = View.GONE
            cityLayout?.visibility = View.GONE
            usernameLayout?.visibility = View.VISIBLE
            ageLayout?.visibility = View.GONE
            orderLayout?.visibility = View.GONE
            tabMode = 3
        }
    }

    /**
     * Builds a new dialog on each call and also keeps it in ageDialog, which the button listeners
     * below use to read the pickers and to dismiss it.
     */
    private fun createAgeDialog(): Dialog {
        val dialog = Dialog(this@SearchTab)
        ageDialog = dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.select_age_dialog)
        val okButton = dialog.findViewById<View>(R.id.btnSelectAgeOK) as Button
        // OK reads both NumberPicker values as they stand and stores them through setAgeRange. For
        // example, 25 and 40 become minAge 25, maxAge 40 and the text "25 - 40".
        okButton.setOnClickListener(OnClickListener {
            val minAge = (ageDialog!!.findViewById<View>(R.id.minAge) as NumberPicker).value
            val maxAge = (ageDialog!!.findViewById<View>(R.id.maxAge) as NumberPicker).value
            setAgeRange(minAge, maxAge)
            ageDialog?.dismiss()
        })
        val cancelButton = dialog.findViewById<View>(R.id.btnSelectAgeCancel) as Button
        cancelButton.setOnClickListener(OnClickListener { ageDialog?.dismiss() })
        return dialog
    }

    /**
     * Keeps the fields and the visible text in step. runSearch reads only the fields.
     */
    private fun setAgeRange(minAge: Int, maxAge: Int) {
        this.minAge = minAge
        this.maxAge = maxAge
        ageText!!.setText(
            java.lang.String.format(
                "%d - %d",
                minAge,
                maxAge
            )
        )
    }

    /**
     * Called with a country spinner position. It records countryIndex, clears the state choice,
     * then shows and reloads the state list or hides it. Null app, store or countries are logged
     * to the crash reporter instead of thrown.
     */
    private fun updateStates(position: Int) {
        countryIndex = position
        // The state choice is reset on every country change. runSearch later overwrites it from
        // the state spinner's position.
        stateIndex = -1
        if(countries != null) {
            // Recovers app from the application object if the field was never set. It falls
            // through to the else branch below when that also fails.
            if (app == null) {
                if (application == null) {
                    val theException = Exception("searchTab: application is null")
                    CrashReporter().logMessage("searchTab: application is null")
                    CrashReporter().recordException2(theException)
                } else {
                    app = application as VelvetiaApp?
                }
            }
            if (app != null) {
                val db = app?.settingsStore
                if (db == null) {
                    val theException = Exception("searchTab: db is null")
                    CrashReporter().logMessage("searchTab: db is null")
                    CrashReporter().recordException2(theException)
                }


                // position indexes countries including the blank entry, so position 0 gives the
                // placeholder's id 0.
                val countryId = countries!![position].id
                // Position 0 (the blank placeholder) and any id in excludedCountryIds show the
                // state row and reload its list. Any other country hides the row and selects
                // the blank state, so runSearch sends an empty stateid.
                if (position != 0 && !excludedCountryIds.contains(countryId)) {
                    if (tabMode == 1) stateLayout!!.visibility = View.GONE
                    stateSpinner?.setSelection(0)
                } else {
                    if (tabMode == 1) stateLayout!!.visibility = View.VISIBLE
                    // Position 0 shows all states. A listed country shows only its own states, and
                    // both lists get the blank entry prepended.
                    states = if (position == 0) {
                        db!!.states
                    } else {
                        db!!.getStatesForCountry(countryId)
                    }
                    // The adapter is cleared and refilled from the new list, so the spinner shows
                    // the new states with the blank entry at position 0.
                    states?.add(0, "")
                    stateAdapter?.clear()
                    stateAdapter?.addAll(states!!)
                    stateAdapter?.notifyDataSetChanged()
                    // When the country is the preselected pageIndex, requestCode (if not -1) names
                    // a state to preselect. Its name is looked up and its position in the new list
                    // is selected and stored in stateIndex.
                    if (countryId == app?.pageIndex) {
                        if (app!!.requestCode != -1) {
                            val theState = app?.let { db!!.getStateName(it.requestCode) }
                            val index = states?.indexOf(theState)
                            if (index != null) {
                                stateSpinner!!.setSelection(index)
                                stateIndex = index
                            }
                        }
                    }
                }
            }
            else {
                CrashReporter().logMessage("searchTab: app is null")
                val theException = Exception("searchTab: app is null")
                CrashReporter().recordException2(theException)
            }
        }
        else{
            CrashReporter().logMessage("SearchTab.kt: countries null ")
            val theException =
                Exception("SearchTab.kt: countries null ")
            CrashReporter().recordException2(theException)
        }
    }

    /**
     * Reattaches the app reference if it was lost, as onCreate and onResumeFragments also do.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (app == null) {
            app = application as VelvetiaApp
        }
    }

    /**
     * Handles the search button and the age field, the two views registered with this activity as
     * their listener.
     */
    @SuppressLint("ServiceCast")
    override fun onClick(v: View) {
        // Nothing happens on a search click when the network check fails. There is no message in
        // that case.
        if (v === searchButton && NetworkUtil.isNetworkAvailable(this)) {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            progressContainer = findViewById<LinearLayout>(R.id.search_progress_container)
            progressContainer?.visibility = View.VISIBLE
            // Trimming with it <= ' ' strips spaces and control characters from both ends, so
            // input of only spaces counts as empty.
            val city = cityInput?.text.toString().trim { it <= ' ' }
            val username = usernameInput?.text.toString().trim { it <= ' ' }
            // City mode needs a city and username mode needs a username. Country mode never fails
            // this check. The error dialog's OK button hides the progress view shown just above.
            if (city.isEmpty() && tabMode == 2 || username.isEmpty() && tabMode == 3) {
                val msgError = resources.getString(R.string.MSG_TEXT_ERROR)
                showErrorDialog(msgError)
            } else {
                SearchUsersTask().execute()
            }
        }
        if (v === ageText) {
            createAgeDialog().show()
        }
    }


    /**
     * One instance per search. It runs on Dispatchers.Default under its own Job, and only
     * finishSearch's posted block touches views that change visibility.
     */
    private inner class SearchUsersTask : CoroutineScope  {
        private var job: Job
        private var cancelled = false
        init {
            job = Job()
        }
        /**
         * Every launch from this scope shares the one Job created in init.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Default + job

        /**
         * Runs on Dispatchers.Default, off the main thread. A failed request returns false, and
         * execute then has finishSearch show an error instead of the results.
         */
        fun runSearch(vararg arg0: Int?): Boolean {
            // The state and order choices are read from the spinners when the search runs, not
            // when they were changed.
            val spinnerSelection = stateSpinner!!.selectedItemPosition
            stateIndex = spinnerSelection
            val orderSelection = orderSpinner!!.selectedItemPosition
            orderType = orderSelection

            try {
                val theDb = app?.settingsStore
                val params = ArrayList<ApiClient.Param>()
                params.add(ApiClient.Param("sessionID", app?.sessionId))
                try {
                    val theData = JSONArray()
                    val theJSONDataObj = JSONObject()
                    // Username mode sends type "2". Other modes send type "1" with filters. For
                    // example, order position 1, ages 25–40 and no country or state give order
                    // "2", type "1", age_min 25, age_max 40, countryid "" and stateid "".
                    if (tabMode == 3) {
                        theJSONDataObj.put("type", "2")
                        theJSONDataObj.put("order", searchType)
                        theJSONDataObj.put("username", usernameInput!!.text.toString().trim())
                    } else {
                        if (orderType == 0) {
                            theJSONDataObj.put("order", "1")
                            theJSONDataObj.put("type", "1")
                        } else {
                            theJSONDataObj.put("order", "2")
                            theJSONDataObj.put("type", "1")
                        }
                        theJSONDataObj.put("age_min", minAge)
                        theJSONDataObj.put("age_max", maxAge)
                        // countryIndex indexes countries including the blank entry, so index 3
                        // sends countries[3].id.
                        if (countryIndex > 0) {
                            theJSONDataObj.put("countryid", countries!![countryIndex].id)
                        } else {
                            theJSONDataObj.put("countryid", "")
                        }
                        // The store turns the selected state name back into an id. Position 0 is
                        // the blank entry and sends "".
                        if (stateIndex > 0) {
                            theJSONDataObj.put("stateid", theDb!!.getStateId(states!![stateIndex]))
                        } else {
                            theJSONDataObj.put("stateid", "")
                        }
                        if (tabMode == 2) {
                            theJSONDataObj.put("city", cityInput?.text.toString().trim { it <= ' ' })
                        }
                    }
                    theData.put(theJSONDataObj)
                    // Only this one object's string is sent as "data", alongside the sessionID
                    // parameter.
                    params.add(ApiClient.Param("data", theJSONDataObj.toString()))
                    val lapi = ApiClient(app)
                    // The result is kept in users and also stored on the app as features, which is
                    // returned true even if app has become null.
                    users = lapi.searchUsers(params)
                    if (app == null) {
                        return true
                    }
                    app!!.features = users
                    return true
                } catch (e: Exception) {
                    CallerLogger().logCallerError(Thread.currentThread(),"getSearchResults", e)
                }
            } catch (e: Exception) {
                CallerLogger().logCallerInfo(Thread.currentThread(),"-> User Search  error" + e.message)
                return false
            }
            return false
        }


        /**
         * Posts the outcome to the main thread, then clears searching right away on the calling
         * thread, which can happen before the posted block runs.
         */
        fun finishSearch(){
            val h2 = Handler(Looper.getMainLooper())
            h2.post {
                try {
                    // Re-enables Enter-key searches whether or not this search succeeded.
                    searchSubmitted = false
                    if (!cancelled) {
                        usersFragment = UsersListFragment()
                        val args = Bundle()
                        args.putInt("userType", 4)
                        usersFragment?.setArguments(args)
                        try {
                            CrashReporter().logMessage("SearchTab: trying fragment transaction replace")
                            val fragmentManager = supportFragmentManager
                            // An earlier results fragment is found by its tag and removed in the
                            // same transaction that adds the new one, so the container holds one
                            // results list.
                            val theFragment = fragmentManager.findFragmentByTag("users_search_fragment")
                            val ft = fragmentManager.beginTransaction()

                            // Remove an existing results fragment before adding the new one.
                            if (theFragment != null) {
                                CrashReporter().logMessage("SearchTab: commit remove fragment")
                                CrashReporter().logMessage("SearchTab: remove Fragment")
                                ft.remove(theFragment)
                            }

                            if (usersFragment != null) {
                                if (!usersFragment!!.isAdded) {
                                    CrashReporter().logMessage("SearchTab: commit add fragment")
                                    // Added under the same tag that the lookup above uses on the
                                    // next search.
                                    ft.add(R.id.search_container,usersFragment!!, "users_search_fragment").commit()
                                }
                            } else {
                                CrashReporter().logMessage("mUsersListFragment is null")
                                val theException =
                                    Exception("mUsersListFragment is null")
                                CrashReporter().recordException2(theException)
                            }
                        } catch (e2: Exception) {
                            CrashReporter().logMessage("SearchTab: trying fragment transaction replace - false")
                            CrashReporter().recordException2(e2)
                        }
                        // Results replace the form only on success. The form comes back through
                        // the new-search or back-results buttons.
                        resultsLayout?.visibility = View.VISIBLE
                        searchLayout?.visibility = View.GONE
                    } else {
                        // A failed search keeps the form on screen and shows a generic error.
                        showErrorDialog(resources.getString(R.string.LBL_ERROR))
                    }
                    // The progress view is hidden here on both success and failure, and
                    // showErrorDialog's OK button also hides it.
                    progressContainer?.visibility = View.GONE
                } catch (e: Exception) {
                    CallerLogger().logCallerError(Thread.currentThread(), "commit search problem", e)
                }
            }
            searching = false
        }


        /**
         * The 5000 ms reset clears searching even if the request is still running, so Enter can
         * start another task after that time. The progress view is shown on the main thread.
         */
        fun startSearch() {
            searching = true
            val h = Handler(Looper.getMainLooper())
            h.postDelayed(object : Runnable {
                override fun run() {
                    searching = false
                }
            }, 5000)
            val h2 = Handler(Looper.getMainLooper())
            h2.post {
                progressContainer?.visibility = View.VISIBLE
                CallerLogger().logCallerInfo(Thread.currentThread(),  " -- searchtab")
            }
        }


        /**
         * Order matters. startSearch marks the search busy and posts the spinner. runSearch blocks
         * on the request. finishSearch posts the results swap, or a failed search's error, to the
         * main thread.
         */
        fun execute(): Job = launch {
            startSearch()
            cancelled = !runSearch()
            finishSearch()
            }
    }


    /**
     * Builds and shows a one-button alert, keeping it in errorDialog. Its OK button hides the
     * progress view, which onClick shows before validating.
     */
    private fun showErrorDialog(_msg: String?) {
        val builder = AlertDialog.Builder(this@SearchTab)
        builder.setTitle(R.string.ANDROID_APP_NAME)
        builder.setIcon(android.R.drawable.ic_dialog_alert)
        builder.setMessage(_msg)
        builder.setPositiveButton(
            resources.getString(R.string.OK),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    progressContainer?.visibility = View.GONE
                }
            })
        errorDialog = builder.create()
        errorDialog?.show()
    }


    /**
     * Restores the app reference once fragments resume, as onAttachedToWindow does.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        if (app == null) {
            app = application as VelvetiaApp
        }
    }


    /**
     * started is set here and cleared in onStop. Nothing else shown reads it.
     */
    override fun onStart() {
        super.onStart()
        CallerLogger().logCallerInfo(Thread.currentThread(),  "active")
        started = true

    }

    override fun onStop() {
        super.onStop()
        CallerLogger().logCallerInfo(Thread.currentThread(),  "inactive")
        started = false

    }

    /**
     * Both pause and resume only call the base class.
     */
    public override fun onPause() {
        super.onPause()

    }

    public override fun onResume() {
        super.onResume()
    }

 }
