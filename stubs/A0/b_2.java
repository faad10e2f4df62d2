// Stand-in for Google Play Billing's result, under the name the billing listeners read it: b is the
// response code (0 OK, -1 service disconnected, 8 item not owned), c the message.
package A0;

public final class b_2 {
    public final int b;
    public final String c;

    public b_2(int responseCode, String debugMessage) {
        this.b = responseCode;
        this.c = debugMessage;
    }
}
