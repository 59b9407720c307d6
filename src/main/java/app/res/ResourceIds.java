/*
 * Gathers int resource ids as public static final fields of a final class, so any code can read
 * them without an instance. Two kinds sit side by side. Some fields hold a literal number: these
 * are compile-time constants fixed in the source. Others copy their value from the generated R
 * class and take whatever number each build gives that R entry. The R-based fields are grouped by
 * screen or card under their existing comments, and several generic names such as title, icon and
 * button each point at one specific R entry.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/* View resource ID constants. */
public final class ResourceIds {

  /**
   * Fields named resourceId plus a letter and an optional digit hold literal numbers. Each is a
   * final int with a constant initializer, so javac copies the value into every class that reads
   * it. Changing a number here therefore has no effect on compiled users until they are rebuilt.
   * Constants like these may also serve as case labels in a switch.
   */
  public static final int resourceIdA = 2131362034;

  /**
   * The literal values rise in a fixed interleave: for each digit group the lower-case series
   * comes first and the upper-case series follows, then the next digit. For example
   * resourceIdLowerZ0 is 2131362244 and this field is 2131362245. Likewise resourceIdZ0
   * (2131362401) is below resourceIdLowerA1 (2131362415). Read in that order, every literal in the
   * class is larger than the one before, so no two share a value.
   */
  public static final int resourceIdA0 = 2131362245;

  /**
   * Within one digit group the upper-case values rise letter by letter: A1 is 2131362469, B1
   * 2131362470, C1 2131362471. The steps are uneven: F1 is 2131362474 and G1 2131362476, skipping
   * one number. No value can be worked out from its letter; each must be read from its own field.
   */
  public static final int resourceIdA1 = 2131362469;

  public static final int resourceIdA2 = 2131362529;

  public static final int resourceIdA3 = 2131362838;

  /**
   * The digit-4 series crosses from 2131362 into 2131363 at its lower-case part: resourceIdLowerA4
   * is 2131362977 while this field is 2131363152, one above resourceIdLowerZ4 (2131363151).
   */
  public static final int resourceIdA4 = 2131363152;

  public static final int resourceIdA5 = 2131363384;

  public static final int resourceIdA6 = 2131363490;

  /**
   * Neighbouring letters are often one apart (A 2131362034, B 2131362035, C 2131362036), but not
   * always: D 2131362037 is followed by E 2131362039. A value cannot be reached by adding one to a
   * neighbour's.
   */
  public static final int resourceIdB = 2131362035;

  public static final int resourceIdB0 = 2131362249;

  public static final int resourceIdB1 = 2131362470;

  public static final int resourceIdB2 = 2131362533;

  public static final int resourceIdB3 = 2131362848;

  public static final int resourceIdB4 = 2131363155;

  public static final int resourceIdB5 = 2131363385;

  public static final int resourceIdB6 = 2131363491;

  public static final int resourceIdC = 2131362036;

  public static final int resourceIdC0 = 2131362252;

  public static final int resourceIdC1 = 2131362471;

  public static final int resourceIdC2 = 2131362539;

  public static final int resourceIdC3 = 2131362868;

  public static final int resourceIdC4 = 2131363184;

  public static final int resourceIdC5 = 2131363386;

  public static final int resourceIdC6 = 2131363494;

  public static final int resourceIdD = 2131362037;

  public static final int resourceIdD0 = 2131362261;

  public static final int resourceIdD1 = 2131362472;

  public static final int resourceIdD2 = 2131362540;

  public static final int resourceIdD3 = 2131362878;

  public static final int resourceIdD4 = 2131363191;

  public static final int resourceIdD5 = 2131363387;

  public static final int resourceIdD6 = 2131363495;

  /**
   * resourceIdE is 2131362039, two above resourceIdD, and resourceIdF at 2131362041 is two above E
   * again. The bare upper-case series steps by one, two or more, ending at resourceIdZ with
   * 2131362085.
   */
  public static final int resourceIdE = 2131362039;

  public static final int resourceIdE0 = 2131362262;

  public static final int resourceIdE1 = 2131362473;

  public static final int resourceIdE2 = 2131362541;

  public static final int resourceIdE3 = 2131362884;

  public static final int resourceIdE4 = 2131363239;

  public static final int resourceIdE5 = 2131363388;

  public static final int resourceIdE6 = 2131363496;

  public static final int resourceIdF = 2131362041;

  public static final int resourceIdF0 = 2131362270;

  public static final int resourceIdF1 = 2131362474;

  public static final int resourceIdF2 = 2131362542;

  public static final int resourceIdF3 = 2131362885;

  public static final int resourceIdF4 = 2131363251;

  public static final int resourceIdF5 = 2131363389;

  public static final int resourceIdF6 = 2131363497;

  public static final int resourceIdG = 2131362043;

  public static final int resourceIdG0 = 2131362271;

  public static final int resourceIdG1 = 2131362476;

  public static final int resourceIdG2 = 2131362543;

  public static final int resourceIdG3 = 2131362886;

  public static final int resourceIdG4 = 2131363265;

  public static final int resourceIdG5 = 2131363391;

  public static final int resourceIdG6 = 2131363498;

  public static final int resourceIdH = 2131362044;

  public static final int resourceIdH0 = 2131362277;

  public static final int resourceIdH1 = 2131362477;

  public static final int resourceIdH2 = 2131362549;

  public static final int resourceIdH3 = 2131362887;

  public static final int resourceIdH4 = 2131363274;

  public static final int resourceIdH5 = 2131363396;

  public static final int resourceIdH6 = 2131363499;

  public static final int resourceIdI = 2131362045;

  public static final int resourceIdI0 = 2131362278;

  public static final int resourceIdI1 = 2131362480;

  public static final int resourceIdI2 = 2131362550;

  /**
   * resourceIdI3 jumps to 2131362921 from resourceIdH3 at 2131362887, a step of 34, while H3
   * itself follows G3 (2131362886) by just one.
   */
  public static final int resourceIdI3 = 2131362921;

  public static final int resourceIdI4 = 2131363275;

  public static final int resourceIdI5 = 2131363397;

  public static final int resourceIdI6 = 2131363500;

  public static final int resourceIdJ = 2131362046;

  public static final int resourceIdJ0 = 2131362279;

  public static final int resourceIdJ1 = 2131362481;

  public static final int resourceIdJ2 = 2131362556;

  public static final int resourceIdJ3 = 2131362922;

  public static final int resourceIdJ4 = 2131363277;

  public static final int resourceIdJ5 = 2131363398;

  public static final int resourceIdJ6 = 2131363501;

  public static final int resourceIdK = 2131362047;

  public static final int resourceIdK0 = 2131362280;

  public static final int resourceIdK1 = 2131362482;

  public static final int resourceIdK2 = 2131362560;

  public static final int resourceIdK3 = 2131362923;

  public static final int resourceIdK4 = 2131363278;

  public static final int resourceIdK5 = 2131363402;

  public static final int resourceIdK6 = 2131363509;

  public static final int resourceIdL = 2131362048;

  public static final int resourceIdL0 = 2131362284;

  public static final int resourceIdL1 = 2131362483;

  public static final int resourceIdL2 = 2131362567;

  public static final int resourceIdL3 = 2131362924;

  public static final int resourceIdL4 = 2131363279;

  public static final int resourceIdL5 = 2131363403;

  public static final int resourceIdL6 = 2131363511;

  public static final int resourceIdM = 2131362049;

  public static final int resourceIdM0 = 2131362285;


