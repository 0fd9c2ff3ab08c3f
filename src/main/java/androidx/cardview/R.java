package androidx.cardview;

public final class R {

    private R() { }

    public static final class attr {

        private attr() { }

        public static final int cardBackgroundColor = 2130968734;
        public static final int cardCornerRadius = 2130968735;
        public static final int cardElevation = 2130968736;
        public static final int cardMaxElevation = 2130968738;
        public static final int cardPreventCornerOverlap = 2130968739;
        public static final int cardUseCompatPadding = 2130968740;
        public static final int cardViewStyle = 2130968741;
        public static final int contentPadding = 2130968898;
        public static final int contentPaddingBottom = 2130968899;
        public static final int contentPaddingLeft = 2130968901;
        public static final int contentPaddingRight = 2130968902;
        public static final int contentPaddingTop = 2130968904;
    }

    public static final class color {

        private color() { }

        public static final int cardview_dark_background = 2131099724;
        public static final int cardview_light_background = 2131099725;
        public static final int cardview_shadow_end_color = 2131099726;
        public static final int cardview_shadow_start_color = 2131099727;
    }

    public static final class dimen {

        private dimen() { }

        public static final int cardview_compat_inset_shadow = 2131165286;
        public static final int cardview_default_elevation = 2131165287;
        public static final int cardview_default_radius = 2131165288;
    }

    public static final class style {

        private style() { }

        public static final int Base_CardView = 2132017185;
        public static final int CardView = 2132017653;
        public static final int CardView_Dark = 2132017654;
        public static final int CardView_Light = 2132017655;
    }

    public static final class styleable {

        private styleable() { }

        public static final int[] CardView = new int[] { 16843071,16843072,2130968734,2130968735,2130968736,2130968738,2130968739,2130968740,2130968898,2130968899,2130968901,2130968902,2130968904};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
    }
}
