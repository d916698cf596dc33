package cn.jx.zp.data.core.store;

/**
 * Hands one object from a screen to the next one it starts (e.g. a half-filled job form). The
 * receiver reads it and clears it.
 */
public class TempDataStore {

    private static class SingleTonHolder {
        private static final TempDataStore mInstance = new TempDataStore();
    }

    private Object data;

    private TempDataStore() {}

    public static TempDataStore getInstance() {
        return SingleTonHolder.mInstance;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void clear() {
        data = null;
    }
}
