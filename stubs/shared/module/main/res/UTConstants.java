/*
 * Stand-in for the other version's tracking page names of its IM settings (the maker's framework,
 * not served).
 */
package shared.module.main.res;

public class UTConstants {
    public static final String PAGE_IM_AUTO_REPLY = "Page_im_auto_reply";
    public static final String PAGE_IM_SETTING_DETAIL = "Page_im_setting_detail";
    public static final String PAGE_IM_SETTING = "Page_im_setting";
}
