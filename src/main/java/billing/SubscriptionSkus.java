/*
 * The four subscription product IDs shared by the SKU-details query, the token bookkeeping in
 * AppConfig and hasSubscription.
 */
package billing;

public interface SubscriptionSkus {
    String[] skus = new String[]{"vpn.subs.month12", "vpn.subs.month01", "vpn.subs.month12.premium",
            "vpn.subs.month01.premium"};
}
