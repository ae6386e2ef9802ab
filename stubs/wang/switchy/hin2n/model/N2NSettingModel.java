/*
 * Stand-in for the hin2n (n2n VPN) module's edge settings record. The constructor takes the whole
 * settings row the callers build; the stand-in edge keeps the values it reads.
 */
package wang.switchy.hin2n.model;

public class N2NSettingModel {
    final Long id;
    final String name;
    final String ip;
    final String netmask;
    final String community;
    final String superNode;
    final String macAddr;

    public N2NSettingModel(Long id, int version, String name, String ip, String netmask, String community,
                           String encryptKey, String superNode, boolean moreSettings, String superNodeBackup,
                           String macAddr, int mtu, String localIP, int holePunchInterval,
                           boolean resolveSupernodeIP, int localPort, boolean allowRouting,
                           boolean dropMulticast, boolean useHttpTunnel, int traceLevel, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.ip = ip;
        this.netmask = netmask;
        this.community = community;
        this.superNode = superNode;
        this.macAddr = macAddr;
    }
}
