/*
 * Carries a list of TRRule objects and a list of strings named activeUser.
 */
package com.bralelix.android.aeflash.reach;

import java.util.List;

public class TRRuleResponseBody {

    public List<TRRule> activities;

    public List<String> activeUser;
}
