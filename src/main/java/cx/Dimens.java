package cx;

import res.R;

/** The clearable edit text's icon size. */
public final class Dimens {

    private Dimens() {
    }

    public static final int clearIconSize = R.dimen.clear_icon_size;
}
