/*
 * UI side that the presenter drives. It takes the MessageVO list through setData, positions and
 * notifies the list, shows loading and new-message states, reports how many items lie above for
 * the 20-item check, and supplies the MessageConvertor; setEventListener is inherited through
 * page.IMPage.
 */
package message.flow;

import androidx.databinding.ObservableList;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

public interface MessageFlowView extends page.IMPage {

    void setMessaegListPosition(int position);

    void showSearchLoading();

    void finishLoading();

    void hideSearchLoading();

    void addMessages(List<MessageDO> dataList, boolean sendMessageHasSend);

    void setRefreshing2(boolean b);

    void notifyAllRangeChanged();

    void notifyDataSetChanged();

    void setData(ObservableList<MessageVO> data);

    int getUpScrollItemCount();

    void showNewMessageTip(int amount, boolean show);

    MessageConvertor getMessageConvertor();
}
