/*
 * Pairs a display name with its server config. The constructor sets protocol to the same string as
 * name, so the two start equal until protocol is reassigned.
 */
package vpn.connection.model;

import vpn.server.model.ServerItem;

/**
 * 连接服务器数据
 */
public class ConnectionBean {

    public String name;// 服务器名
    public String protocol;// 协议 (IKEv2, V2Ray, UDP, TCP)
    public ServerItem server;// 详细的服务器配置

    public ConnectionBean(String name, ServerItem server) {
        this.name = name;
        this.protocol = name;
        this.server = server;
    }

    @Override
    public String toString() {
        return "ConnectionBean{" +
                name + '\'' +
                ", " + server +
                '}';
    }
}
