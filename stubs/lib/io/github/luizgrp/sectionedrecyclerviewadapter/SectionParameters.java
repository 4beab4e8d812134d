// Stand-in for the library SectionedRecyclerViewAdapter (io.github.luizgrp), written from its callers in this app.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import androidx.annotation.LayoutRes;

/** Layout resources of a section; a null header id means the section has no header. */
public final class SectionParameters {
    final Integer headerResourceId;
    /**
     * Only header and item layouts exist here, whereas the library builder also takes footer,
     * loading, failed and empty layouts.
     */
    final Integer itemResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer headerResourceId;
        private Integer itemResourceId;

        public Builder headerResourceId(@LayoutRes int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public Builder itemResourceId(@LayoutRes int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public SectionParameters build() {
            if (itemResourceId == null) throw new IllegalArgumentException("itemResourceId is required");
            return new SectionParameters(this);
        }
    }
}
