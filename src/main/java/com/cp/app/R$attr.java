package com.cp.app;

/** Attribute resources.
 */
public final class R$attr {
        /**
         * 
         * @attr name com.cp.app:mode
         */
        public static final int mode=0x7f010000;
        /**
         * 
         * @attr name com.cp.app:viewAbove
         */
        public static final int viewAbove=0x7f010001;
        /**
         * 
         * @attr name com.cp.app:viewBehind
         */
        public static final int viewBehind=0x7f010002;
        /**
         * 
         * @attr name com.cp.app:behindOffset
         */
        public static final int behindOffset=0x7f010003;
        /**
         * 
         * @attr name com.cp.app:behindWidth
         */
        public static final int behindWidth=0x7f010004;
        /**
         * 
         * @attr name com.cp.app:behindScrollScale
         */
        public static final int behindScrollScale=0x7f010005;
        /**
         * 
         * @attr name com.cp.app:touchModeAbove
         */
        public static final int touchModeAbove=0x7f010006;
        /**
         * 
         * @attr name com.cp.app:touchModeBehind
         */
        public static final int touchModeBehind=0x7f010007;
        /**
         * 
         * @attr name com.cp.app:shadowDrawable
         */
        public static final int shadowDrawable=0x7f010008;
        /**
         * 
         * @attr name com.cp.app:shadowWidth
         */
        public static final int shadowWidth=0x7f010009;
        /**
         * 
         * @attr name com.cp.app:fadeEnabled
         */
        public static final int fadeEnabled=0x7f01000a;
        /**
         * 
         * @attr name com.cp.app:fadeDegree
         */
        public static final int fadeDegree=0x7f01000b;
        /**
         * 
         * @attr name com.cp.app:selectorEnabled
         */
        public static final int selectorEnabled=0x7f01000c;
        /**
         * 
         * @attr name com.cp.app:selectorDrawable
         */
        public static final int selectorDrawable=0x7f01000d;
        /**
         * 
         * @attr name com.cp.app:border_width
         */
        public static final int border_width=0x7f01000e;
        /**
         * 
         * @attr name com.cp.app:border_color
         */
        public static final int border_color=0x7f01000f;
}
