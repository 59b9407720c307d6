/*
 * A search bar that pairs a type dropdown with a keyword field and a search button, inflated from
 * a layout into this container. XML attributes for text size, colors, hint and entries style the
 * field and fill the dropdown. The search key and the button both go through triggerSearch, which
 * reads the trimmed keyword and hands it to the SearchListener. Type changes reach the same
 * listener through onTypeSelected. The size and padding overrides keep the dropdown's width and
 * horizontal offset lined up with the whole bar.
 */
package com.bralelix.seller.product.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AEMaskSpinner;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout;
import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * 商品搜索框
 */
public class ProductSearchView extends ShapeableLinearLayout {

    /**
     * Public so callers can reach the children directly; they are looked up by id after inflation,
     * so the layout must contain type_spinner, search_et and search_btn.
     */
    public final AppCompatSpinner typeSpinner;
    public final AppCompatEditText keywordInput;
    public final AppCompatImageButton searchButton;

    /**
     * May be null; both this field and setOnSearchListener set it, and each callback checks it for
     * null before use.
     */
    public SearchListener searchListener;

    public ProductSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public ProductSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the bar's drawable state follow its children, so for example a focused keyword
        // field can show the whole bar as focused.
        setAddStatesFromChildren(true);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_layout_product_search_view, this);
        typeSpinner = findViewById(R.id.type_spinner);
        // Shifts the dropdown left by the current left padding, so 12px padding gives an offset of
        // -12, as the padding overrides do on later changes.
        typeSpinner.setDropDownHorizontalOffset(-getPaddingLeft());
        keywordInput = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.search_btn);

        // The TypedArray indices below are positions in this array: 0 text size, 1 text color, 2
        // hint color, 3 entries, 4 hint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.entries,
            android.R.attr.hint
        }, defStyleAttr, 0);

        if (typedArray.hasValue(1)) {
            keywordInput.setTextColor(typedArray.getColorStateList(1));
        }
        if (typedArray.hasValue(0)) {
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
            // second time.
            keywordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(0, 0));
        }
        if (typedArray.hasValue(4)) {
            keywordInput.setHint(typedArray.getString(4));
        }
        if (typedArray.hasValue(2)) {
            keywordInput.setHintTextColor(typedArray.getColorStateList(2));
        }

        // Without an entries attribute the spinner has no adapter until setTypeAdapter is called.
        CharSequence[] entries = typedArray.getTextArray(3);
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new SpinnerTypeAdapter<>(
                context,
                R.layout.product_search_spinner_item,
                entries,
                typeSpinner
            );
            adapter.setDropDownViewResource(R.layout.product_search_spinner_dropdown_item);
            typeSpinner.setAdapter(adapter);
        }

        // Released after all reads; the array must not be read after this.
        typedArray.recycle();

        // Passes the selection on with a flag telling whether it is the first callback, which the
        // spinner can fire by itself before any user choice.
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener() {
            @Override
            public void onSpinnerSelected(AdapterView<?> parent, View view,
                                          int position, long id, boolean initialSelection) {
                if (searchListener != null) {
                    searchListener.onTypeSelected(keywordInput, position, initialSelection);
                }
            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A null event comes from the soft keyboard's action; for a hardware key only
                    // the down event searches and the up event is left unconsumed, so one press
                    // searches once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        triggerSearch();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSearch();
            }
        });
    }

    /**
     * Hides the keyboard when there is no listener or when onSearch returns true; if onSearch
     * returns false, the keyboard stays open.
     */
    public final void triggerSearch() {
        String keyword = getKeyword();
        if (searchListener == null || searchListener.onSearch(keyword)) {
            hideKeyboard();
        }
    }

    public final void hideKeyboard() {
        InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
        // Skips the hide call when the input method is not serving the keyword field.
        if (imm == null || !imm.isActive(keywordInput)) {
            return;
        }
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    /**
     * 获取搜索关键字
     */
    public String getKeyword() {
        Editable text = keywordInput.getText();
        if (text != null) {
            // Trimmed, so "  shoes " becomes "shoes" and blank input becomes an empty string; null
            // only when the field has no Editable.
            return text.toString().trim();
        }
        return null;
    }

    /**
     * 获取当前选中的搜索类型
     */
    public Object getSearchType() {
        // Returns the adapter item itself, such as a CharSequence from the entries attribute, or
        // null when nothing is selected.
        return typeSpinner.getSelectedItem();
    }

    /**
     * 获取{@link androidx.appcompat.widget.AppCompatSpinner}的adapter
     */
    public ArrayAdapter<?> getTypeAdapter() {
        // Null when no adapter is set; an adapter put directly on the public spinner that is not
        // an ArrayAdapter makes this cast throw.
        return (ArrayAdapter<?>) typeSpinner.getAdapter();
    }

    /**
     * 获取搜索类型位置
     */
    public int getTypePosition() {
        return typeSpinner.getSelectedItemPosition();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // AEMaskSpinner不调整下拉宽度
        if (!(typeSpinner instanceof AEMaskSpinner)) {
            // Makes the dropdown as wide as the whole bar rather than only the spinner.
            typeSpinner.setDropDownWidth(w);
        }
    }

    public void setHint(@StringRes int hint) {
        keywordInput.setHint(hint);
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // AEMaskSpinner不调整下拉偏移
        if (!(typeSpinner instanceof AEMaskSpinner)) {
            typeSpinner.setDropDownHorizontalOffset(-left);
        }
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        // AEMaskSpinner不调整下拉偏移
        if (!(typeSpinner instanceof AEMaskSpinner)) {
            // Uses the resolved left padding, because start maps to the right side in
            // right-to-left layouts.
            typeSpinner.setDropDownHorizontalOffset(-getPaddingLeft());
        }
    }

    public void setTypeAdapter(ArrayAdapter<?> adapter) {
        typeSpinner.setAdapter(adapter);
    }

    /**
     * 设置搜索类型位置
     */
    public void setTypePosition(int position) {
        typeSpinner.setSelection(position);
    }

    public interface SearchListener {

        /**
         * Receives the keyword field along with the chosen position; initialSelection is true only
         * for the first selection callback.
         */
        void onTypeSelected(@NonNull AppCompatEditText input, int position, boolean initialSelection);

        /**
         * Return true to have the keyboard hidden after the search.
         */
        boolean onSearch(String keyword);
    }

    public static class SpinnerTypeAdapter<T> extends ArrayAdapter<T> {

        public final AppCompatSpinner spinner;

        public SpinnerTypeAdapter(@NonNull Context context, int resource, @NonNull T[] objects, AppCompatSpinner spinner) {
            // Each item layout must contain a TextView with id text1, which receives the item
            // text.
            super(context, resource, android.R.id.text1, objects);
            this.spinner = spinner;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Row views are recycled, so the selected state is written on every call, clearing it
            // on rows that are no longer the selection.
            View view = super.getDropDownView(position, convertView, parent);
            // 按当前选中位置设置下拉项的选中状态
            view.setSelected(position == spinner.getSelectedItemPosition());
            return view;
        }
    }

    public abstract static class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        /**
         * True until the first onItemSelected call finishes; setting it back to true marks the
         * next callback as initial again.
         */
        public boolean initialSelection = true;

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onSpinnerSelected(parent, view, position, id, initialSelection);
            // Cleared after the callback, so the subclass sees true only once per reset.
            initialSelection = false;
        }

        public abstract void onSpinnerSelected(AdapterView<?> parent, View view, int position, long id, boolean initialSelection);

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
