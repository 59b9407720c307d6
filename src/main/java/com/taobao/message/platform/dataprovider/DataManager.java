package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds ContentNodes sorted by compare, with mCode2NodeMap mapping each node code to the instance
 * currently in mDataList. Every add, replace or remove must update both, or lookups by code will
 * miss or point at stale nodes.
 */
public class DataManager {
    public static final int APPEND_NEW_MODE_STRICE = 0;
    public static final int APPEND_NEW_MODE_ENDIAN = 1;
    public static final int REPLACE_FLAG_REMOVE_AND_ADD = 0;
    public static final int REPLACE_FLAG_DISCARD = 1;
    public static final int REPLACE_FLAG_UPDATE = 2;
    private String mIdentifier;
    private static final String TAG = "DataManager";
    private ObservableArrayListEx<ContentNode> mDataList = new ObservableArrayListEx<>();
    private Map<Code, ContentNode> mCode2NodeMap = new HashMap<>(16);
    private ObservableArrayListEx<ContentNode> messageWrappersList = new ObservableArrayListEx<>();
    private ObserverListUIThreadTransformBinder observerListUIThreadTransformBinder;
    private boolean mReverseFlag = false;
    private int mAppendNewDataMode = 0;
    private int mReplaceFlag;

    public DataManager(String identifier) {
        this.mIdentifier = identifier;
        // Registered on mDataList, so each change there also passes through convert into
        // messageWrappersList. Session nodes get a session DO, message nodes get a message DO
        // built with this manager's identifier, and any other node gets null.
        this.observerListUIThreadTransformBinder = new ObserverListUIThreadTransformBinder<ContentNode, ContentNode>(this.mDataList, this.messageWrappersList) {
            public ContentNode convert(ContentNode contentNode) {
                contentNode.setDoData(contentNode.isSessionNode() ? SessionConverter.convert((SessionModel)contentNode) : (contentNode.isMessageNode() ? MessageConverter.convertMessageToMessageDO((MessageModel)contentNode, DataManager.this.mIdentifier) : null));
                return contentNode;
            }
        };
        this.mDataList.addOnListChangedCallback(this.observerListUIThreadTransformBinder);
    }

    /**
     * Ascending by sort key, or descending when reversed. In reversed order, sticky sessions come
     * before non-sticky ones. Unequal keys never return 0. On equal keys, a message whose
     * ChatMessageBody template type is 2 sorts after the other one; otherwise the result is 0.
     */
    private int compare(ContentNode leftObj, ContentNode rightObj) {
        long left = leftObj.getSortKey();
        long right = rightObj.getSortKey();
        if (left == right) {
            if (leftObj.getEntityData() instanceof MessageModel && rightObj.getEntityData() instanceof MessageModel) {
                MessageModel leftModel = (MessageModel)leftObj.getEntityData();
                MessageModel rightModel = (MessageModel)rightObj.getEntityData();
                int leftTemplateType = -1;
                int rightTemplateType = -1;
                if (leftModel != null && leftModel.getBody() != null && leftModel.getBody() instanceof ChatMessageBody) {
                    leftTemplateType = leftModel.getBody().getTemplateType();
                }

                if (rightModel != null && rightModel.getBody() != null && rightModel.getBody() instanceof ChatMessageBody) {
                    rightTemplateType = rightModel.getBody().getTemplateType();
                }

                if (leftTemplateType == 2) {
                    return 1;
                }

                if (rightTemplateType == 2) {
                    return -1;
                }
            }

            return 0;
        } else {
            if (this.mReverseFlag) {
                if (leftObj.getEntityData() instanceof SessionModel && rightObj.getEntityData() instanceof SessionModel) {
                    SessionModel leftModel = (SessionModel)leftObj.getEntityData();
                    SessionModel rightModel = (SessionModel)rightObj.getEntityData();
                    boolean leftUp = SessionTagsUtil.isStickyAccount(leftModel);
                    boolean rightUp = SessionTagsUtil.isStickyAccount(rightModel);
                    if (leftUp && rightUp) {
                        return rightObj.getSortKey() <= leftObj.getSortKey() ? -1 : 1;
                    }

                    if (leftUp) {
                        return -1;
                    }

                    if (rightUp) {
                        return 1;
                    }
                }

                return rightObj.getSortKey() <= leftObj.getSortKey() ? -1 : 1;
            } else {
                return leftObj.getSortKey() <= rightObj.getSortKey() ? -1 : 1;
            }
        }
    }

