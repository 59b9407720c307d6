/*
 * Flattens grouped country codes into one RegionInfo row list for a letter-indexed picker. It also
 * fills the caller's letterPositions map, from group label to the first row's position, and its
 * letters list. Only the first row of each group is flagged to show its letter. A "#" group is
 * relabelled "★" in the input object itself.
 */
package com.ali.user.mobile.country;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.register.CountryCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryCodeUtil {
    public static final String TAG = "login.CountryCodeUtil";

    public static ArrayList<RegionInfo> fillData(String character, List<GroupedCountryCode> groupedList, HashMap<String, Integer> letterPositions, List<String> letters) {
        ArrayList<RegionInfo> regionInfos = new ArrayList();
        int groupIndex = 0;
        int position = 0;
        // Groups are walked in list order, and an empty group list returns an empty result.
        while (true) {
            int groupCount = groupedList.size();
            int countryIndex = 0;
            if (groupIndex < groupCount) {
                GroupedCountryCode groupedCountryCode = groupedList.get(groupIndex);
                List<CountryCode> countryCodeList = groupedCountryCode.countryCodeList;
                while (countryIndex < countryCodeList.size()) {
                    CountryCode countryCode = countryCodeList.get(countryIndex);
                    RegionInfo regionInfo = new RegionInfo();
                    if ("#".equals(groupedCountryCode.index)) {
                        regionInfo.character = character;
                        // The label is rewritten on the first "#" row. That row gets character,
                        // later rows of the group get "★", and "★" is stored in letterPositions
                        // and letters.
                        groupedCountryCode.index = "★";
                    } else {
                        regionInfo.character = groupedCountryCode.index;
                    }
                    if (countryIndex == 0) {
                        regionInfo.isDisplayLetter = true;
                        String index = groupedCountryCode.index;
                        if (index != null) {
                            // position counts rows across all groups; with groups of 3 and 2
                            // countries, the second group's label maps to 3.
                            letterPositions.put(index, Integer.valueOf(position));
                            letters.add(groupedCountryCode.index);
                        } else {
                            // A null label is logged and left out of the map and letters, but its
                            // rows are still added.
                            TLogAdapter.e("login.CountryCodeUtil", "error!! index can not be null!");
                        }
                    } else {
                        regionInfo.isDisplayLetter = false;
                    }
                    regionInfo.name = countryCode.name;
                    // Concatenating with an empty string turns the code into its text form.
                    regionInfo.code = countryCode.code + "";
                    regionInfo.domain = countryCode.domain;
                    regionInfo.checkPattern = countryCode.checkPattern;
                    regionInfo.pinyin = countryCode.pinyin;
                    countryIndex++;
                    position++;
                    regionInfos.add(regionInfo);
                }
                groupIndex++;
            } else {
                return regionInfos;
            }
        }
    }
}
