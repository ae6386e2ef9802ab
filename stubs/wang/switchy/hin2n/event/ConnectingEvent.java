/* Stand-in for the hin2n (n2n VPN) module's EventBus event: posted when the edge starts registering with the supernode. */
package wang.switchy.hin2n.event;

public class ConnectingEvent {
}
