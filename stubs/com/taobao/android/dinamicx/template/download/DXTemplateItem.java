// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx.template.download;

/** The template that a card is drawn with, named as the page's data names it. */
public class DXTemplateItem {

    public String name;
    public long version;
    public String templateUrl;

    public DXTemplateItem() {
    }

    public DXTemplateItem(String name) {
        this.name = name;
    }

    /** The template's name and version, as one key. */
    public String getIdentifier() {
        return name + "_" + version;
    }

    /** The same template: name, version and address alike. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem item = (DXTemplateItem) other;
        return version == item.version && java.util.Objects.equals(name, item.name)
                && java.util.Objects.equals(templateUrl, item.templateUrl);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, version, templateUrl);
    }

    @Override
    public String toString() {
        return name + "@" + version;
    }
}
