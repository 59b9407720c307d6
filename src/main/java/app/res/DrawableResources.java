/*
 * Collects drawable references into one table of static final int fields, with no code to run. Two
 * kinds sit side by side. Fields named DRAWABLE_ plus a letter and an optional digit hold integer
 * literals written out in the source. The named fields copy their values from the generated
 * R.drawable class, so they follow whatever R holds for that resource. Several named fields copy
 * the same R.drawable entry, so one image can be reached under two or three different names.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Declared final with only static constants; nothing here holds per-instance state, so the fields
 * are read straight off the class.
 */
public final class DrawableResources {

    /**
     * The literal block is grouped by letter, each group with a base value followed by the "0" and
     * "1" values. Groups A to Z and s to z have three values; groups a to r add a fourth, "2".
     * These numbers are fixed in the source and do not change when R is regenerated, unlike the
     * named fields further down.
     */
    public static final int DRAWABLE_A = 0x7f08023e;
    public static final int DRAWABLE_A0 = 0x7f08029a;
    public static final int DRAWABLE_A1 = 0x7f0802ce;

    /**
     * The uppercase base column rises strictly with the letter, though not always by one: A is
     * 0x7f08023e, B is 0x7f080240, and F at 0x7f080244 jumps to G at 0x7f08024a. Z ends at
     * 0x7f08027f, one below a0's 0x7f080280.
     */
    public static final int DRAWABLE_B = 0x7f080240;
    public static final int DRAWABLE_B0 = 0x7f08029b;
    public static final int DRAWABLE_B1 = 0x7f0802cf;

    // The chat's input bar, expression panel and the settings' switches.
    public static final int chat_more = R.drawable.chat_more;
    /**
     * A separate resource from chat_more, so the two images can differ.
     */
    public static final int chat_more_alt = R.drawable.chat_more_alt;
    // The mall conversation's more icon and list background.
    public static final int lzd_mall_plus = R.drawable.lzd_mall_plus;
    /**
     * The two fields either side of the comment above draw on resources with different prefixes,
     * lzd_mall_plus and lazmall_bg; search for each name as it stands.
     */
    public static final int lazmall_bg = R.drawable.lazmall_bg;
    public static final int chat_expression = R.drawable.chat_expression;
    /**
     * chat_send and chat_send_alt are distinct resources, like the chat_more pair above.
     */
    public static final int chat_send = R.drawable.chat_send;
    public static final int chat_send_alt = R.drawable.chat_send_alt;
    /**
     * Points at expression_load_error, which is a separate resource from the emoji list further
     * down.
     */
    public static final int expressionLoadError = R.drawable.expression_load_error;
    public static final int extendGridSelector = R.drawable.extend_grid_selector;
    /**
     * Checked and unchecked radio art are separate resources, and both are separate from
     * ai_radio_button below.
     */
    public static final int radioChecked = R.drawable.radio_checked;
    public static final int radioUnchecked = R.drawable.radio_unchecked;
    public static final int switchOn = R.drawable.switch_on;
    public static final int switchOff = R.drawable.switch_off;
    /**
     * Same R.drawable entry as switchOn, just as switchUnchecked repeats switchOff. Replacing the
     * resource file changes every alias at once; pointing one name at new art means editing each
     * field on its own.
     */
    public static final int switchChecked = R.drawable.switch_on;
    public static final int switchUnchecked = R.drawable.switch_off;
    /**
     * A third name for switch_on, just as switchOffBackground is a third name for switch_off, so
     * each switch image has three fields here.
     */
    public static final int switchOnBackground = R.drawable.switch_on;
    public static final int switchOffBackground = R.drawable.switch_off;

    public static final int DRAWABLE_C = 0x7f080241;
    /**
     * The "0" column has no gaps. a0 through z0 run from 0x7f080280 to 0x7f080299, and A0 through
     * Z0 continue from 0x7f08029a to 0x7f0802b3. That makes 52 consecutive values, one per group.
     */
    public static final int DRAWABLE_C0 = 0x7f08029c;
    public static final int DRAWABLE_C1 = 0x7f0802d0;