    private ContentNode getLastData(NodeChecker checker) {

        for(int size = this.mDataList.size() - 1; size >= 0; --size) {
            ContentNode node = this.mDataList.get(size);
            if (checker == null || checker.check(node)) {
                return node;
            }
        }

        return null;
    }

    private ContentNode getTopData(NodeChecker checker) {
        for(int size = 0; size < this.mDataList.size(); ++size) {
            ContentNode node = this.mDataList.get(size);
            if (checker == null || checker.check(node)) {
                return node;
            }
        }

        return null;
    }

    private boolean shouldSortDataList(List<ContentNode> inputList1, List<ContentNode> inputList2) {
        if (inputList2 != null && !inputList2.isEmpty() && inputList1 != null && !inputList1.isEmpty()) {
            if (inputList1.size() > 1) {
                if (this.mReverseFlag) {
                    return true;
                }

                Collections.sort(inputList1, new Comparator<ContentNode>() {
                    public int compare(ContentNode object1, ContentNode object2) {
                        if (DataManager.this.mReverseFlag) {
                            return object2.getSortKey() < object1.getSortKey() ? -1 : 1;
                        } else {
                            return object1.getSortKey() < object2.getSortKey() ? -1 : 1;
                        }
                    }
                });
                ContentNode wrapper1 = inputList1.get(0);
                ContentNode wrapper2 = inputList2.get(inputList2.size() - 1);
                if (wrapper1.getSortKey() >= wrapper2.getSortKey()) {
                    return false;
                }
            } else {
                ContentNode wrapper1 = inputList1.get(0);
                ContentNode wrapper2;
                if (this.mReverseFlag) {
                    wrapper2 = inputList2.get(0);
                } else {
                    wrapper2 = inputList2.get(inputList2.size() - 1);
                }

                long sortKey1 = wrapper1.getSortKey();
                long sortKey2 = wrapper2.getSortKey();
                if (this.mReverseFlag) {
                    if (wrapper1.getEntityData() instanceof SessionModel && wrapper2.getEntityData() instanceof SessionModel) {
                        SessionModel sessionModel1 = (SessionModel)wrapper1.getEntityData();
                        SessionModel sessionModel2 = (SessionModel)wrapper2.getEntityData();
                        return !TextUtils.equals(sessionModel1.getEntityId(), sessionModel2.getEntityId());
                    }
                } else if (sortKey1 >= sortKey2) {
                    return false;
                }
            }

            return true;
        } else {
            return true;
        }
    }

    private boolean updateData(ContentNode imNode, List<ContentNode> dataList) {
        if (!this.mCode2NodeMap.containsKey(imNode.getNodeCode())) {
            return false;
        } else {
            int index = dataList.indexOf(this.mCode2NodeMap.get(imNode.getNodeCode()));
            if (-1 == index) {
                return false;
            } else {
                dataList.set(index, imNode);
                this.putIndexMap(imNode);
                return true;
            }
        }
    }

