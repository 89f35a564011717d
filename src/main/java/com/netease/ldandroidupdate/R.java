package com.netease.ldandroidupdate;

public final class R {
    public static final class drawable {
        public static final int shape_download_btn_bg=0x7f0201df;
    }
    public static final class id {
        public static final int btn_cancel=0x7f1002be;
        public static final int img_logo=0x7f1002ba;
        public static final int linearLayout1=0x7f1002bb;
        public static final int progressBar1=0x7f1002bd;
        public static final int tv_title=0x7f1002bc;
    }
    public static final class layout {
        public static final int notify_bar=0x7f0400cb;
    }
}
