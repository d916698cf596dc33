// Stand-in for MobileIMSDK's ChatBaseEvent (net.x52im.mobileimsdk, the IM client): login and
// connection events, delivered on the main thread.
package net.x52im.mobileimsdk.android.event;

import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

public interface ChatBaseEvent {
    /** 0: logged in; otherwise the server's refusal code. */
    void onLoginResponse(int errorCode);

    void onLinkClose(int errorCode);

    void onKickout(PKickoutInfo kickoutInfo);
}
