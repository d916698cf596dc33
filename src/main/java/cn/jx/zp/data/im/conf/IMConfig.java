/*
 * Holds compile-time constants for the IM connection: whether IM and SSL are enabled, plus the
 * server host and port.
 */
package cn.jx.zp.data.im.conf;

public class IMConfig {

    /**
     * 是否启用IM功能
     */
    public final static boolean enabled = true;
    /**
     * 是否启用SSL安全连接
     */
    public final static boolean sslEnabled = true;
    /**
     * IM服务器地址和端口（保持跟服务器的设置一致）
     */
    public final static String SERVER_IP = "im-server.example";

    public final static int SERVER_PORT = 15079;
}
