// Stand-in for the Phenix image library's load handle (the maker's library): cancels a load that
// PhenixCreator started into a view (through Glide).
package com.taobao.phenix.intf;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

public class PhenixTicket {
    private final RequestManager glide;
    private final Target<?> target;

    PhenixTicket(RequestManager glide, Target<?> target) {
        this.glide = glide;
        this.target = target;
    }

    public void cancel() {
        glide.clear(target);
    }
}
