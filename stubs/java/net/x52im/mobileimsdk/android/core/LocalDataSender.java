// Stand-in for MobileIMSDK's LocalDataSender (net.x52im.mobileimsdk, the IM client): login, logout
// and message sending (see ClientCoreSDK for the protocol and the result codes).
package net.x52im.mobileimsdk.android.core;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.utils.MBAsyncTask;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

public class LocalDataSender {
    private static final LocalDataSender INSTANCE = new LocalDataSender();

    public static LocalDataSender getInstance() {
        return INSTANCE;
    }

    /** Blocking: tells the server and drops the connection and the login. */
    public int sendLoginout() {
        return ClientCoreSDK.getInstance().sendLogout();
    }

    /** Connects and sends the login; fireAfterSendLogin gets the result code on the main thread. */
    public static class SendLoginDataAsync extends MBAsyncTask {
        private final PLoginInfo loginInfo;

        public SendLoginDataAsync(PLoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return ClientCoreSDK.getInstance().sendLogin(loginInfo);
        }

        @Override
        protected void onPostExecute(Integer code) {
            fireAfterSendLogin(code);
        }

        protected void fireAfterSendLogin(int code) {
        }
    }

    /** Sends a message; onPostExecute gets the result code on the main thread. */
    public static class SendCommonDataAsync extends MBAsyncTask {
        private final String dataContent;
        private final String toUserId;
        private final int typeu;

        public SendCommonDataAsync(String dataContent, String toUserId) {
            this(dataContent, toUserId, -1);
        }

        public SendCommonDataAsync(String dataContent, String toUserId, int typeu) {
            this.dataContent = dataContent;
            this.toUserId = toUserId;
            this.typeu = typeu;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return ClientCoreSDK.getInstance().sendCommonData(dataContent, toUserId, typeu);
        }
    }
}
