/*
 * Stand-in for the picker view library's OptionsPickerView (com.bigkoo.pickerview; not served): a
 * dialog with one column, or two linked columns whose second lists the options under the first's
 * choice. Its confirm button reports the chosen indices to the listener.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Shows NumberPicker columns in an AlertDialog with Cancel and OK buttons, where the library
 * slides its wheels up over the activity; there are at most two columns, so the third index
 * reported is always 0.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }

    private final Context context;
    private final NumberPicker first;
    private final NumberPicker second;
    private ArrayList<ArrayList<T>> secondItems;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        first.setOnValueChangedListener((picker, oldValue, newValue) -> showSecond(newValue));
    }

    public void setPicker(ArrayList<T> items) {
        setPicker(items, null, false);
    }

    /**
     * linkage is ignored here: the second column always follows the first's choice, unlike the
     * library.
     */
    public void setPicker(ArrayList<T> items, ArrayList<ArrayList<T>> secondItems, boolean linkage) {
        this.secondItems = secondItems;
        show(first, items);
        showSecond(0);
    }

    private void showSecond(int firstIndex) {
        if (secondItems != null) {
            show(second, secondItems.get(firstIndex));
        }
    }

    private static <T> void show(NumberPicker picker, ArrayList<T> items) {
        String[] names = new String[Math.max(items.size(), 1)];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    public void setCyclic(boolean cyclic) {
        first.setWrapSelectorWheel(cyclic);
        second.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(context);
        columns.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (secondItems != null) {
            columns.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context)
                .setView(columns)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionsSelect(first.getValue(), secondItems == null ? 0 : second.getValue(), 0);
                    }
                })
                .show();
    }
}
