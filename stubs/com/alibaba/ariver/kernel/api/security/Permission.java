// Stand-in for the mini-app engine (Ariver), the maker's; no engine runs here. A permission that an extension's APIs ask.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