    public static final int DRAWABLE_D = 0x7f080242;
    public static final int DRAWABLE_D0 = 0x7f08029d;
    public static final int DRAWABLE_D1 = 0x7f0802d1;

    public static final int DRAWABLE_E = 0x7f080243;
    public static final int DRAWABLE_E0 = 0x7f08029e;
    public static final int DRAWABLE_E1 = 0x7f0802d2;

    public static final int DRAWABLE_F = 0x7f080244;
    public static final int DRAWABLE_F0 = 0x7f08029f;
    public static final int DRAWABLE_F1 = 0x7f0802d3;

    public static final int DRAWABLE_G = 0x7f08024a;
    public static final int DRAWABLE_G0 = 0x7f0802a0;
    public static final int DRAWABLE_G1 = 0x7f0802d4;

    public static final int DRAWABLE_H = 0x7f08024b;
    public static final int DRAWABLE_H0 = 0x7f0802a1;
    public static final int DRAWABLE_H1 = 0x7f0802d5;

    public static final int DRAWABLE_I = 0x7f080251;
    public static final int DRAWABLE_I0 = 0x7f0802a2;
    public static final int DRAWABLE_I1 = 0x7f0802d6;

    public static final int DRAWABLE_J = 0x7f080258;
    public static final int DRAWABLE_J0 = 0x7f0802a3;
    public static final int DRAWABLE_J1 = 0x7f0802d7;

    public static final int DRAWABLE_K = 0x7f080259;
    public static final int DRAWABLE_K0 = 0x7f0802a4;
    public static final int DRAWABLE_K1 = 0x7f0802d8;

    public static final int DRAWABLE_L = 0x7f080262;
    public static final int DRAWABLE_L0 = 0x7f0802a5;
    public static final int DRAWABLE_L1 = 0x7f0802d9;

    public static final int DRAWABLE_M = 0x7f080263;
    public static final int DRAWABLE_M0 = 0x7f0802a6;
    public static final int DRAWABLE_M1 = 0x7f0802da;

    public static final int DRAWABLE_N = 0x7f080264;
    public static final int DRAWABLE_N0 = 0x7f0802a7;
    public static final int DRAWABLE_N1 = 0x7f0802db;

    public static final int DRAWABLE_O = 0x7f080266;
    public static final int DRAWABLE_O0 = 0x7f0802a8;
    public static final int DRAWABLE_O1 = 0x7f0802dc;

    public static final int DRAWABLE_P = 0x7f080267;
    public static final int DRAWABLE_P0 = 0x7f0802a9;
    /**
     * The "1" column runs on from a1 at 0x7f0802b4 to z1 at 0x7f0802cd, then A1 to O1 at
     * 0x7f0802ce to 0x7f0802dc. P1 skips two values to 0x7f0802df, Q1 is 0x7f0802e0, and from R1
     * the steps widen: 0x7f080350, 0x7f080371 and on up to Z1 at 0x7f0804c9.
     */
    public static final int DRAWABLE_P1 = 0x7f0802df;

    public static final int DRAWABLE_Q = 0x7f080268;
    public static final int DRAWABLE_Q0 = 0x7f0802aa;
    public static final int DRAWABLE_Q1 = 0x7f0802e0;

    public static final int DRAWABLE_R = 0x7f08026a;
    public static final int DRAWABLE_R0 = 0x7f0802ab;
    public static final int DRAWABLE_R1 = 0x7f080350;

    public static final int DRAWABLE_S = 0x7f08026b;
    public static final int DRAWABLE_S0 = 0x7f0802ac;
    public static final int DRAWABLE_S1 = 0x7f080371;

    public static final int DRAWABLE_T = 0x7f08026c;
    public static final int DRAWABLE_T0 = 0x7f0802ad;
    public static final int DRAWABLE_T1 = 0x7f080373;

