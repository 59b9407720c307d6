/*
 * Crop view built on TouchImageView that keeps a crop rectangle, cropRect, in view pixels and
 * keeps the image's on-screen rect around it. Pans from the superclass arrive in onTranslate and
 * are corrected in keepInBounds. fitCropToImage and updateZoomLimits adjust position and the zoom
 * range. Corner drags flow through detectEdge, then moveEdge, then moveCropEdge, honouring the
 * FIXEDSIZE and FIXEDRATIO modes. Ratio, max size, fixed type and needInitCrop are plain fields
 * that the host sets before showing a bitmap.
 */
package com.global.seller.center.foundation.plugin.ui.activity.cropimage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CropImageViewParams extends TouchImageView {

    /**
     * Smallest crop side and minimum distance from the view borders, in pixels. Both are static,
     * so changing them affects every instance.
     */
    public static int MIN_SIZE=50;
    public static int EDGE_MARGIN=30;
    /**
     * -1 means unset until setRatio is called.
     */
    public int ratioWidth = -1;
    public int ratioHeight = -1;

    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public FixedTYPE fixedType = FixedTYPE.NONE;
    public float edgeRatio = 0.10f;

    /**
     * updateZoomLimits adds zoomPadding to the minimum crop zoom to get the max zoom. zoomOffset
     * is how far above that minimum the starting zoom sits.
     */
    public int zoomPadding = 1;
    public float zoomOffset = 0.5f;

    public boolean needInitCrop = false;

    public enum FixedTYPE {
        FIXEDSIZE,
        FIXEDRATIO, NONE
    }

    public CropImageViewParams(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CropImageViewParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The translation is applied first, then corrected if the image rect no longer contains the
     * crop. Horizontally, when the image is at least as wide as the crop and the centre gap
     * exceeds half the spare width, the exposed side is realigned. For example, image 100..500 and
     * crop 80..300 gives a centre gap of 110 against 90, so tx = 80 - 100 = -20, moving the image
     * left until the left edges meet.
     */
    public void keepInBounds(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        RectF rect = getMatrixRect(matrix);
        if (null != rect && null != cropRect && !rect.contains(cropRect)) {
                int tx = 0, ty = 0;
                if (rect.width() >= cropRect.width() && Math.abs(rect.centerX()-cropRect.centerX() ) > (rect.width()-cropRect.width())/2 ) {
                    tx = toIntOffset(cropRect.left < rect.left ? ( cropRect.left -  rect.left) : (cropRect.right -  rect.right));
                }
                // When the image is narrower than the crop, it is shifted so it stays within the
                // crop's span on that axis.
                if (rect.width() < cropRect.width() && Math.abs(cropRect.centerX()-rect.centerX() ) > (cropRect.width()-rect.width())/2 ) {
                    tx = toIntOffset(cropRect.left > rect.left ? ( cropRect.left -  rect.left) : (cropRect.right-rect.right));
                }

                    if (rect.height() >= cropRect.height() && Math.abs(rect.centerY()-cropRect.centerY() ) > (rect.height()-cropRect.height())/2) {
                        ty = toIntOffset(cropRect.top < rect.top ? (cropRect.top - rect.top) : (cropRect.bottom - rect.bottom));
                    }
                if (!(tx == 0 && ty == 0)) {
                    matrix.postTranslate(tx, ty);
                }
            }
    }

    /**
     * If the crop is not inside the image, the view either animates to the contain zoom about its
     * centre (only when reRect is set and the zoom is below it) or shifts the image per axis. For
     * example, crop top 50 and image top 70 gives ty = -20.
     */
    public void fitCropToImage(boolean reRect) {
        RectF rect = getImageRect2Screen();
        float minImageZoom = getContainZoom();
        if (!rect.contains(cropRect)) {
            if (getCurrentZoom() < minImageZoom && reRect) {
                animateZoom(getWidth() / 2, getHeight() / 2, minImageZoom);
            } else {
                int tx = 0, ty = 0;
                if (cropRect.left < rect.left) {
                    tx = toIntOffset(cropRect.left - rect.left);
                } else if (cropRect.right > rect.right) {
                    tx = toIntOffset(cropRect.right - rect.right);
                }

                if (cropRect.top < rect.top) {
                    ty = toIntOffset(cropRect.top - rect.top);
                } else if (cropRect.bottom > rect.bottom) {
                    ty = toIntOffset(cropRect.bottom - rect.bottom);
                }
                matrix.postTranslate(tx, ty);
                this.setImageMatrix(matrix);
            }
        }

    }

    /**
     * Both zooms are ratios against the current on-screen image rect. For example, a 600x600 crop
     * over a 1000x500 rect gives minCropZoom = max(600/500, 600/1000) = 1.2. With padding 1, the
     * max is max(2.2, minImageZoom), the min is 1.2, and the zoom is set to 1.7.
     */
    public void updateZoomLimits() {
        RectF rect = getImageRect2Screen();
        if(!rect.contains(cropRect)) {
            float minImageZoom = (float) Math.max(getWidth()*1.0  / rect.width(), getHeight()*1.0  / rect.height());
            float minCropZoom = (float) Math.max(cropRect.height()*1.0  / rect.height(), cropRect.width()  / rect.width());
            setMaxZoom(Math.max(zoomPadding + minCropZoom, minImageZoom));
            setMinZoom(minCropZoom);
            setZoom( minCropZoom + zoomOffset);
        }

        // Fixed-ratio override, used for square ratios or when needInitCrop is set, and only once
        // the image is at least ratioWidth wide. For example, crop width 800, imageWidth 2000,
        // view width 1000, ratioWidth 800 and zoom 1 give 2, floored by the cover ratios. The min
        // becomes half of that and the max adds zoomPadding.
        if(fixedType==FixedTYPE.FIXEDRATIO && getCurrentZoom() > 0) {
            if(cropRect != null && cropRect.width() > 0 && cropRect.height() > 0) {
                if(ratioWidth>0) {
                    if(ratioWidth == ratioHeight || needInitCrop) {
                        if(getWidth() > 0 && getHeight() > 0 && imageWidth >= ratioWidth) {
                            float minCropZoom = (float) ((cropRect.width() * 1.0 * imageWidth) / (getWidth() * ratioWidth * getCurrentZoom()));
                            minCropZoom = (float) Math.max(minCropZoom, Math.max(cropRect.height() * 1.0 / rect.height(), cropRect.width() / rect.width()));
                            setMaxZoom(zoomPadding + minCropZoom);
                            setMinZoom(minCropZoom/2);
                            setZoom( minCropZoom);
                        }
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Only corners are grabbable: the touch must be within 50px of a corner on both axes. Left is
     * tested before right, so on a crop narrower than 100px the left corners win.
     */
    public CHANGE_EDGE detectEdge(PointF point) {
        if (point == null || cropRect == null) {
            return  CHANGE_EDGE.NONE;
        }
        if (fixedType == FixedTYPE.FIXEDSIZE) {
            return  CHANGE_EDGE.NONE;
        }
        CHANGE_EDGE changeEdge = CHANGE_EDGE.NONE;
        if (Math.abs(point.x-cropRect.left) < 50) {
            if (Math.abs(point.y-cropRect.top) < 50) {
                changeEdge = CHANGE_EDGE.LEFT_TOP;
            } else if (Math.abs(point.y-cropRect.bottom) < 50) {
                changeEdge = CHANGE_EDGE.LEFT_BOTTOM;
            }
        } else if (Math.abs(point.x-cropRect.right) < 50) {
            if (Math.abs(point.y-cropRect.top) < 50) {
                changeEdge = CHANGE_EDGE.RIGHT_TOP;
            } else if (Math.abs(point.y-cropRect.bottom) < 50) {
                changeEdge = CHANGE_EDGE.RIGHT_BOTTOM;
            }
        }
        return changeEdge;
    }

    /**
     * True when the crop is within EDGE_MARGIN of any view border, or either side is below
     * MIN_SIZE. moveEdge uses this to undo a step.
     */
    public final boolean isNearEdge() {
        boolean ret = false;
        if(cropRect.left < EDGE_MARGIN || (getWidth() - cropRect.right) < EDGE_MARGIN) {
            ret = true;
        };
        if(cropRect.top < EDGE_MARGIN || (getHeight() - cropRect.bottom) < EDGE_MARGIN ) {
            ret = true;
        }
        if( cropRect.width()<MIN_SIZE || cropRect.height()<MIN_SIZE) {
            ret = true;
        }
        return ret;
    }

    public void moveEdge(float dx, float dy, CHANGE_EDGE edge) {
        if (edge == null || fixedType == FixedTYPE.FIXEDSIZE) {
            return;
        }
        // Projects the drag onto the ratio's diagonal. For example, at 4:3 with dx=10 and dy=4,
        // the sum is 14, so dy=6 and dx=8. The other corners use dx-dy and a negated dy, so dx=10
        // and dy=-4 gives dx=8 and dy=-6. dy is computed from the combined value before dx is
        // rescaled.
        if(fixedType == FixedTYPE.FIXEDRATIO) {
            switch (edge) {
                case LEFT_TOP:
                case RIGHT_BOTTOM:
                    dx = dx+dy;
                    dy = dx*ratioHeight/(ratioWidth+ratioHeight);
                    dx = dx*ratioWidth/(ratioWidth+ratioHeight);
                    break;
                default:
                    dx = dx-dy;
                    dy = -dx*ratioHeight/(ratioWidth+ratioHeight);
                    dx = dx*ratioWidth/(ratioWidth+ratioHeight);
            }
        }

        // In fixed-ratio mode, a step that would push the dragged corner past the margin is
        // dropped entirely, which keeps the ratio intact.
        if(fixedType == FixedTYPE.FIXEDRATIO) {
            switch (edge){
                case LEFT_TOP:
                    if((cropRect.left + dx) < EDGE_MARGIN || (cropRect.top + dy) < EDGE_MARGIN) {
                        dx = 0;dy = 0;
                    }
                    break;
                case RIGHT_BOTTOM:
                    if((cropRect.right + dx) > (getWidth()-EDGE_MARGIN) || (cropRect.bottom + dy) > (getHeight()-EDGE_MARGIN)) {
                        dx = 0;dy = 0;
                    }
                    break;
                case LEFT_BOTTOM:
                    if((cropRect.left + dx) < EDGE_MARGIN || (cropRect.bottom + dy) > (getHeight()-EDGE_MARGIN)) {
                        dx = 0;dy = 0;
                    }
                    break;
                case RIGHT_TOP:
                    if((cropRect.right + dx) > (getWidth()-EDGE_MARGIN) || (cropRect.top + dy) < EDGE_MARGIN) {
                        dx = 0;dy = 0;
                    }
                    break;
            }

        }
        // The step is applied and then reverted if it breaks isNearEdge's limits, so a drag never
        // leaves the crop too small or too close to a border.
        moveCropEdge(dx, dy, edge);
        if (isNearEdge()) {
            moveCropEdge(-dx, -dy, edge);
        }
    }

    /**
     * NONE matches no case and only triggers a redraw.
     */
    public final void moveCropEdge(float dx, float dy,  CHANGE_EDGE edge) {
        switch (edge){
            case LEFT_TOP:
                cropRect.left += dx;
                cropRect.top += dy;
                break;
            case RIGHT_BOTTOM:
                cropRect.right += dx;
                cropRect.bottom += dy;
                break;
            case LEFT_BOTTOM:
                cropRect.left += dx;
                cropRect.bottom += dy;
                break;
            case RIGHT_TOP:
                cropRect.right += dx;
                cropRect.top += dy;
                break;
        }
        invalidate();
    }

    public void setRatio(int ratioWidth,int ratioHeight){
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    // Rounds an offset to whole pixels, away from zero.
    public int toIntOffset(double offset) {
        if(offset > 0) {
            return (int) Math.ceil(offset);
        } else if(offset < 0) {
            return  -(int)Math.ceil(Math.abs(offset));
        } else {
            return 0;
        }
    }

    public enum CHANGE_EDGE {
        LEFT_TOP,
        RIGHT_TOP,
        LEFT_BOTTOM,
        RIGHT_BOTTOM,
        NONE
    }

    public void setMaxSize(int width, int height){
        this.maxWidth  = width;
        this.maxHeight = height;
    }

    /**
     * The zoom is posted only while state is NONE; otherwise the request is dropped.
     */
    public void animateZoom(final float x, final float y, final float endZoom) {
        if (state == State.NONE) {
            postAnimation(new ZoomAnimation(endZoom, x, y, false));
        }
    }

    public void setFixedType(CropImageViewParams.FixedTYPE type){
        this.fixedType = type;
    }

    public void setNeedInitCrop(boolean need) {
        this.needInitCrop = need;
    }

    @Override
    public void onTranslate(float dx, float dy){
        keepInBounds(dx,dy);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Point size = new Point(w, h);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        Point size = new Point(getWidth(), getHeight());
    }
}
