package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

// Resource ids, each named after its hexadecimal value.
public final class ResourceIdsTertiary {
	/**
	 * 0x7F140000 is 2132017152; adding 0x170 (368) gives this value.
	 */
	public static final int ID_7F140170 = 2132017520;
	public static final int ID_7F140340 = 2132017984;
	public static final int ID_7F140341 = 2132017985;

    // The AI confirm dialog.
    public static final int dialog_theme = R.style.AiBottomSheetDialog;

    // The message screens' bottom dialogs.
    public static final int bottomDialogAnimation = R.style.MessageBottomDialogAnimation;
}
