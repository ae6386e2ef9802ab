/* Stand-in for the hin2n (n2n VPN) module's edge status. */
package wang.switchy.hin2n.model;

public class EdgeStatus {
    public enum RunningStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECT,
        FAILED
    }
}
