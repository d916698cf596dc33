// Stand-in for MobileIMSDK's PKickoutInfo (net.x52im.mobileimsdk, the IM client): why the server
// dropped this login.
package net.x52im.mobileimsdk.server.protocal.s;

public class PKickoutInfo {
    private final int code;
    private final String reason;

    public PKickoutInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