  // The chat's input bar, expression and extend panels, quick and auto replies, and their dialogs.
  public static final int chat_more_icon = R.id.chat_more_icon;
  /**
   * Fields from here copy their value from the generated R class instead of holding a literal, so
   * they follow whatever number each build assigns to the named entry. The field name and the R
   * entry name differ in many places, so search by the R name when matching a field to a layout.
   * Whether such a field may be a switch case label depends on R's own field being a constant.
   */
  public static final int quick_reply_icon = R.id.quick_reply_icon;
  public static final int chat_expression_icon = R.id.chat_expression_icon;
  public static final int send_icon = R.id.send_icon;
  public static final int chat_text = R.id.chat_text;
  /**
   * viewPager and pageIndicator read the panel_ entries, not expression_ ones, so their names
   * alone do not say which layout holds them. Android's findViewById returns null when the
   * searched hierarchy has no view with the given id.
   */
  public static final int viewPager = R.id.panel_view_pager;
  public static final int pageIndicator = R.id.panel_page_indicator;
  public static final int barRecycler = R.id.expression_bar_recycler;
  public static final int barContainer = R.id.expression_bar_container;
  public static final int actionButton = R.id.expression_action_button;
  public static final int barIcon = R.id.expression_bar_icon;
  public static final int barIndicator = R.id.expression_bar_indicator;
  /**
   * expression_name, expression_icon and expression_progress are entries separate from
   * expression_image, expression_text and the other expression_ fields further down. A lookup
   * finds only the ones the searched layout declares.
   */
  public static final int expressionName = R.id.expression_name;
  public static final int expressionIcon = R.id.expression_icon;
  public static final int expressionProgress = R.id.expression_progress;
  /**
   * The extend_item_ fields and the extend_ fields that follow are distinct ids even where names
   * look alike, such as extendItemNewIcon and extendNewIcon. Using one in place of the other looks
   * up a different view.
   */
  public static final int extendItemIcon = R.id.extend_item_icon;
  public static final int extendItemTitle = R.id.extend_item_title;
  public static final int extendItemContainer = R.id.extend_item_container;
  public static final int extendItemNewIcon = R.id.extend_item_new_icon;
  public static final int extendIconText = R.id.extend_icon_text;
  public static final int extendIconImage = R.id.extend_icon_image;
  public static final int extendTitle = R.id.extend_title;
  public static final int extendItem = R.id.extend_item;
  public static final int extendNewIcon = R.id.extend_new_icon;
  /**
   * itemTextView reads quick_reply_item_text, distinct from quickReplyText (quick_reply_text). The
   * short field name does not carry the quick reply prefix its R entry has.
   */
  public static final int itemTextView = R.id.quick_reply_item_text;
  public static final int quickReplyText = R.id.quick_reply_text;
  public static final int quickReplyContainer = R.id.quick_reply_container;
  public static final int quickReplyList = R.id.quick_reply_list;
  public static final int quickReplyRecyclerView = R.id.quick_reply_recycler;
  public static final int searchReplyText = R.id.search_reply_text;
  public static final int replyText = R.id.reply_text;
  /**
   * emptyView reads quick_reply_empty, while quickReplyEmptyView a few fields below reads
   * quick_reply_setting_empty. The two names are close but point at different entries.
   */
  public static final int emptyView = R.id.quick_reply_empty;
  public static final int keyMatchRow = R.id.key_match_row;
  public static final int keyMatchCheckBox = R.id.key_match_checkbox;
  /**
   * toolbar reads quick_reply_toolbar and titleBar reads quick_reply_title_bar, two separate
   * entries. Generic field names like these carry no screen prefix, so the R name on the right is
   * the only guide to which layout defines them.
   */
  public static final int toolbar = R.id.quick_reply_toolbar;
  public static final int quickReplyMatchSwitch = R.id.quick_reply_match_switch;
  public static final int quickReplyEmptyView = R.id.quick_reply_setting_empty;
  public static final int titleBar = R.id.quick_reply_title_bar;
  public static final int quickReplyContentLayout = R.id.quick_reply_content;
  public static final int quickReplyAddButton = R.id.quick_reply_add;
  /**
   * The quick_reply_edit_ fields are seven separate ids. A lookup by any of them finds a view only
   * in a hierarchy that declares that exact entry.
   */
  public static final int quickReplyEditTitle = R.id.quick_reply_edit_title;
  public static final int quickReplyEditRoot = R.id.quick_reply_edit_root;
  public static final int quickReplyEditContainer = R.id.quick_reply_edit_container;
  public static final int quickReplyEditContent = R.id.quick_reply_edit_content;
  public static final int quickReplyEditCounter = R.id.quick_reply_edit_counter;
  public static final int quickReplyEditSave = R.id.quick_reply_edit_save;
  public static final int quickReplyEditBack = R.id.quick_reply_edit_back;
  /**
   * Fields from autoReplyRoot to titleBarPlaceholder all read auto_reply_ entries, yet only some
   * carry that prefix in their own names. For instance, editButton, tipText and
   * titleBarPlaceholder hold auto_reply_edit, auto_reply_tip and auto_reply_title_bar.
   */
  public static final int autoReplyRoot = R.id.auto_reply_root;
  public static final int welcomeSwitchItem = R.id.auto_reply_welcome_switch;
  public static final int workTimeSwitchItem = R.id.auto_reply_work_time_switch;
  public static final int holidaySwitchItem = R.id.auto_reply_holiday_switch;
  public static final int welcomeLayout = R.id.auto_reply_welcome_layout;
  public static final int tipText = R.id.auto_reply_tip;
  /**
   * welcomeStub, workTimeStub and holidayStub read entries named as stubs. If they mark ViewStub
   * views, a lookup by the stub id succeeds only until inflate() runs, because inflation replaces
   * the stub in its parent with the inflated layout.
   */
  public static final int welcomeStub = R.id.auto_reply_welcome_stub;
  public static final int workTimeStub = R.id.auto_reply_work_time_stub;
  public static final int holidayStub = R.id.auto_reply_holiday_stub;
  /**
   * actionContainer reads auto_reply_action_container, whereas actionContainerId further down
   * reads message_item_action_container. The Id suffix is the only difference between the two
   * field names.
   */
  public static final int actionContainer = R.id.auto_reply_action_container;
  public static final int actionOffIcon = R.id.auto_reply_action_off;
  public static final int actionOnIcon = R.id.auto_reply_action_on;
  public static final int actionHeader = R.id.auto_reply_action_header;
  public static final int editButton = R.id.auto_reply_edit;
  public static final int actionItemsLayout = R.id.auto_reply_action_items;
  /**
   * actionItemText reads auto_reply_action_item_text and is unrelated to actionText lower down,
   * which reads chat_setting_action.
   */
  public static final int actionItemText = R.id.auto_reply_action_item_text;
  public static final int titleBarPlaceholder = R.id.auto_reply_title_bar;
  /**
   * leftContent through rightArrow read single_line_ entries, which bear no screen prefix. When
   * one hierarchy holds several views with the same id, findViewById returns just one of them, so
   * look up from the row that owns the view.
   */
  public static final int leftContent = R.id.single_line_left;
  public static final int rightContainer = R.id.single_line_right_container;
  public static final int rightText = R.id.single_line_right_text;
  public static final int switchButton = R.id.single_line_switch;
  public static final int rightIcon = R.id.single_line_right_icon;
  public static final int rightRecDot = R.id.single_line_rec_dot;
  public static final int rightArrow = R.id.single_line_arrow;
  public static final int qaDialogCancel = R.id.qa_dialog_cancel;
  public static final int qaDialogRetry = R.id.qa_dialog_retry;
  /**
   * confirm_btn, cancel_btn, message_tx and ds_title keep their R names as they stand. btn_confirm
   * and btn_cancel below are different entries with the words reversed, so confirm_btn and
   * btn_confirm do not refer to the same id.
   */
  public static final int confirm_btn = R.id.confirm_btn;
  public static final int cancel_btn = R.id.cancel_btn;
  public static final int message_tx = R.id.message_tx;
  public static final int ds_title = R.id.ds_title;
  public static final int btn_confirm = R.id.btn_confirm;
  public static final int btn_cancel = R.id.btn_cancel;
  /**
   * agreeButton, disagreeButton and agreementContent read agreement_ entries. After them the
   * literal fields resume with resourceIdM1.
   */
  public static final int agreeButton = R.id.agreement_agree;
  public static final int disagreeButton = R.id.agreement_disagree;
  public static final int agreementContent = R.id.agreement_content;

