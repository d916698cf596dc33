// Stand-in for MobileIMSDK's ConfigEntity (net.x52im.mobileimsdk, the IM client): where the IM
// server is; the app sets both before logging in (see ClientCoreSDK for how zp.server overrides the host).
package net.x52im.mobileimsdk.android.conf;

public class ConfigEntity {
    public static String serverIP;
    public static int serverPort;
}
