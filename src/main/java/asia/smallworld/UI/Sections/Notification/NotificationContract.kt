/*
 * Declares both sides of the notification screen: the presenter downloads notifications, and the
 * view toggles loading and shows the result.
 */
package asia.smallworld.UI.Sections.Notification

import asia.smallworld.Data.model.ResponseModels.NotificationResponse
import asia.smallworld.UI.Base.BasePresenter
import asia.smallworld.UI.Base.BaseView

interface NotificationContract {
    interface View: BaseView<Presenter> {
        fun toggleLoading(enable: Boolean)
        fun showNotificationList(notificationResponse: NotificationResponse)
    }

    interface Presenter: BasePresenter {
        fun downloadNotification()
    }
}