  /**
   * The literal series picks up at M1 in its own order, unaffected by the R-based block just above
   * it in the source. resourceIdL1 is 2131362483 and this field 2131362485, skipping 2131362484.
   */
  public static final int resourceIdM1 = 2131362485;

  public static final int resourceIdM2 = 2131362568;

  public static final int resourceIdM3 = 2131362925;

  public static final int resourceIdM4 = 2131363280;

  public static final int resourceIdM5 = 2131363407;

  public static final int resourceIdM6 = 2131363529;

  public static final int resourceIdN = 2131362050;

  public static final int resourceIdN0 = 2131362286;

  public static final int resourceIdN1 = 2131362486;

  public static final int resourceIdN2 = 2131362572;

  public static final int resourceIdN3 = 2131362928;

  public static final int resourceIdN4 = 2131363281;

  public static final int resourceIdN5 = 2131363409;

  public static final int resourceIdN6 = 2131363548;

  public static final int resourceIdO = 2131362051;

  public static final int resourceIdO0 = 2131362287;

  public static final int resourceIdO1 = 2131362487;

  public static final int resourceIdO2 = 2131362574;

  public static final int resourceIdO3 = 2131362932;

  public static final int resourceIdO4 = 2131363282;

  public static final int resourceIdO5 = 2131363411;

  /**
   * resourceIdO6 holds 2131363549, the largest literal in this class and the last in the ascending
   * order. That is still well below Integer.MAX_VALUE (2147483647), so these values fit an int
   * with room to spare.
   */
  public static final int resourceIdO6 = 2131363549;

  public static final int resourceIdP = 2131362052;

  public static final int resourceIdP0 = 2131362288;

  public static final int resourceIdP1 = 2131362488;

  public static final int resourceIdP2 = 2131362575;

  public static final int resourceIdP3 = 2131362935;

  public static final int resourceIdP4 = 2131363283;

  public static final int resourceIdP5 = 2131363412;

  public static final int resourceIdQ = 2131362053;

  public static final int resourceIdQ0 = 2131362289;

  public static final int resourceIdQ1 = 2131362489;

  public static final int resourceIdQ2 = 2131362578;

  public static final int resourceIdQ3 = 2131362936;

  public static final int resourceIdQ4 = 2131363284;

  public static final int resourceIdQ5 = 2131363413;

  public static final int resourceIdR = 2131362054;

  /**
   * resourceIdR0 jumps to 2131362321 from resourceIdQ0 at 2131362289. That gap of 32 is the widest
   * step in the upper-case digit-0 series, whose other steps run from one to 27.
   */
  public static final int resourceIdR0 = 2131362321;

  public static final int resourceIdR1 = 2131362490;

  public static final int resourceIdR2 = 2131362579;

  public static final int resourceIdR3 = 2131362937;

  public static final int resourceIdR4 = 2131363286;

  public static final int resourceIdR5 = 2131363417;

  public static final int resourceIdS = 2131362059;

  public static final int resourceIdS0 = 2131362342;

  public static final int resourceIdS1 = 2131362492;

  public static final int resourceIdS2 = 2131362592;

  public static final int resourceIdS3 = 2131362938;

  public static final int resourceIdS4 = 2131363287;

  public static final int resourceIdS5 = 2131363418;

  public static final int resourceIdT = 2131362061;

  public static final int resourceIdT0 = 2131362344;

  public static final int resourceIdT1 = 2131362493;

  public static final int resourceIdT2 = 2131362593;

  public static final int resourceIdT3 = 2131362939;

  public static final int resourceIdT4 = 2131363288;

  public static final int resourceIdT5 = 2131363420;

  public static final int resourceIdU = 2131362064;

  public static final int resourceIdU0 = 2131362371;

  public static final int resourceIdU1 = 2131362494;

  /**
   * resourceIdU2 jumps to 2131362635 from resourceIdT2 at 2131362593, a step of 42. That is the
   * widest in the upper-case digit-2 series, which otherwise moves by one to 13.
   */
  public static final int resourceIdU2 = 2131362635;

  public static final int resourceIdU3 = 2131362951;

  public static final int resourceIdU4 = 2131363290;

  public static final int resourceIdU5 = 2131363429;

  public static final int resourceIdV = 2131362066;

  public static final int resourceIdV0 = 2131362372;

  public static final int resourceIdV1 = 2131362495;

  public static final int resourceIdV2 = 2131362636;

  public static final int resourceIdV3 = 2131362953;

  public static final int resourceIdV4 = 2131363291;

  public static final int resourceIdV5 = 2131363430;

  public static final int resourceIdW = 2131362075;

  public static final int resourceIdW0 = 2131362388;

  public static final int resourceIdW1 = 2131362496;

  public static final int resourceIdW2 = 2131362637;

  public static final int resourceIdW3 = 2131362954;

  public static final int resourceIdW4 = 2131363294;

  public static final int resourceIdW5 = 2131363432;

  /**
   * resourceIdX5 (2131363433), Y5 (2131363434) and Z5 (2131363435) are consecutive.
   * resourceIdLowerA6 at 2131363441 follows Z5, keeping the digit-5 series below the digit-6
   * series.
   */
  public static final int resourceIdX = 2131362076;

  public static final int resourceIdX0 = 2131362389;

  public static final int resourceIdX1 = 2131362497;

  public static final int resourceIdX2 = 2131362639;

  public static final int resourceIdX3 = 2131362960;

  public static final int resourceIdX4 = 2131363303;

  public static final int resourceIdX5 = 2131363433;

  public static final int resourceIdY = 2131362081;

  public static final int resourceIdY0 = 2131362392;

  public static final int resourceIdY1 = 2131362498;

  public static final int resourceIdY2 = 2131362641;

  public static final int resourceIdY3 = 2131362961;

  public static final int resourceIdY4 = 2131363307;

  public static final int resourceIdY5 = 2131363434;

  public static final int resourceIdZ = 2131362085;

  public static final int resourceIdZ0 = 2131362401;

  public static final int resourceIdZ1 = 2131362499;

  public static final int resourceIdZ2 = 2131362644;

  public static final int resourceIdZ3 = 2131362976;

  public static final int resourceIdZ4 = 2131363310;

  public static final int resourceIdZ5 = 2131363435;

  /**
   * The lower-case series begins here and, despite its position after the upper-case fields, holds
   * smaller numbers. resourceIdLowerA at 2131361852 is the smallest literal in the class, below
   * resourceIdA at 2131362034.
   */
  public static final int resourceIdLowerA = 2131361852;

  /**
   * resourceIdLowerA0 at 2131362087 is two above resourceIdZ (2131362085), so the lower-case
   * digit-0 series starts right after the bare upper-case one ends.
   */
  public static final int resourceIdLowerA0 = 2131362087;

  public static final int resourceIdLowerA1 = 2131362415;

  public static final int resourceIdLowerA2 = 2131362500;

  public static final int resourceIdLowerA3 = 2131362646;

  public static final int resourceIdLowerA4 = 2131362977;

  public static final int resourceIdLowerA5 = 2131363326;

  public static final int resourceIdLowerA6 = 2131363441;

  public static final int resourceIdLowerB = 2131361860;

  public static final int resourceIdLowerB0 = 2131362097;

  public static final int resourceIdLowerB1 = 2131362418;

  public static final int resourceIdLowerB2 = 2131362501;

