/*
 * Route patterns with {placeholders} for the navigation graph, plus builders that fill each one
 * in; each builder must keep the same prefix as its pattern.
 */
package io.mitetra.android.ui.navigation

object NavRoutes {
    const val LOGIN = "login"
    const val BOOKING_DETAIL = "booking_detail/{bookingId}"
    const val CLEANING_DETAIL = "cleaning_detail/{bookingId}"
    const val GUIDE_EDIT = "guide_edit/{guideId}"
    const val PUBLIC_GUIDE = "public_guide/{token}"

    fun bookingDetail(id: String) = "booking_detail/$id"
    fun cleaningDetail(id: String) = "cleaning_detail/$id"
    fun guideEdit(id: Int) = "guide_edit/$id"
    fun publicGuide(token: String) = "public_guide/$token"
}
