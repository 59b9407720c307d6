/*
 * Builds a list row whose child layout is chosen from twelve variants that combine one to three
 * text lines with an optional icon and avatar. Construction reads the variant and content from XML
 * attributes or the theme style, and it reads the variant first because setting it inflates the
 * layout and binds the child views. Each content setter stores its value in a field and pushes it
 * to the matching view when the current layout has one, so setVariant can swap layouts and replay
 * the stored content. The getters read back from the views, not from the fields.
 */
package com.alibaba.felin.theme.component.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FelinThemeListItemView extends FrameLayout {

    /**
     * findViews rebinds these after each inflation, and a field is null when the current layout
     * has no child with its id.
     */
    public TextView primaryTextView;
    public TextView secondaryTextView;
    public TextView tertiaryTextView;
    public ImageView iconView;
    public ImageView avatarView;

    @ListItemVariant
    public int variant;
    /**
     * These hold the last content passed to the setters, even when the current layout cannot show
     * it, so a later setVariant can put it back.
     */
    public CharSequence primaryText;
    public CharSequence secondaryText;
    public CharSequence tertiaryText;
    public Drawable icon;
    public Drawable avatar;

    public FelinThemeListItemView(Context context, AttributeSet attrs) {
        // The theme attribute felinThemeListItemViewStyle is the default style, so a theme can
        // style items that are given no explicit attributes.
        this(context, attrs, R.attr.felinThemeListItemViewStyle);
    }

    @SuppressWarnings("ResourceType")
    public FelinThemeListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * TargetApi only silences lint, and the four-argument FrameLayout constructor called here
     * exists from API 21 on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FelinThemeListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFromAttributes(attrs, defStyleAttr, defStyleRes);
    }

    public final void initFromAttributes(AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Values in the returned array are indexed by position in attrsToObtain, which is why the
        // read methods use 0 for avatar, 1 for icon, 2 for variant and 3 to 5 for the three texts.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                attrsToObtain,
                defStyleAttr,
                defStyleRes
        );
        try {
            // The variant inflates the layout, so it must be read before the content attributes
            readVariantAttr(a);

            readTextAttrs(a);
            readIconAttr(a);
            readAvatarAttr(a);
        } finally {
            // Recycling in finally returns the TypedArray even when inflation or a setter throws.
            a.recycle();
        }
    }

    public final void readVariantAttr(TypedArray a) {
        @ListItemVariant
        int attrVariant = a.getInt(2, 0);
        setVariant(attrVariant);
    }

    public final void readTextAttrs(TypedArray a) {
        // getString yields null for an absent attribute, and the setters store that null and show
        // it as empty text.
        setPrimaryText(a.getString(3));
        setSecondaryText(a.getString(4));
        setTertiaryText(a.getString(5));
    }

    public final void readIconAttr(TypedArray a) {
        Drawable attrIconDrawable = a.getDrawable(1);
        setIcon(attrIconDrawable);
    }

    public final void readAvatarAttr(TypedArray a) {
        setAvatar(a.getDrawable(0));
    }

    /**
     * This must run after each inflation, because removeAllViews detaches the old children and
     * these fields would otherwise still point at them.
     */
    public final void findViews() {
        primaryTextView = (TextView) findViewById(R.id.list_primary_text);
        secondaryTextView = (TextView) findViewById(R.id.list_secondary_text);
        tertiaryTextView = (TextView) findViewById(R.id.list_tertiary_text);
        iconView = (ImageView) findViewById(R.id.list_icon);
        avatarView = (ImageView) findViewById(R.id.list_avatar);
    }

    /**
     * Passing the stored fields back through the setters lets content set under the old layout
     * reach the new views.
     */
    public final void reapplyTexts() {
        setPrimaryText(primaryText);
        setSecondaryText(secondaryText);
        setTertiaryText(tertiaryText);
    }

    public final void reapplyIconAndAvatar() {
        setIcon(icon);
        setAvatar(avatar);
    }

    /**
     * The resource-id overloads resolve the id and then delegate to the Drawable or CharSequence
     * setter, so storage and view updates stay in one place.
     */
    public void setAvatar(@DrawableRes int avatarResId) {
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), avatarResId);
        setAvatar(iconDrawable);
    }

    public void setIcon(@DrawableRes int iconResId) {
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), iconResId);
        setIcon(iconDrawable);
    }

    public void setPrimaryText(@StringRes int primaryText) {
        setPrimaryText(getContext().getString(primaryText));
    }

    public void setSecondaryText(@StringRes int secondaryText) {
        setSecondaryText(getContext().getString(secondaryText));
    }

    public void setTertiaryText(@StringRes int tertiaryText) {
        setTertiaryText(getContext().getString(tertiaryText));
    }

    public void setAvatar(Drawable avatar) {
        this.avatar = avatar;
        if (avatarView != null) {
            avatarView.setImageDrawable(avatar);
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Unlike the other setters, this one has no null check on its view, so every variant layout
     * must contain list_primary_text or the replay in setVariant throws.
     */
    public void setPrimaryText(CharSequence primaryText) {
        this.primaryText = primaryText;
        primaryTextView.setText(primaryText);
    }

    public void setSecondaryText(CharSequence secondaryText) {
        this.secondaryText = secondaryText;
        if (secondaryTextView != null) {
            secondaryTextView.setText(secondaryText);
        }
    }

    public void setTertiaryText(CharSequence tertiaryText) {
        this.tertiaryText = tertiaryText;
        if (tertiaryTextView != null) {
            tertiaryTextView.setText(tertiaryText);
        }
    }

    /**
     * Maps a variant code to its layout. Any value outside 0 to 11, such as 12 or -1, falls to the
     * single-line layout, because the IntDef is checked only at compile time.
     */
    @LayoutRes
    public final int layoutResForVariant(int variant) {
        switch (variant) {
            case VARIANT_SINGLE_LINE: {
                return R.layout.felin_theme_list_single_line;
            }
            case VARIANT_SINGLE_LINE_ICON: {
                return R.layout.felin_theme_list_single_line_icon;
            }
            case VARIANT_SINGLE_LINE_AVATAR: {
                return R.layout.felin_theme_list_single_line_avatar;
            }
            case VARIANT_SINGLE_LINE_AVATAR_ICON: {
                return R.layout.felin_theme_list_single_line_avatar_and_icon;
            }
            case VARIANT_TWO_LINE: {
                return R.layout.felin_theme_list_two_line;
            }
            case VARIANT_TWO_LINE_ICON: {
                return R.layout.felin_theme_list_two_line_icon;
            }
            case VARIANT_TWO_LINE_AVATAR: {
                return R.layout.felin_theme_list_two_line_avatar;
            }
            case VARIANT_TWO_LINE_AVATAR_ICON: {
                return R.layout.felin_theme_list_two_line_avatar_and_icon;
            }
            case VARIANT_THREE_LINE: {
                return R.layout.felin_theme_list_three_line;
            }
            case VARIANT_THREE_LINE_ICON: {
                return R.layout.felin_theme_list_three_line_icon;
            }
            case VARIANT_THREE_LINE_AVATAR: {
                return R.layout.felin_theme_list_three_line_avatar;
            }
            case VARIANT_THREE_LINE_AVATAR_ICON: {
                return R.layout.felin_theme_list_three_line_avatar_and_icon;
            }
            default: {
                return R.layout.felin_theme_list_single_line;
            }
        }
    }

    /**
     * The order of steps matters. The field is set first, then the old children are cleared and
     * the new layout inflated, then findViews rebinds, and finally the stored content is replayed
     * into the new children. The raw value is stored, so after setVariant(12) getVariant returns
     * 12 while the single-line layout is shown. Switching from 7 (two-line, avatar and icon) to 4
     * (two-line) removes the avatar view, but the avatar field keeps the drawable for a later
     * switch back.
     */
    public void setVariant(@ListItemVariant int listVariant) {
        this.variant = listVariant;
        int layoutRes = layoutResForVariant(listVariant);

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        findViews();

        reapplyTexts();
        reapplyIconAndAvatar();
    }

    public int getVariant() {
        return variant;
    }

    /**
     * This reads from the view, so it returns null when the current layout has no avatar, even if
     * a drawable was set and stored.
     */
    @Nullable
    public Drawable getAvatar() {
        Drawable avatarDrawable = null;

        if (avatarView != null) {
            avatarDrawable = avatarView.getDrawable();
        }

        return avatarDrawable;
    }

    @Nullable
    public Drawable getIcon() {
        Drawable iconDrawable = null;

        if (iconView != null) {
            iconDrawable = iconView.getDrawable();
        }

        return iconDrawable;
    }

    /**
     * This returns the TextView's text, which is empty rather than null after a null primary text
     * was set.
     */
    public CharSequence getPrimaryText() {
        return primaryTextView.getText();
    }

    /**
     * Null here means the current layout has no secondary line, not that no text was set.
     */
    @Nullable
    public CharSequence getSecondaryText() {
        CharSequence charSequence = null;

        if (secondaryTextView != null) {
            charSequence = secondaryTextView.getText();
        }

        return charSequence;
    }

    @Nullable
    public CharSequence getTertiaryText() {
        CharSequence charSequence = null;

        if (tertiaryTextView != null) {
            charSequence = tertiaryTextView.getText();
        }

        return charSequence;
    }

    /**
     * The order of the entries defines the TypedArray indices used by the read methods, so
     * reordering them requires changing those indices too.
     */
    private static final int[] attrsToObtain = new int[]{
            R.attr.felin_theme_list_avatar,
            R.attr.felin_theme_list_icon,
            R.attr.felin_theme_list_item_variant,
            R.attr.felin_theme_list_text_primary,
            R.attr.felin_theme_list_text_secondary,
            R.attr.felin_theme_list_text_tertiary,
    };

    /**
     * The codes follow a pattern: 0, 4 or 8 for one, two or three lines, plus 1 for an icon and 2
     * for an avatar. For example, three lines with avatar and icon is 8 + 2 + 1 = 11.
     */
    public static final int VARIANT_SINGLE_LINE = 0;
    public static final int VARIANT_SINGLE_LINE_ICON = 1;
    public static final int VARIANT_SINGLE_LINE_AVATAR = 2;
    public static final int VARIANT_SINGLE_LINE_AVATAR_ICON = 3;

    public static final int VARIANT_TWO_LINE = 4;
    public static final int VARIANT_TWO_LINE_ICON = 5;
    public static final int VARIANT_TWO_LINE_AVATAR = 6;
    public static final int VARIANT_TWO_LINE_AVATAR_ICON = 7;

    public static final int VARIANT_THREE_LINE = 8;
    public static final int VARIANT_THREE_LINE_ICON = 9;
    public static final int VARIANT_THREE_LINE_AVATAR = 10;
    public static final int VARIANT_THREE_LINE_AVATAR_ICON = 11;

    /**
     * With SOURCE retention only lint checks arguments, and nothing rejects other ints at run
     * time.
     */
    @IntDef({
            VARIANT_SINGLE_LINE,
            VARIANT_SINGLE_LINE_ICON,
            VARIANT_SINGLE_LINE_AVATAR,
            VARIANT_SINGLE_LINE_AVATAR_ICON,

            VARIANT_TWO_LINE,
            VARIANT_TWO_LINE_ICON,
            VARIANT_TWO_LINE_AVATAR,
            VARIANT_TWO_LINE_AVATAR_ICON,

            VARIANT_THREE_LINE,
            VARIANT_THREE_LINE_ICON,
            VARIANT_THREE_LINE_AVATAR,
            VARIANT_THREE_LINE_AVATAR_ICON,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListItemVariant {
    }
}
