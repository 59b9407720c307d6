package view;

import android.content.Context;

import component.ContextComponent;

/**
 * A ContextComponent over a base Context that always passes the fixed value 1 to its parent
 * constructor.
 */
public class ContextWrapperDefault extends ContextComponent {
    public static final int DEFAULT_MODE = 0;

    public ContextWrapperDefault(Context base) {
        super(base, 1);
    }
}
