// Stand-in for Flutter's FlutterEngineGroup (io.flutter:flutter_embedding): makes engines.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Ignores the context and the entrypoint and runs no Dart, keeping only initialRoute, whereas
 * Flutter starts the entrypoint in each new engine.
 */
public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint entrypoint, String initialRoute) {
        return new FlutterEngine(context, initialRoute);
    }
}
