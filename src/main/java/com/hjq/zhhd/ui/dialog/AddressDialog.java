/*
 * Shows a three-column province, city and area picker built from a JSON array that is read once
 * from a raw resource. The constructor loads the array, fills the province column and cascades
 * down; each change to a higher column refills the columns below it and resets them to their first
 * entry. setProvince must come before setCity, since cities are looked up under the province
 * currently selected. On confirm the dialog closes and hands the three displayed names to the
 * listener.
 */
package com.hjq.zhhd.ui.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *    desc   : 省市区选择对话框，数据来自 res/raw/dialog_address.json
 *             （[{"name": 省, "cities": [{"name": 市, "areas": [区, ...]}]}]）
 */
public final class AddressDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker mProvinceView;
        private final NumberPicker mCityView;
        private final NumberPicker mAreaView;
        /**
         * Whole parsed address tree; the pickers hold only indexes into it, which cities and
         * showAreas resolve back to JSON objects.
         */
        private final JSONArray mProvinces;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_address);
            setTitle(getString(R.string.dialog_address_title));
            mProvinceView = findViewById(R.id.np_address_province);
            mCityView = findViewById(R.id.np_address_city);
            mAreaView = findViewById(R.id.np_address_area);
            mProvinces = readProvinces(context);

            setValues(mProvinceView, names(mProvinces));
            showCities();
            // Picking a province rebuilds cities and, through showCities, areas; picking a city
            // rebuilds areas only.
            mProvinceView.setOnValueChangedListener((picker, oldVal, newVal) -> showCities());
            mCityView.setOnValueChangedListener((picker, oldVal, newVal) -> showAreas());
        }

        /**
         * 预先选中这个省份
         */
        public Builder setProvince(String province) {
            // Matches the name exactly against each province's name; an unknown name leaves the
            // selection as it is.
            int index = indexOf(mProvinces, province);
            if (index != -1) {
                mProvinceView.setValue(index);
                showCities();
            }
            return this;
        }

        /**
         * 预先选中当前省份下的这个城市
         */
        public Builder setCity(String city) {
            // Searches only the cities of the province selected now, so calling this before
            // setProvince looks in the wrong province.
            int index = indexOf(cities(), city);
            if (index != -1) {
                mCityView.setValue(index);
                showAreas();
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        protected void onConfirm() {
            dismiss();
            if (mListener != null) {
                // Each value is the label under the picker's current index, e.g. index 2 in the
                // city column returns the third city name.
                mListener.onSelected(getDialog(), selected(mProvinceView), selected(mCityView), selected(mAreaView));
            }
        }

        @Override
        protected void onCancel() {
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }

        private JSONArray cities() {
            // The province picker's value is a 0-based index into mProvinces because setValues
            // gives every column a 0-based range.
            return mProvinces.optJSONObject(mProvinceView.getValue()).optJSONArray("cities");
        }

        private void showCities() {
            setValues(mCityView, names(cities()));
            showAreas();
        }

        private void showAreas() {
            // Areas are plain strings, not objects with a name key, so they are read with
            // optString instead of names.
            JSONArray areas = cities().optJSONObject(mCityView.getValue()).optJSONArray("areas");
            String[] values = new String[areas.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = areas.optString(i);
            }
            setValues(mAreaView, values);
        }

        private static String selected(NumberPicker picker) {
            // Works because each range starts at 0, so the picked value indexes the displayed
            // array directly.
            return picker.getDisplayedValues()[picker.getValue()];
        }

        private static void setValues(NumberPicker picker, String[] values) {
            // Clearing the old labels first keeps the picker from indexing the previous, shorter
            // array while its range is being changed.
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(values.length - 1);
            picker.setDisplayedValues(values);
            // Every refill resets the column to its first entry.
            picker.setValue(0);
        }

        private static String[] names(JSONArray array) {
            String[] names = new String[array.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = array.optJSONObject(i).optString("name");
            }
            return names;
        }

        private static int indexOf(JSONArray array, String name) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i).optString("name").equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        private static JSONArray readProvinces(Context context) {
            // try-with-resources closes the raw stream on both success and failure.
            try (InputStream in = context.getResources().openRawResource(R.raw.dialog_address)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                // Bytes are gathered whole before decoding, so a multi-byte character split across
                // two 4096-byte reads is still decoded correctly.
                return new JSONArray(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                // Unreadable or malformed data makes the Builder constructor throw rather than
                // show empty columns.
                throw new IllegalStateException("cannot read the address data", e);
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完地区后回调
         */
        void onSelected(BaseDialog dialog, String province, String city, String area);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
