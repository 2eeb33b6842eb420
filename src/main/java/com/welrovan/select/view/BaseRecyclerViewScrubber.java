package com.welrovan.select.view;

/** A scrubber bar that moves a paged list: the list is its target and reports page changes back. */
public class BaseRecyclerViewScrubber {

    /** The paged view a scrubber moves. */
    public interface ScrubberTarget {
        /**
         * The target reports its own page changes here so the scrubber can follow.
         */
        void setOnChangeListener(PageChangeCallback pageChangeCallback);

        /**
         * Moves the target to the given page.
         */
        void snapToPageImmediately(int page);
    }

    public interface PageChangeCallback {
        void onPageChanged(int page);
    }
}