    public static final int DRAWABLE_U = 0x7f080279;
    public static final int DRAWABLE_U0 = 0x7f0802ae;
    public static final int DRAWABLE_U1 = 0x7f080374;

    public static final int DRAWABLE_V = 0x7f08027a;
    public static final int DRAWABLE_V0 = 0x7f0802af;
    public static final int DRAWABLE_V1 = 0x7f08037b;

    public static final int DRAWABLE_W = 0x7f08027c;
    public static final int DRAWABLE_W0 = 0x7f0802b0;
    public static final int DRAWABLE_W1 = 0x7f0803a7;

    public static final int DRAWABLE_X = 0x7f08027d;
    public static final int DRAWABLE_X0 = 0x7f0802b1;
    public static final int DRAWABLE_X1 = 0x7f0803ad;

    public static final int DRAWABLE_Y = 0x7f08027e;
    public static final int DRAWABLE_Y0 = 0x7f0802b2;
    public static final int DRAWABLE_Y1 = 0x7f0803ae;

    public static final int DRAWABLE_Z = 0x7f08027f;
    public static final int DRAWABLE_Z0 = 0x7f0802b3;
    public static final int DRAWABLE_Z1 = 0x7f0804c9;

    /**
     * Only groups a to r carry a "2" value. These run from 0x7f08055b here up to r2 at 0x7f0805f9,
     * rising with the letter, and sit above every other literal in the class.
     */
    public static final int DRAWABLE_a = 0x7f0800d0;
    public static final int DRAWABLE_a0 = 0x7f080280;
    public static final int DRAWABLE_a1 = 0x7f0802b4;
    public static final int DRAWABLE_a2 = 0x7f08055b;

    public static final int DRAWABLE_b = 0x7f0800e6;
    public static final int DRAWABLE_b0 = 0x7f080281;
    public static final int DRAWABLE_b1 = 0x7f0802b5;
    public static final int DRAWABLE_b2 = 0x7f08055c;

    public static final int DRAWABLE_c = 0x7f0800e7;
    public static final int DRAWABLE_c0 = 0x7f080282;
    public static final int DRAWABLE_c1 = 0x7f0802b6;
    public static final int DRAWABLE_c2 = 0x7f080571;

    public static final int DRAWABLE_d = 0x7f0800e8;
    public static final int DRAWABLE_d0 = 0x7f080283;
    public static final int DRAWABLE_d1 = 0x7f0802b7;
    public static final int DRAWABLE_d2 = 0x7f080572;

    public static final int DRAWABLE_e = 0x7f0800f2;
    public static final int DRAWABLE_e0 = 0x7f080284;
    public static final int DRAWABLE_e1 = 0x7f0802b8;
    public static final int DRAWABLE_e2 = 0x7f08057e;

    public static final int DRAWABLE_f = 0x7f0800f3;
    public static final int DRAWABLE_f0 = 0x7f080285;
    public static final int DRAWABLE_f1 = 0x7f0802b9;
    public static final int DRAWABLE_f2 = 0x7f08057f;

    public static final int DRAWABLE_g = 0x7f0800f4;
    public static final int DRAWABLE_g0 = 0x7f080286;
    public static final int DRAWABLE_g1 = 0x7f0802ba;
    public static final int DRAWABLE_g2 = 0x7f080589;

    public static final int DRAWABLE_h = 0x7f0800f5;
    public static final int DRAWABLE_h0 = 0x7f080287;
    public static final int DRAWABLE_h1 = 0x7f0802bb;
    public static final int DRAWABLE_h2 = 0x7f08058e;

    public static final int DRAWABLE_i = 0x7f0800f6;
    public static final int DRAWABLE_i0 = 0x7f080288;
    public static final int DRAWABLE_i1 = 0x7f0802bc;
    public static final int DRAWABLE_i2 = 0x7f08058f;

