// Stand-in for MobileIMSDK's PLoginInfo (net.x52im.mobileimsdk, the IM client): who logs in.
package net.x52im.mobileimsdk.server.protocal.c;

public class PLoginInfo {
    private final String loginUserId;
    private final String loginToken;

    public PLoginInfo(String loginUserId, String loginToken) {
        this.loginUserId = loginUserId;
        this.loginToken = loginToken;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getLoginToken() {
        return loginToken;
    }
}
