package com.alibaba.icbu.app.aliexpress.seller.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.mobileim.channel.HttpApi;

import appcontext.AppContextHolder;

/** The profile pages' country flags and membership rows. */
public final class ProfileUtil {
    private ProfileUtil() {
    }

    /** The flag of a country (by its ISO code) on the IM image server; empty for no code. */
    public static String getFlagUrl(String code) {
        return StringUtil.isEmpty(code) ? "" : HttpApi.getImageServerUrl() + "flag/" + code.toLowerCase() + ".png";
    }

    /** The golden member's badge shows for a member of one year or more, with the years' mark. */
    public static void showMemberYears(FrameLayout goldenMember, ImageView years, int memberYears) {
        goldenMember.setVisibility(memberYears > 0 ? View.VISIBLE : View.GONE);
        years.setContentDescription(String.valueOf(memberYears));
    }

    /** The account type of a membership level (its years). */
    public static String getAccountTypeName(String memberLevel) {
        return AppContextHolder.getContext().getString(R.string.atm_account_type_member, memberLevel);
    }
}