    public static final int DRAWABLE_j = 0x7f0800f7;
    public static final int DRAWABLE_j0 = 0x7f080289;
    public static final int DRAWABLE_j1 = 0x7f0802bd;
    public static final int DRAWABLE_j2 = 0x7f080590;

    public static final int DRAWABLE_k = 0x7f0800ff;
    public static final int DRAWABLE_k0 = 0x7f08028a;
    public static final int DRAWABLE_k1 = 0x7f0802be;
    public static final int DRAWABLE_k2 = 0x7f080591;

    public static final int DRAWABLE_l = 0x7f080101;
    public static final int DRAWABLE_l0 = 0x7f08028b;
    public static final int DRAWABLE_l1 = 0x7f0802bf;
    public static final int DRAWABLE_l2 = 0x7f080592;

    public static final int DRAWABLE_m = 0x7f080102;
    public static final int DRAWABLE_m0 = 0x7f08028c;
    public static final int DRAWABLE_m1 = 0x7f0802c0;
    public static final int DRAWABLE_m2 = 0x7f080593;

    public static final int DRAWABLE_n = 0x7f080105;
    public static final int DRAWABLE_n0 = 0x7f08028d;
    public static final int DRAWABLE_n1 = 0x7f0802c1;
    public static final int DRAWABLE_n2 = 0x7f080594;

    public static final int DRAWABLE_o = 0x7f08015e;
    public static final int DRAWABLE_o0 = 0x7f08028e;
    public static final int DRAWABLE_o1 = 0x7f0802c2;
    public static final int DRAWABLE_o2 = 0x7f08059c;

    public static final int DRAWABLE_p = 0x7f08015f;
    public static final int DRAWABLE_p0 = 0x7f08028f;
    public static final int DRAWABLE_p1 = 0x7f0802c3;
    public static final int DRAWABLE_p2 = 0x7f08059d;

    public static final int DRAWABLE_q = 0x7f080160;
    public static final int DRAWABLE_q0 = 0x7f080290;
    public static final int DRAWABLE_q1 = 0x7f0802c4;
    public static final int DRAWABLE_q2 = 0x7f0805d2;

    public static final int DRAWABLE_r = 0x7f080170;
    public static final int DRAWABLE_r0 = 0x7f080291;
    public static final int DRAWABLE_r1 = 0x7f0802c5;
    public static final int DRAWABLE_r2 = 0x7f0805f9;

    /**
     * From s onward the lowercase groups stop at the "1" value, so DRAWABLE_s2 through DRAWABLE_z2
     * do not exist.
     */
    public static final int DRAWABLE_s = 0x7f080179;
    public static final int DRAWABLE_s0 = 0x7f080292;
    public static final int DRAWABLE_s1 = 0x7f0802c6;

    public static final int DRAWABLE_t = 0x7f080185;
    public static final int DRAWABLE_t0 = 0x7f080293;
    public static final int DRAWABLE_t1 = 0x7f0802c7;

    public static final int DRAWABLE_u = 0x7f080186;
    public static final int DRAWABLE_u0 = 0x7f080294;
    public static final int DRAWABLE_u1 = 0x7f0802c8;

    public static final int DRAWABLE_v = 0x7f080211;
    public static final int DRAWABLE_v0 = 0x7f080295;
    public static final int DRAWABLE_v1 = 0x7f0802c9;

    public static final int DRAWABLE_w = 0x7f080233;
    public static final int DRAWABLE_w0 = 0x7f080296;
    public static final int DRAWABLE_w1 = 0x7f0802ca;

    public static final int DRAWABLE_x = 0x7f080239;
    public static final int DRAWABLE_x0 = 0x7f080297;
    public static final int DRAWABLE_x1 = 0x7f0802cb;

    public static final int DRAWABLE_y = 0x7f08023a;
    public static final int DRAWABLE_y0 = 0x7f080298;
    public static final int DRAWABLE_y1 = 0x7f0802cc;

