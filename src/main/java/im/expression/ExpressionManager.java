/*
 * Keeps the expression panel's tab list in one process-wide instance and turns it into bar models.
 * init chooses a tab source from the remote flag and asks it for tabs unless an earlier load
 * already finished with tabs; getTabs and getBars fetch again only while the list is empty. Every
 * load callback clears and refills the same tabs list instead of assigning a new one, so callers
 * holding the list see the update. The first non-null load from init or getTabs also prefetches
 * images, guarded by pendingRefresh. Each method first offers its call to the patch object in
 * $surgeonFlag and returns early when InstrumentAPI.support accepts the key.
 */
package im.expression;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.opensdk.component.panel.model.ExpressionBar;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionInfo;
import com.bralelix.android.seller.message.im.opensdk.expression.beans.ExpressionTab;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

import expression2.ExpressionTabSource;
import expression2.LocalExpressionSource;
import expression2.RemoteExpressionSource;

/**
 * 表情面板管理
 */
public class ExpressionManager {
    /**
     * Set by reflection in SurgeonLoader.loadDex when a loaded patch lists this class.
     */
    private transient static ISurgeon $surgeonFlag;

    public static ExpressionManager instance;

    /**
     * 页面数据源
     */
    public ExpressionTabSource source;

    /**
     * 表情面板标签集合，可能为空
     */
    public List<ExpressionTab> tabs = new ArrayList<>();

    /**
     * Stays true until the first non-null load in getTabs or init clears it and runs
     * prefetchIcons. getBars never touches it.
     */
    public boolean pendingRefresh = true;

    /**
     * Set only by init's callback, and set even when the source returned null.
     */
    public boolean loadFinished = false;

