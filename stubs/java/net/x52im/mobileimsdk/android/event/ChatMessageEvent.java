// Stand-in for MobileIMSDK's ChatMessageEvent (net.x52im.mobileimsdk, the IM client): messages and
// errors from the server, delivered on the main thread.
package net.x52im.mobileimsdk.android.event;

public interface ChatMessageEvent {
    void onRecieveMessage(String fingerPrint, String fromUserId, String dataContent, int typeu);

    void onErrorResponse(int errorCode, String errorMsg);
}
