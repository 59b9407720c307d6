// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: a listener of
// the crashes that it catches.
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
