/*
 * Plain holder for one message-list line: display name, sender id, text and a type code.
 * ChatMsgListAdapter uses the type to choose the line's colour.
 */
package com.tencent.qcloud.suixinbo.model;

/**
 * One line of a live room's message list. Type: 0 text, 1 joined, 3 host stopped, 4 host started.
 */
public class ChatEntity {
    private String senderName;
    private String sender;
    private String content;
    /**
     * Defaults to 0, so a line whose type is never set is drawn as a text message.
     */
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
