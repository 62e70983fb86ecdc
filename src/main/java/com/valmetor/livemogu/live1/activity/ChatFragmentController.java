/*
 * Manages the fragments shown inside one parent fragment: a conversation list added at
 * construction, plus a chat and a live fragment added on demand. Each is kept in a field and
 * registered under the tag CONVERSATION, CHAT or LIVE. A single static instance is shared, and it
 * is replaced whenever getInstance gets a parent with a different child FragmentManager. The show
 * and hide methods each commit their own transaction, so a hide followed by a show runs in that
 * order. The chat and live methods leave those fragments alone until the matching add method has
 * run.
 */
package com.valmetor.livemogu.live1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.TIMConversationType;
import com.tencent.qcloud.timchat.ui.ConversationFragment;

/**
 * Fragment管理类
 *
 */

public class ChatFragmentController {
    private FragmentManager fm;
    /**
     * There is one instance per parent fragment: a new parent (say after HomeActivity is built again)
     * gets a new controller on its own child fragment manager.
     */
    private static ChatFragmentController controller;
    private ConversationFragment conversationFragment;
    private FragmentChat fragmentChat;
    private FragmentLive fragmentLive;
    private int containerId;

    /**
     * 获取单例对象
     * @param parentFragment
     * @param containerId
     * @return
     */
    public static ChatFragmentController getInstance(Fragment parentFragment, int containerId) {
        // The cached controller is reused only while the parent's child FragmentManager is the
        // same object; a different or recreated parent gets a fresh controller, which adds a new
        // conversation fragment. A reused controller keeps its first containerId, whatever is
        // passed now.
        if (controller == null || controller.fm != parentFragment.getChildFragmentManager()){
            controller =  new ChatFragmentController(parentFragment,containerId);
        }
        return controller;
    }

    private ChatFragmentController(Fragment fragment, int containerId) {
        this.containerId = containerId;
        fm = fragment.getChildFragmentManager();
        initFragment();
    }

    public FragmentManager getFm(){
        return fm;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Added at once under the tag CONVERSATION, so every new controller starts with the
        // conversation list in its container.
        conversationFragment = new ConversationFragment();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, conversationFragment, "CONVERSATION");
        ft.commit();

    }

    /**
     * 显示其中一个其他隐藏
     * @param tag
     */
    public void showOneFragmentOtherHide(String tag){
        // Hides the three tracked fragments in one transaction, then shows the fragment found by
        // tag in a second; the tag must name a fragment already added to this manager, such as
        // CHAT.
        hideAllFragments();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }


    /**
     * 显示聊天界面
     */
    public void showChat(){
        if (fragmentChat != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(fragmentChat);
            ft.commit();
        }
    }

    public void showConversation(){
        if (conversationFragment != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(conversationFragment);
            // Unlike the other commits here, this one does not throw when the host's state has
            // already been saved; the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }



    public void showLive(){
        if (fragmentLive != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(fragmentLive);
            ft.commit();
        }
    }

    public void hideAllFragments(){
        FragmentTransaction ft = fm.beginTransaction();
        if (conversationFragment != null)
            ft.hide(conversationFragment);
        if (fragmentChat != null)
            ft.hide(fragmentChat);
        if (fragmentLive != null)
            ft.hide(fragmentLive);
        ft.commit();
    }

    /**
     * 隐藏聊天界面
     */
    public void hideChat(){
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentChat != null){
            ft.hide(fragmentChat);
        }
        ft.commit();
    }

    public void hideConversation(){
        FragmentTransaction ft = fm.beginTransaction();
        if (conversationFragment != null){
            ft.hide(conversationFragment);
        }
        ft.commit();
    }
    public void hideLive(){
        FragmentTransaction ft = fm.beginTransaction();
        if (fragmentLive != null){
            ft.hide(fragmentLive);
        }
        ft.commit();
    }

    /**
     * 打开会话
     * @param identify 会话ID
     * @param type 会话类型
     */
    public void addFragmentChat(String identify, TIMConversationType type){
        // Each call adds a new chat fragment and points the field at it, so an earlier one stays
        // in the container under the same tag unless removeFragmentChat ran first.
        fragmentChat = new FragmentChat();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putString("identify", identify);
        fragmentChat.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId,fragmentChat, "CHAT");
        ft.commit();
    }

    /**
     * 添加直播fragment
     * @param url
     */
    public void addFragmentLive(String url,boolean isLive,int rootId){
        // The live fragment goes into rootId, not the controller's container, and the boolean is
        // stored under the key identify.
        fragmentLive = new FragmentLive();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("identify",isLive);
        fragmentLive.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(rootId,fragmentLive, "LIVE");
        ft.commit();

    }
    /**
     * 移除聊天界面
     */
    public void removeFragmentChat(){
        if (fragmentChat != null){
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragmentChat);
            ft.commit();
        }
    }

    /**
     * 刷新聊天界面
     */
    public void refreshFragmentChat(String identify, TIMConversationType type){
        // Reuses the existing chat fragment for another conversation instead of adding a new one,
        // then shows it and hides the list; with no chat fragment yet nothing happens.
        if (fragmentChat != null){
            fragmentChat.navToChat(identify,type);
            showChat();
            hideConversation();
        }
    }

    public boolean alreadyHasLive(){
        // Checks the manager by tag rather than the field, so it also finds a live fragment that
        // this controller instance did not add.
        return fm.findFragmentByTag("LIVE") != null;
    }
}
