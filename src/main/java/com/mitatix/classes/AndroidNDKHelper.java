/*
 * Bridges cocos and Java with JSON strings in both directions. SetNDKReceiver picks the object
 * whose public methods incoming messages call by reflection, and SendMessageWithParameters builds
 * the string handed to the native handler.
 */
package com.mitatix.classes;

import org.json.JSONObject;

/**
 * Carries messages between cocos and Java. A message, either way, is
 * {"calling_method_name": NAME, "calling_method_params": {...}}, the params left out when there
 * are none.
 */
public class AndroidNDKHelper
{
  /**
   * Null until SetNDKReceiver runs; a message before then fails and is only printed.
   */
  private static Object receiver;

  // Implemented by the game's C++
  private static native void CPPNativeCallHandler(String json);

  public static void SetNDKReceiver(Object _receiver)
  {
    receiver = _receiver;
  }

  // Called by cocos through JNI: calls the receiver's public method of that name with the params
  public static void ReceiveCppMessage(String json)
  {
    try
    {
      JSONObject message = new JSONObject(json);
      JSONObject params = message.optJSONObject("calling_method_params");
      // getMethod finds only public methods taking exactly one JSONObject. A missing name or
      // method, bad JSON or an exception inside the method is caught below and the message
      // dropped. Absent params arrive as an empty object, never null.
      receiver.getClass().getMethod(message.getString("calling_method_name"), JSONObject.class)
          .invoke(receiver, params != null ? params : new JSONObject());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void SendMessageWithParameters(String methodName, JSONObject prms)
  {
    // quote escapes the name; the params are inserted as their toString JSON.
    CPPNativeCallHandler("{\"calling_method_name\":" + JSONObject.quote(methodName)
        + (prms != null ? ",\"calling_method_params\":" + prms : "") + "}");
  }
}
