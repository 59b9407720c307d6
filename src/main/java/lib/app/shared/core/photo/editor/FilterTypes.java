package lib.app.shared.core.photo.editor;

import com.seu.magicfilter.filter.helper.MagicFilterType;

/** The styles that the photo editor's filter row offers, in its order. */
public class FilterTypes {
    public static final MagicFilterType[] ALL = {
            MagicFilterType.NONE, MagicFilterType.WARM, MagicFilterType.COOL,
            MagicFilterType.ANTIQUE, MagicFilterType.INKWELL};
}
