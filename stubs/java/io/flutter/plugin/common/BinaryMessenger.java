// Stand-in for Flutter's BinaryMessenger (io.flutter:flutter_embedding): the engine side of its
// MethodChannels.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** The route the engine was started with (null for an engine made without one). */
    String getInitialRoute();
}
