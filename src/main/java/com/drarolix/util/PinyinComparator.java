package com.drarolix.util;

import com.tencent.qcloud.suixinbo.model.MemberInfo;

import java.util.Comparator;

/** Orders members by the pinyin of their names. */
public class PinyinComparator implements Comparator<MemberInfo> {

    @Override
    public int compare(MemberInfo o1, MemberInfo o2) {
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getPinyin(o1.getUserName()).compareToIgnoreCase(parser.getPinyin(o2.getUserName()));
    }
}