  public static final int resourceIdLowerB3 = 2131362647;

  public static final int resourceIdLowerB4 = 2131362978;

  public static final int resourceIdLowerB5 = 2131363327;

  public static final int resourceIdLowerB6 = 2131363442;

  /**
   * resourceIdLowerC at 2131361904 is 44 above resourceIdLowerB (2131361860). That is the widest
   * step in the bare lower-case series; the next one, to resourceIdLowerD, is one.
   */
  public static final int resourceIdLowerC = 2131361904;

  public static final int resourceIdLowerC0 = 2131362101;

  public static final int resourceIdLowerC1 = 2131362422;

  public static final int resourceIdLowerC2 = 2131362502;

  public static final int resourceIdLowerC3 = 2131362663;

  public static final int resourceIdLowerC4 = 2131362982;

  public static final int resourceIdLowerC5 = 2131363346;

  public static final int resourceIdLowerC6 = 2131363443;

  public static final int resourceIdLowerD = 2131361905;

  public static final int resourceIdLowerD0 = 2131362125;

  public static final int resourceIdLowerD1 = 2131362435;

  public static final int resourceIdLowerD2 = 2131362503;

  public static final int resourceIdLowerD3 = 2131362693;

  public static final int resourceIdLowerD4 = 2131362985;

  public static final int resourceIdLowerD5 = 2131363347;

  public static final int resourceIdLowerD6 = 2131363444;

  public static final int resourceIdLowerE = 2131361929;

  public static final int resourceIdLowerE0 = 2131362132;

  public static final int resourceIdLowerE1 = 2131362436;

  public static final int resourceIdLowerE2 = 2131362504;

  public static final int resourceIdLowerE3 = 2131362720;

  public static final int resourceIdLowerE4 = 2131362992;

  public static final int resourceIdLowerE5 = 2131363348;

  public static final int resourceIdLowerE6 = 2131363445;

  public static final int resourceIdLowerF = 2131361930;

  public static final int resourceIdLowerF0 = 2131362153;

  public static final int resourceIdLowerF1 = 2131362442;

  public static final int resourceIdLowerF2 = 2131362505;

  public static final int resourceIdLowerF3 = 2131362723;

  /**
   * resourceIdLowerF4 at 2131363032 is where the lower-case digit-4 series passes 2131363000,
   * forty above resourceIdLowerE4 (2131362992).
   */
  public static final int resourceIdLowerF4 = 2131363032;

  public static final int resourceIdLowerF5 = 2131363349;

  public static final int resourceIdLowerF6 = 2131363446;

  public static final int resourceIdLowerG = 2131361931;

  public static final int resourceIdLowerG0 = 2131362154;

  public static final int resourceIdLowerG1 = 2131362443;

  public static final int resourceIdLowerG2 = 2131362506;

  public static final int resourceIdLowerG3 = 2131362724;

  public static final int resourceIdLowerG4 = 2131363040;

  public static final int resourceIdLowerG5 = 2131363350;

  public static final int resourceIdLowerG6 = 2131363447;

  public static final int resourceIdLowerH = 2131361932;

  public static final int resourceIdLowerH0 = 2131362155;

  public static final int resourceIdLowerH1 = 2131362444;

  public static final int resourceIdLowerH2 = 2131362507;

  public static final int resourceIdLowerH3 = 2131362725;

  public static final int resourceIdLowerH4 = 2131363041;

  public static final int resourceIdLowerH5 = 2131363351;

  public static final int resourceIdLowerH6 = 2131363449;

  public static final int resourceIdLowerI = 2131361933;

  public static final int resourceIdLowerI0 = 2131362156;

  public static final int resourceIdLowerI1 = 2131362445;

  public static final int resourceIdLowerI2 = 2131362508;

  public static final int resourceIdLowerI3 = 2131362727;

  public static final int resourceIdLowerI4 = 2131363042;

  public static final int resourceIdLowerI5 = 2131363352;

  public static final int resourceIdLowerI6 = 2131363451;

  public static final int resourceIdLowerJ = 2131361934;

  public static final int resourceIdLowerJ0 = 2131362162;

  public static final int resourceIdLowerJ1 = 2131362446;

  public static final int resourceIdLowerJ2 = 2131362509;

  public static final int resourceIdLowerJ3 = 2131362728;

  public static final int resourceIdLowerJ4 = 2131363043;

  public static final int resourceIdLowerJ5 = 2131363353;

  public static final int resourceIdLowerJ6 = 2131363453;

  public static final int resourceIdLowerK = 2131361935;

  public static final int resourceIdLowerK0 = 2131362163;

  public static final int resourceIdLowerK1 = 2131362447;

  public static final int resourceIdLowerK2 = 2131362510;

  public static final int resourceIdLowerK3 = 2131362729;

  public static final int resourceIdLowerK4 = 2131363044;

  public static final int resourceIdLowerK5 = 2131363354;

  public static final int resourceIdLowerK6 = 2131363456;

  public static final int resourceIdLowerL = 2131361937;

  public static final int resourceIdLowerL0 = 2131362165;

  public static final int resourceIdLowerL1 = 2131362448;

  public static final int resourceIdLowerL2 = 2131362513;

  public static final int resourceIdLowerL3 = 2131362730;

  public static final int resourceIdLowerL4 = 2131363045;

  public static final int resourceIdLowerL5 = 2131363355;

  public static final int resourceIdLowerL6 = 2131363457;

  public static final int resourceIdLowerM = 2131361942;

  public static final int resourceIdLowerM0 = 2131362166;

  public static final int resourceIdLowerM1 = 2131362449;

  public static final int resourceIdLowerM2 = 2131362514;

  public static final int resourceIdLowerM3 = 2131362731;

  public static final int resourceIdLowerM4 = 2131363047;

  public static final int resourceIdLowerM5 = 2131363356;

  public static final int resourceIdLowerM6 = 2131363458;

  public static final int resourceIdLowerN = 2131361982;

  public static final int resourceIdLowerN0 = 2131362169;

  public static final int resourceIdLowerN1 = 2131362450;

  public static final int resourceIdLowerN2 = 2131362515;

  public static final int resourceIdLowerN3 = 2131362732;

  public static final int resourceIdLowerN4 = 2131363049;

  public static final int resourceIdLowerN5 = 2131363357;

  public static final int resourceIdLowerN6 = 2131363461;

  public static final int resourceIdLowerO = 2131361983;

  public static final int resourceIdLowerO0 = 2131362171;

  public static final int resourceIdLowerO1 = 2131362451;

  public static final int resourceIdLowerO2 = 2131362516;

  public static final int resourceIdLowerO3 = 2131362733;

  public static final int resourceIdLowerO4 = 2131363050;

  public static final int resourceIdLowerO5 = 2131363359;

  public static final int resourceIdLowerO6 = 2131363464;

  public static final int resourceIdLowerP = 2131361986;

  public static final int resourceIdLowerP0 = 2131362173;

  public static final int resourceIdLowerP1 = 2131362452;

  public static final int resourceIdLowerP2 = 2131362518;

  public static final int resourceIdLowerP3 = 2131362735;

  public static final int resourceIdLowerP4 = 2131363051;

  public static final int resourceIdLowerP5 = 2131363360;

  public static final int resourceIdLowerP6 = 2131363465;

  public static final int resourceIdLowerQ = 2131361989;

  public static final int resourceIdLowerQ0 = 2131362174;

  public static final int resourceIdLowerQ1 = 2131362454;

  public static final int resourceIdLowerQ2 = 2131362519;

  public static final int resourceIdLowerQ3 = 2131362736;

  public static final int resourceIdLowerQ4 = 2131363053;

  public static final int resourceIdLowerQ5 = 2131363367;

  public static final int resourceIdLowerQ6 = 2131363471;

