/*
 * Binds a ChooseDevicesPresenter's onEvent, so each ChooseDevicesEvent passed in reaches that
 * presenter.
 */
package now.getlinked.mac.app

import now.getlinked.store.presenters.ChooseDevicesPresenter
import now.getlinked.store.ui.ChooseDevicesEvent

fun onEventReference(receiver: ChooseDevicesPresenter): (ChooseDevicesEvent) -> Unit = receiver::onEvent
