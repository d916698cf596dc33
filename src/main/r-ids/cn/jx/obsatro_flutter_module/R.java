package cn.jx.obsatro_flutter_module;

public final class R {
    private R() {}
}
