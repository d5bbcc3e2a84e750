/*
 * A callback that NetworkManager's receiver calls with the new availability each time it changes.
 */
package com.cp.app.net;

public interface NetworkListener {
	
    void onNetworkChanged(boolean connected);
    
}
