package com.welleren.sliderpuzzle;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int blue=0x7f020001;
        public static final int green=0x7f020002;
        public static final int help_dot=0x7f020003;
        public static final int help_slide=0x7f020004;
        public static final int help_solved=0x7f020005;
        public static final int help_target=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int orange=0x7f020008;
        public static final int purple=0x7f020009;
        public static final int red=0x7f02000a;
        public static final int yellow=0x7f02000b;
    }
    public static final class id {
        public static final int ImageView01=0x7f060004;
        public static final int ImageView02=0x7f060006;
        public static final int LinearLayout01=0x7f06000f;
        public static final int ScrollView01=0x7f06000e;
        public static final int TableLayout01=0x7f060001;
        public static final int TableRow01=0x7f060002;
        public static final int TableRow02=0x7f060005;
        public static final int TableRow03=0x7f060008;
        public static final int TableRow04=0x7f06000a;
        public static final int app_credits=0x7f060016;
        public static final int app_title=0x7f06000d;
        public static final int help=0x7f060014;
        public static final int help1=0x7f060003;
        public static final int help2=0x7f060007;
        public static final int help3=0x7f060009;
        public static final int help4=0x7f06000b;
        public static final int levelgrid=0x7f06000c;
        public static final int photopuzzle=0x7f060017;
        public static final int picturelevel=0x7f060013;
        public static final int quit=0x7f060015;
        public static final int randomlevel=0x7f060012;
        public static final int reset=0x7f060019;
        public static final int selectlevel=0x7f060011;
        public static final int sliderpuzzle=0x7f060000;
        public static final int start=0x7f060010;
        public static final int target=0x7f060018;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int help=0x7f030001;
        public static final int levelselect=0x7f030002;
        public static final int main=0x7f030003;
        public static final int photogame=0x7f030004;
    }
    public static final class menu {
        public static final int game=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int credits=0x7f040001;
        public static final int help=0x7f040006;
        public static final int help1=0x7f040009;
        public static final int help2=0x7f04000a;
        public static final int help3=0x7f04000b;
        public static final int help4=0x7f04000c;
        public static final int nextlevel=0x7f040010;
        public static final int pictureinvalid=0x7f040008;
        public static final int picturelevel=0x7f040005;
        public static final int quit=0x7f040007;
        public static final int randomlevel=0x7f040004;
        public static final int reset=0x7f04000e;
        public static final int returntomenu=0x7f040012;
        public static final int selectlevel=0x7f040003;
        public static final int showtarget=0x7f04000d;
        public static final int shuffle=0x7f040011;
        public static final int start=0x7f040002;
        public static final int winner=0x7f04000f;
    }
}
