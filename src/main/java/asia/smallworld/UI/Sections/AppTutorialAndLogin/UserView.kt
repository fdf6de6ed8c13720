/*
 * Builds a two-step login form from R.layout.view_user: an email field with a sign-up button, then
 * a password field with a forgot-password button, with one pair visible at a time. showField
 * switches the pair and moves focus, and getVisibleInputField reports the current step from the
 * password field's visibility. Enter or Done on either field clicks that field's submit button,
 * while sign-up, forgot-password and Facebook taps go to the UserViewActionListener. The
 * loginInput, isEmailValid and isPasswordValid getters read trimmed text from the inner
 * setInputField EditText, and the validators mark errors and move focus on failure.
 */
package asia.smallworld.UI.Sections.AppTutorialAndLogin

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import asia.smallworld.Data.model.Resources.User
import asia.smallworld.R
import asia.smallworld.Utility.Utility
import asia.smallworld.Widgets.SubmitEditTextView

import com.facebook.login.widget.LoginButton

class UserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
                                         defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Must be set through setOnUserActionListener before any sign-up, forgot-password or Facebook
     * tap, or reading this lateinit field throws UninitializedPropertyAccessException.
     */
    private lateinit var userViewActionListener: UserViewActionListener

    /**
     * Names the login step: getVisibleInputField returns it and showField takes it.
     */
    enum class InputField {
        EMAIL,
        PASSWORD
    }

    enum class SocialLoginButton {
        FACEBOOK, GOOGLE, LINKEDIN
    }

    init {
        // Inflating with this as root attaches the layout's children to this LinearLayout, so
        // every findViewById below searches them, and the vertical orientation stacks them.
        LinearLayout.inflate(context, R.layout.view_user, this)
        this.orientation = LinearLayout.VERTICAL


        val edtSetEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
        // && binds tighter than ||, so this fires on an Enter key press or on IME_ACTION_DONE.
        // Returning false leaves the action unconsumed, so the default handling still runs.
        edtSetEmail.inputField!!.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
                // The button is looked up by id again when the key arrives, and it is clicked only
                // if the field has one.
                val btnSubmit = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).submitButton
                if (btnSubmit != null) {
                    btnSubmit!!.performClick()
                }
            }
            false
        }

        val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
        edtPassword.setTypeface()


        val edtSetPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)

        // Uses the same trigger as the email listener: Enter key-down or IME Done clicks the
        // password field's submit button, and returning false lets the default editor action still
        // run.
        edtSetPassword.inputField!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
                    val btnSubmit = findViewById<SubmitEditTextView>(R.id.userViewSetPassword).submitButton
                    if (btnSubmit != null) {
                        btnSubmit!!.performClick()
                    }
                }
                return false
            }
        })

        val btnSignup = findViewById<Button>(R.id.userViewTxtSignup)
        btnSignup.setOnClickListener { userViewActionListener.onSinupClicked() }


        val btnForgotPassword = findViewById<Button>(R.id.userViewTxtForgotPassword)
        btnForgotPassword.setOnClickListener { userViewActionListener.onForgotPasswordClicked() }

        val imgFacebookLogin = findViewById<ImageView>(R.id.userViewImgFacebook)
        // The listener is notified first, and then the Facebook LoginButton from the layout gets a
        // programmatic click.
        imgFacebookLogin.setOnClickListener {
            userViewActionListener.onSocialLoginClick(SocialLoginButton.FACEBOOK)
            val loginButton = findViewById<LoginButton>(R.id.loginButtonFacebook)
            loginButton.performClick()
        }

        val emailContainer=findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
        // Tapping anywhere on a field's container moves focus to its inner input, so the whole row
        // acts as the text box.
        emailContainer.setOnClickListener {
            emailContainer.inputField!!.requestFocus()
        }
        val passwordContainer=findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
        passwordContainer.setOnClickListener {
            passwordContainer.inputField!!.requestFocus()
        }
    }

    /**
     * Only the password field is checked: VISIBLE means PASSWORD, and INVISIBLE or GONE both count
     * as EMAIL.
     */
    fun getVisibleInputField(): InputField {
        val inputField: InputField
        val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
        if (edtPassword.visibility == VISIBLE) {
            inputField = InputField.PASSWORD
        } else {
            inputField = InputField.EMAIL
        }

        return inputField
    }

    /**
     * Each branch shows one field and its companion button and hides the other pair with GONE, so
     * the hidden pair takes no space. It then focuses the shown input if that input exists.
     */
    fun showField(inputFieldToShow: InputField) {
        when (inputFieldToShow) {
            UserView.InputField.EMAIL -> {
                val edtSetEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
                edtSetEmail.visibility = View.VISIBLE

                val btnSignup = findViewById<Button>(R.id.userViewTxtSignup)
                btnSignup.visibility = View.VISIBLE

                val txtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
                txtPassword.visibility = View.GONE

                val btnForgotPassword = findViewById<Button>(R.id.userViewTxtForgotPassword)
                btnForgotPassword.visibility = View.GONE

                val edtEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).inputField
                if (edtEmail != null)
                    edtEmail.requestFocus()
            }

            UserView.InputField.PASSWORD -> {
                val edtSetEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
                edtSetEmail.visibility = View.GONE

                val btnSignup = findViewById<Button>(R.id.userViewTxtSignup)
                btnSignup.visibility = View.GONE

                val txtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
                txtPassword.visibility = View.VISIBLE

                val btnForgotPassword = findViewById<Button>(R.id.userViewTxtForgotPassword)
                btnForgotPassword.visibility = View.VISIBLE

                val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword).inputField
                if (edtPassword != null)
                    edtPassword.requestFocus()
            }
        }
    }

    val loginInput: User
        get() {
            val user = User()
            val edtemail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).findViewById<EditText>(R.id.setInputField)
            user.email = edtemail.text.trim().toString()

            val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword).findViewById<EditText>(R.id.setInputField)
            user.password = edtPassword.text.trim().toString()
            return user
        }

    /**
     * Checks the trimmed email with Utility.isEmailValid. On failure it shows
     * common_edt_error_email on the inner EditText, moves focus to the email container and returns
     * false.
     */
    val isEmailValid: Boolean
        get() {
            val edtEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).findViewById<EditText>(R.id.setInputField)
            if (Utility.isEmailValid(edtEmail.text.trim().toString())) {
                return true
            } else {
                findViewById<SubmitEditTextView>(R.id.userViewSetEmail).findViewById<EditText>(R.id.setInputField).error = context.resources.getString(R.string.common_edt_error_email)
                val edtSetEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail)
                edtSetEmail.requestFocus()
            }
            return false
        }

    /**
     * The trimmed text must be non-empty, so a password made only of spaces fails. On failure it
     * shows error_password on the inner EditText and focuses the password container.
     */
    val isPasswordValid: Boolean
        get() {
            val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword).findViewById<EditText>(R.id.setInputField)
            if (!TextUtils.isEmpty(edtPassword.text.trim().toString())) {
                return true
            } else {
                findViewById<SubmitEditTextView>(R.id.userViewSetPassword).findViewById<EditText>(R.id.setInputField).error = context.resources.getString(R.string.error_password)
                val edtSetPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword)
                edtSetPassword.requestFocus()
            }
            return false
        }

    fun setOnUserActionListener(userViewActionListener: UserViewActionListener) {
        this.userViewActionListener = userViewActionListener
    }

    fun getEmail(): String {
        // Reads through inputField, while loginInput finds the EditText by the setInputField id;
        // the text is trimmed before it is returned.
        val email = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).inputField?.text.toString()
        return email.trim()
    }

    /**
     * Empties both inputs; both inputField values must be non-null here, or the !! operators
     * throw.
     */
    fun clearInputFields() {
        val edtEmail = findViewById<SubmitEditTextView>(R.id.userViewSetEmail).inputField!!
        edtEmail.setText("")

        val edtPassword = findViewById<SubmitEditTextView>(R.id.userViewSetPassword).inputField
        edtPassword!!.setText("")
    }

    /**
     * Receives the taps wired in init: the Facebook icon, forgot password and sign-up.
     */
    interface UserViewActionListener {
        fun onSocialLoginClick(mSocialLoginButton: SocialLoginButton)

        fun onForgotPasswordClicked()

        fun onSinupClicked()
    }
}
