// Stand-in for Flutter's DartExecutor (io.flutter:flutter_embedding): there is no Dart VM; the
// executor is the engine's messenger, over which MethodChannels talk to whoever plays the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final String initialRoute;

    public DartExecutor(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public String getInitialRoute() {
        return initialRoute;
    }

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
