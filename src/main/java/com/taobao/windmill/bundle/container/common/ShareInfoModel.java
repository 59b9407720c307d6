package com.taobao.windmill.bundle.container.common;

import java.io.Serializable;
import java.util.Map;

/** What a page shares: its title, description, image and extra parameters. */
public class ShareInfoModel implements Serializable {
    public String title;
    public String description;
    public String imageUrl;
    public Map<String, Object> extraParams;
}
