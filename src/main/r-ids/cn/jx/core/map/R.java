package cn.jx.core.map;

public final class R {
    private R() {
    }
}
