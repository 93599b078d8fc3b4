/*
 * Shows bottom-anchored dialogs of NumberPicker wheels and reports the chosen indexes through the
 * three callback interfaces. Each public method builds the shared dialog with wheelDialog, adds
 * one wheel per list with addWheel, wires 确定 to dismiss and then pass the wheels' current values,
 * and shows the dialog. The region picker also chains its wheels: moving the province reloads the
 * city and area wheels, and moving the city reloads the area wheel. Every list is loaded through
 * setValues, which puts the wheel back to index 0.
 */
package com.cyvenix.cardealers.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom wheel pickers: one wheel of options, two colour wheels (outside / inside) and three
 * linked region wheels (province / city / area). 确定 reports the chosen positions; 取消 closes.
 */
public class Util {

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    public interface OnColorViewClick {
        void onClick(View view, int outIndex, int inIndex);
    }

    public interface OnCityViewClick {
        void onClick(View view, int options1, int options2, int options3);
    }

    public static void alertBottomWheelOption(Activity activity, ArrayList<String> list, final OnWheelViewClick click) {
        final Dialog dialog = wheelDialog(activity);
        final NumberPicker wheel = addWheel(dialog, list);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The value is the index into list; for an empty list it is 0, the blank
                // placeholder that setValues shows.
                click.onClick(v, wheel.getValue());
            }
        });
        dialog.show();
    }

    public static void alertColor(Activity activity, List<String> outColors, List<String> inColors, final OnColorViewClick click) {
        final Dialog dialog = wheelDialog(activity);
        final NumberPicker outWheel = addWheel(dialog, outColors);
        final NumberPicker inWheel = addWheel(dialog, inColors);
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                click.onClick(v, outWheel.getValue(), inWheel.getValue());
            }
        });
        dialog.show();
    }

    /**
     * cities.get(i) holds the cities of province i and areas.get(i).get(j) the areas of city j in
     * that province, so the three lists must line up by index.
     */
    public static void alertCity(Activity activity, final ArrayList<JsonBean> provinces, final ArrayList<ArrayList<String>> cities,
                                 final ArrayList<ArrayList<ArrayList<String>>> areas, final OnCityViewClick click) {
        final Dialog dialog = wheelDialog(activity);
        List<String> names = new ArrayList<>();
        for (JsonBean p : provinces) names.add(p.getName());
        final NumberPicker w1 = addWheel(dialog, names);
        // The wheels start on the first province and its first city, matching the value 0 that
        // each new wheel begins at.
        final NumberPicker w2 = addWheel(dialog, cities.get(0));
        final NumberPicker w3 = addWheel(dialog, areas.get(0).get(0));
        w1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // setValues puts the city wheel back to 0 without firing w2's listener, because
                // NumberPicker does not report a setValue made in code, so the area wheel is
                // reloaded here for city 0.
                setValues(w2, cities.get(newVal));
                setValues(w3, areas.get(newVal).get(0));
            }
        });
        w2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province comes from w1's current value; e.g. province 2 and city 3 load
                // areas.get(2).get(3).
                setValues(w3, areas.get(w1.getValue()).get(newVal));
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                click.onClick(v, w1.getValue(), w2.getValue(), w3.getValue());
            }
        });
        dialog.show();
    }

    /**
     * The dialog fills the screen width at the bottom and its height wraps the wheels; 取消 only
     * dismisses, so no callback runs.
     */
    private static Dialog wheelDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_wheel_option, null));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private static NumberPicker addWheel(Dialog dialog, List<String> values) {
        NumberPicker wheel = new NumberPicker(dialog.getContext());
        // Blocks focus on the picker's inner text field, so values cannot be typed over and no
        // keyboard opens.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Values are loaded before the wheel is added; its zero width with weight 1 then lets all
        // wheels in ll_wheels share the width equally, e.g. a third each in the region picker.
        setValues(wheel, values);
        ((LinearLayout) dialog.findViewById(R.id.ll_wheels)).addView(wheel,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void setValues(NumberPicker wheel, List<String> values) {
        // An empty list becomes one blank entry, because max = length - 1 would otherwise be -1
        // and the wheel needs at least one value.
        String[] shown = values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // Clearing the old names first keeps the picker from pairing the previous array with the
        // new range, e.g. a 3-name array while the maximum grows to 9.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(0);
        // Set last because changing the range can recompute the wrap setting; without wrapping the
        // wheel stops at its first and last entries.
        wheel.setWrapSelectorWheel(false);
    }
}
