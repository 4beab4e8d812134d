/*
 * Pairs a Category with a styled SpannableString title; the constructor sets both, and the class
 * offers only getters.
 */
package com.dalravan.vod.ebonylifetv.fragments;

import android.text.SpannableString;

public class CategoryHeader {
    private Category category;
    private SpannableString title;

    public CategoryHeader(Category category, SpannableString title) {
        this.category = category;
        this.title = title;
    }

    public Category getCategory() {
        return category;
    }

    public SpannableString getTitle() {
        return title;
    }
}
