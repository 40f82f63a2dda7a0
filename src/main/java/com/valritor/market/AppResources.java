/*
 * Holds int resource identifiers for the market code, grouped into nested classes by resource
 * kind. Values come from two sources: numbers written directly here, and fields copied from the
 * generated R class in itop.mobile.xsimplenote. Callers read these fields instead of R; for
 * example, AppItemClickListener passes Dimen.dimen13 to getString for its no-network toast.
 * Nothing is computed or changed at run time.
 */
package com.valritor.market;

/**
 * Only static nested classes hold the constants, read as AppResources.Kind.name, so no instance is
 * ever needed.
 */
public final class AppResources {
    /**
     * These 25 colors are plain literals, not read from R. Any lookup through Resources throws
     * NotFoundException if the literal names no resource in the built app.
     */
    public static final class Color2 {
        /**
         * A static final int with a constant initializer is a compile-time constant, so javac
         * copies its value into every class that reads it; changing a value here means recompiling
         * those callers too.
         */
        public static final int color01 = 2131034688;
        public static final int color02 = 2131034584;
        public static final int color03 = 2131034614;
        public static final int color04 = 2131034608;
        public static final int color05 = 2131034585;
        public static final int color06 = 2131034586;
        public static final int color07 = 2131034616;
        public static final int color08 = 2131034619;
        public static final int color09 = 2131034618;
        public static final int color10 = 2131034617;
        public static final int color11 = 2131034620;
        public static final int color12 = 2131034615;
        public static final int color13 = 2131034582;
        public static final int color14 = 2131034230;
        public static final int color15 = 2131034607;
        public static final int color16 = 2131034719;
        public static final int color17 = 2131034789;
        public static final int color18 = 2131034612;
        public static final int color19 = 2131034899;
        public static final int color20 = 2131034611;
        public static final int color21 = 2131034610;
        public static final int color22 = 2131034124;
        public static final int color23 = 2131034583;
        public static final int color24 = 2131034609;
        public static final int color25 = 2131034613;
    }

    /**
     * These 32 drawable ids are literals, like the colors above, and the same lookup rule applies.
     */
    public static final class Drawable2 {
        public static final int drawable01 = 2130837843;
        public static final int drawable02 = 2130837844;
        public static final int drawable03 = 2130837845;
        public static final int drawable04 = 2130837858;
        public static final int drawable05 = 2130837859;
        public static final int drawable06 = 2130837860;
        public static final int drawable07 = 2130837878;
        public static final int drawable08 = 2130837884;
        public static final int drawable09 = 2130837889;
        public static final int drawable10 = 2130837890;
        public static final int drawable11 = 2130837891;
        public static final int drawable12 = 2130837897;
        public static final int drawable13 = 2130838359;
        public static final int drawable14 = 2130838370;
        public static final int drawable15 = 2130838371;
        public static final int drawable16 = 2130838384;
        public static final int drawable17 = 2130838385;
        public static final int drawable18 = 2130838388;
        public static final int drawable19 = 2130838389;
        public static final int drawable20 = 2130838392;
        public static final int drawable21 = 2130838393;
        public static final int drawable22 = 2130838394;
        public static final int drawable23 = 2130838395;
        public static final int drawable24 = 2130838396;
        public static final int drawable25 = 2130838397;
        public static final int drawable26 = 2130838398;
        public static final int drawable27 = 2130838399;
        public static final int drawable28 = 2130838417;
        public static final int drawable29 = 2130838418;
        public static final int drawable30 = 2130838462;
        public static final int drawable31 = 2130838797;
        public static final int drawable32 = 2130838908;
    }

    /**
     * This class holds a single literal layout id.
     */
    public static final class Layout2 {
        public static final int layout01 = 2130968587;
    }

    /**
     * These seven array ids are literals and must match array resources when passed to
     * getStringArray or similar calls.
     */
    public static final class Array2 {
        public static final int array01 = 2130903104;
        public static final int array02 = 2130903110;
        public static final int array03 = 2130903111;
        public static final int array04 = 2130903171;
        public static final int array05 = 2130903172;
        public static final int array06 = 2130903180;
        public static final int array07 = 2130903197;
    }

    /**
     * Inside AppResources, the bare name Integer refers to this nested class and shadows
     * java.lang.Integer, so code here must write java.lang.Integer to reach the library type.
     */
    public static final class Integer {
        public static final int integer01 = 2131230721;
    }

