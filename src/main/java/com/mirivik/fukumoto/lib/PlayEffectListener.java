/*
 * Callback that plays a sound effect chosen by an integer id.
 */
package com.mirivik.fukumoto.lib;

public interface PlayEffectListener
{
	void playEffect( int soundId );
}
