// Stand-in for Google Play Billing's result, as the purchase flow reports it: a response code (0 OK,
// 1 user canceled, -1 service disconnected, 5 developer error) and a message.
package results;

public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
