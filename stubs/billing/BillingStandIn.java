package billing;

/**
 * Stand-in for the app store's billing service, which can't be had here. It is not a billing
 * client: every purchase answers unpaid, unless a test's own call to setPaidForTest says paid.
 */
public final class BillingStandIn {

    public interface PurchaseListener {
        void onPurchaseResult(String productId, boolean paid);
    }

    private static boolean paid = false;

    private BillingStandIn() {
    }

    /* For tests only. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void purchase(String productId, PurchaseListener listener) {
        listener.onPurchaseResult(productId, paid);
    }
}
