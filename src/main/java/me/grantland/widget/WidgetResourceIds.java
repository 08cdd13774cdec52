package me.grantland.widget;

public final class WidgetResourceIds {
    public static final class AutofitTextViewStyleable {
        // Attribute resource ids for minTextSize, precision and sizeToFit, in index order
        public static final int[] AutofitTextView = new int[] {
                2130968983, 2130969009, 2130969047
        };
        /**
         * Each index is its attribute's position in the AutofitTextView array, so reordering the
         * array breaks them.
         */
        public static final int AutofitTextView_minTextSize = 0;

        public static final int AutofitTextView_precision = 1;

        public static final int AutofitTextView_sizeToFit = 2;
    }
}
