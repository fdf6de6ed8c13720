package asia.smallworld.UI.Sections.Splash

interface SplashContract {

    interface View {
        /**
         * Called once the home data is stored.
         */
        fun checkUserSessionAndMoveToNext()

        fun showError(error: String)

        fun moveToNext(isLoggedIn: Boolean)
    }

    interface Presenter {
        fun downloadHomePageData(token: String)
    }
}
