// Stand-in for Flutter's FlutterEngine (io.flutter:flutter_embedding): no Dart VM runs; the engine
// only carries its DartExecutor, over which its MethodChannels talk (see MethodChannel).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor;

    public FlutterEngine(Context context) {
        this(context, null);
    }

    FlutterEngine(Context context, String initialRoute) {
        this.dartExecutor = new DartExecutor(initialRoute);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
