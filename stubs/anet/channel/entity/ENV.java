// Stand-in for the network channel library's environment enum (the maker's SDK, not served).
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