    /**
     * Despite the class name, the 20 literals sit beside two fields taken from R.string. dimen13
     * is used with getString, so at least that entry must be a string id.
     */
    public static final class Dimen {
        public static final int dimen01 = 2131165184;
        public static final int dimen02 = 2131165711;
        public static final int dimen03 = 2131165717;
        public static final int dimen04 = 2131165429;
        public static final int dimen05 = 2131165719;
        public static final int dimen06 = 2131165713;
        public static final int dimen07 = 2131165209;
        public static final int dimen08 = 2131165715;
        public static final int dimen09 = 2131165705;
        public static final int dimen10 = 2131165714;
        public static final int dimen11 = 2131165706;
        public static final int dimen12 = 2131165718;
        public static final int dimen13 = 2131165720;
        public static final int dimen14 = 2131165716;
        public static final int dimen15 = 2131165709;
        public static final int dimen16 = 2131165207;
        public static final int dimen17 = 2131165712;
        public static final int dimen18 = 2131165707;
        public static final int dimen19 = 2131165708;
        public static final int dimen20 = 2131165710;
        /**
         * Unlike the literals above, these two track whatever ids the app's build assigns to the
         * named strings.
         */
        public static final int noNetworkToast = itop.mobile.xsimplenote.R.string.message01;
        public static final int retryText = itop.mobile.xsimplenote.R.string.retry_text;
    }

    /**
     * These three view ids are literals; findViewById returns null when the inflated layout
     * declares none of them.
     */
    public static final class Id {
        public static final int id01 = 2131296267;
        public static final int id02 = 2131296266;
        public static final int id03 = 2131296265;
    }

    /**
     * Resources of the market screens under their names, read from the app's R.
     */
    public static final class layout {
        /**
         * These layouts and every field after them are copied from R, so their values follow the
         * app's generated resources rather than numbers fixed here.
         */
        public static final int app_list_item = itop.mobile.xsimplenote.R.layout.app_list_item;
        public static final int download_notification = itop.mobile.xsimplenote.R.layout.download_notification;
    }

    /**
     * These are view ids for list rows and download notifications; each is found only in a layout
     * that declares it.
     */
    public static final class id {
        public static final int app_icon = itop.mobile.xsimplenote.R.id.app_icon;
        public static final int app_name = itop.mobile.xsimplenote.R.id.app_name;
        public static final int app_description = itop.mobile.xsimplenote.R.id.app_description;
        public static final int app_rating = itop.mobile.xsimplenote.R.id.app_rating;
        public static final int download_button = itop.mobile.xsimplenote.R.id.download_button;
        public static final int download_progress = itop.mobile.xsimplenote.R.id.download_progress;
        public static final int download_percent = itop.mobile.xsimplenote.R.id.download_percent;
        public static final int download_title = itop.mobile.xsimplenote.R.id.download_title;
        public static final int download_time = itop.mobile.xsimplenote.R.id.download_time;
    }

    /**
     * These two drawable ids are read from R.drawable.
     */
    public static final class drawable {
        public static final int default_app_icon = itop.mobile.xsimplenote.R.drawable.default_app_icon;
        public static final int download_notification_icon = itop.mobile.xsimplenote.R.drawable.download_notification_icon;
    }

    /**
     * These are string ids meant for getString or toast text, all read from R.string.
     */
    public static final class string {
        public static final int download_complete = itop.mobile.xsimplenote.R.string.download_complete;
        public static final int download_failed = itop.mobile.xsimplenote.R.string.download_failed;
        public static final int download_ticker = itop.mobile.xsimplenote.R.string.download_ticker;
        public static final int network_unavailable = itop.mobile.xsimplenote.R.string.network_unavailable;
    }

    /**
     * These single-entry classes, Layouts, Ids and Drawables, are kept apart from the lower-case
     * ones and are also backed by R.
     */
    public static final class Layouts {
        public static final int galleryItem = itop.mobile.xsimplenote.R.layout.gallery_item;
    }

    public static final class Ids {
        public static final int galleryImage = itop.mobile.xsimplenote.R.id.gallery_image;
    }

    public static final class Drawables {
        /**
         * This field refers to R.drawable.market_default_image under a shorter name.
         */
        public static final int defaultImage = itop.mobile.xsimplenote.R.drawable.market_default_image;
    }
}
