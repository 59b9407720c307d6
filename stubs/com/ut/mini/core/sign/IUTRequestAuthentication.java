// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves: the signer of
// its requests.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
}