  public static final int resourceIdLowerR = 2131361991;

  public static final int resourceIdLowerR0 = 2131362175;

  public static final int resourceIdLowerR1 = 2131362455;

  public static final int resourceIdLowerR2 = 2131362520;

  public static final int resourceIdLowerR3 = 2131362737;

  public static final int resourceIdLowerR4 = 2131363054;

  public static final int resourceIdLowerR5 = 2131363373;

  public static final int resourceIdLowerR6 = 2131363477;

  public static final int resourceIdLowerS = 2131361992;

  public static final int resourceIdLowerS0 = 2131362176;

  public static final int resourceIdLowerS1 = 2131362456;

  public static final int resourceIdLowerS2 = 2131362521;

  public static final int resourceIdLowerS3 = 2131362738;

  public static final int resourceIdLowerS4 = 2131363064;

  public static final int resourceIdLowerS5 = 2131363374;

  public static final int resourceIdLowerS6 = 2131363478;

  public static final int resourceIdLowerT = 2131361993;

  public static final int resourceIdLowerT0 = 2131362216;

  public static final int resourceIdLowerT1 = 2131362457;

  public static final int resourceIdLowerT2 = 2131362522;

  public static final int resourceIdLowerT3 = 2131362739;

  public static final int resourceIdLowerT4 = 2131363074;

  public static final int resourceIdLowerT5 = 2131363375;

  public static final int resourceIdLowerT6 = 2131363479;

  public static final int resourceIdLowerU = 2131362010;

  public static final int resourceIdLowerU0 = 2131362238;

  public static final int resourceIdLowerU1 = 2131362458;

  public static final int resourceIdLowerU2 = 2131362523;

  public static final int resourceIdLowerU3 = 2131362740;

  public static final int resourceIdLowerU4 = 2131363075;

  public static final int resourceIdLowerU5 = 2131363376;

  public static final int resourceIdLowerU6 = 2131363480;

  public static final int resourceIdLowerV = 2131362012;

  public static final int resourceIdLowerV0 = 2131362239;

  public static final int resourceIdLowerV1 = 2131362459;

  public static final int resourceIdLowerV2 = 2131362524;

  public static final int resourceIdLowerV3 = 2131362741;

  public static final int resourceIdLowerV4 = 2131363079;

  public static final int resourceIdLowerV5 = 2131363377;

  public static final int resourceIdLowerV6 = 2131363481;

  public static final int resourceIdLowerW = 2131362017;

  public static final int resourceIdLowerW0 = 2131362240;

  public static final int resourceIdLowerW1 = 2131362460;

  public static final int resourceIdLowerW2 = 2131362525;

  /**
   * resourceIdLowerW3 at 2131362795 follows resourceIdLowerV3 (2131362741) by 54, the widest step
   * in the lower-case digit-3 series.
   */
  public static final int resourceIdLowerW3 = 2131362795;

  public static final int resourceIdLowerW4 = 2131363080;

  public static final int resourceIdLowerW5 = 2131363378;

  public static final int resourceIdLowerW6 = 2131363482;

  public static final int resourceIdLowerX = 2131362031;

  public static final int resourceIdLowerX0 = 2131362241;

  public static final int resourceIdLowerX1 = 2131362463;

  public static final int resourceIdLowerX2 = 2131362526;

  public static final int resourceIdLowerX3 = 2131362806;

  public static final int resourceIdLowerX4 = 2131363081;

  public static final int resourceIdLowerX5 = 2131363379;

  public static final int resourceIdLowerX6 = 2131363483;

  public static final int resourceIdLowerY = 2131362032;

  public static final int resourceIdLowerY0 = 2131362242;

  public static final int resourceIdLowerY1 = 2131362465;

  public static final int resourceIdLowerY2 = 2131362527;

  public static final int resourceIdLowerY3 = 2131362807;

  public static final int resourceIdLowerY4 = 2131363090;

  public static final int resourceIdLowerY5 = 2131363381;

  public static final int resourceIdLowerY6 = 2131363484;

  public static final int resourceIdLowerZ = 2131362033;

  public static final int resourceIdLowerZ0 = 2131362244;

  public static final int resourceIdLowerZ1 = 2131362467;

  public static final int resourceIdLowerZ2 = 2131362528;

  public static final int resourceIdLowerZ3 = 2131362816;

  /**
   * resourceIdLowerZ4 at 2131363151 is 61 above resourceIdLowerY4 (2131363090), and resourceIdA4
   * follows it at 2131363152.
   */
  public static final int resourceIdLowerZ4 = 2131363151;

  public static final int resourceIdLowerZ5 = 2131363383;

  /**
   * resourceIdLowerZ6 at 2131363489 is the last lower-case literal. It sits one below resourceIdA6
   * (2131363490), closing the interleave that began with resourceIdLowerA.
   */
  public static final int resourceIdLowerZ6 = 2131363489;

    // The conversation row's views and the tag that holds an image view's url.
    public static final int conversationAvatar = R.id.conversation_avatar;
    /**
     * conversationTitle through conversationCemTag read conversation_ entries, each a separate id.
     * A lookup by one of these fields in a row layout without that entry finds nothing.
     */
    public static final int conversationTitle = R.id.conversation_title;
    public static final int conversationContent = R.id.conversation_content;
    public static final int conversationTime = R.id.conversation_time;
    public static final int conversationUnreadCount = R.id.conversation_unread_count;
    public static final int conversationRemindIcon = R.id.conversation_remind_icon;
    public static final int conversationOfficialIcon = R.id.conversation_official_icon;
    public static final int conversationColorTag = R.id.conversation_color_tag;
    public static final int conversationStickyIcon = R.id.conversation_sticky_icon;
    public static final int conversationCemTag = R.id.conversation_cem_tag;
    /**
     * imageUrlTag and imageRequestTag hold ids from R.id, which is what View.setTag(int, Object)
     * needs for its key. Android rejects keys that are not application resource ids with
     * IllegalArgumentException. Because the two keys differ, a view can carry both values at once
     * without one overwriting the other.
     */
    public static final int imageUrlTag = R.id.image_url_tag;
    public static final int imageRequestTag = R.id.image_request_tag;

