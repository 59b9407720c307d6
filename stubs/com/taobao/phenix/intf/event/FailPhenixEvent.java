// Stand-in for the Phenix image library's failure event (the maker's library): a load that could
// not be done.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
}