    /**
     * Returns the nodes that still need inserting, in input order. New codes and existing nodes
     * whose position changed are returned. A node that compares equal to the one it replaces is
     * swapped in place and not returned.
     */
    private List<ContentNode> updateDataImpl(List<ContentNode> inputlist) {
        List<ContentNode> removedlist = new ArrayList();
        ContentNode old = null;
        Map<Code, ContentNode> mNewCode2NodeMap = new HashMap(16);

        for (ContentNode newNode : inputlist) {
            old = mNewCode2NodeMap.get(newNode.getNodeCode());
            // Within one batch, a later duplicate code with a lower sort key than the one already
            // taken is skipped.
            if (old != null && old != newNode && old.getSortKey() > newNode.getSortKey()) {
                continue;
            }

            mNewCode2NodeMap.put(newNode.getNodeCode(), newNode);
            if (this.mCode2NodeMap.containsKey(newNode.getNodeCode())) {
                // Read before putIndexMap overwrites the entry, so imNode is still the node being
                // replaced.
                ContentNode imNode = this.mCode2NodeMap.get(newNode.getNodeCode());
                this.putIndexMap(newNode);
                if (this.compare(imNode, newNode) == 0) {
                    int index = this.mDataList.indexOf(imNode);
                    if (index > -1) {
                        this.mDataList.set(index, newNode);
                        continue;
                    }
                }

                this.mDataList.remove(imNode);
                // If the same code was queued earlier in this batch, imNode is that queued node,
                // and it is dropped so only the newest copy is inserted.
                removedlist.remove(imNode);
                removedlist.add(newNode);
            } else {
                this.putIndexMap(newNode);
                removedlist.add(newNode);
            }
        }

        return removedlist;
    }

    /**
     * Returns true whenever dataList is non-empty, even if nothing ends up inserted.
     */
    public boolean addData(List<ContentNode> dataList, FetchType type) {
        if (dataList != null && dataList.size() > 0) {
            this.sortData(dataList);
            List<ContentNode> retList1 = this.updateDataImpl(dataList);
            if (retList1.size() > 0) {
                if (this.mDataList.size() <= 0) {
                    this.mDataList.addAll(retList1);
                } else {
                    // Both retList1 (sorted by sortData) and mDataList are ordered, so one forward
                    // index merges them. Each model goes before the first existing node it does
                    // not sort after.
                    int index = 0;
                    ArrayList<ContentNode> tmp = new ArrayList();

                    for (ContentNode model : retList1) {
                        for (; index < this.mDataList.size(); ++index) {
                            if (this.compare(model, this.mDataList.get(index)) <= 0) {
                                this.mDataList.add(index, model);
                                // Skips past the node just inserted, so the next model is compared
                                // from after it.
                                ++index;
                                break;
                            }
                        }

                        if (index >= this.mDataList.size()) {
                            tmp.add(model);
                            // Keeps index at or beyond the end, so every later model also goes to
                            // tmp. tmp is added in one call after the loop.
                            ++index;
                        }
                    }

                    if (tmp.size() > 0) {
                        this.mDataList.addAll(tmp);
                    }
                }
            }

            MessageLog.d("DataManager", "addData: " + this.mDataList.size());
            return true;
        } else {
            return false;
        }
    }

    public boolean clearData() {

        if (this.mDataList != null) {
            this.mDataList.clear();
        }
        
        if (this.mCode2NodeMap != null) {
            this.mCode2NodeMap.clear();
        }

        return true;
    }

    /**
     * Sets "nonReadNumber" to "0" in both the session data and local data of every session node,
     * whenever those maps exist.
     */
    public void clearIMUnread() {
        if (this.mDataList == null) {
            return;
        }
        for (int i = 0; i < this.mDataList.size(); ++i) {
            ContentNode node = this.mDataList.get(i);
            if (node.isSessionNode()) {
                SessionModel sessionModel = (SessionModel)node.getEntityData();
                Map<String, String> sessionData = sessionModel.getSessionData();
                if (sessionData != null) {
                    sessionData.put("nonReadNumber", "0");
                }

                Map<String, String> localData = sessionModel.getLocalData();
                if (localData != null) {
                    localData.put("nonReadNumber", "0");
                }
            }
        }
    }

    public ContentNode getNewData() {
        return this.getNewData((NodeChecker)null);
    }

    public ContentNode getOldData() {
        return this.getOldData((NodeChecker)null);
    }

    public boolean isEmpty() {
        return this.mDataList != null ? this.mDataList.isEmpty() : true;
    }

