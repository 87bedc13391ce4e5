/*
 * Activity that signs the user in and routes the server's reply. onCreate wires the buttons and
 * reads the "login" preferences: it either shows the account-deleted notice once or logs in with
 * the decrypted stored pair. startLogin checks the network and app readiness, records the pair in
 * fields and runs LoginTask, whose background call to ApiClient.login passes its JSON reply to
 * onLoginResult. That reply leads to an error dialog, to the terms screen (which retries with the
 * same fields on RESULT_OK), or, on a session id, to encrypted storage of the pair and the switch
 * to ProfileTabView.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import app.api2.AesCrypto
import app.api2.ApiClient
import app.util.CallerLogger
import org.json.JSONObject

/**
 * The login screen. Logs in with the entered or, with autoLogin set, the stored credentials and
 * hands the push extras from LoginSplash on to ProfileTabView.
 */
class Login : BaseActivity(), View.OnClickListener {
    private lateinit var usernameEdit: EditText
    private lateinit var passwordEdit: EditText
    private lateinit var btnLogin: Button
    private lateinit var btnCreateAccount: Button
    private lateinit var btnRequestPass: Button
    /**
     * The last attempted pair: LoginTask reads these fields, and the terms retry reuses them.
     */
    private var username = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        usernameEdit = findViewById<View>(R.id.loginUsername) as EditText
        passwordEdit = findViewById<View>(R.id.loginPassword) as EditText
        btnLogin = findViewById<View>(R.id.btnLogin) as Button
        btnLogin.setOnClickListener(this)
        btnCreateAccount = findViewById<View>(R.id.btnCreateAccount) as Button
        btnCreateAccount.setOnClickListener(this)
        btnRequestPass = findViewById<View>(R.id.btnRequestPassword) as Button
        btnRequestPass.setOnClickListener(this)

        val app = application as VelvetiaApp
        val prefs = getSharedPreferences("login", MODE_PRIVATE)
        // The deleted notice takes priority over auto login, and its flag is removed first so the
        // notice shows only once.
        if (prefs.getBoolean("accountDeleted", false)) {
            prefs.edit().remove("accountDeleted").apply()
            showMessage(getString(R.string.ACCOUNT_DELETED))
        } else if (savedInstanceState == null && prefs.getBoolean("autoLogin", false)) {
            val storedUsername = app.getDecryptedUsername()
            val storedPassword = app.getDecryptedPassword()
            if (!storedUsername.isNullOrEmpty() && !storedPassword.isNullOrEmpty()) {
                startLogin(storedUsername, storedPassword)
            }
        }
    }

    override fun onClick(v: View) {
        if (v === btnLogin) {
            // The name is trimmed but the password is not, so leading or trailing spaces count as
            // part of the password.
            val name = usernameEdit.text.toString().trim()
            val pass = passwordEdit.text.toString()
            if (name.isEmpty() || pass.isEmpty()) {
                showMessage(getString(R.string.EMPTY_LOGIN))
            } else {
                startLogin(name, pass)
            }
        }
        if (v === btnCreateAccount) {
            startActivity(Intent(this, CreateAccountView::class.java))
        }
        if (v === btnRequestPass) {
            startActivity(Intent(this, RequestPasswordView::class.java))
        }
    }

    private fun startLogin(name: String, pass: String) {
        val app = application as VelvetiaApp
        if (!NetworkUtil.checkNetwork(this, true)) return
        // While the server reports maintenance the login is not tried.
        if (!app.isReady) {
            app.showInformationDialog(this)
            return
        }
        // Stored only after both checks pass, so a refused attempt keeps the previous pair.
        username = name
        password = pass
        LoginTask().execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepted terms are stored by TermsView and sent with the next login.
        if (requestCode == REQUEST_TERMS && resultCode == RESULT_OK) {
            startLogin(username, password)
        }
    }

    private fun onLoginResult(result: JSONObject?) {
        // A null reply from login is treated as a general failure.
        if (result == null) {
            showMessage(getString(R.string.GENERAL_ERROR))
        } else if (result.has("agb")) {
            // If "agb" is not an object, terms is null and both extras are null strings.
            val terms = result.optJSONObject("agb")
            val intent = Intent(this, TermsView::class.java)
            intent.putExtra("date", terms?.optString("date"))
            intent.putExtra("description", terms?.optString("description"))
            startActivityForResult(intent, REQUEST_TERMS)
        } else if (result.has("sessionid")) {
            // Reset here so that a later background re-login can handle a terms reply again.
            checkedUser = false
            try {
                // If encryption or storage throws, the error is logged and login still continues,
                // but this attempt does not write autoLogin.
                val crypto = AesCrypto()
                getSharedPreferences("login", MODE_PRIVATE).edit()
                    .putString("username", crypto.encryptString(username))
                    .putString("password", crypto.encryptString(password))
                    .putBoolean("autoLogin", true)
                    .apply()
            } catch (e: Exception) {
                CallerLogger().logCallerError(Thread.currentThread(), "store credentials", e)
            }
            startService(Intent(this, PaymentStatusPollingService::class.java))
            val main = Intent(this, ProfileTabView::class.java)
            // action, userid, threadid, forumid and forumjumpid of a push message
            main.putExtras(intent)
            startActivity(main)
            finish()
        } else {
            // The server's text of the first error in "errorhandler", e.g. a wrong password.
            var message = getString(R.string.GENERAL_ERROR)
            val errors = result.optJSONObject("errorhandler")
            if (errors != null && errors.length() > 0) {
                // Only the first key the iterator yields is used; any other errors are not shown.
                val code = errors.keys().next()
                // An object entry gives its "value" string, which is empty if that key is absent;
                // a plain entry is read as a string.
                message = errors.optJSONObject(code)?.optString("value") ?: errors.optString(code)
            }
            showMessage(message)
        }
    }

    private fun showMessage(text: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.ANDROID_APP_NAME)
        builder.setMessage(text)
        builder.setPositiveButton(getString(R.string.OK), null)
        showDialog(builder.create())
    }

    private inner class LoginTask : AsyncTask<Int?, Int?, JSONObject?>() {
        /**
         * Built on the main thread when the task is constructed, and registered with trackDialog.
         */
        private val progressDialog = ProgressDialog(this@Login)

        init {
            trackDialog(progressDialog)
        }

        override fun onPreExecute() {
            progressDialog.setMessage(resources.getString(R.string.ANDROID_PLEASE_WAIT))
            progressDialog.show()
        }

        override fun doInBackground(vararg params: Int?): JSONObject? {
            // Runs off the main thread and reads the username and password fields set by
            // startLogin.
            return ApiClient(application as VelvetiaApp).login(username, password)
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                // dismiss can throw IllegalArgumentException once the dialog's window is gone,
                // e.g. after the activity has finished; the exception is ignored so the reply is
                // still handled.
                progressDialog.dismiss()
            } catch (e: IllegalArgumentException) {
            }
            onLoginResult(result)
        }
    }

    companion object {
        /**
         * Request code that ties the terms screen's result back to onActivityResult.
         */
        private const val REQUEST_TERMS = 1

        /**
         * Set while a background re-login handles a terms ("agb") reply, so only one thread does.
         */
        @JvmField
        var checkedUser = false

        /**
         * The next Login start tells the user that the account was deleted and skips auto login.
         */
        @JvmStatic
        fun setAccountDeletedFlag(context: Context) {
            // apply writes asynchronously; onCreate later reads the flag and clears it.
            context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putBoolean("accountDeleted", true).apply()
        }
    }
}
