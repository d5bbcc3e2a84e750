// Stand-in for the Baidu Navigation SDK's engine manager: only its init listener, as the app
// implements it.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
