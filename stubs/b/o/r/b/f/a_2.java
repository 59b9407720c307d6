// Stand-in for the gateway SDK's view of the signed-in user under the name and fields that the
// app's sign-in hook uses (outside code): a is the sid, b the user id, c the nick name.
package b.o.r.b.f;

import com.taobao.tao.remotebusiness.login.LoginContext;

public class a_2 extends LoginContext {
    public String a;
    public String b;
    public String c;
}
