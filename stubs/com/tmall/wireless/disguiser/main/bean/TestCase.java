// Stand-in for the mock tool SDK's test case bean: a test case suite of the mock server, parsed
// from its list by fastjson.
package com.tmall.wireless.disguiser.main.bean;

public class TestCase {
    private String id;
    private String name;
    private int isOpenCase;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsOpenCase() {
        return isOpenCase;
    }

    public void setIsOpenCase(int isOpenCase) {
        this.isOpenCase = isOpenCase;
    }
}
