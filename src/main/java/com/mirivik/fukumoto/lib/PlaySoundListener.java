/*
 * Callback that plays a sound by id and returns a boolean; an overload adds a force flag.
 */
package com.mirivik.fukumoto.lib;

public interface PlaySoundListener
{
	boolean playSound( int soundId );
	boolean playSound( int soundId , boolean force );
}
