package com.cp.app.thr3.im.chat;

import com.cp.app.R;

public class EmojiResources {
	
	public static int[] iconSet0 = {
		R.drawable.em001,
		R.drawable.em002,
		R.drawable.em003,
		R.drawable.em004,
		R.drawable.em005,
		R.drawable.em006,
		R.drawable.em007,
		R.drawable.em008,
		R.drawable.em009,
		R.drawable.em010,
		R.drawable.em011,
		R.drawable.em012,
		R.drawable.em013,
		R.drawable.em014,
		R.drawable.em015,
		R.drawable.em016,
		R.drawable.em017,
		R.drawable.em018,
		R.drawable.em019,
		R.drawable.em020,
		R.drawable.delete_face_bg,
	};
	
	public static int[] iconSet1 = {
		R.drawable.em021,
		R.drawable.em022,
		R.drawable.em023,
		R.drawable.em024,
		R.drawable.em025,
		R.drawable.em026,
		R.drawable.em027,
		R.drawable.em028,
		R.drawable.em029,
		R.drawable.em030,
		R.drawable.em031,
		R.drawable.em032,
		R.drawable.em033,
		R.drawable.em034,
		R.drawable.em035,
		R.drawable.em036,
		R.drawable.em037,
		R.drawable.em038,
		R.drawable.em039,
		R.drawable.em040,
		R.drawable.delete_face_bg,

	};
	
	public static int[] iconSet2 = {
		R.drawable.em041,
		R.drawable.em042,
		R.drawable.em043,
		R.drawable.em044,
		R.drawable.em045,
		R.drawable.em046,
		R.drawable.em047,
		R.drawable.em048,
		R.drawable.em049,
		R.drawable.em050,
		R.drawable.em051,
		R.drawable.em052,
		R.drawable.em053,
		R.drawable.em054,
		R.drawable.em055,
		R.drawable.em056,
		R.drawable.em057,
		R.drawable.em058,
		R.drawable.em059,
		R.drawable.em060,
		R.drawable.delete_face_bg,

	};
	
	public static int[] iconSet3 = {
		R.drawable.em061,
		R.drawable.em062,
		R.drawable.em063,
		R.drawable.em064,
		R.drawable.em065,
		R.drawable.em066,
		R.drawable.em067,
		R.drawable.em068,
		R.drawable.em069,
		R.drawable.em070,
		R.drawable.em071,
		R.drawable.em072,
		R.drawable.em073,
		R.drawable.em074,
		R.drawable.em075,
		R.drawable.em076,
		R.drawable.em077,
		R.drawable.em078,
		R.drawable.em079,
		R.drawable.em080,
		R.drawable.delete_face_bg,
	};

	public static int[] iconSet4 = {
		R.drawable.em081,
		R.drawable.em082,
		R.drawable.em083,
		R.drawable.em084,
		R.drawable.em085,
		R.drawable.em086,
		R.drawable.em087,
		R.drawable.delete_face_bg,
	};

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
