/*
 * Holds the per-engine fallback handlers that EngineChannels calls for methods it does not answer
 * itself, plus the shared-engine flag it sets.
 */
package cn.jx.zp.data.flutter;

import io.flutter.plugin.common.MethodChannel;

import lombok.Data;

@Data
public class EngineChannelsConfig {
    private MethodChannel.MethodCallHandler routeHandler;
    private MethodChannel.MethodCallHandler authHandler;
    private MethodChannel.MethodCallHandler coreHandler;
    private MethodChannel.MethodCallHandler imHandler;
    private Boolean shared_engine = false;

}