    /**
     * z's base 0x7f08023d is one below A's 0x7f08023e. All lowercase bases therefore sort below
     * all uppercase bases, starting from a's 0x7f0800d0.
     */
    public static final int DRAWABLE_z = 0x7f08023d;
    public static final int DRAWABLE_z0 = 0x7f080299;
    /**
     * Checked column by column, no literal in this block repeats another: the bases end at
     * 0x7f08027f, the "0" run covers 0x7f080280 to 0x7f0802b3, the "1" values start at 0x7f0802b4,
     * and the "2" values start at 0x7f08055b.
     */
    public static final int DRAWABLE_z1 = 0x7f0802cd;

    // The message screens' avatars, star tag and panel icons.
    public static final int defaultImage = R.drawable.message_avatar_default;
    /**
     * A second avatar resource alongside the default one above.
     */
    public static final int typeOneImage = R.drawable.message_avatar_type_one;
    public static final int defaultColorTag = R.drawable.message_color_tag_default;
    /**
     * Normal and selected states are two separate resources.
     */
    public static final int iconNormal = R.drawable.message_icon_normal;
    public static final int iconSelected = R.drawable.message_icon_selected;
    public static final int productsIcon = R.drawable.message_products_icon;
    public static final int vouchersIcon = R.drawable.message_vouchers_icon;

    // Art of the message tab: filter icon, tabs, star tags; the AI panel and dialogs.
    public static final int drawableFilterNormal = R.drawable.message_filter_normal;
    /**
     * Filter, tab and tag art each come as a normal or checked resource paired with a separate
     * other-state resource.
     */
    public static final int drawableFilterSelected = R.drawable.message_filter_selected;
    public static final int tabNormalBackground = R.drawable.message_tab_normal_bg;
    public static final int tabSelectedBackground = R.drawable.message_tab_selected_bg;
    public static final int tagCheckedDrawable = R.drawable.message_tag_checked_bg;
    /**
     * tagUncheckedDrawable and tagUncheckedBackground below copy the same message_tag_unchecked_bg
     * entry.
     */
    public static final int tagUncheckedDrawable = R.drawable.message_tag_unchecked_bg;
    public static final int tagUncheckedBackground = R.drawable.message_tag_unchecked_bg;
    /**
     * Distinct from message_tag_unchecked_bg, so the empty-tag art can differ from the ordinary
     * unchecked tag.
     */
    public static final int emptyTagUncheckedBackground = R.drawable.message_empty_tag_unchecked_bg;
    public static final int radio_button = R.drawable.ai_radio_button;
    public static final int ai_head_panel_bg = R.drawable.ai_head_panel_bg;
    /**
     * The field name carries "ui" but the resource is seller_agreement_content_icon; search by the
     * resource name.
     */
    public static final int seller_agreement_ui_content_icon = R.drawable.seller_agreement_content_icon;
    /**
     * Red, yellow, green, blue and purple each get an icon, a background and a check resource.
     */
    public static final int starRedIcon = R.drawable.message_star_red_icon;
    public static final int starRedBackground = R.drawable.message_star_red_bg;
    public static final int starRedCheckIcon = R.drawable.message_star_red_check;
    public static final int starYellowIcon = R.drawable.message_star_yellow_icon;
    public static final int starYellowBackground = R.drawable.message_star_yellow_bg;
    public static final int starYellowCheckIcon = R.drawable.message_star_yellow_check;
    public static final int starGreenIcon = R.drawable.message_star_green_icon;
    public static final int starGreenBackground = R.drawable.message_star_green_bg;
    public static final int starGreenCheckIcon = R.drawable.message_star_green_check;
    public static final int starBlueIcon = R.drawable.message_star_blue_icon;
    public static final int starBlueBackground = R.drawable.message_star_blue_bg;
    public static final int starBlueCheckIcon = R.drawable.message_star_blue_check;
    public static final int starPurpleIcon = R.drawable.message_star_purple_icon;
    public static final int starPurpleBackground = R.drawable.message_star_purple_bg;
    public static final int starPurpleCheckIcon = R.drawable.message_star_purple_check;
    /**
     * The empty star has only an icon and a background, with no check resource. Code that picks
     * all three by colour gets no check drawable for this case.
     */
    public static final int starEmptyIcon = R.drawable.message_star_empty_icon;
    public static final int starEmptyBackground = R.drawable.message_star_empty_bg;

