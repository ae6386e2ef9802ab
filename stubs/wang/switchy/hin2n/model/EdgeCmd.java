/* Stand-in for the hin2n (n2n VPN) module's edge command helper: only the random MAC the callers take. */
package wang.switchy.hin2n.model;

import java.util.Locale;
import java.util.Random;

public class EdgeCmd {
    /** A random locally administered unicast MAC address, "xx:xx:xx:xx:xx:xx". */
    public static String getRandomMac() {
        byte[] mac = new byte[6];
        new Random().nextBytes(mac);
        mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
