/*
 * Gathers the int ids of string resources used by the chat and message screens. Numeric fields
 * hold literal ids whose names spell the value in hexadecimal, and alias fields read R.string
 * entries. The aliases cover translation defaults, quick and auto replies, message tab and AI
 * service texts, search, voucher and order cards, chat menus, send errors, settings, dispatch and
 * reports. The class has no methods or state, so callers read a field and pass the id to whatever
 * resolves strings. Numeric fields are compile-time constants that get copied into callers, while
 * alias values come from R.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

// Resource ids, each named after its hexadecimal value.
public final class ResourceIdsSecondary {
	/**
	 * 0x7F13018C is 0x7F130000 (2131951616) plus 0x18C (396), giving 2131952012. The name must
	 * match the value digit for digit, since the name is the only label a numeric field has.
	 */
	public static final int ID_7F13018C = 2131952012;
	public static final int ID_7F13018D = 2131952013;
	public static final int ID_7F13018E = 2131952014;
	public static final int ID_7F13018F = 2131952015;
	public static final int ID_7F130190 = 2131952016;
	public static final int ID_7F130191 = 2131952017;
	public static final int ID_7F130192 = 2131952018;
	public static final int ID_7F130193 = 2131952019;
	public static final int ID_7F130194 = 2131952020;
	public static final int ID_7F130195 = 2131952021;
	public static final int ID_7F130196 = 2131952022;
	public static final int ID_7F130197 = 2131952023;
	public static final int ID_7F130198 = 2131952024;
	/**
	 * There is no 0x199: ID_7F130198 is 2131952024 and this field is 2131952026. Consecutive
	 * fields are not always consecutive ids.
	 */
	public static final int ID_7F13019A = 2131952026;
	public static final int ID_7F13019B = 2131952027;
	public static final int ID_7F13019C = 2131952028;
	public static final int ID_7F13019E = 2131952030;
	public static final int ID_7F13019F = 2131952031;
	public static final int ID_7F1301A3 = 2131952035;
	public static final int ID_7F1301A4 = 2131952036;
	public static final int ID_7F1301A5 = 2131952037;
	public static final int ID_7F1301A6 = 2131952038;
	public static final int ID_7F1301A7 = 2131952039;
	public static final int ID_7F1301A8 = 2131952040;
	public static final int ID_7F1301AC = 2131952044;
	public static final int ID_7F1301B3 = 2131952051;
	/**
	 * The order drops back here from 0x1B3 to 0x3F, and 2131951616 + 63 = 2131951679. Callers look
	 * fields up by name, so order does not matter to them, but finding a given value means
	 * scanning every block.
	 */
	public static final int ID_7F13003F = 2131951679;
	public static final int ID_7F130040 = 2131951680;
	public static final int ID_7F130041 = 2131951681;
	public static final int ID_7F130042 = 2131951682;
	public static final int ID_7F130045 = 2131951685;
	public static final int ID_7F130049 = 2131951689;
	public static final int ID_7F13004A = 2131951690;
	/**
	 * 0xAD is 173, giving 2131951789. It stands alone between the 0x4A and 0x172 runs.
	 */
	public static final int ID_7F1300AD = 2131951789;
	/**
	 * 0x172 is 370, and 2131951616 + 370 = 2131951986. This run leads up to the 0x18C run at the
	 * top of the class, with declaration order splitting them.
	 */
	public static final int ID_7F130172 = 2131951986;
	public static final int ID_7F130173 = 2131951987;
	public static final int ID_7F130174 = 2131951988;
	public static final int ID_7F130175 = 2131951989;
	public static final int ID_7F130176 = 2131951990;
	public static final int ID_7F130177 = 2131951991;
	public static final int ID_7F130178 = 2131951992;
	public static final int ID_7F130179 = 2131951993;
	public static final int ID_7F13017C = 2131951996;
	public static final int ID_7F13017D = 2131951997;
	public static final int ID_7F13017E = 2131951998;
	public static final int ID_7F13017F = 2131951999;
	public static final int ID_7F130180 = 2131952000;
	public static final int ID_7F130181 = 2131952001;
	public static final int ID_7F130185 = 2131952005;
	public static final int ID_7F130186 = 2131952006;
	public static final int ID_7F130188 = 2131952008;
	public static final int ID_7F13018B = 2131952011;

	/**
	 * 0x2AA is 682, giving 2131952298. Every numeric field in this class shares the upper 16 bits
	 * 0x7F13, so its values lie from 2131951616 to 2132017151 (0x7F13FFFF). A number outside that
	 * range does not fit this list's naming.
	 */
	public static final int ID_7F1302AA = 2131952298;
	public static final int ID_7F1302AC = 2131952300;
	public static final int ID_7F1302AF = 2131952303;
	public static final int ID_7F1302B0 = 2131952304;
	/**
	 * 0x3F3 is 1011, giving 2131952627. The names pad the low half to four upper-case digits
	 * (03F3), so sorting the names as text matches sorting their values, since digits come before
	 * A–F in ASCII.
	 */
	public static final int ID_7F1303F3 = 2131952627;
	public static final int ID_7F1303F5 = 2131952629;
	public static final int ID_7F1303F6 = 2131952630;
	public static final int ID_7F1303F7 = 2131952631;
	public static final int ID_7F1303F8 = 2131952632;
	public static final int ID_7F1303F9 = 2131952633;
	public static final int ID_7F1303FD = 2131952637;
	public static final int ID_7F130407 = 2131952647;
	public static final int ID_7F13040A = 2131952650;
	public static final int ID_7F13040B = 2131952651;
	public static final int ID_7F13040F = 2131952655;
	public static final int ID_7F130410 = 2131952656;
	public static final int ID_7F130414 = 2131952660;
	public static final int ID_7F130415 = 2131952661;
	public static final int ID_7F130417 = 2131952663;
	public static final int ID_7F130419 = 2131952665;
	public static final int ID_7F13041C = 2131952668;
	public static final int ID_7F13041E = 2131952670;
	public static final int ID_7F13041F = 2131952671;
	public static final int ID_7F130420 = 2131952672;
	public static final int ID_7F130421 = 2131952673;
	public static final int ID_7F130422 = 2131952674;
	/**
	 * 0x1B4 is 436, giving 2131952052. This carries on from ID_7F1301B3, the last field of the
	 * first block.
	 */
	public static final int ID_7F1301B4 = 2131952052;
	public static final int ID_7F1301B5 = 2131952053;
	public static final int ID_7F1301B6 = 2131952054;
	public static final int ID_7F1301B7 = 2131952055;
	public static final int ID_7F1301B8 = 2131952056;
	public static final int ID_7F1301B9 = 2131952057;
	public static final int ID_7F1301BA = 2131952058;
	public static final int ID_7F1301BB = 2131952059;
	public static final int ID_7F1301BE = 2131952062;
	public static final int ID_7F1301C3 = 2131952067;
	public static final int ID_7F1301C4 = 2131952068;
	public static final int ID_7F1301C5 = 2131952069;
	public static final int ID_7F1301C7 = 2131952071;
	public static final int ID_7F1301C8 = 2131952072;
	public static final int ID_7F1301C9 = 2131952073;
	public static final int ID_7F1301CA = 2131952074;
	public static final int ID_7F1301CB = 2131952075;
	public static final int ID_7F1301CC = 2131952076;
	public static final int ID_7F1301CD = 2131952077;
	public static final int ID_7F1301D0 = 2131952080;
	public static final int ID_7F1301D1 = 2131952081;
	public static final int ID_7F1301D2 = 2131952082;
	public static final int ID_7F1301D3 = 2131952083;
	public static final int ID_7F1301D8 = 2131952088;
	/**
	 * 0x1E8 is 488, giving 2131952104. The next field, 0x2A3 (675, so 2131952291), leads into the
	 * 0x2AA block declared above it.
	 */
	public static final int ID_7F1301E8 = 2131952104;
	public static final int ID_7F1302A3 = 2131952291;

	/**
	 * 0x5AB is 1451, giving 2131953067. ID_7F1305A9 and ID_7F1305AA sit at the end of a later
	 * block, so this run of values is split over two places.
	 */
	public static final int ID_7F1305AB = 2131953067;
	public static final int ID_7F1305AC = 2131953068;
	public static final int ID_7F1305AD = 2131953069;
	public static final int ID_7F1305F9 = 2131953145;
	public static final int ID_7F1305FA = 2131953146;
	public static final int ID_7F1305FB = 2131953147;
	public static final int ID_7F1305FC = 2131953148;
	public static final int ID_7F1305FD = 2131953149;
	public static final int ID_7F1305FE = 2131953150;
	public static final int ID_7F130609 = 2131953161;
	public static final int ID_7F13060A = 2131953162;
	public static final int ID_7F13060B = 2131953163;
	public static final int ID_7F13060C = 2131953164;
	public static final int ID_7F13060D = 2131953165;
	public static final int ID_7F13060E = 2131953166;
	public static final int ID_7F130610 = 2131953168;
	public static final int ID_7F130611 = 2131953169;
	public static final int ID_7F130616 = 2131953174;
	public static final int ID_7F130617 = 2131953175;

	// The chat's translation defaults, quick and auto replies.
	public static final int default_source_breviary = R.string.translation_default_source_breviary;
	/**
	 * These aliases take their values from R, so they follow the generated table. Field names
	 * often differ from the R names; for example, resourceIdLowerW reads quick_reply_manage. Trace
	 * a string by its R name.
	 */
	public static final int default_guide_subtitle = R.string.translation_default_guide_subtitle;
	public static final int default_target_breviary = R.string.translation_default_target_breviary;
	public static final int default_red_point_text = R.string.translation_default_red_point_text;
	public static final int agreementContent = R.string.translation_agreement_content;
	public static final int requestFailed = R.string.translation_request_failed;
	public static final int resourceIdLowerW = R.string.quick_reply_manage;
	public static final int resourceIdLowerG0 = R.string.quick_reply_add;
	public static final int resourceIdLowerH0 = R.string.quick_reply_none;
	public static final int stringAddTitle = R.string.quick_reply_add_title;
	public static final int stringEditTitle = R.string.quick_reply_edit_title;
	public static final int stringDelete = R.string.quick_reply_delete;
	public static final int stringQuickReplyMatch = R.string.quick_reply_match;
	public static final int stringQuickReplyTitle = R.string.quick_reply_title;
	public static final int actionSuccessMessage = R.string.quick_reply_action_done;
	/**
	 * The auto-reply exit dialog has four separate strings for title, message, confirm and cancel.
	 * Changing the wording of one leaves the other three as they are.
	 */
	public static final int autoReplyTitle = R.string.auto_reply_title;
	public static final int saveAction = R.string.auto_reply_save;
	public static final int exitDialogTitle = R.string.auto_reply_exit_title;
	public static final int exitDialogMessage = R.string.auto_reply_exit_message;
	public static final int exitDialogConfirm = R.string.auto_reply_exit_confirm;
	public static final int exitDialogCancel = R.string.auto_reply_exit_cancel;
	public static final int welcomeReplyLabel = R.string.auto_reply_welcome;
	public static final int workTimeReplyLabel = R.string.auto_reply_work_time;
	public static final int holidayReplyLabel = R.string.auto_reply_holiday;
	public static final int tipKeyword = R.string.auto_reply_tip_keyword;
	public static final int tipContent = R.string.auto_reply_tip_content;
	public static final int loadFailed = R.string.auto_reply_load_failed;
	public static final int saveSucceeded = R.string.auto_reply_saved;
	/**
	 * Numeric fields resume here. 0x61A is 1562, giving 2131953178, the next value after
	 * ID_7F130617 just above the alias block. The following field leaps to 0x6DE (1758), giving
	 * 2131953374.
	 */
	public static final int ID_7F13061A = 2131953178;
	public static final int ID_7F1306DE = 2131953374;
	public static final int ID_7F13071F = 2131953439;
	public static final int ID_7F130728 = 2131953448;
	public static final int ID_7F13072B = 2131953451;
	public static final int ID_7F13072C = 2131953452;
	public static final int ID_7F130737 = 2131953463;
	/**
	 * 0x426 is 1062, giving 2131952678. This continues after ID_7F130422 in the second block.
	 */
	public static final int ID_7F130426 = 2131952678;
	public static final int ID_7F130428 = 2131952680;
	public static final int ID_7F130429 = 2131952681;
	public static final int ID_7F13042B = 2131952683;
	public static final int ID_7F13043A = 2131952698;
	public static final int ID_7F13048D = 2131952781;
	public static final int ID_7F1304B0 = 2131952816;
	/**
	 * 0x55F is 1375, giving 2131952991. The 0x55F–0x563 group here is contiguous, with no gaps.
	 */
	public static final int ID_7F13055F = 2131952991;
	public static final int ID_7F130560 = 2131952992;
	public static final int ID_7F130561 = 2131952993;
	public static final int ID_7F130562 = 2131952994;
	public static final int ID_7F130563 = 2131952995;
	public static final int ID_7F130571 = 2131953009;
	public static final int ID_7F130572 = 2131953010;
	public static final int ID_7F130577 = 2131953015;
	public static final int ID_7F130578 = 2131953016;
	public static final int ID_7F13057D = 2131953021;
	public static final int ID_7F13057F = 2131953023;
	public static final int ID_7F130580 = 2131953024;
	public static final int ID_7F130581 = 2131953025;
	public static final int ID_7F130582 = 2131953026;
	public static final int ID_7F130585 = 2131953029;
	public static final int ID_7F130586 = 2131953030;
	public static final int ID_7F130588 = 2131953032;
	public static final int ID_7F1305A9 = 2131953065;
	public static final int ID_7F1305AA = 2131953066;

	/**
	 * 0x88E is 2190, giving 2131953806. The 0xB0C field two lines down works out as 2131951616 +
	 * 2828 = 2131954444, the highest numeric value in this class.
	 */
	public static final int ID_7F13088E = 2131953806;
	public static final int ID_7F13088F = 2131953807;
	public static final int ID_7F13097F = 2131954047;
	public static final int ID_7F1309A9 = 2131954089;
	public static final int ID_7F130B0C = 2131954444;
	/**
	 * These values are lower than the 0x88E fields declared just before them. Together with the
	 * 0x869–0x86D fields at the end of this block, they form one run from 0x869 to 0x88F, with
	 * gaps such as 0x86A and 0x87A.
	 */
	public static final int ID_7F13086E = 2131953774;
	public static final int ID_7F13086F = 2131953775;
	public static final int ID_7F130870 = 2131953776;
	public static final int ID_7F130871 = 2131953777;
	public static final int ID_7F130872 = 2131953778;
	public static final int ID_7F130873 = 2131953779;
	public static final int ID_7F130874 = 2131953780;
	public static final int ID_7F130875 = 2131953781;
	public static final int ID_7F130876 = 2131953782;
	public static final int ID_7F130877 = 2131953783;
	public static final int ID_7F130878 = 2131953784;
	public static final int ID_7F130879 = 2131953785;
	public static final int ID_7F13087B = 2131953787;
	public static final int ID_7F13087C = 2131953788;
	public static final int ID_7F13087D = 2131953789;
	public static final int ID_7F13087E = 2131953790;
	public static final int ID_7F13087F = 2131953791;
	public static final int ID_7F130880 = 2131953792;
	public static final int ID_7F130885 = 2131953797;
	public static final int ID_7F13088A = 2131953802;
	public static final int ID_7F13088B = 2131953803;
	/**
	 * 0x787 is 1927, giving 2131953543. It stands apart from the 0x869 run that follows.
	 */
	public static final int ID_7F130787 = 2131953543;
	public static final int ID_7F130869 = 2131953769;
	public static final int ID_7F13086B = 2131953771;
	public static final int ID_7F13086C = 2131953772;
	public static final int ID_7F13086D = 2131953773;

    // The chat panel's product and voucher tools.
    public static final int productsName = R.string.message_products_name;
    /**
     * Names and descriptions come in pairs, one pair for products and one for vouchers.
     */
    public static final int productsDescription = R.string.message_products_description;
    public static final int vouchersName = R.string.message_vouchers_name;
    public static final int vouchersDescription = R.string.message_vouchers_description;

    // Texts of the message tab and the AI customer service.
    public static final int stringImTipTitle = R.string.message_im_tip_title;
    public static final int stringImTipConfirm = R.string.message_im_tip_confirm;
    public static final int stringNetworkUnavailable = R.string.message_network_unavailable;
    /**
     * Four member-level strings are listed: basic, two, three and four. A level other than these
     * has no string in this class.
     */
    public static final int memberLevelBasicTip = R.string.message_member_level_basic;
    public static final int memberLevelTwoTip = R.string.message_member_level_two;
    public static final int memberLevelThreeTip = R.string.message_member_level_three;
    public static final int memberLevelFourTip = R.string.message_member_level_four;
    /**
     * The star labels cover five colours plus an empty state, each read from its own string.
     */
    public static final int starRedLabel = R.string.message_star_red;
    public static final int starYellowLabel = R.string.message_star_yellow;
    public static final int starGreenLabel = R.string.message_star_green;
    public static final int starBlueLabel = R.string.message_star_blue;
    public static final int starPurpleLabel = R.string.message_star_purple;
    public static final int starEmptyLabel = R.string.message_star_empty;
    /**
     * Opening, closing and setting a custom time each have a failure string and a success string,
     * listed in failed-then-success order.
     */
    public static final int ai_feedback_title = R.string.ai_feedback_title;
    public static final int aiCloseFailed = R.string.ai_close_failed;
    public static final int aiCloseSuccess = R.string.ai_close_success;
    public static final int aiOpenFailed = R.string.ai_open_failed;
    public static final int aiOpenSuccess = R.string.ai_open_success;
    public static final int customTimeFailed = R.string.ai_custom_time_failed;
    public static final int customTimeSuccess = R.string.ai_custom_time_success;

	// The message SDK's labels and the summaries of a conversation's last message.
	public static final int messageRead = R.string.message_read;
	/**
	 * Read and unread are separate strings, as are draft and failed-to-send, so each state's
	 * wording is changed on its own.
	 */
	public static final int messageUnread = R.string.message_un_read;
	public static final int messageDraft = R.string.message_draft;
	public static final int messageFailedToSend = R.string.message_failed_tosend;
	public static final int messageImAi = R.string.message_im_ai;
	public static final int messageImSeller = R.string.message_im_seller;
	public static final int V0 = R.string.message_summary_message;
	public static final int a1 = R.string.message_summary_prefix;
	public static final int X0 = R.string.message_summary_image;
	public static final int Y0 = R.string.message_summary_card;
	public static final int Z0 = R.string.message_summary_reply;
	/**
	 * The image and video summaries read image_message_summary and video_message_summary. These
	 * are separate from the message_summary_* strings just above.
	 */
	public static final int image_message_summary = R.string.image_message_summary;
	public static final int video_message_summary = R.string.video_message_summary;
	public static final int masterAccountSwitch = R.string.master_account_switch;
	public static final int messageChannelName = R.string.message_channel_name;
	public static final int notificationTitle = R.string.message_notification_title;
	public static final int notificationContent = R.string.message_notification_content;

    // The message search page.
    public static final int searchErrorMessage = R.string.message_search_error;
    /**
     * The error and no-result texts are separate strings, so a search failure and an empty result
     * can be told apart by which id is used.
     */
    public static final int searchNoResultMessage = R.string.message_search_no_result;
    public static final int search_result_header = R.string.message_search_result_header;
    public static final int search_message_count = R.string.message_search_message_count;
    public static final int message_category_personal = R.string.message_category_personal;

    // The voucher cards' texts.
    public static final int readyActionText = R.string.chat_voucher_ready_action;
    /**
     * The coupon and discount cards each have an action text and an alert. minOrderFormat and
     * minOrderPrefix read different strings, and only the discount card has a no-minimum-order
     * text.
     */
    public static final int couponActionText = R.string.chat_coupon_action;
    public static final int couponActionAlert = R.string.chat_coupon_action_alert;
    public static final int minOrderFormat = R.string.chat_coupon_min_order_format;
    public static final int discountActionText = R.string.chat_discount_action;
    public static final int discountActionAlert = R.string.chat_discount_action_alert;
    public static final int minOrderPrefix = R.string.chat_discount_min_order_prefix;
    public static final int noMinOrderText = R.string.chat_discount_no_min_order;

    public static final int totalOrderCountLabel = R.string.chat_rtm_total_order_count;
    public static final int refundOrderIdLabel = R.string.chat_rtm_refund_order_id;
    public static final int refundOrderDateLabel = R.string.chat_rtm_refund_order_date;
    public static final int refundOrderReasonLabel = R.string.chat_rtm_refund_order_reason;

    /**
     * These four pay-card strings are separate from the rtm labels above, so the two cards'
     * wording is changed independently.
     */
    public static final int totalItems = R.string.chat_pay_total_items;
    public static final int dateLabel = R.string.chat_pay_date;
    public static final int viewOrder = R.string.chat_pay_view_order;
    public static final int payNow = R.string.chat_pay_now;

    // The chat screen, its message rows and cards.
    public static final int A2 = R.string.chat_copy_failed;
    public static final int B2 = R.string.chat_copy_success;
    public static final int k1 = R.string.chat_menu_resend;
    public static final int i1 = R.string.chat_menu_copy;
    public static final int j1 = R.string.chat_menu_delete;
    public static final int n0 = R.string.chat_menu_recall;
    /**
     * These six tool labels use upper-case constant names, unlike most fields here. The naming
     * style has no effect on their values.
     */
    public static final int ALBUM_LABEL = R.string.chat_tool_album;
    public static final int PHOTO_LABEL = R.string.chat_tool_photo;
    public static final int VIDEO_LABEL = R.string.chat_tool_video;
    public static final int PRODUCT_LABEL = R.string.chat_tool_product;
    public static final int ORDER_LABEL = R.string.chat_tool_order;
    public static final int TRANSLATE_LABEL = R.string.chat_tool_translate;
    public static final int addressLabel = R.string.chat_card_address;
    public static final int buttonLabel = R.string.chat_card_button;
    public static final int contentText = R.string.chat_card_content;
    public static final int nameLabel = R.string.chat_card_name;
    public static final int phoneNumberLabel = R.string.chat_card_phone;
    public static final int totalLabel = R.string.chat_card_total;
    public static final int itemCountFormat = R.string.chat_card_item_count;
    public static final int cancel = R.string.chat_cancel;
    public static final int resendMessage = R.string.chat_resend_message;
    public static final int deleteMessage = R.string.chat_delete_message;
    public static final int confirmText = R.string.chat_coi_confirm;
    public static final int confirmedText = R.string.chat_coi_confirmed;
    public static final int orderCountFormat = R.string.chat_coi_order_count;
    public static final int conversationLoadFailedText = R.string.chat_conversation_load_failed;
    public static final int copyFailure = R.string.chat_dx_copy_failed;
    public static final int copySuccess = R.string.chat_dx_copy_success;
    public static final int cyreTiaExpirePrefix = R.string.chat_cyretia_expire;
    public static final int defaultSourceLanguage = R.string.chat_translation_source_default;
    public static final int defaultTargetLanguage = R.string.chat_translation_target_default;
    /**
     * Delete, resend and recall wording is kept per row type. There are image (chat_image_*),
     * error (chat_error_*), expression (chat_expression_*) and card (chat_card_*) strings, plus
     * deleteMessage and resendMessage above. Each field reads its own string, so rewording one row
     * type leaves the others untouched.
     */
    public static final int delete = R.string.chat_image_delete;
    public static final int resend = R.string.chat_image_resend;
    public static final int recall = R.string.chat_image_recall;
    public static final int deleteLabel = R.string.chat_error_delete;
    public static final int resendLabel = R.string.chat_error_resend;
    public static final int message_delete = R.string.chat_expression_delete;
    public static final int message_resend = R.string.chat_expression_resend;
    public static final int deleteText = R.string.chat_card_delete;
    public static final int resendText = R.string.chat_card_resend;
    /**
     * A recalled message has two strings, recallText and recallEditableText, each read from its
     * own resource.
     */
    public static final int recallText = R.string.chat_message_recalled;
    public static final int recallEditableText = R.string.chat_message_recalled_edit;
    public static final int recallFailed = R.string.chat_recall_failed;
    public static final int errorBubbleText = R.string.chat_error_bubble;
    /**
     * The three *Key fields hold string resource ids, not the key text itself. On Android the text
     * has to be loaded through Resources before it can be compared or used as a key.
     */
    public static final int extendToolsSwitchKey = R.string.chat_extend_tools_switch;
    public static final int quickReplySwitchKey = R.string.chat_follow_bar_switch;
    public static final int starFeatureEnabledKey = R.string.chat_star_switch;
    public static final int moreQuickReplyLabel = R.string.chat_more_quick_replies;
    public static final int quickReplyHideSuffix = R.string.chat_quick_reply_hide_suffix;
    public static final int starFailedText = R.string.chat_star_failed;
    public static final int translationErrorText = R.string.chat_translation_error;
    public static final int translation_error_tips = R.string.chat_translation_languages_error;
    /**
     * translation_language_en and translation_language_english read two separate strings, so
     * changing one does not change the other.
     */
    public static final int translation_language_en = R.string.chat_translation_language_en;
    public static final int translation_language_english = R.string.chat_translation_language_english;
    public static final int wimo_order_count_format = R.string.chat_wimo_order_count;
    public static final int wimo_order_date_format = R.string.chat_wimo_order_date;
    public static final int yesterday = R.string.chat_yesterday;
    // The chat's send handlers: the camera, photo and video sends and the cards' summaries.
    public static final int storageUnavailable = R.string.chat_storage_unavailable;
    public static final int body_pick_content_error = R.string.chat_pick_content_error;
    public static final int save_image_fail = R.string.chat_save_image_fail;
    public static final int ERROR_MESSAGE = R.string.chat_video_send_error;
    public static final int PERMISSION_DENIED_TOAST = R.string.media_permission_denied;
    public static final int VIDEO_DURATION_INVALID = R.string.chat_video_duration_invalid;
    public static final int util_im_card_follow_summary = R.string.chat_card_follow_summary;
    public static final int util_im_card_order_summary = R.string.chat_card_order_summary;
    public static final int util_im_card_product_summary = R.string.chat_card_product_summary;
    public static final int util_im_card_voucher_summary = R.string.chat_card_voucher_summary;
    public static final int util_im_error_tip_voucher_empty = R.string.chat_error_voucher_empty;
    public static final int util_im_slogan_summary = R.string.chat_slogan_summary;
    public static final int util_im_error_tip_order_empty = R.string.chat_error_order_empty;
    public static final int util_im_order_num = R.string.chat_order_number;
    // The picture page and its save.
    public static final int stringSave = R.string.chat_image_save;
    public static final int saveImage = R.string.chat_image_save_to_album;
    public static final int saveImageFailed = R.string.chat_image_save_failed;
    public static final int saveImageSucceeded = R.string.chat_image_save_succeeded;
	/**
	 * The chat settings strings are grouped here: titles for colour tag, order, complaint, mute
	 * and block. There is also a separate mute item label, and the block action has its own dialog
	 * title and message.
	 */
	public static final int chatSettingTitle = R.string.chat_setting_title;
	public static final int muteItemLabel = R.string.chat_setting_mute_label;
	public static final int colorTagTitle = R.string.chat_setting_color_tag_title;
	public static final int colorTagNotSet = R.string.chat_setting_color_tag_not_set;
	public static final int orderTitle = R.string.chat_setting_order_title;
	public static final int orderStatusText = R.string.chat_setting_order_status;
	public static final int complaintTitle = R.string.chat_setting_complaint_title;
	public static final int muteTitle = R.string.chat_setting_mute_title;
	public static final int blockTitle = R.string.chat_setting_block_title;
	public static final int blockDialogMessage = R.string.chat_setting_block_message;
	public static final int blockDialogTitle = R.string.chat_setting_block_dialog_title;
	/**
	 * Dispatch has online and offline labels, a success and failure pair, a screen title and an
	 * action text.
	 */
	public static final int chat_dispatch_online = R.string.chat_dispatch_online;
	public static final int chat_dispatch_offline = R.string.chat_dispatch_offline;
	public static final int chat_dispatch_success = R.string.chat_dispatch_success;
	public static final int chat_dispatch_failed = R.string.chat_dispatch_failed;
	public static final int chatDispatchTitle = R.string.chat_dispatch_title;
	public static final int dispatchActionText = R.string.chat_dispatch_action;
	/**
	 * Six default report reasons are kept as six fields, named first to sixth, rather than an
	 * array. Any list order therefore lives in the code that reads them, and a new reason needs a
	 * new field.
	 */
	public static final int reportReasonDefaultFirst = R.string.message_report_reason_spam;
	public static final int reportReasonDefaultSecond = R.string.message_report_reason_abuse;
	public static final int reportReasonDefaultThird = R.string.message_report_reason_fraud;
	public static final int reportReasonDefaultFourth = R.string.message_report_reason_harassment;
	public static final int reportReasonDefaultFifth = R.string.message_report_reason_prohibited;
	public static final int reportReasonDefaultSixth = R.string.message_report_reason_other;
	/**
	 * Submitting a report has a success string and a failure string, kept next to the reasons they
	 * follow.
	 */
	public static final int reportSubmitSuccess = R.string.message_report_submit_success;
	public static final int reportSubmitFailed = R.string.message_report_submit_failed;
}
