/*
 * Holds one game entry as read-only values: a top-level record that nests one first-payment record
 * and one first-trial record, each filled only from its constructor arguments.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

/**
 * Every one of the forty parameters is non-null with no default, so all must be supplied on
 * construction. Most are Strings, even numeric-looking ones such as prices and counts, while
 * priceDescRaw alone is a Double. As a data class it gets value-based equals, hashCode, toString
 * and copy.
 */
data class DYGameBean(
    val accountCount: String,
    val advertId: String,
    val allowance: String,
    val attending: String,
    val avgIncome: String,
    val cid: String,
    val created: String,
    val firstPayment: FirstPayment,
    val firstTrial: FirstTrial,
    val h5GameUrl: String,
    val id: String,
    val isbn: String,
    val lineStatus: String,
    val maxPrice: String,
    val maxPriceDesc: String,
    val maxPriceDescRaw: String,
    val memberIncome: String,
    val memberIncomeDesc: String,
    val minPrice: String,
    val minPriceDesc: String,
    val minPriceDescRaw: String,
    val packageName: String,
    val packageUrl: String,
    val period: String,
    val price: String,
    val priceDesc: String,
    val priceDescRaw: Double,
    val productBanner: String,
    val productBannerVertical: String,
    val productIcon: String,
    val productId: String,
    val productIntroduction: String,
    val serveEnd: String,
    val serveStart: String,
    val sort: String,
    val status: String,
    val title: String,
    val updated: String,
    val url: String,
    val platformType: String
) {
    /**
     * All fourteen fields are non-null Strings, so numeric-looking values such as memberIncome are
     * kept as text here.
     */
    data class FirstPayment(
        val advertId: String,
        val hideType: String,
        val id: String,
        val isNew: String,
        val key: String,
        val limitType: String,
        val mark: String,
        val memberIncome: String,
        val memberIncomeDesc: String,
        val memberIncomeDescRaw: String,
        val ruleCateId: String,
        val suffix: String,
        val title: String,
        val value: String
    )

    /**
     * Has the same field names as FirstPayment except that format takes the place of limitType.
     * Because they are separate types, a FirstTrial never equals a FirstPayment, even when the
     * shared values match.
     */
    data class FirstTrial(
        val advertId: String,
        val format: String,
        val hideType: String,
        val id: String,
        val isNew: String,
        val key: String,
        val mark: String,
        val memberIncome: String,
        val memberIncomeDesc: String,
        val memberIncomeDescRaw: String,
        val ruleCateId: String,
        val suffix: String,
        val title: String,
        val value: String
    )
}
