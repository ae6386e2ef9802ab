/* Stand-in for the hin2n (n2n VPN) module's EventBus event: posted when the edge is connected to the virtual LAN. */
package wang.switchy.hin2n.event;

public class StartEvent {
}
