// Stand-in for Flutter's MethodChannel (io.flutter:flutter_embedding). No Dart code runs, so the
// Dart side is played by whoever asks for it (a test, a tool): channels(name) lists the live
// channels of that name, in creation order (each engine makes its own); callFromDart(..) calls the
// app's handler of a channel as Dart would, and setDartHandler(..) receives what the app sends to
// Dart with invokeMethod (calls to a channel without a Dart handler are dropped). Calls are
// delivered at once, on the calling thread.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodChannel {
    private static final Map<String, List<MethodChannel>> CHANNELS = new HashMap<>();

    private final BinaryMessenger messenger;
    private final String name;
    private volatile MethodCallHandler handler;
    private volatile MethodCallHandler dartHandler;

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        /** The app knows no such method; a Dart side given as success alone hears nothing. */
        default void notImplemented() {
        }
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        synchronized (CHANNELS) {
            CHANNELS.computeIfAbsent(name, k -> new ArrayList<>()).add(this);
        }
    }

    /** The app's handler of calls from Dart. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /** From the app to Dart: reaches the Dart handler, if one is set. */
    public void invokeMethod(String method, Object arguments) {
        MethodCallHandler dart = dartHandler;
        if (dart != null) {
            dart.onMethodCall(new MethodCall(method, arguments), r -> { });
        }
    }

    // The Dart side.

    /** The channels of that name, oldest first. */
    public static List<MethodChannel> channels(String name) {
        synchronized (CHANNELS) {
            return new ArrayList<>(CHANNELS.getOrDefault(name, new ArrayList<>()));
        }
    }

    public String getName() {
        return name;
    }

    /** The route of the engine this channel belongs to. */
    public String getRoute() {
        return messenger.getInitialRoute();
    }

    /** Receives the app's invokeMethod calls on this channel (null: drop them). */
    public void setDartHandler(MethodCallHandler dartHandler) {
        this.dartHandler = dartHandler;
    }

    /** Calls the app's handler as Dart would; false if the app set none. */
    public boolean callFromDart(String method, Object arguments, Result result) {
        MethodCallHandler h = handler;
        if (h == null) {
            return false;
        }
        h.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }
}
