/*
 * Orders contacts by their sort letter. "@" entries come before everything else, "#" entries after
 * everything else, and all others compare by letter, with ties broken by the strings getSelling
 * derives from the names.
 */
package com.obletro.pkexam.util;

import com.obletro.pkexam.bean.ContactBean;

import java.util.Comparator;

/**
 * 通讯录排序
 *
 */
public class PinyinComparator implements Comparator<ContactBean> {

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        int temp = 0;
        // Both contacts need a non-null sort letter, or equals throws.
        if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#"))) {
            temp = -1;
        } else if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@"))) {
            temp = 1;
        } else {
            temp = o1.getSortLetters().compareTo(o2.getSortLetters());
            if (temp == 0) {
                CharacterParser cp = CharacterParser.getInstance();
                // With equal letters, for example "B" and "B", the order comes from the derived
                // name strings.
                temp = cp.getSelling(o1.getName()).compareTo(
                        cp.getSelling(o2.getName()));
            }
        }
        return temp;
    }

}
