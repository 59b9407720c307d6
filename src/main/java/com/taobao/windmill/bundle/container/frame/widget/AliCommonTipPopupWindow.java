/*
 * Shows one of three guide tips in a PopupWindow anchored under a view. The tip type is fixed by
 * the constructor, and the four-argument showAsDropDown dispatches on it to one of three private
 * builders. Each builder inflates its own layout, fills the text, measures the content to centre
 * or align it on the anchor, shows it at absolute screen coordinates and schedules an automatic
 * dismiss. The static currentShowingType is shared by every instance: setting it when a tip shows
 * and resetting it on dismiss keeps only one tip on screen at a time across the process.
 */
package com.taobao.windmill.bundle.container.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorModel;
import com.taobao.windmill.service.IWMLImageService;

public class AliCommonTipPopupWindow {

    private static final String TAG = "AliCommonTipPopupWindow";
    public static final int NONE = -1;
    public static final int FAVOR_GUIDE = 9999;
    public static final int SIMPLE_FAVOR_GUIDE = 9998;
    public static final int SIMPLE_SHARE_GUIDE = 9997;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Shared across all instances and threads, hence volatile; NONE means no tip is showing, and
     * any other value makes showAsDropDown return without showing anything.
     */
    public volatile static int currentShowingType = NONE;
    /**
     * Set to true only by the favor guide, and nothing in this class sets it back to false.
     */
    public volatile static boolean isFavorGuileShown = false;

    public Context mContext;
    public Handler handler = new Handler(Looper.getMainLooper());
    public PopupWindow mPopWindow;
    public String mAppLogo;
    public String mAppName;
    public String appId;
    private boolean hasBonus;
    private String mContent;
    public int mType;

    /**
     * bgUrl is stored as mAppLogo and is loaded as the icon image only by the favor guide when
     * hasBonus is false; type should be one of the three guide constants.
     */
    public AliCommonTipPopupWindow(Context context, String bgUrl, String appName, int type) {
        mContext = context;
        mAppLogo = bgUrl;
        mAppName = appName;
        mType = type;
    }

    /**
     * Draws the view into a bitmap of the given size and tints it with the menu item background color.
     */
    public static Bitmap captureView(View view, int width, int height) {
        // A null view or a non-positive size returns null instead of letting Bitmap.createBitmap
        // throw.
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap b1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(b1);
        view.draw(canvas);

        Paint paint = new Paint();
        // The bitmap is drawn onto itself: the filter lays the resource colour over each pixel,
        // and SRC_IN keeps the result only where the bitmap already has alpha, so the drawn shape
        // is recoloured and transparent areas stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColorFilter(new PorterDuffColorFilter(view.getContext().getResources()
                .getColor(R.color.wml_public_menu_item_new_bg), PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(b1, 0, 0, paint);
        return b1;
    }

    public static void resetCurrentShowingType() {
        currentShowingType = NONE;
    }

