package view;

import android.content.Context;

import request.standby.FloorRenderer;

/**
 * A FloorRenderer built from a Context that adds nothing to its parent.
 */
public class ContextVariant extends FloorRenderer {
    public ContextVariant(Context context) {
        super(context);
    }
}
