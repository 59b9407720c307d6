/*
 * Keeps the scroll state of a paged view: content size, scale and scaled size, current and
 * previous position, a mark, and drag state. The size and scale setters keep scaledWidth and
 * scaledHeight equal to the raw size times scale, truncated. Moves go through setPosition, which
 * records the previous position before calling the onPositionChanged hook, so the crossing checks
 * compare the last two positions. A drag begins with startDrag, feeds points through dragTo and
 * ends with endDrag.
 */
package ui.scroll;

import android.graphics.PointF;

public class PageScrollState {

    public int     width;
    public int     height;
    public int     scaledWidth  = 0;
    public int     scaledHeight = 0;
    public float   posX;
    public float   posY;
    public int     position           = 0;
    public int     previousPosition   = 0;
    public int     dragStartPosition  = 0;
    public int     markPosition       = 0;
    /**
     * A negative value means unset, and getLength then falls back to width or height.
     */
    public int     overrideLength     = -1;
    public PointF  touchPoint         = new PointF();
    /**
     * With width 500, setWidth gives scaledWidth 600 at this default scale.
     */
    public float   scale              = 1.2f;
    public float   dragFactor         = 1.7f;
    public float   flingFactor        = 1.7f;
    public boolean horizontal         = true;
    public boolean dragging           = false;

    /**
     * Final, so previousPosition is recorded on every move made here; assigning position directly
     * skips both that and the hook.
     */
    public final void setPosition(int newPosition) {
        previousPosition = position;
        position = newPosition;
        onPositionChanged(position, previousPosition);
    }

    public void setHeight(int contentHeight) {
        height = contentHeight;
        updateScaledSize();
    }

    public void setWidth(int contentWidth) {
        width = contentWidth;
        updateScaledSize();
    }

    public void setOffset(float x, float y) {
        posX = x;
        posY = y;
    }

    /**
     * Derives scale from the raw width: width 400 and scaled 600 give 1.5, so height 300 becomes
     * 450. Width must be nonzero.
     */
    public void setScaledWidth(int contentScaledWidth) {
        scale = ((float) contentScaledWidth) / width;
        scaledWidth = contentScaledWidth;
        scaledHeight = (int) (height * scale);
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Truncates, so width 333 at scale 1.2 gives 399.
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
    }

    public void onPositionChanged(int newPosition, int oldPosition) {
    }


    public void setHorizontal(boolean isHorizontal) {
        horizontal = isHorizontal;
    }

    public void updateScaledSize() {
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
    }

    /**
     * Copies only position, previousPosition and width; height, scale and scaled sizes keep their
     * own values.
     */
    public void copyFrom(PageScrollState state) {
        this.position = state.position;
        this.previousPosition = state.previousPosition;
        this.width = state.width;
    }

    public int getLength() {
        // With overrideLength 300 the length is 300 in either direction; with -1 and horizontal
        // set, it is width.
        return horizontal ? (overrideLength < 0 ? width : overrideLength) : (overrideLength < 0 ? height : overrideLength);
    }

    public void setOverrideLength(int length) {
        overrideLength = length;
    }

    public final void dragTo(float newX, float newY) {
        // Passes the new point first and the change since the last point second. A touch at (100,
        // 200) followed by dragTo(110, 251) gives deltas 10 and 51. touchPoint is updated after
        // the hook, so the next delta is measured from this point.
        onDragMove(newX, newY, newX - touchPoint.x, newY - touchPoint.y);
        touchPoint.set(newX, newY);
    }

    public void startDrag(float x, float y) {
        dragging = true;
        // Saved so isChanged can tell whether the drag moved the position.
        dragStartPosition = position;
        touchPoint.set(x, y);
    }

    public void endDrag() {
        dragging = false;
    }


    public void onDragMove(float deltaMove, float dragRatio, float x, float y) {
        // Uses the deltas, dividing the vertical one by dragFactor, so 10 and 51 give offset (10,
        // 30).
        setOffset(x, y / dragFactor);
    }

    public void markPosition() {
        markPosition = position;
    }


    public float getScale() {
        return this.scale;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setDragFactor(float dragFactor) {
        this.dragFactor = dragFactor;
    }

    public boolean isUnset(int value) {
        return value < 0;
    }

    public boolean crossedBoundary() {
        // True only on the move from below scaledWidth to at or above it: with scaledWidth 600, a
        // move from 590 to 610 is true, but 610 to 620 is not.
        return previousPosition < getScaledWidth() && position >= getScaledWidth();
    }

    public float getProgress() {
        // Zero width returns 0 instead of dividing; position 250 over width 500 gives 0.5, and the
        // result can exceed 1.
        return width == 0 ? 0 : position * 1.0f / width;
    }

    public int getPosition() { return position; }
    public int getPreviousPosition() { return previousPosition; }
    public int getScaledWidth() { return scaledWidth; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getFlingFactor() { return flingFactor; }
    public float getDragFactor() { return dragFactor; }
    public boolean isHorizontal() { return horizontal; }
    public boolean isDragging() { return dragging; }

    public boolean isAtStart() {
        return position == 0;
    }

    public boolean isLeavingStart() {
        // True when the last setPosition moved to 0 from a nonzero position.
        return previousPosition != 0 && isAtStart();
    }

    public boolean isPastStart() {
        return position > 0;
    }

    public boolean isPastLength() {
        return position > getLength();
    }

    public boolean crossedEnd() {
        // Same test as crossedBoundary, but against the unscaled width.
        return previousPosition < width && position >= width;
    }

    public boolean isJustStarted() {
        // True when the last move went from 0 to a positive position.
        return previousPosition == 0 && isPastStart();
    }

    public boolean reachedScaledEnd() {
        return position >= getScaledWidth();
    }

    public boolean reachedMark() {
        return position >= markPosition;
    }

    public boolean isChanged() {
        return position != dragStartPosition;
    }

    public boolean isAt(int targetPosition) {
        return position == targetPosition;
    }
}