    /**
     * Builds the larger guide, which is neither focusable nor outside-touchable, and forwards its
     * dismissal to the listener from setOnDismissListener.
     */
    private void showFavorGuideWindow(View anchor, CheckFavorModel.IsFavoriteTip isFavoriteTip) {

        final View root = View.inflate(mContext, R.layout.wml_window_favor_guide, null);
        View btnClose = root.findViewById(R.id.btnClose);
        ImageView ivIcon = (ImageView) root.findViewById(R.id.ivIcon);
        TextView tvContent = (TextView) root.findViewById(R.id.tvContent);

        // Hidden first so the taskTip branch leaves no icon; the other branches make it visible
        // again.
        ivIcon.setVisibility(View.GONE);
        if (!hasBonus) {
            ivIcon.setVisibility(View.VISIBLE);
            WMLServiceManager.getService(IWMLImageService.class).setImageUrl(ivIcon, mAppLogo, null);
            if (isFavoriteTip != null && !TextUtils.isEmpty(isFavoriteTip.guideTip)) {
                tvContent.setText(isFavoriteTip.guideTip);
            } else {
                tvContent.setText(String.format(mContext.getResources().getString(R.string.wml_favor_hint_v2), mAppName));
            }
        } else {

            // With a bonus, a non-empty taskTip is shown as text only; otherwise the bonus
            // drawable and a fixed text are used.
            if (isFavoriteTip != null && !TextUtils.isEmpty(isFavoriteTip.taskTip)) {
                tvContent.setText(isFavoriteTip.taskTip);
            } else {
                ivIcon.setImageResource(R.drawable.wml_pub_bonus_red_package);
                ivIcon.setVisibility(View.VISIBLE);
                tvContent.setText("\u5173\u6ce8\u9891\u9053\uff0c\u9886\u53d6\u4e13\u4eab\u798f\u5229");
            }
        }

        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setContentView(root);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(0)); // Transparent
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        try {
            // Unspecified specs give the content's natural size before it is shown, needed to
            // centre the popup on the anchor.
            root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Despite the names, x holds the vertical position (anchor bottom) and y the
            // horizontal one, so y is passed as the x argument of showAtLocation. Example: anchor
            // left 100, width 40, popup width 200 gives y = 100 + 20 - 100 = 20, centring the
            // popup under the anchor.
            int x = rect.bottom;
            int y = rect.left + anchor.getWidth() / 2 - mPopWindow.getContentView().getMeasuredWidth() / 2;

            // Showing a window for a finishing Activity is skipped; the shared type is not yet
            // set, so later tips are not blocked.
            if (mContext == null || ((Activity)mContext).isFinishing()) {
                return;
            }

            isFavorGuileShown = true;
            currentShowingType = FAVOR_GUIDE;
            // The dismiss listener is the only place the shared type is reset after a close-button
            // tap or the timed dismiss.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss();
                    }
                    resetCurrentShowingType();
                }
            });

            mPopWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, y, x + CommonUtils.dp2px(3));
            // Auto-dismisses after 6000 ms unless the Activity is already finishing or the window
            // has already been closed.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }

                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            }, 6000);
        } catch (Exception ex) {
            Log.e(TAG, "showAsDropDown: ", ex);
            resetCurrentShowingType();
        }
    }

    /**
     * Shows the short favor tip using the text from setContent, or a fixed text when none was set;
     * it closes on an outside touch.
     */
    private void showSimpleFavorGuide(View anchor) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        final View root = View.inflate(mContext, R.layout.wml_window_simple_favor_guide, null);
        View btnClose = root.findViewById(R.id.btnClose);
        TextView tvContent = (TextView) root.findViewById(R.id.tvContent);
        if (mContent == null) {
            tvContent.setText("\u5173\u6ce8\u9891\u9053\uff0c\u9886\u53d6\u4e13\u5c5e\u798f\u5229");
        } else {
            tvContent.setText(mContent);
        }

        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setContentView(root);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(0)); // Transparent
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.getContentView().measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // getWidth returns the WRAP_CONTENT value set above, which is negative, so the measured
        // content width is used instead.
        int width = mPopWindow.getWidth();
        if (width <= 0) {
            width = mPopWindow.getContentView().getMeasuredWidth();
        }

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int x = rect.bottom + CommonUtils.dp2px(5);
        // Centres the popup on the anchor minus its left padding. Example: left 100, width 40,
        // paddingLeft 8, popup 200 gives 100 + 20 - 8 - 100 = 12.
        int y = rect.left + anchor.getWidth() / 2 - anchor.getPaddingLeft() - width / 2;

        currentShowingType = SIMPLE_FAVOR_GUIDE;
        // Unlike the favor guide, this listener only resets the shared type and does not call the
        // listener from setOnDismissListener.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentShowingType();
            }
        });
        mPopWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, y, x);
        // Auto-dismisses after 2500 ms unless the Activity is finishing or the window is already
        // closed.
        root.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }

                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }

        }, 2500);

    }

    /**
     * Same flow as showSimpleFavorGuide with its own layout and fallback text, but the popup is
     * aligned to end at the anchor's centre rather than centred on it.
     */
    private void showSimpleShareGuide(View anchor) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        final View root = View.inflate(mContext, R.layout.wml_window_simple_share_guide, null);
        View btnClose = root.findViewById(R.id.btnClose);
        TextView tvContent = (TextView) root.findViewById(R.id.tvContent);

        if (mContent == null) {
            tvContent.setText("\u5728\u8fd9\u91cc\u5206\u4eab\u9891\u9053\uff0c\u9886\u53d6\u4e13\u5c5e\u798f\u5229");
        } else {
            tvContent.setText(mContent);
        }

        mPopWindow = new PopupWindow(mContext);
        mPopWindow.setContentView(root);

        mPopWindow.setBackgroundDrawable(new ColorDrawable(0)); // Transparent
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.getContentView().measure(MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = mPopWindow.getWidth();
        if (width <= 0) {
            width = mPopWindow.getContentView().getMeasuredWidth();
        }

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int x = rect.bottom;
        // Subtracting the full width puts the popup's right edge at the anchor centre. Example:
        // left 300, width 40, no padding, popup 200 gives 120 before the 12 dip shift right.
        int y = rect.left + anchor.getWidth() / 2 - anchor.getPaddingLeft() - width;

        currentShowingType = SIMPLE_SHARE_GUIDE;
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetCurrentShowingType();
            }
        });
        // The 8 dip subtraction raises the popup so it overlaps the anchor's bottom edge.
        mPopWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, y + CommonUtils.dip2px(mContext, 12),
                x - CommonUtils.dip2px(mContext, 8));
        root.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (((Activity) mContext).isFinishing()) {
                    return;
                }

                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                }
            }
        }, 2500);

    }

    /**
     * Resets the shared type before closing, so it is cleared even when no popup was built or it
     * is no longer showing; the dismiss listener's second reset has no further effect.
     */
    public void dismiss() {

        resetCurrentShowingType();
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    /**
     * Blurs the bitmap and rounds its corners for use as a popup background.
     */
    public Bitmap generatePopupBackground(Bitmap src) {
        // The rounded-corner target size is the blurred bitmap's size multiplied by this same
        // scale of 5; the corner radius comes from a dimension resource with zero margin on all
        // corners.
        final int scale = 5;
        BlurBitmapProcessor blurBitmapProcessor = new BlurBitmapProcessor(mContext, 12, scale);
        src = blurBitmapProcessor.process("", new BitmapSupplier(), src);
        RoundedCornersBitmapProcessor roundedCornersBitmapProcessor = new RoundedCornersBitmapProcessor(
                scale * src.getWidth(), scale * src.getHeight(),
                (int) mContext.getResources().getDimension(
                        R.dimen.wml_public_menu_new_bg_radius), 0,
                RoundedCornersBitmapProcessor.CornerType.ALL);
        src = roundedCornersBitmapProcessor.process("", new BitmapSupplier(), src);
        return src;
    }

    /**
     * Read only by the two simple guides; the favor guide builds its text from the tip objects and
     * the app name instead.
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Affects only the favor guide, switching between the logo-and-guide text and the bonus text.
     */
    public void setHasBonus(boolean hasBonus) {
        this.hasBonus = hasBonus;
    }

    /**
     * Called only from the favor guide's dismiss handling.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * The shorter overloads pass null for the tip arguments they lack and rely on the
     * four-argument form.
     */
    public void showAsDropDown(View anchor) {

        showAsDropDown(anchor, null, null);
    }

    public void showAsDropDown(View anchor, CheckFavorModel.AddFavoriteTip addFavoriteTip) {

        showAsDropDown(anchor, addFavoriteTip, null);
    }

    public void showAsDropDown(View anchor, CheckFavorModel.IsFavoriteTip isFavoriteTip) {

        showAsDropDown(anchor, null, isFavoriteTip);
    }

    /**
     * Shows the tip of the configured type below the anchor, unless another tip is already showing.
     */
    public void showAsDropDown(View anchor, CheckFavorModel.AddFavoriteTip addFavoriteTip, CheckFavorModel.IsFavoriteTip isFavoriteTip) {
        // A tip from any instance blocks this one; the call does nothing rather than queueing.
        if (currentShowingType != NONE) {
            return;
        }

        if (mType == FAVOR_GUIDE) {
            showFavorGuideWindow(anchor, isFavoriteTip);
        } else if (mType == SIMPLE_FAVOR_GUIDE) {
            showSimpleFavorGuide(anchor);
        } else if (mType == SIMPLE_SHARE_GUIDE) {
            showSimpleShareGuide(anchor);
        } else {
            Toast.makeText(mContext, "\u53c2\u6570\u9519\u8bef\uff0c\u65e0\u6cd5\u5c55\u793a", Toast.LENGTH_SHORT).show();
        }
    }

}
