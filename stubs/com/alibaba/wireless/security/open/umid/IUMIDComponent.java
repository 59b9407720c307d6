// Stand-in for the security SDK's device-identity (UMID) component (the maker's SDK, not served).
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
}
