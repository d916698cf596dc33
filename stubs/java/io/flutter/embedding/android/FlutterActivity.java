// Stand-in for Flutter's FlutterActivity (io.flutter:flutter_embedding): a plain Activity that, as
// the real one does, gets its engine from provideFlutterEngine(..) in onCreate; no Flutter UI is
// drawn (a subclass may set its own content view).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
    }

    /** null: the activity makes an engine of its own. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }
}
