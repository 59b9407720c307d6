package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Views of the chat's translation loading dots. */
public final class ViewIds {
    public static final int dot_one = R.id.dot_one;
    public static final int dot_two = R.id.dot_two;
}
