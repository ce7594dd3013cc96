package entrance

import purchases.PurchaseRepository

/**
 * Whether the user has bought the unlock of the paid tabs; asked of the purchase records each time.
 */
class PurchaseState(private val purchases: PurchaseRepository) {

    /**
     * Not cached here; each call asks the repository again.
     */
    fun isUnlocked(): Boolean = purchases.isPaid()
}