    public static ExpressionManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "-1095373812")) {
            return (ExpressionManager)$surgeonFlag.surgeon$dispatch("-1095373812", new Object[0]);
        }

        // The lock is taken only after the null check, and the instance is assigned inside it
        // without a second check.
        if (instance == null) {
            synchronized (ExpressionManager.class) {
                instance = new ExpressionManager();
            }
        }
        return instance;
    }

    /**
     * Maps each tab to a bar at the same index. Only index 0 starts selected, and type is 0 for a
     * tab whose type equals "emoji", 1 otherwise. For example, tabs [emoji, custom] give bars at
     * positions 0 and 1 with types 0 and 1. Null or empty input returns null, not an empty list.
     */
    public List<ExpressionBar> buildBars(List<ExpressionTab> tabs) {
        if (InstrumentAPI.support($surgeonFlag, "-33046873")) {
            return (List<ExpressionBar>)$surgeonFlag.surgeon$dispatch("-33046873", new Object[]{this, tabs});
        }

        if (tabs == null || tabs.isEmpty()) {
            return null;
        }

        List<ExpressionBar> result = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ExpressionBar bar = new ExpressionBar();
            bar.setIcon(tabs.get(i).getIcon());
            bar.setIconRes(tabs.get(i).getLocalDrawableId());
            bar.setPosition(i);
            if (i == 0) {
                bar.setSelect(true);
            }
            if (TextUtils.equals("emoji", tabs.get(i).getType())) {
                bar.setType(0);
            } else {
                bar.setType(1);
            }
            result.add(bar);
        }
        return result;
    }

    /**
     * Bars are built from whatever tabs holds when fetchTabs returns. A source that calls back
     * before returning yields the loaded tabs; otherwise an empty list gives null and a later call
     * sees the result.
     */
    public List<ExpressionBar> getBars() {
        if (InstrumentAPI.support($surgeonFlag, "1748691696")) {
            return (List<ExpressionBar>)$surgeonFlag.surgeon$dispatch("1748691696", new Object[]{this});
        }


        if (tabs == null || tabs.isEmpty()) {
            if (source != null) {
                source.fetchTabs(new ExpressionTabSource.TabsCallback() {
                    private transient static ISurgeon $surgeonFlag;

                    @Override
                    public void onTabsLoaded(List<ExpressionTab> tabs) {
                        if (InstrumentAPI.support($surgeonFlag, "-858746911")) {
                            $surgeonFlag.surgeon$dispatch("-858746911", new Object[]{this, tabs});
                            return;
                        }

                        // A null result leaves the current tabs untouched. Unlike init and
                        // getTabs, this path never prefetches images.
                        if (tabs != null) {
                            if (ExpressionManager.this.tabs != null && !ExpressionManager.this.tabs.isEmpty()) {
                                ExpressionManager.this.tabs.clear();
                            }
                            ExpressionManager.this.tabs.addAll(tabs);
                        }
                    }
                });
            }
        }
        return buildBars(tabs);
    }

    public List<ExpressionTab> getTabs() {
        if (InstrumentAPI.support($surgeonFlag, "1669637166")) {
            return (List<ExpressionTab>)$surgeonFlag.surgeon$dispatch("1669637166", new Object[]{this});
        }

        if (tabs == null || tabs.isEmpty()) {
            if (source != null) {
                source.fetchTabs(new ExpressionTabSource.TabsCallback() {
                    private transient static ISurgeon $surgeonFlag;

                    @Override
                    public void onTabsLoaded(List<ExpressionTab> tabs) {
                        if (InstrumentAPI.support($surgeonFlag, "-1884238910")) {
                            $surgeonFlag.surgeon$dispatch("-1884238910", new Object[]{this, tabs});
                            return;
                        }

                        if (tabs != null) {
                            if (ExpressionManager.this.tabs != null && !ExpressionManager.this.tabs.isEmpty()) {
                                ExpressionManager.this.tabs.clear();
                            }
                            ExpressionManager.this.tabs.addAll(tabs);

                            // Because init and getTabs clear the same flag, images are prefetched
                            // at most once per instance, on the first non-null load.
                            if (pendingRefresh) {
                                pendingRefresh = false;
                                prefetchIcons(ExpressionManager.this.tabs);
                            }
                        }
                    }
                });
            }
        }
        return tabs;
    }

    /**
     * 预拉表情和标签icon进内存
     */
    public final void prefetchIcons(List<ExpressionTab> tabs) {
        if (InstrumentAPI.support($surgeonFlag, "-1353917630")) {
            $surgeonFlag.surgeon$dispatch("-1353917630", new Object[]{this, tabs});
            return;
        }

        // Only the argument's emptiness is checked. The loop itself walks this.tabs, which is what
        // every caller in this file passes.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        // Every tab's icon is fetched. Only "emoji" tabs with a non-null list also fetch each
        // item's small image, skipping items with empty URLs.
        for (int i = 0; i < this.tabs.size(); i++) {
            ExpressionTab tab = this.tabs.get(i);
            // 拉取标签Icon
            prefetchImage(tab.getIcon());

            // 表情标签本身拉图
            if (TextUtils.equals(tab.getType(), "emoji")) {
                if (tab.getList() == null) {
                    continue;
                }
                for (int j = 0; j < tab.getList().size(); j++) {
                    ExpressionInfo info = tab.getList().get(j);
                    if (!TextUtils.isEmpty(info.getSmallImgUrl())) {
                        prefetchImage(info.getSmallImgUrl());
                    }
                }
            }
        }
    }

    /**
     * Replaces source on every call, even when the check below skips loading, so later fetches
     * from getTabs and getBars use the new path.
     */
    public void init(boolean remote, String filePath) {
        if (InstrumentAPI.support($surgeonFlag, "-2122472161")) {
            $surgeonFlag.surgeon$dispatch("-2122472161", new Object[]{this, remote, filePath});
            return;
        }


        if (remote) {
            source = new LocalExpressionSource(filePath);
        } else {
            source = new RemoteExpressionSource(filePath);
        }
        // Loading is skipped only when an earlier init callback has completed and the list is
        // still non-empty.
        if (loadFinished && tabs != null && !tabs.isEmpty()) {
            return;
        }
        source.fetchTabs(new ExpressionTabSource.TabsCallback() {
            private transient static ISurgeon $surgeonFlag;

            @Override
            public void onTabsLoaded(List<ExpressionTab> tabs) {
                if (InstrumentAPI.support($surgeonFlag, "1385236387")) {
                    $surgeonFlag.surgeon$dispatch("1385236387", new Object[]{this, tabs});
                    return;
                }

                if (tabs != null) {
                    if (ExpressionManager.this.tabs != null && !ExpressionManager.this.tabs.isEmpty()) {
                        ExpressionManager.this.tabs.clear();
                    }
                    ExpressionManager.this.tabs.addAll(tabs);

                    if (pendingRefresh) {
                        pendingRefresh = false;
                        prefetchIcons(ExpressionManager.this.tabs);
                    }
                }
                // Marked finished even when the source returned null. The skip check also requires
                // non-empty tabs, so a later init still fetches again.
                loadFinished = true;
            }
        });
    }


    public final void prefetchImage(String path) {
        if (InstrumentAPI.support($surgeonFlag, "377998896")) {
            $surgeonFlag.surgeon$dispatch("377998896", new Object[]{this, path});
            return;
        }


        // Empty or null paths are ignored. Otherwise Phenix is asked to load the image without a
        // target view.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Phenix.instance().load(path).releasableDrawable(true).fetch();
    }
}
