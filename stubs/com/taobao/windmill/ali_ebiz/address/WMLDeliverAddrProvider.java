/* Stand-in for the mini app's address SDK's provider (the maker's, which no file holds): the delivery address that its chooser answers. */
package com.taobao.windmill.ali_ebiz.address;

import java.io.Serializable;

public class WMLDeliverAddrProvider {

    public static class ArriveAddressInfo implements Serializable {
        public String name;
        public String tel;
        public String province;
        public String city;
        public String cityCode;
        public String area;
        public String areaCode;
        public String street;
        public String streetCode;
        public String address;
        public String lat;
        public String lon;
        public String type;
    }
}
