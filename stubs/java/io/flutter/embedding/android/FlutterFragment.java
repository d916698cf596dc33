// Stand-in for Flutter's FlutterFragment (io.flutter:flutter_embedding): a plain androidx Fragment
// that, as the real one does, gets its engine from provideFlutterEngine(..) when attached; no
// Flutter UI is drawn (its view is an empty frame).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (flutterEngine == null) {
            flutterEngine = provideFlutterEngine(context);
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(context);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** null: the fragment makes an engine of its own. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }
}
