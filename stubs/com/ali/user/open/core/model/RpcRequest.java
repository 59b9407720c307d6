/* Stand-in for the member SDK's remote call (a sign-in service, not rebuilt): the API and its version. */
package com.ali.user.open.core.model;

public class RpcRequest {
    public String target;
    public String version;
    public boolean NEED_ECODE;
    public boolean NEED_SESSION;
}
