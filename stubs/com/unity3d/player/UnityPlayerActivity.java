// Stand-in for Unity's player activity, the activity that the game runs in: a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's version creates and shows the player view.
 */
public class UnityPlayerActivity extends Activity {
}
