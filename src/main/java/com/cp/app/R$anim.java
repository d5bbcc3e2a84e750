/*
 * Holds integer identifiers for animation resources as public static final int constants, so code
 * can name an animation by field rather than by number. Every value shares the 0x7f04 prefix, and
 * the low bits number the entries from 0x7f040000 to 0x7f040012 with no gaps or repeats. Because
 * each field is a compile-time constant, javac copies its value into calling classes, so changing
 * a value here only takes effect in callers once they are recompiled.
 */
package com.cp.app;

/** Animation resources.
*/
public final class R$anim {
	  /**
	   * Its value 0x7f04000a sits between popup_down_exit (0x7f040009) and push_left_in
	   * (0x7f04000b), which completes the run with no gaps. A new entry needs a value not already
	   * used in this class, so that two fields never share one identifier.
	   */
	  public static final int progress_round=0x7f04000a;
	  
	  		/**
	         * @anim/actionsheet_dialog_in
	         */
	        public static final int actionsheet_dialog_in=0x7f040000;
	        /**
	         * @anim/actionsheet_dialog_out
	         */
	        public static final int actionsheet_dialog_out=0x7f040001;
	        /**
	         * @anim/dialog_enter
	         */
	        public static final int dialog_enter=0x7f040002;
	        /**
	         * @anim/dialog_exit
	         */
	        public static final int dialog_exit=0x7f040003;
	        /**
	         * @anim/fragment_pop_top_enter
	         */
	        public static final int fragment_pop_top_enter=0x7f040004;
	        /**
	         * @anim/fragment_pop_top_exit
	         */
	        public static final int fragment_pop_top_exit=0x7f040005;
	        /**
	         * @anim/fragment_top_enter
	         */
	        public static final int fragment_top_enter=0x7f040006;
	        /**
	         * @anim/fragment_top_exit
	         */
	        public static final int fragment_top_exit=0x7f040007;
	        /**
	         * @anim/popup_down_enter
	         */
	        public static final int popup_down_enter=0x7f040008;
	        /**
	         * @anim/popup_down_exit
	         */
	        public static final int popup_down_exit=0x7f040009;
	        /**
	         * @anim/push_left_in
	         */
	        public static final int push_left_in=0x7f04000b;
	        /**
	         * @anim/push_left_out
	         */
	        public static final int push_left_out=0x7f04000c;
	        /**
	         * @anim/scale_btn_grab
	         */
	        public static final int scale_btn_grab=0x7f04000d;
	        /**
	         * @anim/scale_top_in
	         */
	        public static final int scale_top_in=0x7f04000e;
	        /**
	         * @anim/scale_top_out
	         */
	        public static final int scale_top_out=0x7f04000f;
	        /**
	         * @anim/splash_loading
	         */
	        public static final int splash_loading=0x7f040010;
	        /**
	         * @anim/zoomin_right
	         */
	        public static final int zoomin_right=0x7f040011;
	        /**
	         * @anim/zoomout_right
	         */
	        public static final int zoomout_right=0x7f040012;
	}