    // The message tab, its filter popup, colour tag and choice dialogs, the AI panel and dialogs.
    public static final int fragmentContainer = R.id.message_fragment_container;
    public static final int networkTipLayout = R.id.message_network_tip_layout;
    public static final int networkTipText = R.id.message_network_tip_text;
    /**
     * searchBar reads message_search_bar, while the search page fields further down read
     * message_search_ entries with other suffixes. The tab's bar and the page's edit box are
     * therefore distinct ids.
     */
    public static final int searchBar = R.id.message_search_bar;
    public static final int filterAnchor = R.id.message_filter_anchor;
    public static final int filterIcon = R.id.message_filter_icon;
    /**
     * choicePositive and choiceNegative read message_choice_ entries. They are separate from the
     * colour tag pair colorTagYes and colorTagNo, although both pairs name a yes and a no.
     */
    public static final int choicePositive = R.id.message_choice_positive;
    public static final int choiceNegative = R.id.message_choice_negative;
    public static final int colorTagClose = R.id.message_color_tag_close;
    public static final int colorTagYes = R.id.message_color_tag_yes;
    public static final int colorTagNo = R.id.message_color_tag_no;
    public static final int colorTagList = R.id.message_color_tag_list;
    public static final int colorTagConfirm = R.id.message_color_tag_confirm;
    public static final int colorTagAvatar = R.id.message_color_tag_avatar;
    public static final int colorTagTitle = R.id.message_color_tag_title;
    public static final int colorTagMemberIcon = R.id.message_color_tag_member_icon;
    public static final int colorTagProfileFlag = R.id.message_color_tag_profile_flag;
    public static final int tagContainer = R.id.message_tag_container;
    public static final int tagIcon = R.id.message_tag_icon;
    public static final int colorTagItemContainer = R.id.message_color_tag_item;
    public static final int colorTagItemName = R.id.message_color_tag_item_name;
    /**
     * Unlike its neighbours, which read message_color_tag_item_ entries, colorTagItemIcon reads
     * message_tag_icon, the same entry as tagIcon above. Both names resolve to one id and find the
     * same view in any hierarchy.
     */
    public static final int colorTagItemIcon = R.id.message_tag_icon;
    public static final int colorTagItemCheck = R.id.message_color_tag_item_check;
    /**
     * acceptButton, rejectButton and closeButton read ai_confirm_ entries. closeButton is
     * unrelated to cancelButton below, which reads ai_feedback_cancel.
     */
    public static final int acceptButton = R.id.ai_confirm_accept;
    public static final int rejectButton = R.id.ai_confirm_reject;
    public static final int closeButton = R.id.ai_confirm_close;
    /**
     * radioGroup through cancelButton read ai_feedback_ entries. The generic name button holds
     * ai_feedback_submit, so code after the feedback submit id must use button.
     */
    public static final int radioGroup = R.id.ai_feedback_radio_group;
    public static final int radioPlaceholderSpace = R.id.ai_feedback_placeholder;
    public static final int textInputLayout = R.id.ai_feedback_input;
    public static final int button = R.id.ai_feedback_submit;
    public static final int radioGroupTitle = R.id.ai_feedback_radio_title;
    public static final int cancelButton = R.id.ai_feedback_cancel;
    /**
     * text_switcher, open_btn, time_tv and more_btn keep snake_case names and read ai_head_
     * entries. time_tv is unrelated to timeText and timeTextId, which read message_item_time_text.
     */
    public static final int text_switcher = R.id.ai_head_text_switcher;
    public static final int open_btn = R.id.ai_head_open_btn;
    public static final int time_tv = R.id.ai_head_time;
    public static final int more_btn = R.id.ai_head_more_btn;

    // The notice panel's cards.
    public static final int title = R.id.notice_card_title;
    /**
     * title, cardBackground, indicator, icon and badge read notice_card_ entries only. Despite
     * their generic names, title is not the id of other screens' title views such as tvTitle or
     * cardTitle.
     */
    public static final int cardBackground = R.id.notice_card_background;
    public static final int indicator = R.id.notice_card_indicator;
    public static final int icon = R.id.notice_card_icon;
    public static final int badge = R.id.notice_card_badge;


    // The message screens' icon toast.
    public static final int iconImage = R.id.message_toast_icon;
    /**
     * toastText reads message_toast_text. iconImage above it resolves to message_toast_icon, so
     * any layout searched with iconImage must give its icon that entry.
     */
    public static final int toastText = R.id.message_toast_text;

    // The message search page.
    public static final int searchRefreshLayout = R.id.message_search_refresh;
    /**
     * searchContentLayout through searchIcon read message_search_ entries. searchNoResultText and
     * searchErrorText are two separate ids, message_search_no_result and message_search_error.
     */
    public static final int searchContentLayout = R.id.message_search_content;
    public static final int searchTitleBar = R.id.message_search_title_bar;
    public static final int searchResultList = R.id.message_search_result_list;
    public static final int searchNoResultText = R.id.message_search_no_result;
    public static final int searchErrorText = R.id.message_search_error;
    public static final int searchEditText = R.id.message_search_edit;
    public static final int searchContainer = R.id.message_search_container;
    public static final int searchIcon = R.id.message_search_icon;
    /**
     * The search_ fields keep snake_case names. search_item_container through search_item_time
     * read message_search_item_ entries, and search_footer_text reads message_search_footer_text.
     */
    public static final int search_footer_text = R.id.message_search_footer_text;
    public static final int search_item_container = R.id.message_search_item_container;
    public static final int search_item_header = R.id.message_search_item_header;
    public static final int search_item_avatar = R.id.message_search_item_avatar;
    public static final int search_item_nickname = R.id.message_search_item_nickname;
    public static final int search_item_content = R.id.message_search_item_content;
    public static final int search_item_time = R.id.message_search_item_time;

    // The views of a chat message row (MessageViewHolder).
    public static final int bubbleViewId = R.id.message_item_bubble_view;
    /**
     * Each field in this group reads a message_item_ entry and ends in Id. The suffix is only part
     * of the name; the values are R.id numbers like every other R-based field here.
     */
    public static final int timeTextId = R.id.message_item_time_text;
    public static final int pictureViewId = R.id.message_item_picture_view;
    public static final int titleTextId = R.id.message_item_title_text;
    /**
     * contentStubId and innerStubId read entries named as stubs. If those are ViewStub views, the
     * id finds the stub only before it is inflated; afterwards the content is found by the id that
     * inflation gives it.
     */
    public static final int contentStubId = R.id.message_item_content_stub;
    public static final int innerStubId = R.id.message_item_inner_stub;
    public static final int actionContainerId = R.id.message_item_action_container;
    public static final int subtitleTextId = R.id.message_item_subtitle_text;
    public static final int summaryTextId = R.id.message_item_summary_text;
    public static final int dividerId = R.id.message_item_divider;
    public static final int footerDividerId = R.id.message_item_footer_divider;
    public static final int selectionOverlayId = R.id.message_item_selection_overlay;
    public static final int cardLayoutId = R.id.message_item_card_layout;
    public static final int statusIconId = R.id.message_item_status_icon;
    public static final int errorIconId = R.id.message_item_error_icon;
    public static final int badgeViewId = R.id.message_item_badge_view;
    public static final int priceTextId = R.id.message_item_price_text;
    public static final int actionRowId = R.id.message_item_action_row;
    public static final int actionTextId = R.id.message_item_action_text;
    public static final int moreButtonId = R.id.message_item_more_button;
    public static final int moreTextId = R.id.message_item_more_text;

    /**
     * actionRoot through actionHint read chat_title_action_ entries. Despite the shared action
     * prefix, they are distinct from actionContainer, actionRowId, actionTextId and actionText,
     * which read auto reply, message item and chat setting entries.
     */
    public static final int actionRoot = R.id.chat_title_action_root;
    public static final int actionSecondary = R.id.chat_title_action_secondary;
    public static final int actionTitle = R.id.chat_title_action_title;
    public static final int actionIconLayout = R.id.chat_title_action_icon_layout;
    public static final int actionIcon = R.id.chat_title_action_icon;
    public static final int actionValue = R.id.chat_title_action_value;
    public static final int actionHint = R.id.chat_title_action_hint;

    // The status views of a chat message row (MessageAdapter.inflateStubs).
    public static final int pendingStatusView = R.id.chat_message_pending_status;
    /**
     * resendButton, pendingStatusView and abuseStatusView read chat_message_ entries. None of them
     * shares an id with statusIconId or errorIconId of the message_item_ group.
     */
    public static final int resendButton = R.id.chat_message_resend_button;
    public static final int abuseStatusView = R.id.chat_message_abuse_status;

    // The follow, interaction and product cards of the chat.
    public static final int followTitle = R.id.chat_follow_title;
    public static final int followIcon = R.id.chat_follow_icon;
    public static final int followMallIcon = R.id.chat_follow_mall_icon;
    public static final int followDesc = R.id.chat_follow_desc;
    public static final int followDivider = R.id.chat_follow_divider;
    /**
     * followAction reads chat_follow_action and is distinct from followSendButton further down,
     * which reads chat_follow_send.
     */
    public static final int followAction = R.id.chat_follow_action;
    public static final int interactionText = R.id.chat_interaction_text;
    public static final int interactionActions = R.id.chat_interaction_actions;
    public static final int interactionActionText = R.id.chat_interaction_action_text;
    /**
     * productTitle through productDiscount read chat_product_ entries. They differ from
     * tvProductTitle and tvProductPrice below, which read chat_product_list_item_ entries.
     */
    public static final int productTitle = R.id.chat_product_title;
    public static final int productIcon = R.id.chat_product_icon;
    public static final int productPrice = R.id.chat_product_price;
    public static final int productOldPrice = R.id.chat_product_old_price;
    public static final int productDiscount = R.id.chat_product_discount;