    /**
     * Out-of-range indexes are ignored. The code mapping is dropped along with the node.
     */
    public void removeData(int index) {
        if (index >= 0 && index < this.mDataList.size()) {
            ContentNode node = this.mDataList.remove(index);
            if (node != null) {
                this.mCode2NodeMap.remove(node.getNodeCode());
            }

        }
    }

    /**
     * The direction can only be set while the list is empty; otherwise a RuntimeException is
     * thrown.
     */
    public void reverse(boolean isReverse) {
        if (!this.mDataList.isEmpty()) {
            throw new RuntimeException("Stub!");
        } else {
            this.mReverseFlag = isReverse;
        }
    }

    /**
     * In reversed order the newest node is at the top; otherwise it is at the end.
     */
    public ContentNode getNewData(NodeChecker checker) {
        return this.mReverseFlag ? this.getTopData(checker) : this.getLastData(checker);
    }

    public ContentNode getOldData(NodeChecker checker) {
        return this.mReverseFlag ? this.getLastData(checker) : this.getTopData(checker);
    }

    /**
     * Returns the removed index, or -1 for an unknown code. The mapping is removed even if the
     * mapped node is not found in dataList.
     */
    private int removeData(Code code, List<ContentNode> dataList) {
        if (!this.mCode2NodeMap.containsKey(code)) {
            return -1;
        } else {
            int index = dataList.indexOf(this.mCode2NodeMap.remove(code));
            if (index >= 0 && index < dataList.size()) {
                dataList.remove(index);
            }

            return index;
        }
    }

    /**
     * Replaces only nodes whose code is already known, at their current position, without
     * re-sorting. Returns true if at least one node was replaced; every node is still tried.
     */
    public boolean updateData(List<ContentNode> dataList) {
        if (dataList != null && dataList.size() != 0) {
            boolean updateResult = false;

            for (ContentNode imNode : dataList) {
                boolean nodeResult = this.updateData(imNode, this.mDataList);
                if (updateResult || nodeResult) {
                    updateResult = true;
                }
            }

            MessageLog.d("DataManager", "updateData: " + this.mDataList.size());
            return updateResult;
        } else {
            return false;
        }
    }

    /**
     * Returns true if any code was removed. The list itself must not be null.
     */
    public boolean removeData(List<Code> code) {
        boolean hasRemove = false;

        for (Code code1 : code) {
            int result = this.removeData(code1, this.mDataList);
            if (hasRemove || result >= 0) {
                hasRemove = true;
            }
        }

        MessageLog.d("DataManager", "removeData..." + this.mDataList.size() + " wrapperMessageList: " + this.messageWrappersList.size());
        return hasRemove;
    }

    private void putIndexMap(ContentNode contentNode) {
        if (contentNode == null) {
            return;
        }
        this.mCode2NodeMap.put(contentNode.getNodeCode(), contentNode);
    }

    public ContentNode getData(Code code) {
        return this.mCode2NodeMap.get(code);
    }

    public int getDataCount() {
        return this.mDataList.size();
    }

    /**
     * This is the converted mirror of the node list, for display.
     */
    public ObservableList<ContentNode> getDataList() {
        return this.messageWrappersList;
    }

    /**
     * These are the raw nodes, in sorted order.
     */
    public ObservableList<ContentNode> getNodeList() {
        return this.mDataList;
    }

    public void notifyDataSetChanged(RefreshToAdapter adapter) {
        this.observerListUIThreadTransformBinder.notifyDataSetChanged(adapter);
    }

    public void replaceFlag(int replaceFlag) {
        this.mReplaceFlag = replaceFlag;
    }

    public void setAppendNewMode(int mode) {
        this.mAppendNewDataMode = mode;
    }

    public void sortData(List<ContentNode> dataList) {
        Collections.sort(dataList, new Comparator<ContentNode>() {
            public int compare(ContentNode leftObj, ContentNode rightObj) {
                return DataManager.this.compare(leftObj, rightObj);
            }
        });
    }
}
