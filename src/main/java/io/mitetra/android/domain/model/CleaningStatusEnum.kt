package io.mitetra.android.domain.model

/**
 * Statuts de ménage.
 *
 * `raw` = valeur brute (ex: "assigned").
 * `label` = libellé français affiché (ex: "Assigné").
 */
enum class CleaningStatusEnum(val raw: String, val label: String) {
    TODO("à faire", "À faire"),
    ASSIGNED("assigned", "Assigné"),
    IN_PROGRESS("en cours", "En cours"),
    VALIDATED("validé", "Validé"),
    PROBLEM("problème", "Problème");

    /**
     * Only VALIDATED counts as completed. PROBLEM does not.
     */
    val isCompleted: Boolean get() = this == VALIDATED

    companion object {
        fun fromRaw(raw: String?): CleaningStatusEnum = when (raw?.lowercase()) {
            "à faire" -> TODO
            "en cours" -> IN_PROGRESS
            "validé", "done", "fait" -> VALIDATED
            "problème" -> PROBLEM
            "assigned" -> ASSIGNED
            else -> TODO
        }

        /** Options proposées dans le filtre (à faire, en cours, validé). */
        val filterOptions = listOf(TODO, IN_PROGRESS, VALIDATED)

        /** Options proposées dans le sélecteur d'édition (sans problème). */
        val editOptions = listOf(TODO, ASSIGNED, IN_PROGRESS, VALIDATED)
    }
}