    // The voucher cards of the chat.
    public static final int couponDiscount = R.id.chat_coupon_discount;
    /**
     * couponMinOrder and discountMinOrder read two different entries, chat_coupon_min_order and
     * chat_discount_min_order, as do couponAction and discountAction. The coupon and discount
     * fields cannot stand in for each other.
     */
    public static final int couponMinOrder = R.id.chat_coupon_min_order;
    public static final int couponAction = R.id.chat_coupon_action;
    public static final int discountUnit = R.id.chat_discount_unit;
    /**
     * discountUnitRight reads chat_discount_unit_right, a separate entry from discountUnit above
     * it.
     */
    public static final int discountUnitRight = R.id.chat_discount_unit_right;
    public static final int discountValue = R.id.chat_discount_value;
    public static final int discountPeriod = R.id.chat_discount_period;
    public static final int discountMinOrder = R.id.chat_discount_min_order;
    public static final int discountImage = R.id.chat_discount_image;
    public static final int discountAction = R.id.chat_discount_action;

    // The refund card of the chat (its first icon is iconImage).
    public static final int cardContainer = R.id.chat_rtm_card_container;
    /**
     * cardTitle and cardContainer read chat_rtm_card_ entries, and are not the notice card's title
     * or cardBackground above. The sub order, order total and refund order fields also read
     * chat_rtm_ entries.
     */
    public static final int cardTitle = R.id.chat_rtm_card_title;
    public static final int secondIcon = R.id.chat_rtm_second_icon;
    public static final int extraCount = R.id.chat_rtm_extra_count;
    public static final int subOrderTitle = R.id.chat_rtm_sub_order_title;
    public static final int subOrderSku = R.id.chat_rtm_sub_order_sku;
    public static final int subOrderCount = R.id.chat_rtm_sub_order_count;
    public static final int orderTotalCount = R.id.chat_rtm_order_total_count;
    public static final int orderTotalPrice = R.id.chat_rtm_order_total_price;
    public static final int refundOrderId = R.id.chat_rtm_refund_order_id;
    public static final int refundOrderDate = R.id.chat_rtm_refund_order_date;
    public static final int refundOrderReason = R.id.chat_rtm_refund_order_reason;

    // The payment card of the chat.
    public static final int payTitle = R.id.chat_pay_title;
    /**
     * paySubOrderIcon, paySubOrderTitle and paySubOrderSku read chat_pay_sub_order_ entries. They
     * are distinct from subOrderTitle and subOrderSku of the refund card, which read chat_rtm_
     * entries.
     */
    public static final int paySubOrderIcon = R.id.chat_pay_sub_order_icon;
    public static final int paySubOrderTitle = R.id.chat_pay_sub_order_title;
    public static final int paySubOrderSku = R.id.chat_pay_sub_order_sku;
    public static final int payTotalItem = R.id.chat_pay_total_item;
    public static final int payOtherCount = R.id.chat_pay_other_count;
    public static final int payOtherItems = R.id.chat_pay_other_items;
    public static final int payOrderDate = R.id.chat_pay_order_date;
    public static final int payOrderPrice = R.id.chat_pay_order_price;
    public static final int payButton = R.id.chat_pay_button;

