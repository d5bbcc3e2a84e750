/*
 * Holds the drawable ids for five emoji pages, looked up by page index through getIconSet. Pages 0
 * to 3 hold twenty faces each and page 4 the last seven, 87 faces in all, and every page ends with
 * the delete icon.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.R;

public class EmojiResources {
	
	/**
	 * Grid position i on page p (0 to 3) shows face number 20p + i + 1, so page 2 position 5 is
	 * face_46; position 20 is the delete icon.
	 */
	public static int[] iconSet0 = {
		R.drawable.face_01,
		R.drawable.face_02,
		R.drawable.face_03,
		R.drawable.face_04,
		R.drawable.face_05,
		R.drawable.face_06,
		R.drawable.face_07,
		R.drawable.face_08,
		R.drawable.face_09,
		R.drawable.face_10,
		R.drawable.face_11,
		R.drawable.face_12,
		R.drawable.face_13,
		R.drawable.face_14,
		R.drawable.face_15,
		R.drawable.face_16,
		R.drawable.face_17,
		R.drawable.face_18,
		R.drawable.face_19,
		R.drawable.face_20,
		R.drawable.delete_face_bg,
	};
	
	public static int[] iconSet1 = {
		R.drawable.face_21,
		R.drawable.face_22,
		R.drawable.face_23,
		R.drawable.face_24,
		R.drawable.face_25,
		R.drawable.face_26,
		R.drawable.face_27,
		R.drawable.face_28,
		R.drawable.face_29,
		R.drawable.face_30,
		R.drawable.face_31,
		R.drawable.face_32,
		R.drawable.face_33,
		R.drawable.face_34,
		R.drawable.face_35,
		R.drawable.face_36,
		R.drawable.face_37,
		R.drawable.face_38,
		R.drawable.face_39,
		R.drawable.face_40,
		R.drawable.delete_face_bg,

	};
	
	public static int[] iconSet2 = {
		R.drawable.face_41,
		R.drawable.face_42,
		R.drawable.face_43,
		R.drawable.face_44,
		R.drawable.face_45,
		R.drawable.face_46,
		R.drawable.face_47,
		R.drawable.face_48,
		R.drawable.face_49,
		R.drawable.face_50,
		R.drawable.face_51,
		R.drawable.face_52,
		R.drawable.face_53,
		R.drawable.face_54,
		R.drawable.face_55,
		R.drawable.face_56,
		R.drawable.face_57,
		R.drawable.face_58,
		R.drawable.face_59,
		R.drawable.face_60,
		R.drawable.delete_face_bg,

	};
	
	public static int[] iconSet3 = {
		R.drawable.face_61,
		R.drawable.face_62,
		R.drawable.face_63,
		R.drawable.face_64,
		R.drawable.face_65,
		R.drawable.face_66,
		R.drawable.face_67,
		R.drawable.face_68,
		R.drawable.face_69,
		R.drawable.face_70,
		R.drawable.face_71,
		R.drawable.face_72,
		R.drawable.face_73,
		R.drawable.face_74,
		R.drawable.face_75,
		R.drawable.face_76,
		R.drawable.face_77,
		R.drawable.face_78,
		R.drawable.face_79,
		R.drawable.face_80,
		R.drawable.delete_face_bg,
	};

	/**
	 * Shorter last page: eight entries, with the delete icon at position 7.
	 */
	public static int[] iconSet4 = {
		R.drawable.face_81,
		R.drawable.face_82,
		R.drawable.face_83,
		R.drawable.face_84,
		R.drawable.face_85,
		R.drawable.face_86,
		R.drawable.face_87,
		R.drawable.delete_face_bg,
	};

	/**
	 * Maps page indexes 0 to 4 to their arrays, and any other index, negative or larger, returns
	 * null. The arrays are returned directly, not copied, so changes made through the result
	 * affect every user of that page.
	 */
	public static int[] getIconSet(int pageIndex){
		int[] iconSet=null;
		switch (pageIndex) {
		case 0:
			iconSet = EmojiResources.iconSet0;
			break;
		case 1:
			iconSet = EmojiResources.iconSet1;
			break;
		case 2:
			iconSet = EmojiResources.iconSet2;
			break;
		case 3:
			iconSet = EmojiResources.iconSet3;
			break;
		case 4:
			iconSet = EmojiResources.iconSet4;
			break;
		}
		
		return iconSet;
	}
}
