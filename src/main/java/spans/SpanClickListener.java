package spans;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Interface for handling click events on spans.
 */
public interface SpanClickListener {
    /**
     * View and span are non-null; subtext carries no nullness annotation.
     */
    void onClick(@NonNull View view, @NonNull ClickableSpan clickableSpan, int start, CharSequence subtext);
}