    // The chat's video, red packet and order (TPC) cards.
    public static final int videoDuration = R.id.chat_video_duration;
    /**
     * redPacketTitle through redPacketCollected read chat_red_packet_ entries, four separate ids.
     * videoDuration above reads chat_video_duration.
     */
    public static final int redPacketTitle = R.id.chat_red_packet_title;
    public static final int redPacketText = R.id.chat_red_packet_text;
    public static final int redPacketSeal = R.id.chat_red_packet_seal;
    public static final int redPacketCollected = R.id.chat_red_packet_collected;
    public static final int tpcTitle = R.id.chat_tpc_title;
    public static final int tpcButtonsTitle = R.id.chat_tpc_buttons_title;
    public static final int tpcIcon = R.id.chat_tpc_icon;
    public static final int tpcItemText = R.id.chat_tpc_item_text;
    public static final int tpcItemSize = R.id.chat_tpc_item_size;
    public static final int tpcPrice = R.id.chat_tpc_price;
    public static final int tpcAttributeContainer = R.id.chat_tpc_attribute_container;
    /**
     * tpcButtonLeft and tpcButtonRight differ from tpcButtonsLeft and tpcButtonsRight by one
     * letter but read separate entries, for example chat_tpc_button_left versus
     * chat_tpc_buttons_left. tpcButtonsTitle likewise differs from tpcTitle.
     */
    public static final int tpcButtonLeft = R.id.chat_tpc_button_left;
    public static final int tpcButtonRight = R.id.chat_tpc_button_right;
    public static final int tpcButtonsLeft = R.id.chat_tpc_buttons_left;
    public static final int tpcButtonsRight = R.id.chat_tpc_buttons_right;
    /**
     * attributeLabel and attributeValue read chat_tpc_attribute_ entries, separate from
     * tpcAttributeContainer above. Their names carry no tpc prefix.
     */
    public static final int attributeLabel = R.id.chat_tpc_attribute_label;
    public static final int attributeValue = R.id.chat_tpc_attribute_value;
    // The chat screen, its message rows and cards.
    public static final int belriLinView = R.id.chat_belrilin_view;
    /**
     * messageErrorContainer reads chat_error_container and errorText further down reads
     * chat_error_text. The message prefix in the first field's name does not come from its R
     * entry.
     */
    public static final int messageErrorContainer = R.id.chat_error_container;
    public static final int messageFlowWidget = R.id.chat_message_flow;
    public static final int messagePanel = R.id.chat_message_panel;
    public static final int translationLayout = R.id.chat_translation_layout;
    public static final int followBar = R.id.chat_follow_bar;
    public static final int followSendButton = R.id.chat_follow_send;
    /**
     * messageRecyclerView reads chat_message_list, and refreshLayout reads chat_refresh_layout,
     * separate from searchRefreshLayout (message_search_refresh).
     */
    public static final int messageRecyclerView = R.id.chat_message_list;
    public static final int refreshLayout = R.id.chat_refresh_layout;
    /**
     * From input_panel to translation_panel the field names match their R entries exactly.
     * seller_quick_reply_stub and translation_panel_stub are named as stubs and sit next to the
     * panel ids seller_quick_reply_panel and translation_panel.
     */
    public static final int input_panel = R.id.input_panel;
    public static final int panel_container = R.id.panel_container;
    public static final int popup_anchor = R.id.popup_anchor;
    public static final int expression_panel = R.id.expression_panel;
    public static final int extend_panel = R.id.extend_panel;
    public static final int bottom_quick_reply_panel = R.id.bottom_quick_reply_panel;
    public static final int mask_view = R.id.mask_view;
    /**
     * bottom_quick_reply_panel, quick_reply_panel and seller_quick_reply_panel are three different
     * entries, and none of them is quickReplyContainer or quickReplyList from the input bar group.
     */
    public static final int quick_reply_panel = R.id.quick_reply_panel;
    public static final int seller_quick_reply_stub = R.id.seller_quick_reply_stub;
    public static final int seller_quick_reply_panel = R.id.seller_quick_reply_panel;
    public static final int translation_panel_stub = R.id.translation_panel_stub;
    public static final int translation_panel = R.id.translation_panel;
    /**
     * messageContentText, translateContentText, translateDivider and translateLabel read
     * chat_text_ entries. translateLinkText below reads chat_translation_link instead.
     */
    public static final int messageContentText = R.id.chat_text_content;
    public static final int translateContentText = R.id.chat_text_translation;
    public static final int translateDivider = R.id.chat_text_translation_divider;
    public static final int translateLabel = R.id.chat_text_translation_label;
    public static final int errorText = R.id.chat_error_text;
    /**
     * imageSourceKey and loadingDrawable read chat_image_ entries. R.id values like these are
     * accepted as keys by View.setTag(int, Object).
     */
    public static final int imageSourceKey = R.id.chat_image_source_key;
    public static final int loadingDrawable = R.id.chat_image_loading_drawable;
    /**
     * expression_image, expression_extra_image and expression_text keep their R names, while
     * loading reads chat_expression_loading. None of them is expressionIcon or expressionProgress
     * from the panel group above.
     */
    public static final int expression_image = R.id.expression_image;
    public static final int expression_extra_image = R.id.expression_extra_image;
    public static final int expression_text = R.id.expression_text;
    public static final int loading = R.id.chat_expression_loading;
    public static final int pelrito_view = R.id.pelrito_view;
    public static final int cyreTiaCurrency = R.id.chat_cyretia_currency;
    public static final int cyreTiaAmount = R.id.chat_cyretia_amount;
    public static final int cyreTiaExpireTime = R.id.chat_cyretia_expire_time;
    public static final int shareCardTitle = R.id.chat_share_title;
    public static final int shareCardContent = R.id.chat_share_content;
    public static final int shareCardImage = R.id.chat_share_image;
    /**
     * tvTitle reads chat_product_list_title and llProductList reads chat_product_list. ivProduct,
     * tvProductTitle and tvProductPrice read entries of the list's items.
     */
    public static final int tvTitle = R.id.chat_product_list_title;
    public static final int llProductList = R.id.chat_product_list;
    public static final int ivProduct = R.id.chat_product_list_image;
    public static final int tvProductTitle = R.id.chat_product_list_item_title;
    public static final int tvProductPrice = R.id.chat_product_list_item_price;
    /**
     * languageList and languageName read chat_language_ entries, while languageSettingLayout and
     * the fields after it read chat_translation_ entries. sourceLanguageText and
     * targetLanguageText are two separate ids.
     */
    public static final int languageList = R.id.chat_language_list;
    public static final int languageName = R.id.chat_language_name;
    public static final int languageSettingLayout = R.id.chat_translation_settings;
    public static final int sourceLanguageText = R.id.chat_translation_source;
    public static final int targetLanguageText = R.id.chat_translation_target;
    /**
     * translationEditText, translationLoadingView, translationEditLayout and
     * translationPlaceholderLayout are four separate entries. translationLayout near the top of
     * this group reads chat_translation_layout, a fifth.
     */
    public static final int translationEditText = R.id.chat_translation_edit;
    public static final int translationLoadingView = R.id.chat_translation_loading;
    public static final int translationEditLayout = R.id.chat_translation_edit_layout;
    public static final int translationPlaceholderLayout = R.id.chat_translation_placeholder;
    public static final int translateLinkText = R.id.chat_translation_link;
    /**
     * inputField and confirmButton read chat_input_dialog_ entries. confirmButton is separate from
     * confirm_btn and btn_confirm above.
     */
    public static final int inputField = R.id.chat_input_dialog_field;
    public static final int confirmButton = R.id.chat_input_dialog_confirm;
    /**
     * bubbleView and timeText resolve to message_item_bubble_view and message_item_time_text, the
     * same entries as bubbleViewId and timeTextId. Either name of a pair finds the same view.
     */
    public static final int bubbleView = R.id.message_item_bubble_view;
    public static final int timeText = R.id.message_item_time_text;
    public static final int nameText = R.id.chat_system_name;
    /**
     * Unlike the fields around it, wimo_card_content takes its value from R.layout, so it names a
     * layout resource, the kind LayoutInflater.inflate takes, rather than a view id.
     */
    public static final int wimo_card_content = R.layout.wimo_card_content;
    /**
     * sm_page_content and imageDetailView read R.id entries again, after the one R.layout field
     * above.
     */
    public static final int sm_page_content = R.id.sm_page_content;
    public static final int imageDetailView = R.id.chat_image_detail_view;
  /**
   * The chat_setting_ fields run from here to actionText. avatarImage, profileName and the member,
   * flag and country fields are separate from the colour tag dialog's colorTagAvatar and
   * colorTagTitle.
   */
  public static final int avatarImage = R.id.chat_setting_avatar;
  public static final int profileName = R.id.chat_setting_name;
  public static final int memberContainer = R.id.chat_setting_member;
  public static final int memberIcon = R.id.chat_setting_member_icon;
  public static final int memberContent = R.id.chat_setting_member_text;
  public static final int countryFlag = R.id.chat_setting_flag;
  public static final int country = R.id.chat_setting_country;
  /**
   * colorTagItem reads chat_setting_color_tag and is not colorTagItemContainer
   * (message_color_tag_item) of the colour tag list. The two differ by one word in their names.
   */
  public static final int colorTagItem = R.id.chat_setting_color_tag;
  public static final int orderItem = R.id.chat_setting_order;
  public static final int complaintItem = R.id.chat_setting_complaint;
  public static final int muteItem = R.id.chat_setting_mute;
  public static final int blockItem = R.id.chat_setting_block;
  public static final int actionText = R.id.chat_setting_action;
  /**
   * tv_name, tv_status, tv_email, img_avatar and recyclerview read chat_dispatch_ entries.
   * recyclerview is distinct from messageRecyclerView and quickReplyRecyclerView, which read their
   * own entries.
   */
  public static final int tv_name = R.id.chat_dispatch_name;
  public static final int tv_status = R.id.chat_dispatch_status;
  public static final int tv_email = R.id.chat_dispatch_email;
  public static final int img_avatar = R.id.chat_dispatch_avatar;
  public static final int recyclerview = R.id.chat_dispatch_list;
  /**
   * reportTag and positionTag read chat_report_ entries. As R.id values they are valid
   * View.setTag(int, Object) keys, and as two different ids they let one view hold both tags at
   * once.
   */
  public static final int reportTag = R.id.chat_report_tag;
  public static final int positionTag = R.id.chat_report_position_tag;
  public static final int reportLabel = R.id.chat_report_label;
  public static final int reportCheck = R.id.chat_report_check;
  public static final int reportDivider = R.id.chat_report_divider;
  /**
   * From reportReasonList to reportPickImage the fields read message_report_ entries, a different
   * prefix from the chat_report_ fields just above. reportReasonCounter and
   * reportReasonLimitWarning are separate ids.
   */
  public static final int reportReasonList = R.id.message_report_reasons;
  public static final int reportClose = R.id.message_report_close;
  public static final int reportScrollView = R.id.message_report_scroll;
  public static final int reportReasonCounter = R.id.message_report_counter;
  public static final int reportReasonLimitWarning = R.id.message_report_limit_warning;
  public static final int reportReasonInput = R.id.message_report_input;
  public static final int reportImageGrid = R.id.message_report_images;
  public static final int reportSubmit = R.id.message_report_submit;
  public static final int reportPickImage = R.id.message_report_pick_image;
  /**
   * optionText, optionCheck and optionItem read message_report_option_ entries, one per field.
   */
  public static final int optionText = R.id.message_report_option_text;
  public static final int optionCheck = R.id.message_report_option_check;
  public static final int optionItem = R.id.message_report_option_item;
  /**
   * imageThumb and imageDelete read message_report_image_ entries, separate from reportImageGrid,
   * which reads message_report_images.
   */
  public static final int imageThumb = R.id.message_report_image_thumb;
  public static final int imageDelete = R.id.message_report_image_delete;
}
