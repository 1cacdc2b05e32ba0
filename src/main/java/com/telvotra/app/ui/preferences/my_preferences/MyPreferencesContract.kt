/*
 * Sets out the MVP contract for the preferences screen, meaning what the fragment view and its
 * presenter may ask of each other. The view reports its gender toggles and whether data or areas
 * have changed, shows or hides controls, and displays summaries of areas and conditions. The
 * presenter handles clicks, sets up the map controller, checks how many map sectors are selected,
 * and supplies selected areas, conditions and billing purchase results. Any implementation must
 * fit both halves, since each side calls only through these interfaces.
 */
package com.telvotra.app.ui.preferences.my_preferences

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.Conditions
import com.telvotra.app.models.PolygonItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.preferences.my_preferences.parts.MapController

interface MyPreferencesContract {
    interface View : BaseContract.FragmentView {
        fun isMenSelected(): Boolean
        fun isWomenSelected(): Boolean
        fun isNonBinarySelected(): Boolean
        fun hideMapProgress()
        fun showClickHandler()
        fun hideClickHandler()
        fun hideDoneButton()
        fun scrollToTop()
        fun isDataChanged(): Boolean?
        fun isCalledFromMain(): Boolean?
        fun isAreasChanged(userFromSession: UserModel?): Boolean?
        fun setInfo(userModel: UserModel?)
        /**
         * Shows a count of areas, which the presenter can supply after getInfoAboutAreas.
         */
        fun setInfoAboutAreas(countAreas: Int)
        fun setInfoAboutConditions(text: String, countConditions: Int)
    }

    interface Presenter : BaseContract.MvpPresenter<View> {
        fun onClickDrawer(userModel: UserModel?)
        fun onClickDoneOnPreferences(userModel: UserModel?)
        fun onClickWhoMeet()
        fun getCurrentUserModel(): UserModel?
        fun onClickBackOnPrefsView()
        fun removeAllListeners()
        fun initMapController(map: GoogleMap)
        /**
         * Takes the polygon list and the tapped Polygon in the same shape MapController gives its
         * tap callback, along with the current size and the controller itself.
         */
        fun checkSectorsAmount(
            currentSize: Int,
            polygons: java.util.ArrayList<PolygonItem>,
            selectedPolygon: Polygon,
            mapController: MapController
        )

        /**
         * Returns the same type as MapController.selectedAreaIds, a list of area id strings.
         */
        fun getSelectedAreas(): ArrayList<String>
        fun getInfoAboutAreas()
        fun getConditions(): Conditions?
        fun onPurchaseEvent(event: BillingPurchaseEvent)
    }
}
