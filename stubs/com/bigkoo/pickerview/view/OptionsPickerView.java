/*
 * Stand-in for Android-PickerView's view.OptionsPickerView (not served): a dialog with one wheel
 * (NumberPicker) per list given to setPicker, linked as in the library: the second column shows
 * options2Items[first choice], the third options3Items[first][second]. Items show as toString().
 * Its confirm button ("确定") hands the chosen indices to the OnOptionsSelectListener; "取消" just
 * closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<? extends T> options1Items;
    private List<? extends List<? extends T>> options2Items;
    private List<? extends List<? extends List<? extends T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker wheel1 = addWheel(columns);
        final NumberPicker wheel2 = options2Items != null ? addWheel(columns) : null;
        final NumberPicker wheel3 = options3Items != null ? addWheel(columns) : null;
        setItems(wheel1, options1Items);
        final Runnable linkThird = new Runnable() {
            @Override
            public void run() {
                if (wheel3 != null) setItems(wheel3, at(at(options3Items, wheel1.getValue()), wheel2.getValue()));
            }
        };
        if (wheel2 != null) {
            setItems(wheel2, at(options2Items, 0));
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setItems(wheel2, at(options2Items, newVal));
                    linkThird.run();
                }
            });
        }
        if (wheel3 != null) {
            linkThird.run();
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    linkThird.run();
                }
            });
        }
        final AlertDialog[] dialog = new AlertDialog[1];
        // This stub opens a platform AlertDialog with 确定 and 取消 buttons. The library, by default,
        // lays its own picker view over the activity's decor view instead of opening a dialog.
        dialog[0] = new AlertDialog.Builder(context)
                .setView(columns)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOptionsSelect(wheel1.getValue(),
                                wheel2 != null ? wheel2.getValue() : 0,
                                wheel3 != null ? wheel3.getValue() : 0,
                                dialog[0].getButton(DialogInterface.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog[0].show();
    }

    private NumberPicker addWheel(LinearLayout columns) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        columns.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows the items on the wheel, the first one chosen; an empty list shows one blank entry. */
    private static void setItems(NumberPicker wheel, List<?> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        // This stub labels items with String.valueOf alone. The library's wheel shows
        // getPickerViewText() for items that implement IPickerViewData.
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    /** The list at the index of the lists, or an empty one. */
    private static List<?> at(List<?> lists, int index) {
        Object list = lists != null && index < lists.size() ? lists.get(index) : null;
        return list instanceof List ? (List<?>) list : Collections.emptyList();
    }
}