    // The chat's emoji, in the order of ExpressionData.names.
    public static final int expressionSmile = R.drawable.expression_smile;
    /**
     * The emoji list runs from expressionSmile to expressionAirplane, 97 fields in all. Each field
     * copies its own expression_ resource, and no two fields share one.
     */
    public static final int expressionShy = R.drawable.expression_shy;
    public static final int expressionTongue = R.drawable.expression_tongue;
    public static final int expressionTittering = R.drawable.expression_tittering;
    public static final int expressionAdmire = R.drawable.expression_admire;
    public static final int expressionLol = R.drawable.expression_lol;
    public static final int expressionDancing = R.drawable.expression_dancing;
    public static final int expressionKiss = R.drawable.expression_kiss;
    public static final int expressionComfort = R.drawable.expression_comfort;
    public static final int expressionHug = R.drawable.expression_hug;
    public static final int expressionCheerUp = R.drawable.expression_cheer_up;
    public static final int expressionVictory = R.drawable.expression_victory;
    public static final int expressionGoodJob = R.drawable.expression_good_job;
    public static final int expressionKissing = R.drawable.expression_kissing;
    public static final int expressionObsessed = R.drawable.expression_obsessed;
    public static final int expressionGrinning = R.drawable.expression_grinning;
    public static final int expressionSearch = R.drawable.expression_search;
    public static final int expressionAnnounce = R.drawable.expression_announce;
    public static final int expressionAccounting = R.drawable.expression_accounting;
    public static final int expressionMiser = R.drawable.expression_miser;
    public static final int expressionGreatIdea = R.drawable.expression_great_idea;
    public static final int expressionGrimace = R.drawable.expression_grimace;
    public static final int expressionAngel = R.drawable.expression_angel;
    public static final int expressionWaving = R.drawable.expression_waving;
    public static final int expressionDrool = R.drawable.expression_drool;
    public static final int expressionEnjoy = R.drawable.expression_enjoy;
    public static final int expressionErotomania = R.drawable.expression_erotomania;
    public static final int expressionDumbstruck = R.drawable.expression_dumbstruck;
    public static final int expressionThink = R.drawable.expression_think;
    public static final int expressionPuzzle = R.drawable.expression_puzzle;
    public static final int expressionQuery = R.drawable.expression_query;
    public static final int expressionNoMoney = R.drawable.expression_no_money;
    public static final int expressionBoring = R.drawable.expression_boring;
    public static final int expressionSuspicious = R.drawable.expression_suspicious;
    public static final int expressionBeQuiet = R.drawable.expression_be_quiet;
    public static final int expressionComplacent = R.drawable.expression_complacent;
    public static final int expressionShakehead = R.drawable.expression_shakehead;
    public static final int expressionHaveACold = R.drawable.expression_have_a_cold;
    public static final int expressionAwkward = R.drawable.expression_awkward;
    public static final int expressionSmirking = R.drawable.expression_smirking;
    public static final int expressionWhat = R.drawable.expression_what;
    public static final int expressionHowever = R.drawable.expression_however;
    public static final int expressionSweat = R.drawable.expression_sweat;
    public static final int expressionLoneliness = R.drawable.expression_loneliness;
    public static final int expressionSleepy = R.drawable.expression_sleepy;
    public static final int expressionDizzy = R.drawable.expression_dizzy;
    public static final int expressionDistressed = R.drawable.expression_distressed;
    public static final int expressionGrievance = R.drawable.expression_grievance;
    public static final int expressionSob = R.drawable.expression_sob;
    public static final int expressionCry = R.drawable.expression_cry;
    public static final int expressionWail = R.drawable.expression_wail;
    public static final int expressionAlright = R.drawable.expression_alright;
    public static final int expressionSorry = R.drawable.expression_sorry;
    public static final int expressionSeeYou = R.drawable.expression_see_you;
    public static final int expressionFrowning = R.drawable.expression_frowning;
    public static final int expressionTired = R.drawable.expression_tired;
    public static final int expressionVomit = R.drawable.expression_vomit;
    public static final int expressionBadLuck = R.drawable.expression_bad_luck;
    public static final int expressionStunned = R.drawable.expression_stunned;
    public static final int expressionSurprised = R.drawable.expression_surprised;
    public static final int expressionShutup = R.drawable.expression_shutup;
    public static final int expressionFight = R.drawable.expression_fight;
    public static final int expressionDespise = R.drawable.expression_despise;
    public static final int expressionRage = R.drawable.expression_rage;
    public static final int expressionAngry = R.drawable.expression_angry;
    public static final int expressionMammon = R.drawable.expression_mammon;
    public static final int expressionLeifeng = R.drawable.expression_leifeng;
    public static final int expressionWishProsperity = R.drawable.expression_wish_prosperity;
    public static final int expressionWaiter = R.drawable.expression_waiter;
    public static final int expressionBoss = R.drawable.expression_boss;
    public static final int expressionEvil = R.drawable.expression_evil;
    public static final int expressionChallenge = R.drawable.expression_challenge;
    public static final int expressionCs = R.drawable.expression_cs;
    public static final int expressionInvisible = R.drawable.expression_invisible;
    public static final int expressionBmob = R.drawable.expression_bmob;
    public static final int expressionScream = R.drawable.expression_scream;
    public static final int expressionGirl = R.drawable.expression_girl;
    public static final int expressionBoy = R.drawable.expression_boy;
    public static final int expressionFortuneCat = R.drawable.expression_fortune_cat;
    public static final int expressionDeal = R.drawable.expression_deal;
    public static final int expressionApplause = R.drawable.expression_applause;
    public static final int expressionShakeHands = R.drawable.expression_shake_hands;
    public static final int expressionLips = R.drawable.expression_lips;
    public static final int expressionRose = R.drawable.expression_rose;
    public static final int expressionFall = R.drawable.expression_fall;
    public static final int expressionLove = R.drawable.expression_love;
    public static final int expressionHeartbroken = R.drawable.expression_heartbroken;
    public static final int expressionMoney = R.drawable.expression_money;
    public static final int expressionShopping = R.drawable.expression_shopping;
    public static final int expressionGift = R.drawable.expression_gift;
    public static final int expressionMail = R.drawable.expression_mail;
    public static final int expressionPhone = R.drawable.expression_phone;
    public static final int expressionCelebration = R.drawable.expression_celebration;
    public static final int expressionClock = R.drawable.expression_clock;
    public static final int expressionWait = R.drawable.expression_wait;
    public static final int expressionTooLate = R.drawable.expression_too_late;
    public static final int expressionAirplane = R.drawable.expression_airplane;

