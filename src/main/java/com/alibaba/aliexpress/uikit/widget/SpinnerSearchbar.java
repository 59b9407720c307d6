/*
 * Combines a type spinner, a text field and a search button in one bar, inflated from a fixed
 * layout and styled from XML attributes. Selecting a spinner entry calls the listener's onSearch
 * with the field and the position, flagging the first selection. The IME search action, a hardware
 * Enter key and the button all run submitSearch. submitSearch asks shouldSearch with the trimmed
 * keyword and hides the keyboard when it returns true or no listener is set. The spinner's
 * drop-down is kept as wide as the bar and offset by its left padding, except that an
 * AEMaskSpinner keeps its own width and later padding changes don't move its offset.
 */
package com.alibaba.aliexpress.uikit.widget;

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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AEMaskSpinner;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import java.util.List;

import app.resources.DialogIds;
import app.resources.LayoutRes2;
import app.resources.ResourceIds2;

public class SpinnerSearchbar extends ShapeableLinearLayout {
    @NonNull
    public final AppCompatSpinner spinner;
    @NonNull
    public final AppCompatImageButton searchButton;
    @NonNull
    public final AppCompatEditText searchEditText;
    /**
     * Read when each event fires, so it can be set or replaced after construction. While it is
     * null, onSearch is skipped and every submit hides the keyboard.
     */
    public SearchListener searchListener;

    @SuppressLint("RestrictedApi")
    public SpinnerSearchbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lets the bar's own background reflect the pressed or focused state of its children, such
        // as a focused text field.
        setAddStatesFromChildren(true);

        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(LayoutRes2.spinnerSearchbar, this);

        spinner = findViewById(DialogIds.searchTypeSpinner);
        // Shifts the popup left by the bar's left padding so it starts at the bar's edge rather
        // than the spinner's.
        spinner.setDropDownHorizontalOffset(-getPaddingLeft());

        searchEditText = findViewById(DialogIds.searchInput);
        searchButton = findViewById(DialogIds.searchButton);

