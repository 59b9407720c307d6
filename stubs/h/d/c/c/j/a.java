// Stand-in for the image component's load callback under the obfuscated name that the plug-in
// platform's image adapter calls (the maker's, not served): k is told of a failed load, l of a
// loaded picture.
package h.d.c.c.j;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public interface a {
    void k(FailPhenixEvent event);

    void l(SuccPhenixEvent event);
}
