/* Stand-in for the mini app's address SDK's answer to a page (the maker's, which no file holds): the chosen address under the names that the page reads. */
package com.taobao.windmill.ali_ebiz.address;

public class WMLAddressResult {
    public String name;
    public String telNumber;
    public String provinceName;
    public String cityName;
    public String cityCode;
    public String countyName;
    public String streetName;
    public String streetCode;
    public String detailInfo;
    public String latitude;
    public String longitude;
    public String nationalCode;
    public String type;
}