        // read styles
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds2.spinnerSearchbar, defStyleAttr, 0);

        if (ta.hasValue(ResourceIds2.spinnerSearchbarTextColor)) {
            searchEditText.setTextColor(ta.getColorStateList(ResourceIds2.spinnerSearchbarTextColor));
        }
        if (ta.hasValue(ResourceIds2.spinnerSearchbarTextSize)) {
            // getDimension already returns pixels, so the size is applied in PX to avoid scaling
            // it a second time.
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ta.getDimension(ResourceIds2.spinnerSearchbarTextSize, 0));
        }
        if (ta.hasValue(ResourceIds2.spinnerSearchbarHint)) {
            searchEditText.setHint(ta.getString(ResourceIds2.spinnerSearchbarHint));
        }
        if (ta.hasValue(ResourceIds2.spinnerSearchbarHintTextColor)) {
            searchEditText.setHintTextColor(ta.getColorStateList(ResourceIds2.spinnerSearchbarHintTextColor));
        }
        if (spinner instanceof AEMaskSpinner) {
            // wrapChild defaults to true when the attribute is absent.
            final boolean wrapChild = ta.getBoolean(ResourceIds2.spinnerSearchbarWrapChild, true);
            ((AEMaskSpinner) spinner).setWrapChild(wrapChild);
        }

        // Without an entries attribute the spinner gets no adapter here; setEntries or
        // setTypeAdapter has to supply one.
        final CharSequence[] entries = ta.getTextArray(ResourceIds2.spinnerSearchbarEntries);
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new SpinnerArrayAdapter<>(getContext(),
                    LayoutRes2.spinnerItem, entries, spinner
            );
            adapter.setDropDownViewResource(LayoutRes2.spinnerDropdownItem);
            spinner.setAdapter(adapter);
        }

        // Recycled only after every attribute has been read, since a recycled TypedArray must not
        // be read again.
        ta.recycle();

        // A spinner normally reports its initial selection once it is laid out. The firstSelection
        // flag lets listeners tell that callback apart from a user's choice.
        spinner.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onSelected(AdapterView<?> parent, View view, int position, long id, boolean firstSelection) {
                if (searchListener != null) {
                    searchListener.onSearch(searchEditText, position, firstSelection);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL together with a key event is a hardware Enter key. IME_NULL with a null
                // event falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (actionId == EditorInfo.IME_NULL && event != null)) {
                    // Acting only on key down keeps one Enter press, which also delivers an up
                    // event, from submitting twice. Returning true consumes the event.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        submitSearch();
                        return true;
                    }
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
    }

    public SpinnerSearchbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public String getKeyword() {
        Editable text = searchEditText.getText();
        // Trimmed, so a keyword made only of spaces becomes an empty string. It is null only when
        // the field has no Editable.
        return text == null ? null : text.toString().trim();
    }

    public Object getSearchType() {
        return spinner.getSelectedItem();
    }

    public ArrayAdapter<?> getTypeAdapter() {
        return (ArrayAdapter<?>) spinner.getAdapter();
    }

    public int getTypePosition() {
        return spinner.getSelectedItemPosition();
    }

    public final void hideKeyboard() {
        InputMethodManager manager = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
        // isActive checks that this field is the input method's current target, so a keyboard
        // shown for another view is left alone.
        if (manager != null && manager.isActive(searchEditText)) {
            manager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(), 0);
        }
    }

    public void setEntries(@NonNull List<?> entries) {
        ArrayAdapter<?> adapter = new SpinnerArrayAdapter<>(getContext(),
                LayoutRes2.spinnerItem, entries, spinner
        );
        adapter.setDropDownViewResource(LayoutRes2.spinnerDropdownItem);
        spinner.setAdapter(adapter);
    }

    public void setHint(@StringRes int id) {
        searchEditText.setHint(id);
    }

    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!(spinner instanceof AEMaskSpinner)) {
            // Makes the drop-down as wide as the whole bar, including its padding.
            spinner.setDropDownWidth(w);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (!(spinner instanceof AEMaskSpinner)) {
            spinner.setDropDownHorizontalOffset(-left);
        }
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        if (!(spinner instanceof AEMaskSpinner)) {
            // Reads the resolved left padding after super, because in right-to-left layouts the
            // start padding maps to the right edge.
            spinner.setDropDownHorizontalOffset(-getPaddingLeft());
        }
    }

    public void setTypeAdapter(ArrayAdapter<?> adapter) {
        //noinspection unchecked
        spinner.setAdapter((ArrayAdapter<Object>) adapter);
    }

    public void setTypePosition(int position) {
        // Moving to a different position can trigger onItemSelected and so onSearch, with
        // firstSelection false after the first callback.
        spinner.setSelection(position);
    }

    public final void submitSearch() {
        final String keyword = getKeyword();

        // shouldSearch may receive an empty or null keyword. Returning false leaves the keyboard
        // showing.
        if (searchListener == null || searchListener.shouldSearch(keyword)) {
            hideKeyboard();
        }
    }

    /**
     * Only shouldSearch is abstract, so a lambda can implement the interface; onSearch does
     * nothing unless overridden.
     */
    public interface SearchListener {
        default void onSearch(@NonNull AppCompatEditText editText, int searchType, boolean firstSelected) {
        }

        boolean shouldSearch(String keyword);
    }

    public static abstract class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
        // true until the first selection callback has been delivered
        public boolean firstSelection = true;

        public abstract void onSelected(AdapterView<?> parent, View view, int position, long id, boolean firstSelected);

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The flag is cleared after the callback, so onSelected sees true exactly once per
            // listener instance. Making this method final keeps subclasses from skipping that
            // step.
            onSelected(parent, view, position, id, firstSelection);
            firstSelection = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Binds each row's text into the view with id android.R.id.text1, so both the item layout and
     * the drop-down layout must contain that id.
     */
    public static class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {
        public final AppCompatSpinner spinner;

        public SpinnerArrayAdapter(@NonNull Context context, @LayoutRes int listResId,
                                   @NonNull T[] objects, AppCompatSpinner spinner) {
            super(context, listResId, android.R.id.text1, objects);
            this.spinner = spinner;
        }

        public SpinnerArrayAdapter(@NonNull Context context, @LayoutRes int listResId,
                                   @NonNull List<T> objects, AppCompatSpinner spinner) {
            super(context, listResId, android.R.id.text1, objects);
            this.spinner = spinner;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final View view = super.getDropDownView(position, convertView, parent);
            // Marks the currently selected row so a state-list background can highlight it in the
            // popup. Other rows are set to unselected explicitly because recycled views may still
            // carry the old state.
            view.setSelected(position == spinner.getSelectedItemPosition());
            return view;
        }
    }
}
