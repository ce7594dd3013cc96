// Stand-in for the Google Play Billing purchase records, which can't be had here: nothing is bought.
package purchases;

/**
 * The user's purchases. No purchase can be made here, so it answers unpaid; only a test's own code
 * may mark the unlock paid, on the instance the app holds.
 */
public final class PurchaseRepository {
    private volatile boolean paid;

    public boolean isPaid() {
        return paid;
    }

    /** For tests only: nothing in the app calls it. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }
}
