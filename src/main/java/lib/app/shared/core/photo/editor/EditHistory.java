package lib.app.shared.core.photo.editor;

import android.graphics.Matrix;

import com.global.seller.center.middleware.ucrop.model.ImageState;
import com.seu.magicfilter.filter.helper.MagicFilterType;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The photo editor's steps, for undo and redo. The current step is null before the first one, and
 * after undoing the first one.
 */
public class EditHistory {

    /** The editor's values after one step. */
    public static class EditState {
        public float brightnessValue;
        public float contrastValue;
        public float saturationValue;
        public float rotateValue;
        public Matrix imageMatrix;
        public GPUImageFilter filter;
        public ImageState viewState;
        public boolean hasCrop;
        public MagicFilterType filterType;
    }

    private final List<EditState> states = new ArrayList<>();
    private int current = -1;

    /** Adds a step after the current one; the steps that were undone past it are dropped. */
    public void push(EditState state) {
        states.subList(current + 1, states.size()).clear();
        states.add(state);
        current = states.size() - 1;
    }

    public EditState current() {
        return current < 0 ? null : states.get(current);
    }

    public boolean canUndo() {
        return current >= 0;
    }

    public boolean canRedo() {
        return current < states.size() - 1;
    }

    public void undo() {
        if (canUndo()) {
            current--;
        }
    }

    public void redo() {
        if (canRedo()) {
            current++;
        }
    }
}
