package asia.smallworld.Utility

/**
 * Called by OtpView once every digit is entered.
 */
interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String?)
}
