package com.alibaba.icbu.app.aliexpress.seller.atm;

/** The own profile's company name opens the company's site. */
class SelfCompanyUrlClickListener extends CompanyUrlClickListener {
    SelfCompanyUrlClickListener(AtmProfileSelfActivity activity, String url) {
        super(activity, url);
    }
}
