/*
 * Holds one guide's record as Moshi parses it from JSON: only id is required, and every other
 * field is nullable and defaults to null when its key is absent. The show flags are nullable
 * Booleans, so null is a third state distinct from false. Var fields can be edited after parsing;
 * val fields cannot.
 */
package io.mitetra.android.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Guide(
    val id: Int,
    var name: String? = null,
    var propertyName: String? = null,
    var propertyAddress: String? = null,
    var checkinTime: String? = null,
    var checkoutTime: String? = null,
    var instructionsFr: String? = null,
    var instructionsEn: String? = null,
    var instructionsEs: String? = null,
    var instructionsDe: String? = null,
    var instructionsIt: String? = null,
    var instructionsNl: String? = null,
    var wifiNetwork: String? = null,
    var wifiPassword: String? = null,
    var wifiFr: String? = null,
    var parkingInfoFr: String? = null,
    var houseRulesFr: String? = null,
    var emergencyFr: String? = null,
    var checkoutInstructionsFr: String? = null,
    var transportInfoFr: String? = null,
    val instructionPhoto1: String? = null,
    val instructionPhoto2: String? = null,
    val instructionPhoto3: String? = null,
    var showWifi: Boolean? = null,
    var showCheckout: Boolean? = null,
    var showRules: Boolean? = null,
    var showMap: Boolean? = null,
    val listingTitle: String? = null,
    val listingImage: String? = null,
    val listingCity: String? = null,
    val address: String? = null,
    val managerPhone: String? = null,

)
