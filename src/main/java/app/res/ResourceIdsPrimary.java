/*
 * Gathers the int ids of Android resources used by the chat and message screens. There are two
 * kinds of field. Numeric fields hold a literal id, and each name spells its value in hexadecimal.
 * Alias fields read their value from the generated R class, mostly R.layout entries plus a group
 * of R.id view ids. The class has no methods and no mutable state, so callers only read a field
 * and pass the int to whatever takes a resource id. Numeric and alias fields are interleaved, so
 * the place where a field is declared says nothing about its value.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

// Resource ids, each named after its hexadecimal value.
public final class ResourceIdsPrimary {
	/**
	 * Each numeric field is a constant expression, so javac copies its value into every class that
	 * reads it. A changed number reaches a caller only once that caller is recompiled. The name
	 * must stay the exact hex spelling of the value. For example, 0x7F0D004D is 0x7F0D0000
	 * (2131558400) plus 0x4D (77), giving 2131558477.
	 */
	public static final int ID_7F0D004D = 2131558477;
	public static final int ID_7F0D004E = 2131558478;
	public static final int ID_7F0D004F = 2131558479;
	/**
	 * The run skips 0x51: this field is 2131558480 and the next one is 2131558482. Adding one to a
	 * field's value does not give its neighbour's id.
	 */
	public static final int ID_7F0D0050 = 2131558480;
	public static final int ID_7F0D0052 = 2131558482;
	public static final int ID_7F0D0055 = 2131558485;
	public static final int ID_7F0D0056 = 2131558486;
	public static final int ID_7F0D0058 = 2131558488;
	public static final int ID_7F0D0059 = 2131558489;
	public static final int ID_7F0D005A = 2131558490;
	public static final int ID_7F0D005B = 2131558491;
	public static final int ID_7F0D005C = 2131558492;
	public static final int ID_7F0D005D = 2131558493;
	public static final int ID_7F0D005E = 2131558494;
	public static final int ID_7F0D005F = 2131558495;
	public static final int ID_7F0D0060 = 2131558496;
	public static final int ID_7F0D0061 = 2131558497;
	public static final int ID_7F0D0062 = 2131558498;
	public static final int ID_7F0D0064 = 2131558500;
	public static final int ID_7F0D0065 = 2131558501;
	public static final int ID_7F0D0066 = 2131558502;
	public static final int ID_7F0D0067 = 2131558503;
	public static final int ID_7F0D0068 = 2131558504;
	public static final int ID_7F0D0069 = 2131558505;
	public static final int ID_7F0D006A = 2131558506;
	public static final int ID_7F0D006B = 2131558507;
	/**
	 * Declaration order is not value order here, because the run drops back from 0x6B to 0x21, and
	 * 2131558400 + 33 = 2131558433. Fields are found by name, so a new one can go anywhere, but
	 * finding the field for a given value means scanning the whole list.
	 */
	public static final int ID_7F0D0021 = 2131558433;
	public static final int ID_7F0D0022 = 2131558434;
	public static final int ID_7F0D0024 = 2131558436;
	public static final int ID_7F0D0026 = 2131558438;
	public static final int ID_7F0D0027 = 2131558439;
	public static final int ID_7F0D0028 = 2131558440;
	public static final int ID_7F0D002C = 2131558444;
	public static final int ID_7F0D002D = 2131558445;
	public static final int ID_7F0D0031 = 2131558449;
	public static final int ID_7F0D003A = 2131558458;
	public static final int ID_7F0D003B = 2131558459;
	public static final int ID_7F0D003C = 2131558460;
	public static final int ID_7F0D003E = 2131558462;
	public static final int ID_7F0D003F = 2131558463;
	public static final int ID_7F0D0040 = 2131558464;
	public static final int ID_7F0D0041 = 2131558465;
	public static final int ID_7F0D0042 = 2131558466;
	public static final int ID_7F0D0043 = 2131558467;
	public static final int ID_7F0D0044 = 2131558468;
	public static final int ID_7F0D0045 = 2131558469;
	public static final int ID_7F0D0046 = 2131558470;
	public static final int ID_7F0D0047 = 2131558471;
	public static final int ID_7F0D0048 = 2131558472;
	public static final int ID_7F0D0049 = 2131558473;
	public static final int ID_7F0D004B = 2131558475;
	public static final int ID_7F0D004C = 2131558476;

	/**
	 * 0x7F0D00C4 works out as 2131558400 + 196 = 2131558596. Every numeric field in this class
	 * shares the upper 16 bits 0x7F0D and differs only in the low 16, so every value lies from
	 * 2131558400 to 2131623935. A number outside that range has a different prefix and does not
	 * fit this list's naming.
	 */
	public static final int ID_7F0D00C4 = 2131558596;
	public static final int ID_7F0D00C5 = 2131558597;
	public static final int ID_7F0D00CF = 2131558607;
	public static final int ID_7F0D00D0 = 2131558608;
	public static final int ID_7F0D00D1 = 2131558609;
	public static final int ID_7F0D00D3 = 2131558611;
	public static final int ID_7F0D00D7 = 2131558615;
	public static final int ID_7F0D00D8 = 2131558616;
	public static final int ID_7F0D00D9 = 2131558617;
	public static final int ID_7F0D00DA = 2131558618;
	public static final int ID_7F0D00DD = 2131558621;
	public static final int ID_7F0D00EB = 2131558635;
	public static final int ID_7F0D00EF = 2131558639;
	/**
	 * 0x12D is 301, so this field is 2131558701. All names here use upper-case A–F and four low
	 * digits, so one value has one spelling and a text search for the name finds it.
	 */
	public static final int ID_7F0D012D = 2131558701;
	public static final int ID_7F0D012E = 2131558702;
	public static final int ID_7F0D012F = 2131558703;
	public static final int ID_7F0D0130 = 2131558704;
	public static final int ID_7F0D0131 = 2131558705;
	public static final int ID_7F0D0132 = 2131558706;
	public static final int ID_7F0D014A = 2131558730;
	public static final int ID_7F0D014B = 2131558731;
	public static final int ID_7F0D014D = 2131558733;
	public static final int ID_7F0D014E = 2131558734;
	public static final int ID_7F0D014F = 2131558735;
	public static final int ID_7F0D0150 = 2131558736;
	public static final int ID_7F0D0151 = 2131558737;

	// The chat's input bar, expression and extend panels, quick and auto replies, and their dialogs.
	public static final int input_panel = R.layout.chat_input_panel;
	/**
	 * These aliases take their values from R rather than literals, so they follow the generated
	 * table when resources are added or renumbered. Field names often differ from the layout's own
	 * name; for example, expressionPanelLayout reads chat_expression_panel. Trace a layout by its
	 * R name, not by the field name.
	 */
	public static final int expressionPanelLayout = R.layout.chat_expression_panel;
	public static final int extendPanelLayout = R.layout.chat_extend_panel;
	public static final int expressionBarItem = R.layout.chat_expression_bar_item;
	public static final int expressionItem = R.layout.chat_expression_item;
	public static final int largeExpressionItem = R.layout.chat_expression_large_item;
	public static final int extendItem = R.layout.chat_extend_item;
	public static final int extendItemLayout = R.layout.chat_extend_icon_item;
	public static final int coloredTextItem = R.layout.quick_reply_colored_item;
	public static final int plainTextItem = R.layout.quick_reply_plain_item;
	public static final int quickReplyItemLayout = R.layout.quick_reply_panel_item;
	public static final int quickReplyPanelLayout = R.layout.quick_reply_panel;
	public static final int sellerQuickReplyPanelLayout = R.layout.seller_quick_reply_panel;
	public static final int searchReplyItem = R.layout.seller_quick_reply_item;
	public static final int quickReplyItem = R.layout.quick_reply_setting_item;
	public static final int itemQuickReply = R.layout.quick_reply_list_item;
	public static final int activityQuickReplyList = R.layout.activity_quick_reply_list;
	public static final int resourceIdLowerE1 = R.layout.bottom_quick_reply_item;
	public static final int resourceIdLowerF1 = R.layout.bottom_quick_reply_panel;
	public static final int qaConfirmDialog = R.layout.qa_confirm_dialog;
	/**
	 * dialog_comfirm reads R.layout.dialog_confirm, while dialog_confirm further down reads
	 * R.layout.ai_confirm_dialog. The two names differ by one letter and select different layouts,
	 * so check the spelling when picking one.
	 */
	public static final int dialog_comfirm = R.layout.dialog_confirm;
	public static final int dialog_choice = R.layout.dialog_choice;
	public static final int agreementDialog = R.layout.translation_agreement_dialog;
	public static final int singleLineItem = R.layout.single_line_item;
	/**
	 * singleLineItem and singleLineItemLayout look alike but read different layouts:
	 * single_line_item and quick_reply_setting_header.
	 */
	public static final int singleLineItemLayout = R.layout.quick_reply_setting_header;
	public static final int quickReplySettingLayout = R.layout.activity_quick_reply_setting;
	public static final int quickReplyEditLayout = R.layout.activity_quick_reply_edit;
	public static final int autoReplySettingLayout = R.layout.activity_auto_reply_setting;
	public static final int actionItemLayout = R.layout.auto_reply_action_item;
	/**
	 * The numeric run resumes at 0x6C (2131558400 + 108 = 2131558508), right after ID_7F0D006B in
	 * the first block. Alias sections split one run of values across the class.
	 */
	public static final int ID_7F0D006C = 2131558508;
	public static final int ID_7F0D006D = 2131558509;
	public static final int ID_7F0D006E = 2131558510;
	public static final int ID_7F0D0070 = 2131558512;
	public static final int ID_7F0D0071 = 2131558513;
	public static final int ID_7F0D0072 = 2131558514;
	public static final int ID_7F0D0073 = 2131558515;
	public static final int ID_7F0D0078 = 2131558520;
	public static final int ID_7F0D0079 = 2131558521;
	public static final int ID_7F0D007A = 2131558522;
	public static final int ID_7F0D007D = 2131558525;
	public static final int ID_7F0D007E = 2131558526;
	public static final int ID_7F0D007F = 2131558527;
	public static final int ID_7F0D0081 = 2131558529;
	public static final int ID_7F0D0083 = 2131558531;
	public static final int ID_7F0D0084 = 2131558532;
	public static final int ID_7F0D0086 = 2131558534;
	public static final int ID_7F0D0087 = 2131558535;
	public static final int ID_7F0D0088 = 2131558536;
	/**
	 * 0xA6 is 166, giving 2131558566. The run then jumps to 0xB0, so neighbouring fields are again
	 * not related by a fixed step.
	 */
	public static final int ID_7F0D00A6 = 2131558566;
	public static final int ID_7F0D00B0 = 2131558576;
	public static final int ID_7F0D00B1 = 2131558577;
	public static final int ID_7F0D00B2 = 2131558578;
	public static final int ID_7F0D00C1 = 2131558593;
	public static final int ID_7F0D00C2 = 2131558594;
	public static final int ID_7F0D00C3 = 2131558595;

	/**
	 * 0x152 is 338, giving 2131558738. This continues the 0x14A–0x151 run that closes the second
	 * numeric block, with the alias section between them.
	 */
	public static final int ID_7F0D0152 = 2131558738;
	public static final int ID_7F0D0153 = 2131558739;
	public static final int ID_7F0D0154 = 2131558740;
	public static final int ID_7F0D0155 = 2131558741;
	public static final int ID_7F0D0156 = 2131558742;
	public static final int ID_7F0D0157 = 2131558743;
	public static final int ID_7F0D0158 = 2131558744;
	public static final int ID_7F0D015C = 2131558748;
	public static final int ID_7F0D015D = 2131558749;
	public static final int ID_7F0D01C6 = 2131558854;
	public static final int ID_7F0D01C9 = 2131558857;
	public static final int ID_7F0D01CA = 2131558858;
	/**
	 * 0x211 is 529, giving 2131558929. The block's last field, 0x23D (573), gives 2131558973, the
	 * highest value among this class's numeric fields.
	 */
	public static final int ID_7F0D0211 = 2131558929;
	public static final int ID_7F0D0212 = 2131558930;
	public static final int ID_7F0D0213 = 2131558931;
	public static final int ID_7F0D0214 = 2131558932;
	public static final int ID_7F0D021F = 2131558943;
	public static final int ID_7F0D0223 = 2131558947;
	public static final int ID_7F0D023D = 2131558973;

    // The conversation list's rows.
    public static final int conversationItemLayout = R.layout.message_conversation_item;
    public static final int conversationFallbackItemLayout = R.layout.message_conversation_fallback_item;

    // Layouts of the message tab and its dialogs.
    public static final int layoutMessageFragment = R.layout.message_fragment;
    public static final int layoutListHeader = R.layout.message_list_header;
    public static final int choiceDialog = R.layout.message_choice_dialog;
    public static final int colorTagPopup = R.layout.message_color_tag_popup;
    public static final int colorTagDialogLayout = R.layout.message_color_tag_dialog;
    public static final int colorTagItemLayout = R.layout.message_color_tag_item;
    public static final int dialog_confirm = R.layout.ai_confirm_dialog;
    public static final int dialog_ai_feedback = R.layout.ai_feedback_dialog;

    // The notice panel's card.
    public static final int noticeCardItem = R.layout.notice_card_item;

    // The message screens' icon toast.
    public static final int iconToast = R.layout.message_icon_toast;

    // The message screens' title bar (its back button and title keep the numeric ids ResourceIds.resourceIdK4 and resourceIdX4).
    public static final int resourceIdLowerG1 = R.layout.message_titlebar;

    // The message search page.
    public static final int layoutSearch = R.layout.message_search_activity;

    // The message search page's fragment, title bar and rows.
    public static final int fragmentSearchMain = R.layout.message_search_fragment;
    public static final int searchTitleBar = R.layout.message_search_title_bar;
    public static final int search_footer = R.layout.message_search_footer;
    public static final int search_item = R.layout.message_search_item;
    public static final int titleBarAction = R.layout.chat_title_bar_action;

    /**
     * leftLayoutRes and sharedLayoutRes below both read R.layout.chat_message_item_left, so they
     * hold the same int. The value alone cannot show which of the two names a caller used.
     */
    public static final int leftLayoutRes = R.layout.chat_message_item_left;
    public static final int rightLayoutRes = R.layout.chat_message_item_right;

    public static final int followMessageContent = R.layout.chat_follow_card;
    public static final int interactionCardLayout = R.layout.chat_interaction_card;
    public static final int interactionActionLayout = R.layout.chat_interaction_action;
    public static final int productCardContent = R.layout.chat_product_card;
    /**
     * Same value as leftLayoutRes. The two initialisers are separate, so pointing one at another
     * layout leaves the other unchanged.
     */
    public static final int sharedLayoutRes = R.layout.chat_message_item_left;

    public static final int couponCardLayout = R.layout.chat_coupon_card;
    public static final int discountCardLayout = R.layout.chat_discount_card;

    public static final int rtmCard = R.layout.chat_rtm_card;

    public static final int layoutTpcPay = R.layout.chat_tpc_pay_card;

    /**
     * Left and right variants come in pairs here and below, for video, text, image, error and
     * expression rows. Each side is its own layout file, so editing one side's layout leaves the
     * other as it was.
     */
    public static final int videoLayoutLeft = R.layout.chat_video_item_left;
    public static final int videoLayoutRight = R.layout.chat_video_item_right;
    public static final int redPacketLayout = R.layout.chat_red_packet_card;
    public static final int layoutTpcOrder = R.layout.chat_tpc_order_card;
    public static final int layoutTpcOrderButtons = R.layout.chat_tpc_order_buttons_card;
    public static final int layoutAttributeRow = R.layout.chat_tpc_attribute_row;
    // The chat screen, its message rows and cards.
    public static final int wimo_title = R.id.wimo_title;
    /**
     * The wimo_ fields read R.id, which are view ids inside a layout, not R.layout ids like the
     * fields around them. Every field is a plain int, so the compiler cannot catch a view id
     * passed where a layout id is expected, or the reverse.
     */
    public static final int wimo_more_orders_layout = R.id.wimo_more_orders_layout;
    public static final int wimo_order_count = R.id.wimo_order_count;
    public static final int wimo_order_date = R.id.wimo_order_date;
    public static final int wimo_order_icon = R.id.wimo_order_icon;
    public static final int wimo_order_price = R.id.wimo_order_price;
    public static final int wimo_order_status = R.id.wimo_order_status;
    public static final int wimo_order_title = R.id.wimo_order_title;
    public static final int wimo_package_detail = R.id.wimo_package_detail;
    public static final int wimo_more_orders = R.id.wimo_more_orders;
    public static final int wimo_more_orders_count = R.id.wimo_more_orders_count;
    public static final int wimo_extra_order_count = R.id.wimo_extra_order_count;
    public static final int wimo_extra_order_price = R.id.wimo_extra_order_price;
    public static final int messageLayoutLeft = R.layout.chat_text_item_left;
    public static final int messageLayoutRight = R.layout.chat_text_item_right;
    public static final int imageItemLeft = R.layout.chat_image_item_left;
    public static final int imageItemRight = R.layout.chat_image_item_right;
    public static final int messageContentLayout = R.layout.chat_error_item_left;
    public static final int messageItemLayout = R.layout.chat_error_item_right;
    public static final int expression_item_left = R.layout.chat_expression_item_left;
    public static final int expression_item_right = R.layout.chat_expression_item_right;
    public static final int systemMessageItem = R.layout.chat_system_item;
    public static final int dx_msg_card_content = R.layout.chat_dx_card_content;
    public static final int cyreTiaCardLayout = R.layout.chat_cyretia_card;
    public static final int shareCardLayout = R.layout.chat_share_card;
    public static final int productListMessage = R.layout.chat_product_list_card;
    public static final int productListItem = R.layout.chat_product_list_item;
    public static final int productListSimpleMessage = R.layout.chat_product_list_simple_card;
    public static final int productListSimpleItem = R.layout.chat_product_list_simple_item;
    public static final int languageDialog = R.layout.chat_language_dialog;
    public static final int languageItem = R.layout.chat_language_item;
    public static final int inputDialog = R.layout.chat_input_dialog;
    public static final int activityLayout = R.layout.chat_activity;
    public static final int fragmentMessageList = R.layout.chat_message_list_fragment;
    public static final int layoutLoadMore = R.layout.chat_load_more;
    public static final int layoutNetworkError = R.layout.chat_network_error;
    public static final int messageFlowLayout = R.layout.chat_message_flow;
    public static final int quickReplyListLayout = R.layout.chat_quick_reply_bar;
    public static final int actionPopupLayout = R.layout.chat_action_popup;
    public static final int fullScreenPopupLayout = R.layout.chat_full_screen_popup;
    public static final int translationPopupLayout = R.layout.chat_translation_popup;
    public static final int coiCardContentLayout = R.layout.chat_coi_card;
    public static final int translationPanelLayout = R.layout.chat_translation_panel;
    public static final int layoutImageDetail = R.layout.chat_image_detail_activity;
    public static final int fragmentImageDetail = R.layout.chat_image_detail_fragment;
	public static final int fragmentContainerLayout = R.layout.chat_page_container;
	public static final int conversationListLayout = R.layout.message_conversation_list_page;
	public static final int chatSettingLayout = R.layout.chat_setting;
	public static final int item_chat_dispatch_user = R.layout.chat_dispatch_user_item;
	public static final int fragment_chat_dispatch = R.layout.chat_dispatch;
	public static final int layoutChattingReport = R.layout.chat_report;
	public static final int layoutReportSuccessToast = R.layout.chat_report_success_toast;
	public static final int reportItem = R.layout.chat_report_item;
	public static final int messageReportFragmentLayout = R.layout.message_report_fragment;
	public static final int optionLayout = R.layout.message_report_option_item;
	public static final int imageItemLayout = R.layout.message_report_image_item;
}
