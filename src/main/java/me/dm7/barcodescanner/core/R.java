package me.dm7.barcodescanner.core;

public final class R {

    public static final class color {
        public static final int viewfinder_border = 2131558623;
        public static final int viewfinder_laser = 2131558624;
        public static final int viewfinder_mask = 2131558625;
    }

    public static final class integer {
        public static final int viewfinder_border_length = 2131296256;
        public static final int viewfinder_border_width = 2131296257;
    }
}
