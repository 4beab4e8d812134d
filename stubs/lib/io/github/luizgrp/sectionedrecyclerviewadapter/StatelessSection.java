// Stand-in for the library SectionedRecyclerViewAdapter (io.github.luizgrp), written from its callers in this app.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** A section that always shows its loaded content. */
public abstract class StatelessSection extends Section {
    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
