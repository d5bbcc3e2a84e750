/*
 * Binder that ECClientService returns from onBind so bound clients can reach the SDK managers.
 * Each getter forwards to the owning service's serviceImpl, which onDestroy sets to null, so calls
 * work only between the service's onCreate and onDestroy.
 */
package com.synelix.sdk;

import android.os.Binder;

import com.synelix.sdk.core.ECControlManager;
import com.synelix.sdk.core.im.AudioRecordManager;

public class ECClientService$ECServiceBinder extends Binder
{
  final ECClientService service;
  
  public ECClientService$ECServiceBinder(ECClientService service)
  {
    this.service = service;
  }
  
  public ECControlManager getControlManager()
  {
    return this.service.serviceImpl.getControlManager();
  }
  
  /**
   * Returns the exception caught when creating the control manager failed, or null if creation
   * succeeded.
   */
  public Exception getError()
  {
    return this.service.serviceImpl.getControlManagerError();
  }
  
  public AudioRecordManager getAudioRecordManager()
  {
    return this.service.serviceImpl.getAudioRecordManager();
  }
  
  public ECChatManager getECChatManager()
  {
    return this.service.serviceImpl.getECChatManager();
  }
  
  public ECGroupManager getECGroupManager()
  {
    return this.service.serviceImpl.getECGroupManager();
  }
  
  public ECVoipSetManager getECVoipSetManager()
  {
    return this.service.serviceImpl.getECVoipSetManager();
  }
  
  public ECVoipCallManager getECVoipCallManager()
  {
    return this.service.serviceImpl.getECVoipCallManager();
  }
}
