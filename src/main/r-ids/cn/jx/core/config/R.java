package cn.jx.core.config;

public final class R {

    private R() {
    }
}
