// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): up to three wheels
// of items, linked (the second wheel lists the children of the first wheel's item) or not.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> linked2;
    private List<T> items2;
    private List<T> items3;
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean center) {
        super(context, center);
        this.listener = listener;
        addBar();
        for (int i = 0; i < 3; i++) {
            pickers[i] = wheel();
        }
        // Only the second wheel follows the first, and it goes back to its first row on each
        // change; the library can also link a third wheel.
        pickers[0].setOnValueChangedListener((p, oldVal, newVal) -> {
            if (linked2 != null) {
                fill(pickers[1], texts(newVal < linked2.size() ? linked2.get(newVal) : null), 0);
            }
        });
    }

    public void setPicker(List<T> items) {
        items1 = items;
        linked2 = null;
        items2 = null;
        items3 = null;
    }

    /** Linked: options2.get(i) holds the items of the second wheel for item i of the first. */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        items1 = options1;
        linked2 = options2;
        items2 = null;
        items3 = null;
    }

    /** Not linked: each wheel has its own list; a null list has no wheel. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        items1 = options1;
        linked2 = null;
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int option1) {
        selected[0] = option1;
    }

    /**
     * The library also has a three-index form; here the third wheel starts at row 0 until a
     * confirm stores its index.
     */
    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
    }

    @Override
    void refresh() {
        fill(pickers[0], texts(items1), selected[0]);
        List<T> second = linked2 != null
                ? (pickers[0].getValue() < linked2.size() ? linked2.get(pickers[0].getValue()) : null)
                : items2;
        boolean has2 = linked2 != null || items2 != null;
        pickers[1].setVisibility(has2 ? View.VISIBLE : View.GONE);
        fill(pickers[1], texts(second), selected[1]);
        pickers[2].setVisibility(items3 != null ? View.VISIBLE : View.GONE);
        fill(pickers[2], texts(items3), selected[2]);
    }

    @Override
    public void returnData() {
        for (int i = 0; i < 3; i++) {
            selected[i] = pickers[i].getValue();
        }
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
