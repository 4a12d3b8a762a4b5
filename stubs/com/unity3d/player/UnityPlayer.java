// Stand-in for the Unity player's UnityPlayer, written from SDKServiceReturn: UnitySendMessage
// hands a result to a method of a game object. There is no Unity game here, so each message is
// logged and kept, in order, in sentMessages as {gameObject, methodName, message} for a test.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, methodName, message});
    }
}