    /**
     * Uses a message_ resource, unlike the chat_ bubble entries further down.
     */
    public static final int titleBarBackground = R.drawable.message_title_bar_background;
    // The template preview page's placeholder while its template loads: two frames that take turns.
    public static final int background = R.drawable.dx_preview_loading;
    /**
     * The flag and the tab icon below come from message_ resources; the tab icon is separate from
     * every emoji resource above.
     */
    public static final int defaultCountryFlag = R.drawable.message_default_country_flag;
    public static final int expressionTabIcon = R.drawable.message_expression_tab_icon;

    /**
     * Failed, outgoing and incoming bubbles use three distinct resources; several fields below
     * reuse them.
     */
    public static final int bubbleFailed = R.drawable.chat_bubble_failed;
    public static final int bubbleOutgoing = R.drawable.chat_bubble_outgoing;
    public static final int bubbleIncoming = R.drawable.chat_bubble_incoming;

    /**
     * The field placeholder below copies this same chat_image_placeholder entry.
     */
    public static final int imagePlaceholder = R.drawable.chat_image_placeholder;

    // The chat screen, its message rows and cards.
    public static final int errorBackground = R.drawable.chat_bubble_failed;
    /**
     * This field and bubbleBackground both copy chat_bubble_outgoing, like bubbleOutgoing above.
     * incomingBackground and bubbleBackgroundAlternate both match bubbleIncoming, and
     * errorBackground matches bubbleFailed.
     */
    public static final int outgoingBackground = R.drawable.chat_bubble_outgoing;
    public static final int incomingBackground = R.drawable.chat_bubble_incoming;
    public static final int bubbleBackground = R.drawable.chat_bubble_outgoing;
    public static final int bubbleBackgroundAlternate = R.drawable.chat_bubble_incoming;
    public static final int placeholder = R.drawable.chat_image_placeholder;
    /**
     * Unlike placeholder, this uses its own chat_image_failed resource.
     */
    public static final int imageLoadFailed = R.drawable.chat_image_failed;
    /**
     * The tool icons use upper-case names and each copies its own chat_tool_ resource.
     */
    public static final int ICON_ALBUM = R.drawable.chat_tool_album;
    public static final int ICON_PHOTO = R.drawable.chat_tool_photo;
    public static final int ICON_VIDEO = R.drawable.chat_tool_video;
    public static final int ICON_PRODUCT = R.drawable.chat_tool_product;
    public static final int ICON_ORDER = R.drawable.chat_tool_order;
    public static final int ICON_TRANSLATE = R.drawable.chat_tool_translate;
    /**
     * The title-bar entries pair an order icon with a disabled variant and a starred icon with an
     * unstarred one, each a separate resource.
     */
    public static final int moreIcon = R.drawable.chat_title_more;
    public static final int orderIcon = R.drawable.chat_title_order;
    public static final int orderDisabledIcon = R.drawable.chat_title_order_disabled;
    public static final int starredIcon = R.drawable.chat_title_starred;
    public static final int unstarredIcon = R.drawable.chat_title_unstarred;
    /**
     * On and off flag states are separate resources.
     */
    public static final int flagActiveIcon = R.drawable.chat_translate_flag_on;
    public static final int flagInactiveIcon = R.drawable.chat_translate_flag_off;
    /**
     * The chat_coi_ pair and the chat_input_ pair below are four different resources, even though
     * their names look similar.
     */
    public static final int confirmBackground = R.drawable.chat_coi_confirm_bg;
    public static final int confirmedBackground = R.drawable.chat_coi_confirmed_bg;
    public static final int confirmBackgroundEnabled = R.drawable.chat_input_confirm_bg;
    public static final int confirmBackgroundDisabled = R.drawable.chat_input_confirm_bg_disabled;
    /**
     * Warning and video-error art are separate chat_ resources.
     */
    public static final int ICON_WARNING = R.drawable.chat_warning_icon;
    public static final int videoLoadError = R.drawable.chat_video_load_error;
  /**
   * Only the selected avatar state is held here.
   */
  public static final int avatar_selected = R.drawable.chat_dispatch_avatar_selected;
  /**
   * Comes from chat_report_checked, while the option states below come from message_report_
   * resources.
   */
  public static final int reportChecked = R.drawable.chat_report_checked;
    /**
     * Enabled and disabled submit backgrounds are two message_report_ resources.
     */
    public static final int submitEnabledBackground = R.drawable.message_report_submit_enabled;
    public static final int submitDisabledBackground = R.drawable.message_report_submit_disabled;
    /**
     * Selected and unselected option backgrounds are two further message_report_ resources.
     */
    public static final int selectedBackground = R.drawable.message_report_option_selected;
    public static final int unselectedBackground = R.drawable.message_report_option_unselected;
}
