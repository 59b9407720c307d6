// Stand-in for the network library's request callback under its own name (the maker's SDK, not
// served): the callback that a session's request takes (j_2).
package anet.channel;

public interface RequestCb extends j_2 {
}
