/*
 * Declares what a translation panel offers its host: a full refresh, translating given text,
 * reading the edit text, binding an account id, exposing the root view and hiding the panel, plus
 * inherited event dispatch and handling.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

/**
 * 翻译面板操作接口
 */

 public interface TranslationViewInterface extends IEventDispatch, IEventHandler {

     /**
      * 刷新整个翻译面板
      */
     void refreshTranslationPanel();

     void doTranslationValues(String text);

     String getTranslationEditText();

     void setAccountId(String accountId);

     /**
      * 获取到翻译面板的rootView
      */
     View getTranslationRootView();

     /**
      * 关闭翻译面板
      */
     void hideTranslationPanel(boolean slideout);

 }
